/*
 * A LinearLayout that reports exposure and click events to BiManager, labelling each event with a
 * trace path from its TraceNode ancestors and the page's source trace. Because it is itself a
 * TraceNode, its own self trace becomes a segment in the paths of traced views nested inside it.
 * Layout, scroll, fragment pause and fragment resume all call checkVisibility. checkVisibility
 * keeps the shared shown flag and schedules a delayed exposure report only when the layout goes
 * from hidden to visible. Clicks pass through the layout's own onClick, so the caller's listener
 * runs before the click event. The owning fragment is found by reflection and cached in the
 * fragment field.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * 埋点可展示的layout定义
 */
public class TraceLinearLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener, TraceNode, DefaultLifecycleObserver {
    /**
     * Filled from the layout attribute or setTraceCode. An empty value turns off both exposure and
     * click reports.
     */
    private String traceCode = "";
    private boolean reportShow = false;
    private boolean reportClick = false;
    /**
     * Whether the layout was on screen at the last check. Detach and resetShowState clear it so
     * the layout reports again.
     */
    public boolean shown = false;
    /**
     * The caller's listener; setOnClickListener keeps it here and installs the layout itself as
     * the real listener.
     */
    public OnClickListener userClickListener;
    /**
     * Set by findFragment and read directly by removeLifecycleObserver, which therefore only
     * unregisters from a fragment found earlier.
     */
    public Fragment fragment;

    // 检查Fragment可见状态
    private boolean checkFragmentVisible() {
        // No fragment means the layout counts as visible, so it still reports on pages that have
        // no fragment.
        Fragment fragment = findFragment();
        if (fragment == null) return true;
        if (fragment instanceof BaseXFragment) {
            return ((BaseXFragment) fragment).isShow();
        }
        // A fragment that is not a BaseXFragment must be visible and must also have the
        // user-visible hint set.
        return fragment.isVisible() && fragment.getUserVisibleHint();
    }

    // 注册生命周期观察者
    private void addLifecycleObserver() {
        Fragment fragment = findFragment();
        if (fragment != null) {
            // findFragment stores the fragment it finds, which is the value
            // removeLifecycleObserver later uses.
            fragment.getLifecycle().addObserver(this);
        }
    }

