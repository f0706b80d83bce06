/*
 * Result of a load: the shown bitmap, plus the raw decode and url for caching.
 */
package com.galtedor.adsdk.comm.imageload;

import android.graphics.Bitmap;

public class LoadResult {
    public Bitmap bitmap;
    public Bitmap originalBitmap;
    public String url;
}
