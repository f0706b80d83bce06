/*
 * Gives callers one entry point to the ad engine by forwarding each call to an AdEngineConfig,
 * which the constructor builds from the Android context and the event listener. Only the view
 * setters and the variable accessors add logic of their own: they skip views of the wrong widget
 * type and tolerate a missing variable store.
 */
package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_interfaces.ViewEventListener;
import com.zk.adengine.lk_variable.VariableStore;
import com.zk.adengine.lk_view.ImageWidget;
import com.zk.adengine.lk_view.TextWidget;

public class AdEngine {
    /**
     * Public, so callers can reach the configuration directly and bypass this wrapper.
     */
    public AdEngineConfig core;

    public AdEngine(Context context, AdEventListener listener) {
        this.core = new AdEngineConfig(context, listener);
    }


    
    public float getZoom() {
        return core.zoom;
    }
    
    public int getHeight() {
        return core.height;
    }
    
    public View findView(String id) {
        return core.findView(id);
    }
    
    public int getDepth() {
        return core.depth;
    }

    /** 
     * Creates the view identified by id.
     * @param id The identifier string of this view.
     * @param listener A call-back listener for the events of the view.
     */
    public View createView(String id, ViewEventListener listener) {
        return core.createView(id, listener);
    }
    
    public void setViewText(View view, final String text) {
        // Views that are not TextWidgets are ignored silently.
        if (!(view instanceof TextWidget)) return;
        ((TextWidget) view).setText(text);
    }
    
    /**
     * Changes the image of view with a different bitmap
     * @param view A view previously obtained using findView or createView methods
     * @param replacementBitmap The bitmap representing the new image
     */
    public void setViewImage(View view, String name, Bitmap replacementBitmap) {
        // Only ImageWidgets accept an image; other views are ignored silently.
        if (!(view instanceof ImageWidget)) return;
        
        ((ImageWidget) view).setImage(name, replacementBitmap);
    }
    
    public void start() {
        core.start();
    }
    
    public void stop() {
        core.stop();
    }
    
    public void pause() {
        core.pause();
    }
    
    public float getFloat(String key) {
        return core.getFloat(key);
    }
    
    public String getName() {
        return core.name;
    }
    
    public void setMode(int mode) {
        core.setMode(mode);
    }
    
    /**
     * Despite its name, this installs a BitmapSource on the core rather than an event listener.
     */
    public void setListener(BitmapSource listener) {
        core.setBitmapSource(listener);
    }
    
    
    public void setVariable(String key, String value) {
        VariableStore variables = core.variables;
        // Writes are dropped when the core has no variable store.
        if (variables != null) {
            variables.setValue(key, value);
        }
    }
    
    
    public String getVariable(String key) {
        VariableStore variables = core.variables;
        if (variables != null) {
            return variables.getValue(key);
        }
        
        // Returns null when the core has no variable store.
        return null;
    }
    
    
    public void setMuted(boolean value) {
        core.setMuted(value);
    }


    public int getVersion() {
        return core.version;
    }
    
    public void setScale(final int value) {
        core.setScale(value);
    }
}
