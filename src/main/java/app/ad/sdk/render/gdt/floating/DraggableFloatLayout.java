/*
 * A rounded FrameLayout that the user can drag inside its parent and that moves to a side edge on
 * release. After each attach the right and bottom limits are worked out from the parent's size and
 * its own. The touch handler clamps each move to those limits. A gesture that travelled past the
 * system touch slop is taken from the children, so it does not also count as a click.
 */
package app.ad.sdk.render.gdt.floating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 悬浮按钮，并且可拖拽
 */
public class DraggableFloatLayout extends FrameLayout {
    //拖拽边界
    private int minX;
    /**
     * Right and bottom limits for this view's x and y. They stay 0 until the runnable posted in
     * onAttachedToWindow has run.
     */
    private int maxX;
    private int maxY;

    /**
     * Offset from the finger's raw screen point to this view's x and y. It is set on ACTION_DOWN
     * so the view keeps the same grip point while dragged.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    //满足点击条件下，限制拦截
    private final int touchSlop;
    /**
     * Sum of the absolute per-move distances between target and current position. It is reset on
     * each ACTION_DOWN and compared with touchSlop on ACTION_UP.
     */
    private float totalMoveX;
    private float totalMoveY;

    /**
     * minXY is the margin on every side: it is used directly as the left and top limit and is
     * subtracted when the right and bottom limits are computed.
     */
    public DraggableFloatLayout(Context context, int minXY) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10); // 设置圆角
        setBackgroundDrawable(shape);
        // Outline clipping exists from API 21; only there are children clipped to the 10px rounded
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
        this.minX = minXY;
        ViewConfiguration configuration = ViewConfiguration.get(context);  //配置触摸系统的边距
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
   public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the sizes are read after layout. Example: parent 1080 wide, this view 324 wide
        // and margin 18 give maxX = 1080 - 324 - 18 = 738.
        this.post(new Runnable() {
            @Override
            public void run() {
                View parentView = (View) getParent();
                if (parentView == null) {
                    return;
                }
                int containerWidth = parentView.getWidth();
                int containerHeight = parentView.getHeight();
                //向下和向右的边界，需要减去自己的宽和高
                maxY = containerHeight - getHeight() - minX;
                maxX = containerWidth - getWidth() - minX;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events are only observed here. Apart from the release case below, the default result is
        // returned, so children still receive the touch stream and their clicks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = getX() - ev.getRawX();   //拖拽时，自己的X相对于拖拽点位置的偏移
                touchOffsetY = getY() - ev.getRawY();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:   //拖拽移动
                float x = ev.getRawX() + touchOffsetX;      //自己的x
                float y = ev.getRawY() + touchOffsetY;      //自己的y

                totalMoveX += (Math.abs(x - getX()));
                totalMoveY += (Math.abs(y - getY()));

                x = x < minX ? minX : (x > maxX ? maxX : x); //判断
                y = y < minX ? minX : (y > this.maxY ? this.maxY : y);
                // A zero duration moves the view at once to the clamped point.
                animate().x(x).y(y).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP: //拖拽后，吸边
                x = 2 * (ev.getRawX() + touchOffsetX);
                // Chooses the right limit maxX or the left limit minX from the release position,
                // so the view always ends on one side.
                float resetX = x > maxX ? (float) maxX : minX;
                animate().x(resetX).setDuration(0).start();
                // Intercepts on release only when the total movement exceeds the slop, so a real
                // drag is not delivered to the child as a click.
                if ((totalMoveX > touchSlop) || (totalMoveY > touchSlop)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);      //传递下去，点击事件才能接收
    }
}
