/*
 * Builds and drives a video player control overlay: OnCreateView inflates the layout, caches its
 * views and wires click and seek listeners that call into the engine returned by
 * playerEngine.get() and its current player view. Player callbacks (onPlayStateChange, onProgress,
 * onFull, onExitFull) then update icons, progress bars, time labels, the done and error panels and
 * the quality button. The overlay container is shown or hidden by showOrHideControllerUI and
 * auto-hidden by a 3-second job that interactions restart and seek drags cancel. Portrait shows
 * only a thin bottom progress bar, while landscape shows the full control set. Host screens supply
 * actions through setCallback and like/follow state through updateUserInfoUI, and popup pickers
 * change playback speed and video size; most view-touching methods expect OnCreateView to have run
 * first.
 */
package com.zenvorio.player.ylplayer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.common.util.ToastUtil;
import app.player.PlayerView;
import app.coroutine.task.scheduler.TaskScheduler;
import app.coroutine.task.schedule.ScheduledTask;

public class PGCPlayerUI extends AbsYLPlayerUI implements View.OnClickListener {
    private ImageView playIcon;
    public ImageView ivStateView;
    public ImageView ivNextView;
    private ImageView fullBt;
    private ImageView imageBack;
    private UGCSeekBar progressBar;
    private UGCSeekBar horSeekBar;
    public View videoHorControl;
    private LoadingView loadingView;
    private TextView playTime;
    private TextView totalTime;
    private TextView title;

    /**
     * When false, leaving full screen hides the back button; set through showBackDefault.
     */
    private boolean showBackDefault = false;
    private int titleLeftPadding = 0;
    /**
     * Becomes true once a prepared video reports more than one size; updateRate only shows the
     * quality button after this.
     */
    private boolean needRate = false;
    private StatusBarView statusBarView;
    public TextView ivUserFllow;
    public TextView ivUserLike;
    public TextView ivVideoSpeed;
    public TextView ivChoseSeries;
    public View layVideoControl;
    /**
     * Last duration written to totalTime, cached so the label is only reformatted when the
     * duration changes; reset to 0 on STOP/RESET so the next progress update rewrites it.
     */
    private long total;
    private TextView tvSpeed;
    private TextView tvRate;

    /**
     * Pending auto-hide task for uiContainer; null when nothing is scheduled.
     */
    private ScheduledTask job;
    private View uiContainer;

    /**
     * Fades the view from opaque to transparent over 150 ms and sets it GONE only when the fade
     * ends, so the view stays laid out (and still VISIBLE) while fading.
     */
    private void animateDismiss(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "Alpha", 1.0F, 0.0F);
        objectAnimator.setDuration(150);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is the state showOrHideControllerUI checks to decide whether the next
                // toggle shows or hides the controller.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Makes the view VISIBLE at once and fades alpha 0 to 1 over 150 ms; the animator sets alpha
     * to 0 on its first frame, so the view does not flash at full opacity.
     */
    private void animateShow(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "Alpha", 0.0F, 1.0F);
        objectAnimator.setDuration(150);
        objectAnimator.start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Entry for the quality picker: either a width/height pair whose title is the width plus "P"
     * (1920 by 1080 gives "1920P"), or a titled entry whose width and height stay 0.
     */
    public static class RateItem implements IPopItem {
        private String title;
        private boolean isSelect;
        private int height;
        private int with;

        public RateItem(int with, int height, boolean isSelect) {
            this.height = height;
            this.with = with;
            this.isSelect = isSelect;
            title = with + "P";
        }

        public RateItem(String title, boolean isSelect) {
            this.isSelect = isSelect;
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }

    }

    /**
     * Entry for the speed picker pairing a display label with the multiplier passed to the
     * engine's setSpeed.
     */
    public static class SpeedItem implements IPopItem {
        private String title;
        private float speed;
        private boolean isSelect;

        public SpeedItem(String title, float speed, boolean isSelect) {
            this.title = title;
            this.speed = speed;
            this.isSelect = isSelect;
        }

        public float getSpeed() {
            return speed;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }

    }

