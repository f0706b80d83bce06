/*
 * Shows a yellow "全屏" label pinned to the top-right and a blue dot that follows the finger. Each
 * touch event stores its coordinates and requests a redraw, and dispatchDraw paints a circle there
 * over the child views.
 */
package app.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;

public class FullScreenButton extends FrameLayout {

    /**
     * Last touch position in this view's coordinates; both start at 0, so the dot sits at the
     * top-left corner before any touch.
     */
    public float x,y;
    public Paint paint;
    public FullScreenButton(@NonNull Context context) {
        super(context);
        TextView buttonText = new TextView(context);
        buttonText.setText("全屏");
        buttonText.setTextColor(Color.YELLOW);
        // The dp2px result is passed to setTextSize in pixel units, so it is not scaled again.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, YYUtils.dp2px(25));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // END gravity with 10 dp top and right margins keeps the label in the top-right corner.
        params.gravity = Gravity.END;
        params.setMargins(0, YYUtils.dp2px(10), YYUtils.dp2px(10), 0);
        addView(buttonText, params);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL); //实心
        paint.setColor(Color.BLUE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits over the label; the radius is 16 pixels, not dp.
        canvas.drawCircle(x,y,16, paint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded for every event type, including moves and lifts, before the event is passed on,
        // so the dot stays where the finger was lifted.
        x = ev.getX();
        y = ev.getY();
        postInvalidate();
        return super.dispatchTouchEvent(ev);
    }
}
