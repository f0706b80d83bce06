/*
 * Heart overlay that takes every touch in its area and sorts it into single taps, double taps and
 * drags. A double tap plays the heart animation and notifies doubleClickListener. Once a drag
 * passes 8 px, each event is forwarded through touchCallback, which by default dispatches to
 * touchProxyView. A lone tap is replayed to the same callback as a DOWN/UP pair after 320 ms, so a
 * second tap can cancel it, and a quick tap may instead click simpleClickView. The timing fields
 * are shared across events and all use SystemClock.uptimeMillis.
 */
package com.zenvorio.qingcheng.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.lambda.Function1;

import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;
import app.multivideo.ScrollCheckable;
import app.ui.widget.LoveHeartView;

/**
 * 双击点赞
 */
public class LikeTouchView extends LoveHeartView implements ScrollCheckable {

    /**
     * Uptime of the last still tap's UP. It is reset to 0 after drags and cancels, so the next
     * DOWN cannot count as the second tap of a pair.
     */
    public long lastTapTime;  // 上一次点击时间
    public long downTime;  //记录手指按下的时间
    public boolean isDoubleTap;  // 是否处于双击状态
    public long lastDoubleTapTime;  //上次双击发生的时间
    public float downX;
    public float downY;
    public Function1<MotionEvent> touchCallback;
    public Function doubleClickListener;
    public boolean hasMoved;
    public View simpleClickView;
    public ScheduledTask pendingTask;

