/*
 * Animates a fling on the main thread, posting a frame every 16 ms and reporting distance times a
 * ratio to a FlingListener. The ratio first follows the remaining fraction of a
 * constant-acceleration path. After overshoot, a decaying value walks the key values segment by
 * segment, and onFlingEnd fires once a frame schedules no successor. A new fling cancels the
 * previous run's pending frames.
 */
package com.zk.adengine.lk_sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class FlingAnimator {

    public interface FlingListener {
        void onFlingUpdate(float distance);
        void onFlingEnd();
    }

    private static float[] ZERO_VALUES = new float[] {0f, 0f};
    
    private float position;
    private float velocity;
    private float drag;
    private float acceleration;
    
    private int step;
    /**
     * Kept across calls, so a fling without values reuses the previous key values, or {0, 0} on
     * the first call.
     */
    private float[] keyValues;
    private Handler flingHandler;
    public void fling(final float va, final float vs, final float distance, 
            final FlingListener listener, float[] values) {
        
        if (values != null) {
            keyValues = values.clone();
        }
        
        if (keyValues == null) {
            keyValues = ZERO_VALUES;
        }
        
        if (flingHandler != null) {
            // Stops the previous run's frames, and that run then gets no onFlingEnd.
            flingHandler.removeMessages(0);
        }
        
        step = 1;
        
        acceleration = 0;
        position = 0;
        velocity = 0.036f;
        drag = 0.0006f;
        

        final long startTime = SystemClock.uptimeMillis();
        flingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                float t = (SystemClock.uptimeMillis() - startTime) / 1000f;
                float d = va * t + vs * t * t / 2;
                
                // Remaining fraction of the distance: 1 at the start, 0 when the path reaches it,
                // negative past it.
                float r = (distance - d) / distance;
                
                if (r < 0) {
                    
                    // Position moves further negative each frame while velocity shrinks by drag,
                    // never below 0.01; for example -0.036, then -0.0714.
                    position -= velocity;
                    velocity -= drag;
                    
                    if (velocity < 0.01f) {
                        velocity = 0.01f;
                    }
                    
                    r = position;
                }
                
                if (r > 0) {
                    sendEmptyMessageDelayed(0, 16);
                    
                } else {
                    
                    if (keyValues[step] >= keyValues[step - 1]) {
                        // With the default {0, 0}, the first overshoot gives r = 0 - (-0.036) - 0
                        // = 0.036. That is clamped to 0 and step becomes 2, so no frame is posted
                        // and the fling ends at offset 0.
                        r = keyValues[step - 1] - r - acceleration;
                        
                        if (r >= keyValues[step]) {
                            r = keyValues[step];
                            acceleration += (Math.abs(keyValues[step]) + Math.abs(keyValues[step - 1]));
                            
                            step++;
                        }
                        if (step < keyValues.length) {
                            sendEmptyMessageDelayed(0, 16);
                        }
                        
                    } else {
                        r = keyValues[step - 1] + r + acceleration;
                        
                        if (r <= keyValues[step]) {
                            r = keyValues[step];
                            acceleration += (Math.abs(keyValues[step]) + Math.abs(keyValues[step - 1]));
                            
                            step++;
                        }
                        if (step < keyValues.length) {
                            sendEmptyMessageDelayed(0, 16);
                        }
                    }
                }
                
                listener.onFlingUpdate(distance * r);
                if (!hasMessages(0)) {
                    listener.onFlingEnd();
                }
            }
        };
        flingHandler.sendEmptyMessageDelayed(0, 16);
    }

}
