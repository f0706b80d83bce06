/*
 * Holds a typed rectangle that touchInAvoidRect checks touch points against.
 */
package ad.hover.view;

import android.graphics.RectF;

/**
 * 触摸避让区域
 */
public class AvoidRect {
    public RectF rect;
    public int type;
    public AvoidRect(int type, float left, float top, float right, float bottom) {
        this.type = type;
        rect = new RectF(left, top, right, bottom);
    }
}
