/*
 * Callbacks that AdEngine.createView takes for one view, covering visibility, actions, clicks,
 * flings, state changes and touches.
 */
package com.zk.adengine.lk_interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface ViewEventListener {
    void onShow();
    void onHide();
    
    void onEvent(String action);
    void onEvent(String action, int x, int y, Map data);
    void onEvent(String action, int value, String assocKey);
    
    void onViewClick(View view, Map map);
    void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
    
    /**
     * The start, update and end calls each carry a type, an id, a size and a map for one state
     * change.
     */
    void onStateStart(String type, int id, int width, int height, Map map);
    void onStateUpdate(String type, int id, int width, int height, Map map);
    void onStateEnd(String type, int id, int width, int height, Map map);
    
    void onTouchMove(final MotionEvent event, int width, int height);
    void onTouchUp(final MotionEvent event, int width, int height);
}