    /**
     * Like/follow state mirrored from the host; the like and follow buttons update it
     * optimistically before calling likeFunc or fllowFunc.
     */
    public boolean isLike = false;
    public long likeNum = 0L;
    public boolean isFllow = false;
    /**
     * Speed entries built lazily by showSpeedPicker on first use and kept, so selection flags
     * carried by the items persist between openings.
     */
    public List<SpeedItem> items = new ArrayList<>();
    /**
     * Quality entries rebuilt on each PREPARED state when the video offers more than one size.
     */
    public List<RateItem> rateItems = new ArrayList<>();
    /**
     * Most recently created popup; each picker call replaces it, and closePopView and onExitFull
     * dismiss only this one.
     */
    private PgcPopSelector popSelector;
    private View bufferContainer, doneContainer, errorContainer;

    public Function func;
    public Function fllowFunc;
    public Function likeFunc;
    public Function selectVideo;
    public Function selectSpeed;
    public Function onBack;
    public FunctionGet<Integer> orientationGet;

    /**
     * Hides the controller, fills the default list once (3.0x down to 0.75x, with 1.0x
     * preselected) and opens a popup whose selection sets the engine speed.
     */
    private void showSpeedPicker() {
        animateDismiss(uiContainer);
        if (items.isEmpty()) {
            items.add(new SpeedItem("3.0倍速", 3.0f, false));
            items.add(new SpeedItem("2.0倍速", 2.0f, false));
            items.add(new SpeedItem("1.5倍速", 1.5f, false));
            items.add(new SpeedItem("1.25倍速", 1.25f, false));
            items.add(new SpeedItem("1.0倍速 (正常)", 1.0f, true));
            items.add(new SpeedItem("0.75倍速", 0.75f, false));
        }
        popSelector = new PgcPopSelector<>(rootView.getContext());
        popSelector.setItems(items);
        popSelector.setListener(new PgcPopSelector.OnItemSelectListener<SpeedItem>() {
            @Override
            public void onItemSelect(int index, SpeedItem item) {
                if (playerEngine.get() != null) {
                    playerEngine.get().setSpeed(item.speed);
                }
                // The toast is shown even when no engine is present and no speed was applied.
                ToastUtil.showShort("已设置为" + item.speed + "倍速");
            }
        });
        popSelector.show(rootView);
    }

    /**
     * Opens a popup over rateItems; choosing one resizes the current player view to that entry's
     * width and height and copies its title onto the quality button.
     */
    private void showVideoRatePicker() {
        popSelector = new PgcPopSelector<>(rootView.getContext());
        popSelector.setItems(rateItems);
        popSelector.setListener(new PgcPopSelector.OnItemSelectListener<RateItem>() {
            @Override
            public void onItemSelect(int index, RateItem item) {
                if (playerEngine.get() != null) {
                    playerEngine.get().getCurrentPlayerView().setVideoSize(item.with, item.height);
                    tvRate.setText(item.title);
                }
            }
        });
        popSelector.show(rootView);
    }

