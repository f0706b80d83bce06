package com.zenvorio.common.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvorio.common.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;

/**
 * Activity of an MVP page. Creates the presenter named by its type argument, builds the content
 * view from whichever content hook the page overrides, calls initView, then starts the presenter.
 */
public abstract class YLBaseActivity<P extends BasePresenter> extends BaseActivity implements Showable {

    public P presenter;
    public View rootView;
    private boolean shown;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if a subclass already registered.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Null when no presenter is made; every later use checks for it.
        presenter = (P) BasePresenter.newInstance(getClass(), YLBaseActivity.class, 0);
        if (presenter != null) {
            // Extras may be null when the intent has none.
            presenter.attach(this, getIntent() == null ? null : getIntent().getExtras(), savedInstanceState);
        }
        // May be null for a page without content. Then no view is set and initView receives null.
        rootView = Showable.contentOf(this, getLayoutInflater(), true);
        if (rootView != null) {
            setContentView(rootView);
        }
        // Views are ready before the presenter starts.
        initView(rootView);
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

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the presenter is told, so isShow is already true inside its onResume.
        shown = true;
        if (presenter != null) {
            presenter.onResume();
            presenter.onViewShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shown = false;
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

    /**
     * A shown page fragment that handles back (returns true) takes it; else the activity does.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // From the last added fragment down, so the topmost shown page gets back first.
        for (int i = fragments.size() - 1; i >= 0; --i) {
            Fragment f = fragments.get(i);
            if (f instanceof YLBaseFragment && ((YLBaseFragment<?>) f).isShow()
                    && ((YLBaseFragment<?>) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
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