    /**
     * When a proxy view is set, it answers scroll checks, so parents see the scroll state of the
     * view that drags are forwarded to by default.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (touchProxyView != null) {
            return touchProxyView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    private View touchProxyView;

    public LikeTouchView(Context context) {
        super(context);
        // The default touch callback forwards events to touchProxyView; setTouchFun replaces it.
        setTouchFun(new Function1<MotionEvent>() {
            @Override
            public void call(MotionEvent event) {
                if (touchProxyView != null){
                    touchProxyView.dispatchTouchEvent(event);
                }
            }
        });
    }

    public LikeTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchFun(new Function1<MotionEvent>() {
            @Override
            public void call(MotionEvent event) {
                if (touchProxyView != null){
                    touchProxyView.dispatchTouchEvent(event);
                }
            }
        });
    }

    public LikeTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTouchFun(new Function1<MotionEvent>() {
            @Override
            public void call(MotionEvent event) {
                if (touchProxyView != null){
                    touchProxyView.dispatchTouchEvent(event);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything routes all touches inside this view, children included, to
        // onTouchEvent below.
        return true;
    }

    /**
     * 取消之前延迟的单击
     */
    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果控件是禁用状态，则不消费事件
        if (!isEnabled()) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                downTime = SystemClock.uptimeMillis();// 记录按下时间
                // 判断是否是双击：当前点击时间和上次点击间隔在280ms之内
                if (SystemClock.uptimeMillis() - lastTapTime < 280) {
                    isDoubleTap = true;// 处于双击中
                    // 取消延迟的单击
                    cancelPendingTask();
                    showLoveAnimation(event);// 显示爱心动画

                    //记录双击时间
                    lastDoubleTapTime = SystemClock.uptimeMillis();
                } else {
                    isDoubleTap = false;

                }
                // 记录触摸的X、Y坐标，用于判断是否是移动操作
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once hasMoved is set, every later MOVE takes this branch, so the whole drag is
                // forwarded even if the finger returns near the start.
                if (hasMoved || Math.abs(event.getX() - downX) > 8 || Math.abs(event.getY() - downY) > 8) {
                    // 取消延迟的单击
                    isDoubleTap = false;
                    lastTapTime = 0;
                    cancelPendingTask();
                    if (touchCallback != null) {
                        if (!hasMoved) {
                            //第一次移动时，先向代理View发送按下事件
                            event.setAction(MotionEvent.ACTION_DOWN);
                        }
                        touchCallback.call(event);
                    }
                    hasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!hasMoved) {
                    //如果设置了单击view，200之内弹起的瞬间，手指距离按下的时间在200ms以内则进行单击
                    if (SystemClock.uptimeMillis() - downTime < 200) {
                        if (simpleClickView != null && simpleClickView.getVisibility() == VISIBLE) {
                            //激活单击
                            simpleClickView.callOnClick();
                            return true;
                        }
                    }
                    // 双击时立即点赞
                    if (SystemClock.uptimeMillis() - lastTapTime < 280) {
                        isDoubleTap = true;// 处于双击中
                        cancelPendingTask();
                        if (SystemClock.uptimeMillis() - lastDoubleTapTime > 280 && SystemClock.uptimeMillis() - lastDoubleTapTime < 600) {
                            showLoveAnimation(event);
                            lastDoubleTapTime = SystemClock.uptimeMillis();
                        }
                    }

                    // A single click is queued only outside a double tap and more than 500 ms
                    // after the previous still tap; e.g. taps 400 ms apart queue no second click.
                    if (!isDoubleTap && SystemClock.uptimeMillis() - lastTapTime > 500 ) {
                        //执行单击事件：判断lastTapTime防止刚弹起的时候有一次再次执行手指抬起再去执行点击(只响应最后一次的点击事件)
                        scheduleDelayedClick(event);
                    }
                    lastTapTime = SystemClock.uptimeMillis();
                } else {
                    if (touchCallback != null) {
                        touchCallback.call(event);
                        // Cleared so that a tap right after a drag starts a fresh pair.
                        lastTapTime = 0;
                    }
                }
                hasMoved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The proxy gets CANCEL only if it was already sent the drag's start.
                if (hasMoved && touchCallback != null) {
                    touchCallback.call(event);
                }
                hasMoved = false;
                isDoubleTap = false;
                lastTapTime = 0;
                break;
        }

        return true;
    }

    /**
     * 设置双击点赞时的监听
     *
     * @param doubleCLickListener 点击回调
     */
    public void setDoubleCLickListener(Function doubleCLickListener) {
        this.doubleClickListener = doubleCLickListener;
    }

    //设置一个单击的View
    public void setSimpleClick(View recyclerDy) {
        this.simpleClickView = recyclerDy;
    }

    public void setTouchFun(Function1<MotionEvent> touchFun) {
        this.touchCallback = touchFun;
    }


    public void setTouchProxyView(View touchProxyView){
        this.touchProxyView =touchProxyView;
    }

    /**
     * 展示爱心动画
     *
     * @param e 点击的位置
     */
    @Override
    public void showLoveAnimation(MotionEvent e) {
        super.showLoveAnimation(e);
        if (doubleClickListener != null) {
            doubleClickListener.call();
        }
    }


    /**
     * 延迟执行的单击事件
     * @param e MotionEvent
     */
    public void scheduleDelayedClick(MotionEvent e) {
        // A copy of the MotionEvent is kept and used after 320ms; dispatchSimulatedClick changes its
        // action on that copy.
        MotionEvent copy = MotionEvent.obtain(e);
        // Kept so that a DOWN within 280 ms can cancel it through cancelPendingTask. Because 320
        // ms is longer than that window, a double tap cancels the click before it runs.
        pendingTask = TaskScheduler.runDelayed(Dispatcher.MAIN,() -> {
            dispatchSimulatedClick(copy);
            copy.recycle();
        },320);
    }


    /**
     * 模拟单击事件
     * @param event MotionEvent
     */
    private void dispatchSimulatedClick(MotionEvent event) {
        // The same copied event is sent as DOWN and then UP, so the receiver sees a tap at the
        // original position; exceptions from the callback are caught and printed.
        if (touchCallback != null) {
            try {
                event.setAction(MotionEvent.ACTION_DOWN);
                touchCallback.call(event);

                event.setAction(MotionEvent.ACTION_UP);
                touchCallback.call(event);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }
}
