/*
 * Declares what a container for one ad view must expose: the view and its template render
 * response, an int state and show flags, and layout and theme refresh. It also declares appear,
 * disappear, pause, resume, destroy and activity-result hooks for forwarding lifecycle events.
 * Touch handling is split into hit tests on the window and avoid regions, plus disposeTouchEvent,
 * which takes a ShouldClickListener.
 */
package app.ad.view;

import android.content.Intent;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ad.nativead.model.template.TemplateAdContract;
import ad.hover.view.AvoidRect;

public interface AdViewHost {
    View adView();

    TemplateAdContract renderResponse();

    int getState();

    void setState(int state);

    /** 是否被伸缩窗口 */
    boolean isSpecialView();

    /** 设置伸缩窗口 */
    void setSpecialView(boolean specialView);

    boolean isShowed();

    void setShowed(boolean showed);

    void setBackgroundColor(int color);

    boolean isCanFlip();

    int[] getViewSize();

    void refreshLayout(ViewGroup parentView);

    void viewWillDisappear();

    void viewWillAppear();

    void addToParent(ViewGroup adContainer);

    void updateTheme(int themeType);

    void resetView();

    void resetFullState();

    RectF getWindowRectF();

    RectF getViewRect();

    boolean isSupportHover();

    void setSupportHover(boolean supportHover);

    /**
     * Fills the caller's array instead of returning one, so callers can reuse a buffer; the next
     * method does the same with window coordinates.
     */
    void getTouchViewRound(int[] viewRound);

    void getTouchViewLocationInWindow(int[] xy);

    /**
     * @return 触屏事件是否在广告窗口
     */
    boolean touchInWindowRect(float x, float y);

    void disposeTouchEvent(MotionEvent ev, int x, int y, int[] outLocation, ShouldClickListener listener);


    /** 获取悬窗窗口在重力区域内 的那个区域 */
    AvoidRect touchInAvoidRect(float x, float y);

    /** 是否包含直播 */
    boolean isContainsLive();

    /** 广告被点击 */
    void onShouldClicked(AdViewHost adWindowHost);

    void setAdVisible(boolean isShow, int requestCode);

    void viewAppear();

    void viewDisappear();

    void onDestroy();

    void onPause();

    void onResume();

    int getShowTime();

    void setShowTime(int mShowTime);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
