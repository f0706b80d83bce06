/*
 * A playback-speed picker. Tapping the inflated header toggles a popup list of speed rows. Tapping
 * a row reports that speed through speedListener, marks the row selected and closes the popup. The
 * popup and its rows are built on the first show and then reused. selectedIndex therefore holds
 * the choice whether setSpeed runs before or after the rows exist. Hiding the view also closes an
 * open popup.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.lambda.Function1;
import com.zenvorio.qingcheng.R;

import java.util.ArrayList;

import app.ui.recycle.event.ThrottledClickListener;

public class SpeedSelectView extends FrameLayout {

    public Function1<Float> speedListener;
    public Function touchListener;
    public PopupWindow speedPopup;
    public TextView[] speedViews;
    public LinearLayout speedList;

    /**
     * Entry i pairs with the i-th child row of the popup layout, because onSpeedItemClick calls
     * speeds.get(index). The layout must not have more rows than this list.
     */
    public ArrayList<Float> speeds = new ArrayList<Float>() {{
        add(1f);
        add(1.25f);
        add(1.5f);
    }};
    /**
     * Index into speeds, and into speedViews once they are built; 0 is the 1x entry.
     */
    public int selectedIndex = 0;

    public SpeedSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SpeedSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeedSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void onSpeedItemClick(int index, View v) {
        // The listener sees the new speed before the old row is deselected and selectedIndex
        // moves.
        if (speedListener != null) speedListener.call(speeds.get(index));
        speedViews[selectedIndex].setSelected(false);
        v.setSelected(true);
        selectedIndex = index;
        dismissPopup();
    }

    public void setOnSpeedChangeListener(Function1<Float> speedListener) {
        this.speedListener = speedListener;
    }

    public void setSpeed(float speed) {
        // indexOf compares boxed Floats with equals, so only an exact value matches; setSpeed(2f)
        // finds -1 and falls back to index 0.
        selectedIndex = speeds.indexOf(speed);
        if(selectedIndex < 0) selectedIndex = 0;
        // Before the first showPopup the rows do not exist; showPopup applies selectedIndex when
        // it builds them.
        if(speedViews != null) {
            for (int i = 0; i < speedViews.length; i++) {
                speedViews[i].setSelected(i == selectedIndex);
            }
        }
    }

    public void setTouchCallBack(Function touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the popup from staying on screen after its anchor is hidden.
        if (visibility != VISIBLE) dismissPopup();
    }

    public void dismissPopup() {
        if (speedPopup != null) speedPopup.dismiss();
    }

    public void initView(Context context) {
        inflate(context, R.layout.layout_video_speed, this);
        findViewById(R.id.ll_speed_text).setOnClickListener(new ThrottledClickListener(500L) {
            @Override
            public void onThrottledClick(View v) {
                // touchListener runs on each tap the listener passes on, before the popup is
                // toggled.
                if (touchListener != null) touchListener.call();
                if (speedPopup != null && speedPopup.isShowing()) {
                    dismissPopup();
                } else {
                    showPopup();
                }
            }
        });
    }

    public void showPopup() {
        // Built only once; later calls show the same popup and rows again.
        if (speedPopup == null) {
            speedList = (LinearLayout) View.inflate(getContext(), R.layout.layout_video_speed_select, null);
            speedViews = new TextView[speedList.getChildCount()];
            for (int i = 0; i < speedViews.length; i++) {
                speedViews[i] = (TextView) speedList.getChildAt(i);
                final int index = i;
                speedViews[i].setSelected(i == selectedIndex);
                // index is copied into a final local so each lambda keeps its own row number.
                speedViews[i].setOnClickListener((v)->onSpeedItemClick(index,v));
            }
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of the row
            // list.
            speedPopup = new PopupWindow(speedList, -2, -2);
            speedPopup.setOutsideTouchable(false);
            speedPopup.setFocusable(true);
        }
        // showAsDropDown 会根据屏幕空间决定弹出方向
        speedPopup.showAsDropDown(this, 0, Util.screen.dp2px(16));
    }
}
