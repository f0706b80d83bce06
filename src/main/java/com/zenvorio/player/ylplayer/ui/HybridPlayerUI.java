/*
 * A compact player overlay with a centre play/pause button that drives the engine, a progress bar
 * fed by progress callbacks, and a loading spinner shown while the player prepares. State changes
 * choose the icon and visibility. Progress and reset updates are posted to the view's message
 * queue, so they run on the UI thread. Each override calls super first, so child layers still
 * receive the same events.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;

public class HybridPlayerUI extends AbsYLPlayerUI {

    private ImageView playIcon;
    private ProgressBar progressBar;
    private ProgressBar loading;

    /**
     * The last maximum given to the progress bar, so ProgressBar.setMax is called only when the
     * duration changes; it starts at 0.
     */
    public int lastMax = 0;

    public HybridPlayerUI(){
    }

    private void setMax(int max) {
        if(max == lastMax){
            return;
        }
        lastMax = max;
		progressBar.setMax(max);
    }

    @Override
    public View OnCreateView(ViewGroup parent) {
        // Inflated without a parent, so the layout params declared on the XML root are not
        // applied; createView then stores the returned view in rootView again.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_hybrid_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        progressBar = rootView.findViewById(R.id.video_progress);
        loading = rootView.findViewById(R.id.play_loading);

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine may be unset or already collected, in which case a tap does nothing.
                if(playerEngine!=null&&playerEngine.get()!=null){
                    // Resumes from PAUSE or PREPARED; any other state, including playing, is
                    // paused.
                    if(playerEngine.get().getPlayerState() == PlayerState.PAUSE ||
                        playerEngine.get().getPlayerState() == PlayerState.PREPARED){
                        playerEngine.get().resume();
                    } else {
						playerEngine.get().pause();
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public int getRootID() {
        return R.id.controller_hybrid;
    }

    @Override
    public void hideBuffer() {
        if(loading != null){
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        super.onPlayStateChange(playData, oldState, newState);

        if(rootView != null){
			// Relies on the numeric ordering of PlayerState.value: the button is visible from
			// PREPARED up to, but not including, STOP.
			if (newState.value >= PlayerState.PREPARED.value && newState.value < PlayerState.STOP.value) {
				playIcon.setVisibility(View.VISIBLE);
                // When paused the play glyph is shown; any other state in that range shows the
                // pause glyph.
                if(newState == PlayerState.PAUSE) {
                    onPlayerPause();
                } else {
                    onPlayerResume(newState);
                }
			} else {
				playIcon.setVisibility(View.GONE);
			}

            // The spinner is shown only in PREPARING and hidden in every other state.
            if(newState == PlayerState.PREPARING) {
				showBuffer();
			} else {
				hideBuffer();
			}
        }
    }

    public void onPlayerPause() {
        if(playIcon != null) {
            playIcon.setImageResource(R.drawable.yl_mp_ic_center_play);
        }
    }

    public void onPlayerResume(PlayerState newState) {
        if(playIcon != null){
            playIcon.setImageResource(R.drawable.yl_mp_ic_center_pause);
        }
    }

    @Override
    public void onProgress(final PlayData playData) {
        super.onProgress(playData);
        if(progressBar != null){
			progressBar.post(new Runnable() {
				@Override
				public void run() {
					// Duration and position are narrowed to int, which is the unit the bar counts
					// in.
					setMax((int) playData.duration);
					progressBar.setProgress((int) playData.pos);
					progressBar.setVisibility(View.VISIBLE);
				}
			});
        }
    }

    /**
     * Zeroes and hides the bar; the next onProgress makes it visible again.
     */
    public void onResetUI() {
        if(progressBar != null){
            progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void resetUI() {
        // Children reset at once, while this layer's own reset is posted to run on the UI thread.
        super.resetUI();
		if(rootView != null){
			rootView.post(new Runnable() {
				@Override
				public void run() {
					onResetUI();
				}
			});
		}
    }

    @Override
    public void showBuffer() {
        if(loading != null){
            loading.setVisibility(View.VISIBLE);
        }
    }

}