    // 移除生命周期观察
    private void removeLifecycleObserver() {
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach removed the listeners, so each re-attach registers them again.
        if (reportShow) {
            updateListeners();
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

    private void reportTrace(Object tag, String traceCode, Map data) {
        // The id tag is captured when the report is scheduled. If the layout carries another id
        // tag when the delayed call runs, the report is skipped.
        if (!Objects.equals(tag, getTag(R.id.trace_int_id))) return;
        // The parent trace is read at send time, not at scheduling time.
        BiManager.report(new TrackEvent(traceCode, getParentTrace()) {{
            if (data != null) {
                getData().putAll(data);
            }
            setIdFromObject(tag);
        }});
    }

    public TraceLinearLayout(@NonNull Context context) {
        // No attributes are read here, so the code stays empty and both flags stay off until the
        // setters are called.
        super(context);
    }

    @Override
    public String getFromTrace() {
        // The fragment's source trace takes priority over the activity's; the result is "" when
        // neither is a TraceSource.
        Fragment fragment = findFragment();
        if (fragment instanceof TraceSource) {
            return ((TraceSource) fragment).getFromTrace();
        }
        if (getContext() instanceof TraceSource) {
            return ((TraceSource) getContext()).getFromTrace();
        }
        return "";
    }

    @Override
    public String getNextTrace() {
        // Joins the page and self traces with "_" and drops an empty side. For example, page
        // "home" and self "card" give "home_card".
        String selfTrace = getSelfTrace();
        if (TextUtils.isEmpty(selfTrace)) {
            return getPageTrace();
        }
        if (TextUtils.isEmpty(getPageTrace())) {
            return selfTrace;
        }
        return getPageTrace() + "_" + selfTrace;
    }

    @Override
    public String getPageTrace() {
        // Starts from the extra tag and prepends each traced ancestor's self trace; the layout's
        // own code is not included. For example, extra "x", parent "b" and grandparent "a" give
        // "a_b_x".
        StringBuilder builder;
        String extra = (String) getTag(R.id.trace_extra);
        if (extra != null) {
            builder = new StringBuilder(extra);
        } else {
            builder = new StringBuilder();
        }
        View root = null;
        Context context = getContext();
        if (context instanceof Activity) {
            root = ((Activity) context).getWindow().getDecorView();
        }
        ViewParent view = this.getParent();
        while (view != null) {
            if (view instanceof TraceNode) {
                String viewTrace = ((TraceNode) view).getSelfTrace();
                if (!TextUtils.isEmpty(viewTrace)) {
                    if (builder.length() > 0) {
                        builder.insert(0, '_');
                    }
                    builder.insert(0, viewTrace);
                }
            }
            // The walk ends at the decor view. For a non-activity context root is null and the
            // walk reaches the top of the hierarchy.
            if (view == root) {
                break;
            }
            view = view.getParent();
        }
        return builder.toString();
    }

    @Override
    public String getParentTrace() {
        // Runs the same walk as getPageTrace, then prepends the source trace. With source "p", the
        // example gives "p_a_b_x".
        StringBuilder builder;
        String extra = (String) getTag(R.id.trace_extra);
        if (extra != null) {
            builder = new StringBuilder(extra);
        } else {
            builder = new StringBuilder();
        }
        View root = null;
        Context context = getContext();
        if (context instanceof Activity) {
            root = ((Activity) context).getWindow().getDecorView();
        }
        ViewParent view = this.getParent();
        while (view != null) {
            if (view instanceof TraceNode) {
                String viewTrace = ((TraceNode) view).getSelfTrace();
                if (!TextUtils.isEmpty(viewTrace)) {
                    if (builder.length() > 0) {
                        builder.insert(0, '_');
                    }
                    builder.insert(0, viewTrace);
                }
            }
            if (view == root) {
                break;
            }
            view = view.getParent();
        }
        String parent = getFromTrace();
        if (!TextUtils.isEmpty(parent)) {
            if (builder.length() > 0) {
                builder.insert(0, '_');
            }
            builder.insert(0, parent);
        }
        return builder.toString();
    }

    @Override
    public String getSelfTrace() {
        return TraceUtils.buildTrace(traceCode, getTag(R.id.trace_int_id));
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void onClick(View v) {
        if (userClickListener != null) {
            // The caller's listener runs first, and a click is reported even when no caller
            // listener is set.
            userClickListener.onClick(v);
        }
        if (reportClick) {
            if (!TextUtils.isEmpty(traceCode)) {
                Map data = (Map) getTag(R.id.trace_params);
                // The "click" argument marks this as a click event; exposure events are built
                // without it.
                BiManager.report(new TrackEvent(traceCode, getParentTrace(), "click") {{
                    if (data != null) {
                        getData().putAll(data);
                    }
                    setIdFromObject(TraceLinearLayout.this.getTag(R.id.trace_int_id));
                }});
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Every layout pass re-runs the visibility check, as do scroll changes and the fragment's
        // pause and resume.
        checkVisibility();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        checkVisibility();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        checkVisibility();
    }

    @Override
    public void onScrollChanged() {
        checkVisibility();

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        userClickListener = l;
        // The layout installs itself even when l is null, so click reporting does not depend on
        // the caller's listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setReportClickEnable(boolean enable) {
        this.reportClick = enable;

    }

    @Override
    public void setReportShowEnable(boolean enable) {
        this.reportShow = enable;
        // Adds or removes the observers at once to match the new flag.
        updateListeners();

    }

    @Override
    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    @Override
    public void reportShowState(boolean show) {
        // Hiding sends nothing. Showing captures the params, code and id tag now and sends them
        // 500 ms later, unless the id tag has changed by then.
        if (show) {
            Map data = (Map) getTag(R.id.trace_params);
            String itemCode = this.traceCode;
            Object tag = getTag(R.id.trace_int_id);
            postDelayed(() -> reportTrace(tag, itemCode, data), 500);
        }
    }

    @Override
    public boolean isReportShow() {
        return reportShow;
    }

    // 检查可见性变化并上报曝光
    public void checkVisibility() {
        // Disabled exposure or an empty code ends the check early, leaving shown as it was.
        if (!reportShow || TextUtils.isEmpty(traceCode)) return;
        boolean isViewVisible = isShown();
        Rect visibleRect = new Rect();
        // The layout is reported only when it goes from hidden to visible: it and its ancestors
        // must be visible and attached, some part must be on screen, and the fragment must be
        // showing. If the fragment is hidden, shown stays false so a later callback can retry.
        if (!shown && isViewVisible && getGlobalVisibleRect(visibleRect)) {
            if (checkFragmentVisible()) {
                shown = true;
                reportShowState(true);
            }

        } else if (shown && (!isViewVisible || !getGlobalVisibleRect(visibleRect) || !checkFragmentVisible())) {
            // Clearing shown when any condition fails lets the layout report again the next time
            // it appears.
            shown = false;
            reportShowState(false);
        }
    }

    @Override
    public boolean isReportClick() {
        return reportClick;
    }


    public void updateListeners() {
        if (reportShow) {
            // Removing first leaves one registration of each listener, however many times this
            // runs.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
            // A post made before attach is held until the layout is attached, so the fragment
            // lookup can walk its parents.
            post(() -> addLifecycleObserver());
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            post(() -> removeLifecycleObserver());
        }

    }

    @Override
    public void resetShowState() {
        // Makes the next check treat the layout as newly visible, so one that is still on screen
        // reports again.
        shown = false;
        checkVisibility();

    }

    // 通过LifecycleOwner反射查找所属Fragment
    public Fragment findFragment() {
        // A found fragment stays cached; a null result is not, so the search repeats on later
        // calls.
        if (fragment != null) {
            return fragment;
        }
        Context context = getContext();
        // Without an Activity there is no decor view to bound the walk, so no search is made.
        if (!(context instanceof Activity)) {
            return null;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        View targetView = this;
        Object lifecycleOwner;
        // 查找LifecycleOwner
        while (true) {
            lifecycleOwner = targetView.getTag(R.id.view_tree_lifecycle_owner);
            if (lifecycleOwner != null) break;
            ViewParent parent = targetView.getParent();
            // The walk stops below the decor view, whose own tag is never read, or at a parent
            // that is not a View.
            if (parent == root || !(parent instanceof View)) break;
            targetView = (View) targetView.getParent();
        }
        // 反射获取Fragment
        if (lifecycleOwner != null) {
            try {
                Class<?> clazz = lifecycleOwner.getClass();
                // Only the owner's own class is searched for the field. A missing field or a value
                // that is not a Fragment is printed and leads to null.
                Field mFragment = clazz.getDeclaredField("mFragment");
                mFragment.setAccessible(true);
                fragment = (Fragment) mFragment.get(lifecycleOwner);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public TraceLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TraceLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, com.zenvorio.common.R.styleable.Trace_View);
            // Index 2 is the code, 0 the click flag and 1 the exposure flag.
            traceCode = attributes.getString(2);
            if (traceCode == null) {
                traceCode = "";
            }
            reportClick = attributes.getBoolean(0, false);
            reportShow = attributes.getBoolean(1, false);
            // Registers before the layout is attached; onAttachedToWindow repeats this if exposure
            // is on.
            updateListeners();
            attributes.recycle();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // These callbacks do nothing beyond the defaults; only pause and resume re-check
        // visibility.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }
}
