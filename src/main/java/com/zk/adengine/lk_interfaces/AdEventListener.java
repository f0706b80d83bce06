/*
 * Callbacks that the host supplies to AdEngine, which hands them on to AdEngineConfig. Besides
 * notifications for gestures, touches, lifecycle, ad states, actions and frame ticks, two methods
 * return BitmapSource objects, so the host also supplies images on request.
 */
package com.zk.adengine.lk_interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface AdEventListener {
    void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
    void onEvent(final String action);
    void onEvent(final String action, final int x, final int y, final Map data);
    void onEvent(final String action, final int value, final String title);
    void onEvent(final String action, final String[] args);
    void onEventExtended(
            final String action, 
            final String[] category, 
            final String tracker,
            final String[] gaDimensions, 
            final String label,
            final String value,
            final String[] flurryData,
            final String[] mopubData);
    void onAdStart(final String type, int id, int width, int height, Map map);
    void onAdUpdate(final String type, int id, int width, int height, Map map);
    void onAdEnd(final String type, int id, int width, int height, Map map);
    void onTouchMove(final MotionEvent event, int width, int height);
    void onTouchUp(final MotionEvent event, int width, int height);
    void onTouchDown(final MotionEvent event, int width, int height);
    void onViewEvent(View view, final Map data);
    void onIntent(final Intent intent);
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    /**
     * Returns the bitmap for a string, given a zoom level and a quality value.
     */
    BitmapSource loadBitmapSource(final String string, float zoomLevel, int quality);
    /**
     * Returns a new bitmap holder with the given width, height and pixel format.
     */
    BitmapSource createBitmapSource(final int w, final int h, final Bitmap.Config format);
    /**
     * Receives a named action with its duration and the forward and more flags.
     */
    void onAction(final String name, final float duration, final boolean forward, final boolean more);
    void onTick(long frame);
}
