package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvorio.player.ylplayer.PlayerState;

import java.util.HashMap;
import java.util.Map;

import app.player.PlayerView;

/**
 * Stand-in for the ByteDance short-drama SDK's drama player page: loads the drama's episodes from the
 * partner catalogue and plays them one after another with the app's own {@link PlayerView}, asking the
 * app's {@link IDPDramaListener} before each episode whether it is blocked (then the app unlocks it
 * through the callback) and reporting page changes, play, pause and completion to the listeners.
 * In draw mode (a feed's page) a bar with the drama's title and "看全集" enters the drama through the
 * app's enter delegate.
 */
public class DPDramaDetailFragment extends Fragment {

    /** The widget the factory hands out. */
    static class Widget implements IDPWidget {
        final DPDramaDetailFragment fragment = new DPDramaDetailFragment();

        Widget(long id, int index, DPDramaDetailConfig config, IDPDrawListener drawListener) {
            fragment.dramaId = id;
            fragment.index = Math.max(1, index);
            fragment.listener = config == null ? null : config.listener;
            fragment.enterDelegate = config == null ? null : config.enterDelegate;
            fragment.drawListener = drawListener;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void setCurrentDramaIndex(int index) {
            fragment.playIndex(index);
        }
    }

    long dramaId;
    int index;
    IDPDramaListener listener;
    IDPDrawListener drawListener;
    DPDramaDetailConfig.IDramaEnterDelegate enterDelegate;
    TextView enterView;
    DPDrama drama;
    JsonArray episodes;
    PlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        playerView = new PlayerView(inflater.getContext());
        root.addView(playerView, new FrameLayout.LayoutParams(-1, -1));
        playerView.setOnPlayerStateChanged((view, oldState, newState) -> onState(newState));
        if (drawListener != null) {
            enterView = new TextView(inflater.getContext());
            enterView.setTextColor(0xFFFFFFFF);
            enterView.setBackgroundColor(0xCC333333);
            enterView.setTextSize(16);
            enterView.setPadding(32, 24, 32, 24);
            enterView.setVisibility(View.GONE);
            enterView.setOnClickListener(v -> {
                if (enterDelegate != null && drama != null) {
                    enterDelegate.onEnter(v.getContext(), drama, index);
                }
            });
            root.addView(enterView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new Thread(() -> {
            try {
                JsonArray list = DPSdk.fetch(dramaId > 0 ? "ids=" + dramaId : "");
                JsonObject o = list.get(0).getAsJsonObject();
                DPSdk.MAIN.post(() -> onLoaded(DPSdk.toDrama(o), o.getAsJsonArray("episodes")));
            } catch (Exception e) {
                DPSdk.MAIN.post(() -> {
                    if (DPSdk.config != null && DPSdk.config.toastController != null && getContext() != null) {
                        DPSdk.config.toastController.onToast(getContext(), "drama not available", DPToastType.NORMAL);
                    }
                });
            }
        }).start();
    }

    void onLoaded(DPDrama d, JsonArray eps) {
        drama = d;
        episodes = eps;
        if (enterView != null) {
            enterView.setText(d.title + "  看全集 >");
            enterView.setVisibility(View.VISIBLE);
        }
        // the page plays the one drama it was opened on: no drama switch (the app's onDramaSwitch
        // reloads the drama and opens a new page, so a switch told here would never end)
        playIndex(index);
    }

    /** Moves to episode i (1-based); a blocked episode waits for the app's unlock callback. */
    void playIndex(int i) {
        if (drama == null || playerView == null || i < 1 || i > episodes.size()) {
            index = i;
            return;
        }
        index = i;
        drama.index = i;
        Map<String, Object> extra = extra();
        if (listener == null) {
            play(i);
            return;
        }
        listener.onDPPageChange(i - 1, extra);
        if (listener.isNeedBlock(drama, i - 1, extra)) {
            playerView.pause();
            listener.showAdIfNeeded(drama, () -> play(i), extra);
        } else {
            play(i);
        }
    }

    void play(int i) {
        if (i != index || playerView == null) {
            return;
        }
        playerView.setDataSource(episodes.get(i - 1).getAsString());
        playerView.prepareAndPlay();
    }

    void onState(PlayerState state) {
        Map<String, Object> extra = extra();
        if (state == PlayerState.START) {
            if (listener != null) listener.onDPVideoPlay(extra);
            if (drawListener != null) drawListener.onDPVideoPlay(extra);
        } else if (state == PlayerState.RESUME) {
            if (listener != null) listener.onDPVideoContinue(extra);
            if (drawListener != null) drawListener.onDPVideoContinue(extra);
        } else if (state == PlayerState.PAUSE) {
            if (listener != null) listener.onDPVideoPause(extra);
            if (drawListener != null) drawListener.onDPVideoPause(extra);
        } else if (state == PlayerState.COMPLETE) {
            if (listener != null) listener.onDPVideoCompletion(extra);
            if (drawListener != null) drawListener.onDPVideoCompletion(extra);
            if (listener != null) listener.onDPVideoOver(extra);
            playIndex(index + 1);
        }
    }

    Map<String, Object> extra() {
        Map<String, Object> m = new HashMap<>();
        if (drama != null) {
            m.put("drama_id", drama.id);
            m.put("title", drama.title);
            m.put("status", drama.status);
            m.put("total", drama.total);
            m.put("cover_image", drama.coverImage);
            m.put("desc", drama.desc);
            m.put("index", index);
        }
        if (playerView != null && playerView.getDuration() > 0) {
            m.put("video_duration", (int) (playerView.getDuration() / 1000));
        }
        return m;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerView != null) {
            playerView.releasePlayer();
            playerView = null;
        }
    }
}
