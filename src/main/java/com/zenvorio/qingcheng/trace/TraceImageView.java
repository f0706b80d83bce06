/*
 * An image view that reports exposure and click events to BiManager, labelling each event with a
 * trace path built from the trace codes of its TraceNode ancestors and the page's source trace.
 * Exposure tracking uses ViewTreeObserver layout and scroll callbacks plus the owning fragment's
 * pause and resume. Each of these callbacks calls checkVisibility, which flips the shared shown
 * flag and schedules a delayed report only when the view goes from hidden to visible. Clicks pass
 * through the view's own onClick, so the caller's listener runs first and a click event follows.
 * The owning fragment is found once by reflection and cached in the fragment field.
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
import androidx.appcompat.widget.AppCompatImageView;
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

public class TraceImageView extends AppCompatImageView
        implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener, TraceNode, DefaultLifecycleObserver {

    /**
     * Set from the layout attribute or setTraceCode. Exposure and click reports are skipped while
     * it is empty, and initAttrs turns a missing attribute into "" so that check holds.
     */
    private String traceCode = "";
    private boolean reportShow = false;
    private boolean reportClick = false;
    /**
     * Result of the last visibility check. Detach and resetShowState clear it, so the next check
     * reports again.
     */
    public boolean shown = false;
    /**
     * The caller's listener, kept here because setOnClickListener installs this view as the real
     * listener.
     */
    public View.OnClickListener userClickListener;
    /**
     * Cache filled by findFragment. removeLifecycleObserver reads it directly, so it only
     * unregisters from a fragment that was found earlier.
     */
    public Fragment fragment;

    // 检查Fragment可见状态
    private boolean checkFragmentVisible() {
        // When no fragment is found the view counts as visible, so views outside any fragment
        // still report.
        Fragment fragment = findFragment();
        if (fragment == null) return true;
        if (fragment instanceof BaseXFragment) {
            return ((BaseXFragment) fragment).isShow();
        }
        // Other fragments must be visible and must also have the user-visible hint set.
        return fragment.isVisible() && fragment.getUserVisibleHint();
    }

    // 注册生命周期观察者
    private void addLifecycleObserver() {
        Fragment fragment = findFragment();
        if (fragment != null) {
            // findFragment caches what it finds, which lets removeLifecycleObserver reach the same
            // fragment later.
            fragment.getLifecycle().addObserver(this);
        }
    }

    // 移除生命周期观察
    private void removeLifecycleObserver() {
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(this);
        }
    }

    private void reportTrace(Object tag, String traceCode, Map data) {
        // The id tag is captured when the report is scheduled. If the view carries a different id
        // tag by the time it runs, the exposure is dropped.
        if (!Objects.equals(tag, getTag(R.id.trace_int_id))) return;
        // The parent trace is computed when the event is sent, not when the report was scheduled.
        BiManager.report(new TrackEvent(traceCode, getParentTrace()) {{
            if (data != null) {
                getData().putAll(data);
            }
            setIdFromObject(tag);
        }});
    }

    public TraceImageView(@NonNull Context context) {
        // This constructor reads no attributes, so the code stays empty and both report flags stay
        // off until the setters are called.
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
        // Joins the page and self traces with "_" and drops whichever is empty. For example, page
        // "a_b" and self "c" give "a_b_c".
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
        // Starts from the extra tag and prepends the self trace of each traced ancestor; the
        // view's own code is not part of it. For example, extra "x", parent "b" and grandparent
        // "a" give "a_b_x".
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
            // The walk stops at the activity's decor view. With a non-activity context root stays
            // null, so the walk goes to the top of the hierarchy.
            if (view == root) {
                break;
            }
            view = view.getParent();
        }
        return builder.toString();
    }

    @Override
    public String getParentTrace() {
        // Runs the same ancestor walk as getPageTrace, then puts the fragment or activity source
        // trace in front. With source "p", the example above becomes "p_a_b_x".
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
        // The caller's listener runs before the click event is sent. A null caller listener does
        // not stop the click from being reported.
        if (userClickListener != null) {
            userClickListener.onClick(v);
        }
        if (reportClick) {
            if (!TextUtils.isEmpty(traceCode)) {
                Map data = (Map) getTag(R.id.trace_params);
                // The extra "click" argument sets click events apart from exposure events, which
                // reportTrace builds without it.
                BiManager.report(new TrackEvent(traceCode, getParentTrace(), "click") {{
                    if (data != null) {
                        getData().putAll(data);
                    }
                    setIdFromObject(TraceImageView.this.getTag(R.id.trace_int_id));
                }});
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Layout and scroll changes, and the fragment's pause and resume below, all run the same
        // visibility check.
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the listeners, so they are registered again on every
        // re-attach.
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

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        userClickListener = l;
        // Installs this view as the real listener even when l is null, so click reporting works
        // without a caller listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setReportClickEnable(boolean enable) {
        this.reportClick = enable;
    }

    @Override
    public void setReportShowEnable(boolean enable) {
        this.reportShow = enable;
        // Registers or removes the observers at once to match the new flag.
        updateListeners();
    }

    @Override
    public void setTraceCode(String code) {
        traceCode = code;
    }

    @Override
    public void reportShowState(boolean show) {
        // Only the visible case sends anything; a hide call does nothing. The params, code and id
        // tag are captured now and passed to reportTrace 500 ms later, which drops the report if
        // the id tag has changed in between.
        if (show) {
            Map data = (Map) getTag(R.id.trace_params);
            String itemCode = this.traceCode;
            Object tag = getTag(R.id.trace_int_id);
            postDelayed(() -> reportTrace(tag, itemCode, data), 500);
        }
    }

    @Override
    public boolean isReportShow() {
        return this.reportShow;
    }

    // 检查可见性变化并上报曝光
    public void checkVisibility() {

        // When exposure is off or the code is empty, the check returns early and leaves shown
        // unchanged.
        if (!reportShow || TextUtils.isEmpty(traceCode)) return;
        boolean isViewVisible = isShown();
        Rect visibleRect = new Rect();
        // The view is reported only when it goes from hidden to visible. isShown needs the view
        // and all its ancestors visible and attached, getGlobalVisibleRect needs some part of it
        // on screen, and the fragment must be showing. A hidden fragment leaves shown false, so a
        // later callback tries again.
        if (!shown && isViewVisible && getGlobalVisibleRect(visibleRect)) {
            if (checkFragmentVisible()) {
                shown = true;
                reportShowState(true);
            }

        } else if (shown && (!isViewVisible || !getGlobalVisibleRect(visibleRect) || !checkFragmentVisible())) {
            // Any failed condition clears shown, so the view is reported again when it next comes
            // into view.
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
            // Removing before adding leaves a single registration when this runs again from
            // initAttrs, onAttachedToWindow or setReportShowEnable.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnScrollChangedListener(this);
            // A post made before attach waits until the view is attached, so findFragment can walk
            // the parent chain.
            post(() -> addLifecycleObserver());
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().removeOnScrollChangedListener(this);
            post(() -> removeLifecycleObserver());
        }
    }

    @Override
    public void resetShowState() {
        // Makes the next check treat the view as newly visible, so a view still on screen reports
        // again.
        shown = false;
        checkVisibility();

    }

    // 通过LifecycleOwner反射查找所属Fragment
    public Fragment findFragment() {
        // A found fragment stays cached for the view's lifetime. A null result is not cached, so
        // the lookup runs again on each call.
        if (fragment != null) {
            return fragment;
        }
        Context context = getContext();
        // Without an Activity context there is no decor view to stop the walk, so no lookup is
        // made.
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
                // getDeclaredField searches only the owner's own class. If the field is missing,
                // or its value is not a Fragment, the exception is printed and null is returned.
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

    public TraceImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TraceImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void initAttrs(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, com.zenvorio.common.R.styleable.Trace_View);
            // Index 2 holds the code, 0 the click flag and 1 the exposure flag.
            traceCode = attributes.getString(2);
            if (traceCode == null) {
                traceCode = "";
            }
            reportClick = attributes.getBoolean(0, false);
            reportShow = attributes.getBoolean(1, false);
            // Runs before the view is attached; onAttachedToWindow registers the listeners again
            // if exposure is on.
            updateListeners();
            attributes.recycle();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // These lifecycle callbacks keep the default no-op behaviour. Only pause and resume
        // trigger a visibility check.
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
