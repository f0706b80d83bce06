/*
 * Receives the image a load task produced, called only with a non-null bitmap.
 */
package com.galtedor.adsdk.comm.imageload;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);

}
