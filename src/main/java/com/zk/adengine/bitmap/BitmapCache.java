/*
 * Declares bitmap loading keyed by source and scale: preloading, fetching by tile, size queries
 * and asynchronous loading with a callback.
 */
package com.zk.adengine.bitmap;

import android.graphics.Bitmap;

public interface BitmapCache {
	void preload(String src, float scale, boolean hires);
	Bitmap getBitmap(String src, float scale, int tile);
	int getWidth(String src, float scale);
	int getHeight(String src, float scale);
	void loadAsync(String src, float scale, BitmapCallback callback);
}
