/*
 * Builds a small controller layout holding a play icon and a UGCSeekBar, and keeps both in step
 * with playback events from the AbsYLPlayerUI base class. When the user starts dragging the bar,
 * the engine's current player view is told to beginSeek; when the drag ends, it is told to seekTo
 * the released position. Progress events push duration and position into the bar. State changes
 * animate the play icon and switch the bar between its pause and resume looks. View updates are
 * posted to the root or seek bar view, and translation values are stored so they can be set before
 * inflation.
 */
package com.zenvorio.player.ylplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.common.Util;

public class UGCPlayerUI extends AbsYLPlayerUI {
    private UGCSeekBar seekBar;
    /**
     * Last translation passed to setSeekBarTranslation, kept so that a value set before
     * OnCreateView is applied once the bar exists.
     */
    private float x, y;
    private View playIcon;
    @SuppressLint("InflateParams")
    @Override
    public View OnCreateView(ViewGroup container) {
        // With a null parent, the container supplies only the Context; layout params from the XML
        // root are not applied here.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.yl_little_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        seekBar = rootView.findViewById(R.id.little_video_progress);
        // Applies the stored translation and the configured base padding to the freshly inflated
        // bar.
        setSeekBarTranslation(x, y);
        setSeekBarPaddingBottom(0);
        // The enable flag comes from the base class, so an earlier setSeekEnable call with no bar
        // yet still takes effect here.
        seekBar.setEnabled(isSeekEnable());
        seekBar.setOnSeekListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each link in the chain may be missing, so a drag with no engine or no current
                // player view does nothing.
                if (playerEngine != null
                        && playerEngine.get() != null
                        && playerEngine.get().getCurrentPlayerView() != null)
                    playerEngine.get().getCurrentPlayerView().beginSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerEngine != null
                        && playerEngine.get() != null
                        && playerEngine.get().getCurrentPlayerView() != null)
                    playerEngine.get().getCurrentPlayerView().seekTo(seekBar.getProgress());
            }
        });
        return rootView;
    }

    /**
     * Intentionally empty: this layout shows no buffering indicator.
     */
    @Override
    public void showBuffer() {

    }

    @Override
    public void hideBuffer() {

    }

    @Override
    public int getRootID() {
        return R.id.controller_ugc;
    }

    @Override
    public void onPlayStateChange(PlayData play, PlayerState oldState, PlayerState currentState) {
        super.onPlayStateChange(play, oldState, currentState);
        if (rootView != null) {
            rootView.post(() -> {
                // On pause the icon fades in from alpha 0 and shrinks from scale 1.2 to 1 over 100
                // ms. setListener(null) clears the end listener left by a resume animation, which
                // would otherwise hide the icon when this animation finishes.
                if (currentState == PlayerState.PAUSE) {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                        playIcon.setAlpha(0.0f);
                        playIcon.setScaleX(1.2f);
                        playIcon.setScaleY(1.2f);
                        playIcon.animate().scaleY(1)
                                .scaleX(1)
                                .alpha(1.0f)
                                .setDuration(100)
                                .setListener(null)
                                .start();
                    }
                    if (seekBar != null)
                        seekBar.onPause();
                } else if (currentState == PlayerState.RESUME) {
                    if (seekBar != null)
                        seekBar.onResume();
                    // On resume the pause animation runs in reverse, and the icon is set INVISIBLE
                    // once it has fully faded.
                    if (playIcon != null)
                        playIcon.animate().scaleY(1.2f)
                                .scaleX(1.2f)
                                .alpha(0.0f)
                                .setDuration(100)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        playIcon.setVisibility(View.INVISIBLE);
                                    }
                                })
                                .start();
                } else {
                    // Any other state hides the icon at once, without animating.
                    playIcon.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public IYLPlayerUI setSeekEnable(boolean seekEnable) {
        // Keeps the live bar in sync; the base class keeps the flag for OnCreateView if the bar is
        // not inflated yet.
        if (seekBar != null)
            seekBar.setEnabled(seekEnable);
        return super.setSeekEnable(seekEnable);
    }

    @Override
    public void onProgress(PlayData play) {
        super.onProgress(play);
        if (seekBar != null) {
            seekBar.post(() -> {
                // Duration and position are cast to int. UGCSeekBar.setMax also picks the bar
                // style, so a duration of 15000 leaves it hidden and 30000 shows it.
                seekBar.setMax((int) play.duration);
                seekBar.setProgress((int) play.pos);
            });
        }
    }

    @Override
    public void resetUI() {
        // The posted seekBar.reset clears its cached max, so the next onProgress re-applies the
        // style and total time.
        super.resetUI();
        if (rootView != null) {
            rootView.post(() -> {
                if (seekBar != null) {
                    seekBar.reset();
                }
                if (playIcon != null)
                    playIcon.setVisibility(View.INVISIBLE);
            });
        }
    }

    @Override
    public void setSeekBarPaddingBottom(int bottom) {
        super.setSeekBarPaddingBottom(bottom);
        // Bottom padding is the configured value in dp, converted to pixels, plus the extra pixels
        // given in bottom.
        if (seekBar != null)
            seekBar.setPadding(0, 0, 0, Util.Size.dp2px(YLPlayerConfig.getInstance().getSeekBarBottomPadding()) + bottom);
    }

    public void setSeekBarTranslation(float x, float y) {
        this.x = x;
        this.y = y;
        if (seekBar != null) {
            seekBar.setTranslationX(x);
            seekBar.setTranslationY(y);
        }
    }
}
