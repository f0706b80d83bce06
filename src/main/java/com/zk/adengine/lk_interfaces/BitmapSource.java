/*
 * Wraps a bitmap together with the width and height to use for it.
 */
package com.zk.adengine.lk_interfaces;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap getBitmap();
    int getWidth();
    int getHeight();
}
