/*
 * A composite base for player UI layers: a subclass builds its own root through OnCreateView, and
 * child layers registered with itemUI are attached inside that root when createView runs. Most
 * player events, such as full screen, play state, progress, speed, volume, reset and the engine
 * itself, are passed on to every child in the order the children were added. Children must be
 * registered before createView, since only the children present at that moment are attached. The
 * root view, the child list and the engine reference are shared by the whole subclass.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AbsYLPlayerUI implements IYLPlayerUI {

    /**
     * Created on the first itemUI call and null until then, which is why every forwarding loop
     * checks it first.
     */
    public ArrayList<IYLPlayerUI> itemUIs;
    public View rootView;
    /**
     * Held weakly, so the UI does not keep the engine alive; callers must check both the reference
     * and get() for null.
     */
    public WeakReference<IYLPlayerEngine> playerEngine;

    /**
     * Read and written only through isSeekEnable and setSeekEnable in this class; starts as true.
     */
    public boolean seekEnable = true;

    public AbsYLPlayerUI(){
    }

    @CallSuper
    @Override
    public View createView(ViewGroup parent) {
        // Whenever children exist, the result is cast to ViewGroup below, so OnCreateView must
        // then return a ViewGroup.
        rootView = OnCreateView(parent);
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                View view = itemUI.getView();
                // A child that has already built its view is reused rather than rebuilt; that view
                // must not already have a parent, because ViewGroup.addView rejects a child that
                // has one.
                if (view == null) {
                    // The child builds its view against this root as its parent, and the view is
                    // then added to the root below.
                    view = itemUI.createView((ViewGroup) rootView);
                }
                if (view != null) {
                    ((ViewGroup) rootView).addView(view);
                }
            }
        }
        return rootView;
    }

    /**
     * Must return this layer's root view; createView stores the result in rootView.
     */
    public abstract View OnCreateView(ViewGroup parent);

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void hide() {
        // Before createView, rootView is null, so hide and show do nothing.
        if(rootView != null){
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBuffer() {

    }

    public boolean isSeekEnable() {
        return seekEnable;
    }

    @Override
    public IYLPlayerUI itemUI(IYLPlayerUI itemUI) {
        // Duplicates are not checked, so a child added twice receives every event twice.
        if (itemUIs == null) {
            itemUIs = new ArrayList<>();
        }
        itemUIs.add(itemUI);
        // Returns this for chaining, for example ui.itemUI(a).itemUI(b).
        return this;
    }

    @CallSuper
    @Override
    public void onExitFull() {
        // Subclasses that override a forwarding method marked @CallSuper must call super, or their
        // children miss the event.
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onExitFull();
            }
        }
    }

    @CallSuper
    @Override
    public void onFull() {
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onFull();
            }
        }
    }

    @CallSuper
    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onPlayStateChange(playData, oldState, newState);
            }
        }
    }

    @CallSuper
    @Override
    public void onProgress(PlayData playData) {
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onProgress(playData);
            }
        }
    }

    /**
     * Not forwarded, so children never see mute changes through this base class.
     */
    @Override
    public void onMuteChange(boolean isMute) {

    }

    @CallSuper
    @Override
    public void onSpeedChange(float speed) {
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onSpeedChange(speed);
            }
        }
    }

    @Override
    public void onVolumeChange(int max, int current) {
        // Forwarded to every child in the same way as the other events.
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.onVolumeChange(max, current);
            }
        }
    }

    @Override
    public IYLPlayerUI playerEngine(IYLPlayerEngine engine) {
        // Each call replaces the reference and passes the same engine down, so the whole tree of
        // layers shares one engine.
        playerEngine = new WeakReference<>(engine);
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.playerEngine(engine);
            }
        }

        return this;
    }

    @CallSuper
    @Override
    public void resetUI() {
        if (itemUIs != null) {
            for (IYLPlayerUI itemUI : itemUIs) {
                itemUI.resetUI();
            }
        }
    }

    public IYLPlayerUI setSeekEnable(boolean seekEnable) {
        this.seekEnable = seekEnable;
        // Returns this so the setting can be chained after itemUI or playerEngine.
        return this;
    }

    @Override
    public void setSeekBarPaddingBottom(int paddingBottom) {

    }

    @Override
    public void show() {
        if(rootView != null){
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBuffer() {

    }
}
