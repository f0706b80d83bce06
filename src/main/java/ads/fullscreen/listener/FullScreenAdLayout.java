package ads.fullscreen.listener;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.YYUtils;

import app.config2.AdManager2;
import app.ad.view.AdViewHost;

/**
 * Bottom-anchored container for a full-screen ad view that forwards every touch to the hosted
 * child before normal dispatch.
 */
public class FullScreenAdLayout extends FrameLayout {

    public TouchCallback listener;
    public int viewHeight;
    public int viewWidth;
    public int [] windowLocation = new int[2];
    public int toolbarHeight = YYUtils.dp2px(60.0F);
    public AdViewHost childView;

    public FullScreenAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyListener(AdViewHost adContainer) {
        if (listener != null) {
            listener.onTouch();
        }
    }

    /**
     * The child sees each event first with the current size and window position; the event is
     * still passed on to children afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (childView != null) {
            childView.disposeTouchEvent(ev, viewWidth, viewHeight, windowLocation,
                    this::notifyListener);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Caches size and window position so touch handling does not have to measure on every event.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        getLocationInWindow(windowLocation);
    }

    public void setChildView(AdViewHost childView) {
        this.childView = childView;
    }

    /**
     * Takes the top padding in dp and converts it; height is padding plus the 60dp toolbar, e.g.
     * 20dp padding gives 80dp in pixels. In debug builds a blue background shows that padding is
     * in use.
     */
    public void setFullScreen(int paddingTop){
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            if (paddingTop > 0){
                setBackgroundColor(Color.BLUE);
            }else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
        paddingTop = YYUtils.dp2px(paddingTop);
        int height = paddingTop + toolbarHeight;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        setPadding(0, paddingTop, 0, 0);
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    public interface TouchCallback{
        void onTouch();
    }
}