    // Hides the controller after 3 seconds, restarting any pending hide.
    private void startTimeTask() {
        // Cancelling first keeps at most one hide pending, so each interaction pushes the hide
        // back a full 3 seconds.
        if (job != null) {
            job.cancel();
            job = null;
        }
        // Runs on the main dispatcher because the dismissal animates views.
        job = TaskScheduler.delay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                animateDismiss(uiContainer);
            }
        }, 3000L);
    }

    /**
     * Shows the quality button only when multiple sizes exist and the engine is in full screen; it
     * never hides the button itself.
     */
    private void updateRate() {
        if (!needRate) return;
        if (playerEngine.get() == null || !playerEngine.get().isFullScreen()) return;
        tvRate.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBuffer() {
    }

    @Override
    public void showBuffer() {
    }

    @Override
    public View OnCreateView(ViewGroup parent) {
        // Inflated with no parent, so the caller attaches the returned view; every view lookup
        // below depends on this layout.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_feed_player_ui, null);
        playIcon = rootView.findViewById(R.id.hor_play_icon);
        progressBar = rootView.findViewById(R.id.pro_video_progress);
        loadingView = rootView.findViewById(R.id.buffer_progress);
        horSeekBar = rootView.findViewById(R.id.hor_progress_bar);
        title = rootView.findViewById(R.id.video_title);
        uiContainer = rootView.findViewById(R.id.ui_container);
        playTime = rootView.findViewById(R.id.play_time);
        totalTime = rootView.findViewById(R.id.total_time);
        imageBack = rootView.findViewById(R.id.ic_back);
        statusBarView = rootView.findViewById(R.id.sv_status_bar);
        View clickView = rootView.findViewById(R.id.play_done_re_layout);
        bufferContainer = rootView.findViewById(R.id.buffer_container);
        doneContainer = rootView.findViewById(R.id.container_done);
        errorContainer = rootView.findViewById(R.id.container_error);
        fullBt = rootView.findViewById(R.id.btn_expand);
        tvSpeed = rootView.findViewById(R.id.btn_speed);
        tvRate = rootView.findViewById(R.id.btn_video_rate);
        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedPicker();
            }
        });
        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoRatePicker();
            }
        });
        // Both seek bars start with the enabled state held by the base class; setSeekEnable
        // updates them later.
        horSeekBar.setEnabled(isSeekEnable());
        horSeekBar.setShowSeekBackground(false);
        horSeekBar.setOnSeekListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // While the landscape bar is dragged, the surrounding controls are hidden and the
            // auto-hide job is cancelled so the controller cannot fade out mid-drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ivStateView.setVisibility(View.GONE);
                ivNextView.setVisibility(View.GONE);
                playTime.setVisibility(View.GONE);
                totalTime.setVisibility(View.GONE);
                ivUserLike.setVisibility(View.GONE);
                ivUserFllow.setVisibility(View.GONE);
                ivVideoSpeed.setVisibility(View.GONE);
                ivChoseSeries.setVisibility(View.GONE);
                // The player view is told a seek began, paired with seekTo when the drag ends.
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().onSeekStarted();
                }
                if (job != null) {
                    job.cancel();
                    job = null;
                }
            }

            // Restores the controls hidden at drag start, seeks to the released position (in the
            // same units as the duration fed to setMax in onProgress) and restarts the 3-second
            // hide.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ivStateView.setVisibility(View.VISIBLE);
                ivNextView.setVisibility(View.VISIBLE);
                playTime.setVisibility(View.VISIBLE);
                totalTime.setVisibility(View.VISIBLE);
                ivUserLike.setVisibility(View.VISIBLE);
                ivUserFllow.setVisibility(View.VISIBLE);
                ivVideoSpeed.setVisibility(View.VISIBLE);
                ivChoseSeries.setVisibility(View.VISIBLE);
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().seekTo(seekBar.getProgress());
                }
                startTimeTask();
            }
        });

        // The thin bottom bar exists only in portrait; getOrientation already reads the
        // configuration here because uiContainer was found above.
        progressBar.setVisibility(getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        progressBar.setEnabled(isSeekEnable());
        progressBar.setOnSeekListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touches are ignored when this bar is hidden, so a landscape drag on it cannot
                // trigger a seek.
                if (progressBar.getVisibility() != View.VISIBLE) return;
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().onSeekStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressBar.getVisibility() != View.VISIBLE) return;
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().seekTo(seekBar.getProgress());
                }
            }
        });

        // The replay button inside the finished-playback panel restarts the current player view.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().replay();
                }
            }
        });

        // Retry asks the engine to reload the current source.
        rootView.findViewById(R.id.player_err_retry_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null) {
                    playerEngine.get().retry();
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // Toggles pause and resume from the center play icon, then restarts the hide timer;
        // nothing happens without a current player view.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    if (playerEngine.get().getCurrentPlayerView().getState() == PlayerState.PAUSE) {
                        playerEngine.get().resume();
                    } else {
                        playerEngine.get().pause();
                    }
                    startTimeTask();
                }
            }
        });

        fullBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    // The yl_full_state tag is written by onFull (true) and onExitFull (false); a
                    // missing tag, as before either has run, is treated as not full screen and
                    // enters full screen.
                    if (fullBt.getTag(R.id.yl_full_state) != null && (boolean) fullBt.getTag(R.id.yl_full_state)) {
                        playerEngine.get().exitFull();
                    } else {
                        playerEngine.get().toFull();
                    }
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBack != null) {
                    onBack.call();
                }
            }
        });

        ivStateView = rootView.findViewById(R.id.iv_video_state);
        // Same pause/resume toggle as the center icon, also swapping this button's image to match
        // the new state.
        ivStateView.setOnClickListener((b) -> {
            if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                if (playerEngine.get().getCurrentPlayerView().getState() == PlayerState.PAUSE) {
                    playerEngine.get().resume();
                    ivStateView.setImageResource(R.drawable.icon_video_play);
                } else {
                    playerEngine.get().pause();
                    ivStateView.setImageResource(R.drawable.icon_video_stop);
                }
                startTimeTask();
            }
        });
        ivNextView = rootView.findViewById(R.id.iv_video_next);
        ivNextView.setOnClickListener(view -> {
            if (func != null) {
                func.call();
            }
        });
        layVideoControl = rootView.findViewById(R.id.lay_video_control);
        videoHorControl = rootView.findViewById(R.id.video_hor_controll);
        ivUserLike = rootView.findViewById(R.id.tv_user_like);
        // Updates the like count optimistically before calling likeFunc; unliking subtracts one
        // but never goes below zero (1 gives 0, and 0 stays 0 because -1 is not above 0).
        ivUserLike.setOnClickListener(view -> {
            if (isLike) {
                updateUserInfoUI(isFllow, false, likeNum - 1 > 0 ? likeNum - 1 : 0);
            } else {
                updateUserInfoUI(isFllow, true, likeNum + 1);
            }
            if (likeFunc != null) {
                likeFunc.call();
            }
        });
        ivUserFllow = rootView.findViewById(R.id.tv_user_fllow);
        // Flips the follow state locally, keeping like state and count, and then notifies the
        // host.
        ivUserFllow.setOnClickListener(view -> {
            updateUserInfoUI(!isFllow, isLike, likeNum);
            if (fllowFunc != null) {
                fllowFunc.call();
            }
        });
        ivVideoSpeed = rootView.findViewById(R.id.tv_video_speed);
        // Both the speed and series buttons hide the controller before handing control to the host
        // callback.
        ivVideoSpeed.setOnClickListener(view -> {
            animateDismiss(uiContainer);
            if (selectSpeed != null) {
                selectSpeed.call();
            }
        });
        ivChoseSeries = rootView.findViewById(R.id.tv_video_series);
        ivChoseSeries.setOnClickListener(view -> {
            animateDismiss(uiContainer);
            if (selectVideo != null) {
                selectVideo.call();
            }
        });

        return rootView;
    }

    /**
     * Dismisses only the popup most recently opened by a picker, if any.
     */
    public void closePopView() {
        if (popSelector != null) popSelector.dismiss();
    }

    /**
     * Formats a count for display: below 100 it is printed as is, 100 to 9999 also unchanged (5000
     * gives "5000"), and larger values are divided by 10^4, 10^8 or 10^12 with one decimal plus a
     * unit suffix, so 12345 gives 1.2345 formatted to "1.2" followed by the ten-thousand unit.
     */
    public String formatFollowNum4VideoPage(long i) {
        if (i < 100) return i + "";
        StringBuilder unitBuilder = new StringBuilder();
        if (i >= 1000000000000L) {
            unitBuilder.append(new DecimalFormat("#.0").format((float) i / 1.0E12f));
            unitBuilder.append("万亿");
        } else if (i >= 100000000) {
            unitBuilder.append(new DecimalFormat("#.0").format((float) i / 1.0E8f));
            unitBuilder.append("亿");
        } else if (i >= 10000) {
            unitBuilder.append(new DecimalFormat("#.0").format((float) i / 10000.0f));
            unitBuilder.append("万");
        } else {
            unitBuilder.append(i);
        }
        return unitBuilder.toString();
    }

    /**
     * Reads orientation from the inflated views when available, otherwise asks the host's
     * orientationGet, and falls back to portrait when neither exists.
     */
    public int getOrientation() {
        if (uiContainer != null) {
            return uiContainer.getResources().getConfiguration().orientation;
        } else if (orientationGet != null) {
            return orientationGet.get();
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public int getRootID() {
        return R.id.pgc_controller;
    }

    /**
     * Hides the controller immediately without the fade, leaving only the portrait progress bar
     * visible when in portrait.
     */
    public void hiddenController() {
        if (progressBar != null) {
            progressBar.setVisibility(getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        }
        if (uiContainer != null) uiContainer.setVisibility(View.GONE);
    }

    /**
     * Any view that registers this instance as its click listener restarts the 3-second auto-hide.
     */
    @Override
    public void onClick(View v) {
        if (job != null) {
            job.cancel();
            job = null;
        }
        startTimeTask();
    }

    /**
     * Restores the non-full-screen look: closes any picker popup, marks the expand button as not
     * full, swaps its icon, hides the speed button, and hides the back button unless
     * showBackDefault was set.
     */
    @Override
    public void onExitFull() {
        super.onExitFull();
        if (popSelector != null) popSelector.dismiss();
        // A null expand button means the views are not created yet, so there is nothing else to
        // update.
        if (fullBt == null) return;
        updateRate();
        fullBt.setTag(R.id.yl_full_state, false);
        fullBt.setImageResource(R.drawable.yl_mp_ic_expand);
        if (!showBackDefault) {
            imageBack.setVisibility(View.GONE);
        }
        if (tvSpeed != null) tvSpeed.setVisibility(View.GONE);
    }

    /**
     * Applies the full-screen look: marks the expand button as full, swaps its icon, shows back
     * and quality (when applicable) and, subject to the check below, the speed button.
     */
    @Override
    public void onFull() {
        super.onFull();
        if (fullBt == null) return;
        updateRate();
        fullBt.setTag(R.id.yl_full_state, true);
        fullBt.setImageResource(R.drawable.yl_mp_ic_shrink);
        imageBack.setVisibility(View.VISIBLE);
        if (tvSpeed != null) {
            // Speed selection is offered only on API 23+ or with player models below 2
            if (Build.VERSION.SDK_INT >= 23 || PlayerView.playerModel < 2) {
                tvSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reacts to player state changes in two passes: the posted block animates the center play icon
     * and pauses or resumes the seek bars on the UI thread, and the direct part updates the state
     * button, time labels, panels and quality list.
     */
    @Override
    public void onPlayStateChange(PlayData playData, PlayerState preState, PlayerState curState) {
        super.onPlayStateChange(playData, preState, curState);
        // Posting defers the icon animation to the view's message queue so it runs on the UI
        // thread after the current work.
        rootView.post(() -> {
            if (curState == PlayerState.PAUSE) {
                if (playIcon != null) {
                    playIcon.setVisibility(View.VISIBLE);
                    // Pause pops the icon in from 1.2x scale and zero alpha to full size and
                    // opacity over 100 ms; the listener is cleared so an end listener left by a
                    // previous resume animation cannot hide it.
                    playIcon.setAlpha(0f);
                    playIcon.setScaleX(1.2f);
                    playIcon.setScaleY(1.2f);
                    playIcon.animate().scaleY(1f).scaleX(1f).alpha(1f)
                            .setDuration(100).setListener(null)
                            .start();
                }
                if (progressBar != null) progressBar.onPause();
                if (horSeekBar != null) horSeekBar.onPause();
            } else if (curState == PlayerState.RESUME) {
                if (progressBar != null) progressBar.onResume();
                if (horSeekBar != null) horSeekBar.onResume();
                if (playIcon != null) {
                    // Resume shrinks the icon out in reverse and makes it INVISIBLE only when that
                    // animation ends.
                    playIcon.animate().scaleY(1.2f).scaleX(1.2f).alpha(0f)
                            .setDuration(100).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    playIcon.setVisibility(View.INVISIBLE);
                                }
                            })
                            .start();
                }
            } else {
                playIcon.setVisibility(View.INVISIBLE);
            }
        });
        // The playIcon check serves as a sign that OnCreateView has run before the other views are
        // touched.
        if (playIcon != null) {
            if (curState == PlayerState.PAUSE) {
                ivStateView.setImageResource(R.drawable.icon_video_stop);
            } else {
                ivStateView.setImageResource(R.drawable.icon_video_play);
            }
            // STOP and RESET zero both time labels and the duration cache and hide the thin
            // progress bar; PREPARING shows it again in portrait.
            if (curState == PlayerState.STOP || curState == PlayerState.RESET) {
                playTime.setText("00:00");
                totalTime.setText("00:00");
                total = 0L;
                progressBar.setVisibility(View.GONE);
            }
            if (curState == PlayerState.PREPARING) {
                progressBar.setVisibility(getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                showBuffer();
            } else {
                hideBuffer();
            }
            // The done and error panels are each visible only in their own state, and
            // showOrHideControllerUI refuses to open the controller while either is up.
            if (curState == PlayerState.COMPLETE) {
                doneContainer.setVisibility(View.VISIBLE);
            } else {
                doneContainer.setVisibility(View.GONE);
            }
            if (curState == PlayerState.ERROR) {
                errorContainer.setVisibility(View.VISIBLE);
            } else {
                errorContainer.setVisibility(View.GONE);
            }

            // Release cancels any pending auto-hide so it cannot fire after the player is gone.
            if (curState == PlayerState.RELEASE) {
                if (job != null) {
                    job.cancel();
                }
            }
            // On PREPARED, a video with more than one size gets a fresh quality list, one entry
            // per [width, height] pair, plus a preselected auto entry for player models 1 and 3; a
            // single size leaves the previous list and needRate unchanged.
            if (curState == PlayerState.PREPARED) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    ArrayList<int[]> sizes = playerEngine.get().getCurrentPlayerView().getAllSize();
                    if (sizes.size() > 1) {
                        needRate = true;
                        rateItems.clear();
                        for (int i = 0; i < sizes.size(); i++) {
                            rateItems.add(new RateItem(sizes.get(i)[0], sizes.get(i)[1], false));
                        }
                        if (PlayerView.playerModel == 1 || PlayerView.playerModel == 3) {
                            rateItems.add(new RateItem("自动", true));
                        }
                        updateRate();
                    }
                }
            }
        }
    }

    /**
     * Copies duration and position into both seek bars and the position label on every update,
     * casting both to int.
     */
    @Override
    public void onProgress(PlayData playData) {
        super.onProgress(playData);
        if (progressBar != null) {
            progressBar.setMax((int) playData.duration);
            progressBar.setProgress((int) playData.pos);
        }
        if (horSeekBar != null) {
            horSeekBar.setMax((int) playData.duration);
            horSeekBar.setProgress((int) playData.pos);
        }
        if (playTime != null) {
            playTime.setText(Util.Time.convertTime((int) playData.pos));
        }
        if (totalTime != null) {
            // Comparing with the cached total avoids reformatting the total time label on every
            // tick.
            if (total != playData.duration) {
                total = playData.duration;
                totalTime.setText(Util.Time.convertTime((int) playData.duration));
            }
        }
    }

    @Override
    public void onSpeedChange(float speed) {
        super.onSpeedChange(speed);

    }

    /**
     * Returns the overlay to its initial state: leaves the full-screen look, zeroes both bars and
     * hides the controller and center icon.
     */
    @Override
    public void resetUI() {
        super.resetUI();
        onExitFull();
        if (progressBar != null) progressBar.setProgress(0);
        if (horSeekBar != null) horSeekBar.setProgress(0);
        if (uiContainer != null) uiContainer.setVisibility(View.GONE);
        if (playIcon != null) playIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores all host callbacks at once; passing null for one leaves that button with no action,
     * since each click checks for null.
     */
    public void setCallback(Function func, Function fllowFunc, Function likeFunc,
                            Function selectVideo, Function selectSpeed, Function onBack,
                            FunctionGet<Integer> orientationGet) {
        this.func = func;
        this.fllowFunc = fllowFunc;
        this.likeFunc = likeFunc;
        this.selectVideo = selectVideo;
        this.selectSpeed = selectSpeed;
        this.onBack = onBack;
        this.orientationGet = orientationGet;
    }

    /**
     * Disables the next button and dims it to half opacity when false, restoring both when true.
     */
    public void setNextViewState(boolean state) {
        if (ivNextView != null) {
            ivNextView.setClickable(state);
            ivNextView.setAlpha(state ? 1f : 0.5f);
        }
    }

    /**
     * Applies the flag to whichever seek bars exist before storing it in the base class, which
     * OnCreateView reads for bars created later.
     */
    @Override
    public IYLPlayerUI setSeekEnable(boolean seekEnable) {
        if (horSeekBar != null) {
            horSeekBar.setEnabled(seekEnable);
        }
        if (progressBar != null) {
            progressBar.setEnabled(seekEnable);
        }
        return super.setSeekEnable(seekEnable);
    }

    public PGCPlayerUI showBackDefault(boolean show) {
        showBackDefault = show;
        return this;
    }

    /**
     * Toggles the controller: does nothing while the done or error panel is visible, opens it with
     * fresh title, speed and like/follow data when it is GONE, and fades it out otherwise.
     */
    public void showOrHideControllerUI(String curVideoName, boolean isFllow, boolean isLike, long likeNum, String curSpeed) {
        if (doneContainer == null || doneContainer.getVisibility() == View.VISIBLE ||
                errorContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (uiContainer.getVisibility() == View.GONE) {
            updateUserInfoUI(isFllow, isLike, likeNum);
            ivVideoSpeed.setText(curSpeed);
            int orientation = getOrientation();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Limit the controller width to roughly 16:9 of the video, capped at the screen width
                int maxWith = Util.Size.getScreenWidth();
                // With a 2340 by 1080 screen this gives 1080 times 1.77, about 1911, which is
                // below the cap and kept.
                int curWidth = (int) (Util.Size.getScreenHeight() * 1.77f);
                if (curWidth > maxWith) {
                    curWidth = maxWith;
                }
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    PlayData playData = playerEngine.get().getCurrentPlayerView().getPlayData();
                    float with = playData.showWith;
                    float height = playData.showHeight;
                    // When the shown video size is known, wide videos (ratio at least 1.777) use
                    // their own width capped at the screen width, and narrower ones use height
                    // times 1.77; for example 1440 by 1080 gives 1911, and 2000 by 900 gives 2000.
                    if (0f != with && 0f != height) {
                        if (with / height >= 1.777f) {
                            if (with > maxWith) {
                                curWidth = maxWith;
                            } else {
                                curWidth = (int) with;
                            }
                        } else {
                            curWidth = (int) (height * 1.77f);
                            if (curWidth > maxWith) {
                                curWidth = maxWith;
                            }
                        }
                    }
                }
                // The cast assumes uiContainer sits in a RelativeLayout; centering keeps the
                // narrowed controller over the video.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) uiContainer.getLayoutParams();
                lp.width = curWidth;
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                uiContainer.setLayoutParams(lp);
            }
            // Portrait hides every full control and leaves only the thin bottom bar; landscape
            // shows the full set and hides that bar.
            int visible = orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE;
            ivStateView.setVisibility(visible);
            ivNextView.setVisibility(visible);
            videoHorControl.setVisibility(visible);
            ivUserLike.setVisibility(visible);
            ivUserFllow.setVisibility(visible);
            ivVideoSpeed.setVisibility(visible);
            ivChoseSeries.setVisibility(visible);
            layVideoControl.setVisibility(visible);
            imageBack.setVisibility(visible);
            statusBarView.setVisibility(visible);
            // The status bar view refreshes its content each time the controller is shown.
            statusBarView.updateState();
            title.setVisibility(visible);
            title.setText(curVideoName);
            progressBar.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            animateShow(uiContainer);
            // Each opening schedules the 3-second auto-hide.
            startTimeTask();
        } else {
            progressBar.setVisibility(getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
            animateDismiss(uiContainer);
        }
    }

    public PGCPlayerUI titleLeftPadding(int padding) {
        titleLeftPadding = padding;
        return this;
    }

    /**
     * Stores like/follow state and refreshes button text and left icons; the counts pass through
     * formatFollowNum4VideoPage, and the drawables are loaded through uiContainer's resources, so
     * it must run after OnCreateView whenever the buttons exist.
     */
    public void updateUserInfoUI(boolean isFllow, boolean isLike, long likeNum) {
        this.isFllow = isFllow;
        this.isLike = isLike;
        this.likeNum = likeNum;
        if (ivUserLike != null) {
            ivUserLike.setText(formatFollowNum4VideoPage(likeNum));
            Drawable likeImage = ResourcesCompat.getDrawable(uiContainer.getResources(), isLike ? R.drawable.icon_video_like : R.drawable.icon_video_unlike, null);
            ivUserLike.setCompoundDrawablesWithIntrinsicBounds(likeImage, null, null, null);
        }
        if (ivUserFllow != null) {
            // The follow button switches between a followed label and a follow label, each with
            // its own icon.
            ivUserFllow.setText(isFllow ? "已追剧" : "追剧");
            Drawable fllowImage = ResourcesCompat.getDrawable(uiContainer.getResources(), isFllow ? R.drawable.icon_video_fllow : R.drawable.icon_video_unfllow, null);
            ivUserFllow.setCompoundDrawablesWithIntrinsicBounds(fllowImage, null, null, null);
        }
    }
}
