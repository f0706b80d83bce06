package com.zenvorio.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

/**
 * Controller of the small preview player in the theater list: a loading indicator while the
 * video prepares or stalls, and a mute button.
 */
public class TheaterPlayerUI extends AbsYLPlayerUI {

    private ImageView muteView;
    private View loading;

    @Override
    public View OnCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_player_theater, parent, false);
        muteView = rootView.findViewById(R.id.image_mute);
        loading = rootView.findViewById(R.id.play_loading);
        // The engine is read at tap time. Once the reference is empty or cleared, the tap does
        // nothing. The icon is not changed here; onMuteChange updates it.
        muteView.setOnClickListener(v -> {
            IYLPlayerEngine engine = playerEngine == null ? null : playerEngine.get();
            if (engine != null) {
                engine.setMute(!engine.getMute());
            }
        });
        return rootView;
    }

    @Override
    public int getRootID() {
        return R.id.root_theater;
    }

    @Override
    public void onMuteChange(boolean isMute) {
        super.onMuteChange(isMute);
        // Null until OnCreateView has run, so an early mute change is dropped.
        if (muteView != null) {
            muteView.setImageResource(isMute ? R.drawable.ic_volume_close : R.drawable.ic_volume_open);
        }
    }

    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        super.onPlayStateChange(playData, oldState, newState);
        // Only PREPARING shows the loader. RESET leaves it as it was, and every other state hides
        // it.
        if (newState == PlayerState.PREPARING) {
            showBuffer();
        } else if (newState != PlayerState.RESET) {
            hideBuffer();
        }
    }

    @Override
    public void showBuffer() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBuffer() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
