/*
 * A ConstraintLayout that sends exposure and click tracking events through BiManager. Exposure
 * needs reportShow on and a non-empty traceCode. Layout, scroll and fragment resume/pause
 * callbacks then run checkVisibility, which flips shown on each visible/hidden transition and
 * posts a delayed show report. Clicks pass through this view's own onClick, which calls the
 * caller's listener and then sends a click report. Both reports carry a trace path built from
 * ancestor TraceNode views up to the window decor view, prefixed with the fragment's or activity's
 * from-trace.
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
import androidx.constraintlayout.widget.ConstraintLayout;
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

public class TraceConstraintLayout extends ConstraintLayout implements
        ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener,
        TraceNode,
        DefaultLifecycleObserver {

    /**
     * Empty means no reports. initAttrs turns a missing attribute into empty; setTraceCode may
     * store null, which TextUtils.isEmpty also treats as empty.
     */
    private String traceCode = "";
    private boolean reportShow = false;
    private boolean reportClick = false;

    /**
     * True from a reported visible transition until the next hidden transition, detach or
     * resetShow; it stops repeated scroll and layout callbacks from reporting again.
     */
    public boolean shown = false;
    /**
     * The caller's listener; once setOnClickListener has run, the platform slot holds this view
     * instead.
     */
    public OnClickListener clickListener;// 可复用点击时间
    /**
     * Cache filled by findFragment. Once it is non-null it is returned without walking the tree,
     * and removeFragmentObserver looks only here.
     */
    public Fragment fragment;

    /**
     * With no resolvable fragment, for example under a non-Activity context, the view counts as
     * visible. A BaseXFragment answers through its own isShow; any other fragment must be visible
     * and have its user-visible hint set.
     */
    private boolean isFragmentVisible() {
        Fragment fragment = findFragment();
        if (fragment != null) {
            if (fragment instanceof BaseXFragment) {
                return ((BaseXFragment) fragment).isShow();
            }
            return fragment.isVisible() && fragment.getUserVisibleHint();
        }
        return true;
    }

    /**
     * Registers for the fragment lifecycle so onResume and onPause re-run checkVisibility; the
     * second findFragment call returns the field cached by the first.
     */
    private void addFragmentObserver() {
        if (findFragment() != null) {
            findFragment().getLifecycle().addObserver(this);
        }
    }

    /**
     * Uses only the cached field, so nothing is removed if findFragment never resolved a fragment.
     */
    private void removeFragmentObserver() {
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(this);
        }
    }

    /**
     * No attributes are read here, so reporting stays off until setTraceCode and the enable
     * setters are called.
     */
    public TraceConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public TraceConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TraceConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Takes effect at the next visibility check or click; it does not re-run checkVisibility
     * itself.
     */
    @Override
    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    /**
     * Adds or removes the layout and scroll listeners and the fragment observer to match the new
     * value.
     */
    @Override
    public void setReportShowEnable(boolean reportShow) {
        this.reportShow = reportShow;
        updateScrollListeners();
    }

    @Override
    public void setReportClickEnable(boolean reportClick) {
        this.reportClick = reportClick;
    }

    /**
     * Installs this view as the platform listener so every click reaches onClick and its click
     * report. Passing null clears only the caller's listener; this view stays registered.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
        super.setOnClickListener(this);
    }

    /**
     * 显示一个View的时候的回调
     *
     * @param isShow false:当前View不可见，true:当前View已经显示
     */
    @Override
    public void onShowChanged(boolean isShow) {
        // Only the shown transition acts; a hide posts nothing. The params tag, trace code and id
        // tag are captured now, and the report is sent 500 ms later.
        if (isShow) {
            Map<String, String> params = (Map<String, String>) getTag(R.id.trace_params);
            String traceCode = this.traceCode;
            Object id = getTag(R.id.trace_int_id);
            // Example: a view captured with id 7 whose tag is rebound to 8 within 500 ms is
            // dropped by reportShowEvent, so a reused view does not report the item it held
            // before.
            postDelayed(() -> {
                reportShowEvent(id, traceCode, params);
            }, 500);
        }
    }

    private void reportShowEvent(Object id, String traceCode, Map<String, String> params) {
        // Compares only the id tag with the captured one; the parent trace is computed at send
        // time, not at capture time.
        if (!Objects.equals(id, getTag(R.id.trace_int_id))) {
            return;
        }
        // The anonymous subclass copies the captured params into the event data and sets the event
        // id from the captured tag.
        BiManager.report(new TrackEvent(traceCode, getParentTrace()) {{
            if (params != null) {
                getData().putAll(params);
            }
            setIdFromObject(id);
        }});
    }

    /**
     * 当前控件是否支持曝光上报
     */
    @Override
    public boolean isReportShowEnable() {
        return reportShow;
    }

    @Override
    public boolean isReportClickEnable() {
        return reportClick;
    }

    /**
     * 当前控件显示隐藏回调
     */
    @Override
    public void resetShow() {
        shown = false;
        checkVisibility();
    }

    /**
     * 显示上报检查触发，需要滚动，焦点变化，需要检查是否显示
     */
    public void checkVisibility() {
        // Acts only on transitions: hidden to visible sets shown and reports, visible to hidden
        // clears shown. A callback that leaves the state unchanged does nothing, so a view already
        // counted is not reported again on each scroll.
        if (!reportShow || TextUtils.isEmpty(traceCode)) {
            return;
        }
        boolean isViewVisible = this.isShown();
        Rect rect = new Rect();
        // Visible needs all three: isShown (this view and all ancestors VISIBLE and attached), a
        // non-empty on-screen rectangle from getGlobalVisibleRect, and a visible fragment.
        if (!shown && isViewVisible && this.getGlobalVisibleRect(rect) && isFragmentVisible()) {
            shown = true;
            onShowChanged(true);
        } else if (shown && (!isViewVisible || !this.getGlobalVisibleRect(rect) || !isFragmentVisible())) {
            shown = false;
            onShowChanged(false);
        }
    }

    /**
     * 配置上报触发过程，显示上报依赖滚动，焦点变化或者其它刷新，点击更新依赖onClick
     */
    public void updateScrollListeners() {
        // Removing before adding keeps repeated calls from the constructor, the setter and each
        // attach from registering the same listener twice.
        if (reportShow) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
            // Deferred with post so the ancestor walk in findFragment runs later, once the view is
            // placed in its hierarchy.
            post(this::addFragmentObserver);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            post(this::removeFragmentObserver);
        }
    }

    /**
     * 布局变化的时候触发onGlobalLayout
     */
    @Override
    public void onGlobalLayout() {
        checkVisibility();
    }

    /**
     * 点击事件触发后回调，由于系统点击监听只有一个，这里对于可复用的点击监听进行redirect
     */
    @Override
    public void onClick(View v) {
        // The caller's listener runs first. The click report then reads the same params and id
        // tags as the show report and adds the "click" type.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (reportClick && !TextUtils.isEmpty(traceCode)) {
            Map<String, String> params = (Map<String, String>) getTag(R.id.trace_params);
            BiManager.report(new TrackEvent(traceCode, getParentTrace(), "click") {{
                if(params != null) {
                    getData().putAll(params);
                }
                setIdFromObject(TraceConstraintLayout.this.getTag(R.id.trace_int_id));
            }});
        }
    }

    /**
     * Fragment pause and resume re-run the check, since isFragmentVisible may give a different
     * answer after them.
     */
    @Override public void onPause(@NonNull LifecycleOwner owner) {
        checkVisibility();
    }

    @Override public void onResume(@NonNull LifecycleOwner owner) {
        checkVisibility();
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on every attach, so a view that is detached and attached again gets its
        // listeners back; with reportShow off nothing is added.
        if (reportShow) {
            updateScrollListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the layout, scroll and lifecycle registrations so a detached view gets no more
        // callbacks until it is attached again.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
        removeFragmentObserver();
        // A detached view is no longer shown, so it reports again once attached anew.
        shown = false;
        super.onDetachedFromWindow();
    }

    @Override
    public String getFromTrace() {
        // Prefers the fragment, then the Activity context, whichever implements TraceSource.
        // Otherwise it returns empty, and getParentTrace then adds no prefix.
        Fragment fragment = findFragment();
        if (fragment instanceof TraceSource) {
            return ((TraceSource) fragment).getFromTrace();
        }
        if (getContext() instanceof TraceSource) {
            return ((TraceSource) getContext()).getFromTrace();
        }
        return "";
    }

    /**
     * Reads the Trace_View styleable by index: 2 is the trace code, 0 click reporting, 1 show
     * reporting. Each defaults to empty or off when absent; with null attrs nothing changes.
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.zenvorio.common.R.styleable.Trace_View);
            traceCode = typedArray.getString(2);
            if (traceCode == null) {
                traceCode = "";
            }
            reportClick = typedArray.getBoolean(0, false);
            reportShow = typedArray.getBoolean(1, false);
            // Runs before the view is attached; onAttachedToWindow registers again when reportShow
            // is on.
            updateScrollListeners();
            typedArray.recycle();
        }
    }

    /**
     * 获取下一个Trace的PREFIX
     */
    @Override
    public String getNextTrace() {
        // Joins the page trace and the self trace with an underscore, skipping whichever is empty.
        // Example: page "a_b" and self "c" give "a_b_c"; an empty self gives "a_b".
        String selfTrace = getSelfTrace();
        if (TextUtils.isEmpty(selfTrace)) {
            return getPageTrace();
        } else if (TextUtils.isEmpty(getPageTrace())) {
            return selfTrace;
        } else {
            return getPageTrace() + "_" + selfTrace;
        }
    }

    @Override
    public String getPageTrace() {
        // Starts from the trace_extra tag, then inserts each ancestor TraceNode's non-empty self
        // trace at the front, so the outermost ancestor comes first. Example: extra "x", parent
        // "b" and grandparent "a" give "a_b_x". This view's own self trace is not included.
        String traceExtra = (String) getTag(R.id.trace_extra);
        StringBuilder builder;
        if (traceExtra != null) {
            builder = new StringBuilder(traceExtra);
        } else {
            builder = new StringBuilder();
        }
        View rootView = null;
        if (getContext() instanceof Activity) {
            rootView = ((Activity) getContext()).getWindow().getDecorView();
        }
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof TraceNode) {
                String parentTracePrefix = ((TraceNode) viewParent).getSelfTrace();
                if (!TextUtils.isEmpty(parentTracePrefix)) {
                    if (builder.length() > 0) {
                        builder.insert(0, '_');
                    }
                    builder.insert(0, parentTracePrefix);
                }
            }
            // The walk ends after the decor view has been visited, or at the top of the parent
            // chain when the context is not an Activity and rootView stays null.
            if (viewParent == rootView) {
                break;
            }
            viewParent = viewParent.getParent();
        }
        return builder.toString();
    }

    /**
     * 获取当前Layout的ParentTrace
     */
    @Override
    public String getParentTrace() {
        // Builds the same ancestor path as getPageTrace, then puts the from-trace in front.
        // Example: from "f" and path "a_b_x" give "f_a_b_x"; an empty from-trace leaves the path
        // as it is.
        String traceExtra = (String) getTag(R.id.trace_extra);
        StringBuilder builder;
        if (traceExtra != null) {
            builder = new StringBuilder(traceExtra);
        } else {
            builder = new StringBuilder();
        }
        View rootView = null;
        if (getContext() instanceof Activity) {
            rootView = ((Activity) getContext()).getWindow().getDecorView();
        }
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof TraceNode) {
                String parentTracePrefix = ((TraceNode) viewParent).getSelfTrace();
                if (!TextUtils.isEmpty(parentTracePrefix)) {
                    if (builder.length() > 0) {
                        builder.insert(0, '_');
                    }
                    builder.insert(0, parentTracePrefix);
                }
            }
            if (viewParent == rootView) {
                break;
            }
            viewParent = viewParent.getParent();
        }
        String fromTrace = getFromTrace();
        if (!TextUtils.isEmpty(fromTrace)) {
            if (builder.length() > 0) {
                builder.insert(0, '_');
            }
            builder.insert(0, fromTrace);
        }
        return builder.toString();
    }

    @Override
    public String getSelfTrace() {
        // TraceUtils combines traceCode with the trace_int_id tag; ancestors call this to build
        // the paths of their descendants.
        return TraceUtils.buildTrace(traceCode, getTag(R.id.trace_int_id));
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    /**
     * Returns the cached fragment. Otherwise it checks the view-tree lifecycle owner tag on this
     * view and then on each parent, stopping before the decor view or at a parent that is not a
     * View.
     */
    public Fragment findFragment() {
        if (fragment != null) {
            return fragment;
        }
        Context context = getContext();
        if (context instanceof Activity == false) {
            return null;
        }
        View rootView = ((Activity) context).getWindow().getDecorView();
        // 从当前view开始，遍历父层级所有View，找VIEW_TREE_LIFECYCLE_OWNER_ID
        View parentView = this;
        Object lifecycleOwner = parentView.getTag(R.id.view_tree_lifecycle_owner);
        while (lifecycleOwner == null) {
            ViewParent parent = parentView.getParent();
            if (parent == rootView) {
                break;
            }
            if (parent instanceof View) {
                parentView = (View) parentView.getParent();
            } else {
                break;
            }
            lifecycleOwner = parentView.getTag(R.id.view_tree_lifecycle_owner);
        }
        if (lifecycleOwner != null) {
            try {
                // The owner's own class must declare a field named mFragment, because
                // getDeclaredField skips superclasses. Any failure prints the stack trace and
                // returns null, and a null result is not cached, so the lookup repeats on the next
                // call.
                Field mFragment = lifecycleOwner.getClass().getDeclaredField("mFragment");
                mFragment.setAccessible(true);
                fragment = (Fragment) mFragment.get(lifecycleOwner);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
