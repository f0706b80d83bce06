/*
 * Makes an AppCompatTextView report analytics through BiManager: a click event when it is tapped,
 * and a show event 500 ms after it becomes visible. Global layout, scroll, and the host fragment's
 * resume or pause all call updateShowState, whose shown latch turns only visibility changes into
 * reports. Event paths join the self traces of TraceNode ancestors with underscores and are
 * prefixed with the trace from a TraceSource fragment or activity. The code and flags come from
 * Trace_View attributes or the TraceNode setters.
 */
package com.zenvorio.qingcheng.trace;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenvorio.common.ui.base.BaseXFragment;
import com.zenvorio.qingcheng.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import app.common.util.trace.node.TraceSource;
import app.common.util.trace.node.TraceNode;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.trace.TraceUtils;

public class TraceTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener, TraceNode, DefaultLifecycleObserver {

    private String traceCode = "";

    private boolean reportShowEnable = false;

    private boolean reportClickEnable = false;

    /**
     * Fragment found by getFragment and kept for later lookups; removeLifecycleObserver relies on
     * this field alone.
     */
    public Fragment fragment;

    public View.OnClickListener originalClickListener;

    /**
     * True from the moment a show is scheduled until the view is seen as hidden again, detached or
     * reset.
     */
    public boolean shown = false;

    public TraceTextView(@NonNull Context context) {
        super(context);
    }

    private boolean isFragmentVisible() {
        // Defaults to visible when no fragment is found; BaseXFragment supplies its own show flag,
        // while other fragments need isVisible and the user-visible hint.
        boolean isVisible = true;
        Fragment fragment = getFragment();
        if (fragment != null) {
            if (fragment instanceof BaseXFragment) {
                isVisible = ((BaseXFragment) fragment).isShow();
            } else {
                isVisible = fragment.isVisible() && fragment.getUserVisibleHint();
            }
        }
        return isVisible;
    }

    private void addLifecycleObserver() {
        if (getFragment() != null) {
            getFragment().getLifecycle().addObserver(this);
        }
    }

