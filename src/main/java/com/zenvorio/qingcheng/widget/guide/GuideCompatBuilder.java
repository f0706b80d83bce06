/*
 * Shows a GuideLayout overlay over a FragmentActivity or Fragment once its host is resumed.
 * forActivity and forFragment create the layout and bind a headless tagged Fragment, whose
 * lifecycle drives attaching. show() sets pendingShow and attaches at once if that lifecycle is
 * RESUMED. Otherwise the onResume observer picks a container and posts attachIfPending.
 * attachLayout moves the layout into the container and starts it, and dismiss detaches and resets
 * it.
 */
package com.zenvorio.qingcheng.widget.guide;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.guide.overlay.GuideLayout;
import app.guide.overlay.GuideStep;

public class GuideCompatBuilder {

    /**
     * Finding the headless fragment by this tag lets repeated binds on the same host reuse one
     * fragment instead of adding another.
     */
    private static final String TAG_GUIDE_FRAGMENT = "guide_fragment";

    /**
     * 宿主Activity
     */
    public FragmentActivity hostActivity;

    /**
     * 放置引导层的容器
     */
    public FrameLayout containerLayout;

    /**
     * Fragment对象
     */
    public Fragment hostFragment;

    /**
     * 是否全屏
     */
    public boolean fullScreen = true;

    /**
     * 是否已请求显示、等待挂载
     */
    public boolean pendingShow = false;

    /**
     * Lifecycle of the headless fragment, set by bindFragment or bindActivity. show() reads its
     * state, so a bind must have set it first.
     */
    private Lifecycle lifecycle;
    /**
     * 宿主恢复时查找容器并挂载引导层
     */
    public LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            onHostResumed(GuideCompatBuilder.this);
        }
    };

    public GuideLayout guideLayout;

    private GuideCompatBuilder(GuideLayout guideLayout) {
        this.guideLayout = guideLayout;
        // Links the layout back to this builder, so the two reference each other.
        guideLayout.guideBuilder = this;
    }

    /**
     * 回调
     */
    public static void onHostResumed(GuideCompatBuilder builder) {
        builder.resolveContainer();
    }

    /**
     * 仅在已请求显示时挂载
     */
    private void attachIfPending() {
        if (pendingShow) {
            attachLayout();
        }
    }

    public static GuideCompatBuilder forFragment(Fragment fragment) {
        // A fragment not yet attached to an activity has no window to host the layout, so it is
        // rejected here.
        if (fragment.getActivity() == null) {
            throw new RuntimeException("当前Fragment状态异常");
        }
        return new GuideCompatBuilder(new GuideLayout(fragment.getActivity()))
                //绑定Fragment
                .bindFragment(fragment);
    }

    public static GuideCompatBuilder forActivity(FragmentActivity activity) {
        return new GuideCompatBuilder(new GuideLayout(activity))
                .bindActivity(activity);
    }

    /**
     * 优先使用Fragment的根布局作为容器，否则使用DecorView
     */
    private void resolveContainer() {
        // Without an activity there is no container to use, so nothing is attached.
        if (hostActivity == null) {
            return;
        }
        if (hostFragment != null && hostFragment.getView() instanceof FrameLayout) {
            containerLayout = (FrameLayout) hostFragment.getView();
        } else {
            containerLayout = (FrameLayout) hostActivity.getWindow().getDecorView();
        }
        // Posting delays attaching until the container's queue runs. attachIfPending checks the
        // flag at that moment, so a dismiss in between cancels it.
        containerLayout.post(this::attachIfPending);
    }

    private void attachLayout() {
        // Clearing the flag first means a later resume will not attach and restart the guide
        // again.
        pendingShow = false;
        // A View can have only one parent, so the layout is removed from any old parent before
        // addView. If it is already in this container, it is only restarted.
        if (guideLayout.getParent() != containerLayout) {
            if (guideLayout.getParent() != null) {
                ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
            }
            containerLayout.addView(guideLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        guideLayout.start();
    }


    public GuideCompatBuilder bindFragment(Fragment fragment) {
        this.hostFragment = fragment;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return this;
        }
        this.hostActivity = activity;
        // The child fragment manager makes the headless fragment's lifecycle follow the host
        // fragment.
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        Fragment guideFragment = fragmentManager.findFragmentByTag(TAG_GUIDE_FRAGMENT);
        if (guideFragment == null) {
            guideFragment = new Fragment();
            // The commit is asynchronous, so the new fragment starts in INITIALIZED. The observer
            // receives onResume once the fragment reaches RESUMED, and an already-resumed fragment
            // replays onResume as soon as the observer is added.
            fragmentManager.beginTransaction()
                    .add(guideFragment, TAG_GUIDE_FRAGMENT)
                    .commitAllowingStateLoss();
        }
        lifecycle = guideFragment.getLifecycle();
        lifecycle.addObserver(lifecycleObserver);
        return this;
    }

    public GuideCompatBuilder addStep(GuideStep step) {
        guideLayout.addStep(step);
        return this;
    }

    public GuideCompatBuilder bindActivity(FragmentActivity activity) {
        this.hostActivity = activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment guideFragment = fragmentManager.findFragmentByTag(TAG_GUIDE_FRAGMENT);
        if (guideFragment == null) {
            guideFragment = new Fragment();
            fragmentManager.beginTransaction()
                    .add(guideFragment, TAG_GUIDE_FRAGMENT)
                    .commitAllowingStateLoss();
        }
        lifecycle = guideFragment.getLifecycle();
        lifecycle.addObserver(lifecycleObserver);
        return this;
    }

    /**
     * Clearing pendingShow makes any already-posted attachIfPending do nothing.
     */
    public void dismiss() {
        pendingShow = false;
        if (guideLayout.getParent() != null) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout.reset();
    }


    public GuideCompatBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void startGuide() {
        // Forwards to the layout's next().
        guideLayout.next();
    }


    public void stopGuide() {
        // Forwards to the layout's previous().
        guideLayout.previous();
    }

    public GuideCompatBuilder show() {
        pendingShow = true;
        // 宿主已处于RESUMED时立即挂载，否则等待onResume
        if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
            attachLayout();
        }
        return this;
    }
}
