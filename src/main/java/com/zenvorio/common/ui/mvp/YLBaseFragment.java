package com.zenvorio.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.ui.base.BaseXFragment;

import org.greenrobot.eventbus.EventBus;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;

/**
 * Fragment of an MVP page. Creates the presenter named by its type argument, builds the content
 * view from whichever content hook the page overrides, calls initView, then starts the presenter.
 * Visibility changes reach the page under each of its names.
 */
public abstract class YLBaseFragment<P extends BasePresenter> extends BaseXFragment implements Showable {

    public P presenter;
    public View rootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if a subclass already registered.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Null when no presenter is made; every later use checks for it.
        presenter = (P) BasePresenter.newInstance(getClass(), YLBaseFragment.class, 0);
        if (presenter != null) {
            // Arguments may be null when none were set.
            presenter.attach(this, getArguments(), savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // If this is null, the framework skips onViewCreated. initView and presenter.onStart then
        // never run.
        rootView = Showable.contentOf(this, inflater, true);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are ready before the presenter starts.
        initView(view);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public abstract void initView(View view);

    /**
     * Any one of these three returning true turns on EventBus registration in onCreate.
     */
    public boolean useEventBus() {
        return false;
    }

    public boolean registerEventBus() {
        return false;
    }

    public boolean enableEventBus() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return useEventBus() || registerEventBus() || enableEventBus();
    }

    /**
     * Back key from the activity while this page shows; true when the page handled it.
     */
    public boolean onBackPressed() {
        // False by default, so the activity goes on to its own back handling.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean isShow) {
        super.onVisibilityChanged(isShow);
        // Each name gets the same value, in this order, so a page may override whichever one it
        // uses.
        onVisibleChanged(isShow);
        onShowChanged(isShow);
        onUserVisible(isShow);
        // Only on becoming visible; hiding does not notify the presenter.
        if (isShow && presenter != null) {
            presenter.onViewShown();
        }
    }

    public void onVisibleChanged(boolean isShow) {
    }

    public void onShowChanged(boolean isShow) {
    }

    public void onUserVisible(boolean isShow) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked rather than tied to isEventBusEnabled, so a registration made elsewhere is also
        // undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