    private void removeLifecycleObserver() {
        // Only a fragment already cached by getFragment can be unregistered.
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(this);
        }
    }
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Lets the fragment's resume and pause re-check visibility even when no layout or scroll
        // happens.
        updateShowState();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        updateShowState();
    }

    private void reportShowEvent(Object tag, String code, Map params) {
        // Drops the event when the trace_int_id tag differs from the one captured 500 ms earlier,
        // for example 3 then 5.
        if (!Objects.equals(tag, getTag(R.id.trace_int_id))) return;

        // The trace path is read at send time; params are merged into the event data when present.
        TrackEvent bt = new TrackEvent(code, getParentTrace()) {{
            if (params != null) {
                getData().putAll(params);
            }
            setIdFromObject(tag);
        }};
        BiManager.report(bt);
    }

    @Override
    public void onClick(View v) {
        if (originalClickListener != null) {
            originalClickListener.onClick(v);
        }

        // Reported only with the click flag set and a non-empty code, after the caller's listener
        // has run.
        if (reportClickEnable && !TextUtils.isEmpty(traceCode)) {
            Map params = (Map) getTag(R.id.trace_params);
            TrackEvent bt = new TrackEvent(traceCode, getParentTrace(), "click") {{
                if (params != null) {
                    getData().putAll(params);
                }
                setIdFromObject(TraceTextView.this.getTag(R.id.trace_int_id));
            }};
            BiManager.report(bt);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The shown latch keeps these frequent layout and scroll callbacks from repeating the
        // event.
        updateShowState();
    }

    @Override
    public void onScrollChanged() {
        updateShowState();
    }

    /**
     * set 点击监听
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.originalClickListener = l;
        // Registering this view even when l is null keeps click reporting working and marks the
        // view clickable.
        super.setOnClickListener(this);
    }

    @Override
    public void setReportClickEnable(boolean reportClick) {
        this.reportClickEnable = reportClick;
    }

    @Override
    public void setReportShowEnable(boolean reportShow) {
        this.reportShowEnable = reportShow;
        updateViewTreeListeners();
    }

    @Override
    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    @Override
    public void onShowChanged(boolean show) {
        if (show) {
            // Values are taken now so the delayed report sees them as they were on becoming
            // visible; hiding sends nothing.
            Map params = (Map) getTag(R.id.trace_params);
            String code = traceCode;
            Object tag = getTag(R.id.trace_int_id);
            postDelayed(() -> reportShowEvent(tag, code, params), 500);
        }
    }

    @Override
    public boolean isReportShowEnable() {
        return this.reportShowEnable;
    }

    /**
     * 更新埋点状态
     */
    public void updateShowState() {
        // Without the show flag or a code, the latch is left as it is.
        if (!reportShowEnable || TextUtils.isEmpty(traceCode)) return;
        boolean value = isShown();
        Rect rect = new Rect();
        // Needs isShown, some part on screen per getGlobalVisibleRect, and a visible fragment; the
        // two branches fire only on a change of the latch.
        if (!shown && value && getGlobalVisibleRect(rect) && isFragmentVisible()) {
            shown = true;
            onShowChanged(true);
        } else if (shown && (!value || !getGlobalVisibleRect(rect) || !isFragmentVisible())) {
            shown = false;
            onShowChanged(false);
        }
    }

    /**
     * check 点击状态
     */
    @Override
    public boolean isReportClickEnable() {
        return this.reportClickEnable;
    }

    /**
     * 更新ViewTree监听器
     */
    public void updateViewTreeListeners() {
        if (reportShowEnable) {
            // Remove-then-add avoids a second registration when both the setter and
            // onAttachedToWindow run this.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
            // The fragment lookup waits for the view's queue, because a call from the constructor
            // happens before any parent exists.
            post(() -> {
                addLifecycleObserver();
            });
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            post(() -> removeLifecycleObserver());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reportShowEnable) {
            // Listeners removed on detach are added back here when show reporting is on.
            updateViewTreeListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
        removeLifecycleObserver();
        // A detached view is no longer shown, so it reports again once attached anew.
        shown = false;
        super.onDetachedFromWindow();
    }

    /**
     * 重置埋点状态
     */
    @Override
    public void resetShowState() {
        // With the latch cleared, a still-visible view schedules another show event now.
        this.shown = false;
        updateShowState();
    }

    /**
     * 通过 view tree 的 lifecycle owner 标签反射取得所在 Fragment
     */
    public Fragment getFragment() {
        // Returns the cached fragment if there is one; failures are not cached, so the walk
        // repeats on later calls.
        if (this.fragment != null) {
            return this.fragment;
        }
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        Object tag = null;
        View parent = this;
        View decorView = activity.getWindow().getDecorView();
        // Walks up until a view holds the lifecycle owner tag, the next parent is the decor view,
        // or the parent is not a View, such as null when detached.
        while (true) {
            tag = parent.getTag(R.id.view_tree_lifecycle_owner);
            if (tag != null) {
                break;
            }

            ViewParent viewParent = parent.getParent();
            if (viewParent == decorView || !(viewParent instanceof View)) {
                break;
            }
            parent = (View) parent.getParent();
        }

        if (null != tag) {
            try {
                // The fragment is read from a declared mFragment field of the tag's class; a
                // missing field, failed access or wrong type prints the error and returns null.
                Field field = tag.getClass().getDeclaredField("mFragment");
                field.setAccessible(true);
                Fragment tempFragment = (Fragment) field.get(tag);
                this.fragment = tempFragment;
                return tempFragment;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 获取传递上来的 埋点
     */
    @Override
    public String getFromTrace() {
        Fragment fragment = getFragment();
        // Prefers a TraceSource fragment, then a TraceSource context, otherwise the empty string.
        if (fragment instanceof TraceSource) {
            return ((TraceSource) fragment).getFromTrace();
        }
        String trace = "";
        if (getContext() instanceof TraceSource) {
            trace = ((TraceSource) getContext()).getFromTrace();
        }
        return trace;
    }

    /**
     * 获取本界面埋点
     */
    @Override
    public String getPageTrace() {
        String extraData = (String) getTag(R.id.trace_extra);
        // Prepends each non-empty ancestor self trace before the trace_extra tag, adding an
        // underscore only if text is already present: extra z under p inside q gives q_p_z.
        StringBuilder pageTraceBuilder = extraData != null ? new StringBuilder(extraData) : new StringBuilder();
        View root = null;
        if (getContext() instanceof Activity) {
            root = ((Activity) getContext()).getWindow().getDecorView();
        }

        ViewParent parent = getParent();
        // Stops after the decor view for an Activity context, or once getParent returns null.
        while (parent != null) {
            if (parent instanceof TraceNode) {
                String value = ((TraceNode) parent).getSelfTrace();
                if (!TextUtils.isEmpty(value)) {
                    if (pageTraceBuilder.length() > 0)
                        pageTraceBuilder.insert(0, '_');
                    pageTraceBuilder.insert(0, value);
                }
            }
            if (parent == root) {
                break;
            }
            parent = parent.getParent();
        }

        return pageTraceBuilder.toString();
    }

    /**
     * 获取父节点+本界面完整埋点
     */
    @Override
    public String getParentTrace() {
        // Repeats the ancestor walk of getPageTrace and then prepends getFromTrace, so from trace
        // r with the path q_p_z yields r_q_p_z.
        String extraData = (String) getTag(R.id.trace_extra);
        StringBuilder pageTraceBuilder = extraData != null ? new StringBuilder(extraData) : new StringBuilder();
        View root = null;
        if (getContext() instanceof Activity) {
            root = ((Activity) getContext()).getWindow().getDecorView();
        }

        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof TraceNode) {
                String value = ((TraceNode) parent).getSelfTrace();
                if (!TextUtils.isEmpty(value)) {
                    if (pageTraceBuilder.length() > 0)
                        pageTraceBuilder.insert(0, '_');
                    pageTraceBuilder.insert(0, value);
                }
            }
            if (parent == root) {
                break;
            }
            parent = parent.getParent();
        }

        String fromTrace = getFromTrace();
        if (!TextUtils.isEmpty(fromTrace)) {
            if (pageTraceBuilder.length() > 0)
                pageTraceBuilder.insert(0, '_');
            pageTraceBuilder.insert(0, fromTrace);
        }
        return pageTraceBuilder.toString();
    }

    @Override
    public String getNextTrace() {
        // Page q_p and self s give q_p_s; if either side is empty, the other is returned alone.
        String selfTrace = getSelfTrace();
        if (TextUtils.isEmpty(selfTrace)) {
            return getPageTrace();
        }
        if (TextUtils.isEmpty(getPageTrace())) {
            return selfTrace;
        }
        return getPageTrace() + "_" + selfTrace;
    }

    /**
     * 获取自己埋点
     */
    @Override
    public String getSelfTrace() {
        // Code and trace_int_id tag combined by TraceUtils.buildTrace; the ancestor walk in
        // getPageTrace reads this value from every TraceNode parent.
        return TraceUtils.buildTrace(traceCode, getTag(R.id.trace_int_id));
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    public void initAttributes(Context context,AttributeSet attrs ){
        if (attrs != null) {
            TypedArray typedAttributes = context.obtainStyledAttributes(attrs, com.zenvorio.common.R.styleable.Trace_View);
            // Index 2 gives the code, with null becoming empty; index 0 is the click flag and 1
            // the show flag, both false by default; listeners are updated before the array is
            // recycled.
            traceCode = typedAttributes.getString(2);
            if (traceCode == null) {
                traceCode = "";
            }
            reportClickEnable = typedAttributes.getBoolean(0, false);
            reportShowEnable = typedAttributes.getBoolean(1, false);
            updateViewTreeListeners();
            typedAttributes.recycle();
        }
    }

    public TraceTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public TraceTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }
}
