/*
 * Wraps a platform SeekBar with a drag hint showing current and total time, an optional background
 * shown while dragging, and drawables that switch between a small look and a larger dragging look.
 * The bar stays hidden and disabled until setMax receives a length above 20000. The wrapper is the
 * SeekBar's change listener and relays its callbacks to one external listener. During a drag,
 * isTracking sends playback updates to the secondary progress so the thumb stays with the finger.
 * The touch overrides widen the grab area to a band around the bar and turn finger movement into
 * relative thumb movement.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvorio.player.R;
import com.zenvorio.common.Util;

import app.coroutine.task.schedule.ScheduledTask;

public class UGCSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int STYLE_PROGRESS = 0;
    public static final int STYLE_SEEK = 1;

    private SeekBar seekBar;

    private SeekBar.OnSeekBarChangeListener listener;

    private boolean isTracking = false;
    /**
     * Largest horizontal shift of the hint, in pixels, which is reached when a drag covers the
     * whole bar length.
     */
    private int seekHintMaxOffset = 50;

    private View seekHintView;
    private TextView tvProgress, tvTotal;

    private ScheduledTask job;

    /**
     * Guards onPause and onResume so that repeated calls for the same state do nothing.
     */
    private PlayState state = PlayState.RESUME;

    /**
     * Latest playback position from setProgress; during a drag it is compared with the dragged
     * progress to choose the track drawable.
     */
    public int playProgress;

    /**
     * Bar progress when the current drag began; the hint offset is measured from this point.
     */
    public int startTrackingPos;

    public boolean showSeekBackground = true;

    private View ugc_seek_background;

    /**
     * Set on ACTION_DOWN when the press lands in the band around the bar, so that onTouchEvent
     * handles the rest of that gesture.
     */
    public boolean interceptTouch = false;
    public UGCSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public UGCSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // 1、整体布局的初始化
        LayoutInflater.from(context).inflate(R.layout.yl_ugc_player_seek, this);

        ugc_seek_background = findViewById(R.id.ugc_seek_background);

        // 2、进度条seekBar的得到和事件的关联
        seekBar = findViewById(R.id.little_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        // 3、seek时显示当前位置的hint
        seekHintView = findViewById(R.id.rl_seek_hint);
        // Hidden until setMax selects the seek style.
        seekBar.setVisibility(GONE);

        tvProgress = findViewById(R.id.ugc_seek_progress);
        tvTotal = findViewById(R.id.ugc_seek_total);

    }

    public void setShowSeekBackground(boolean showSeekBackground) {
        this.showSeekBackground = showSeekBackground;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the second dragging drawable is used when the thumb is behind the
        // playback position, and the first when it is at or ahead of it.
        if (isTracking) {
            if (playProgress > progress)
                seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_ugc_seekbar_bg_dragging2));
            else
                seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_ugc_seekbar_bg_dragging));
        }
        if (listener != null) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
        if (tvProgress != null)
            tvProgress.setText(Util.Time.convertTime(progress));
        if (fromUser) {
            // 进度条拖动，需要增加相应的偏移量
            seekHintView.setTranslationX((progress - startTrackingPos) * seekHintMaxOffset * 1.0f / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ugc_seek_background.setVisibility(showSeekBackground ? VISIBLE : GONE);
        // Records where the drag began; setting isTracking afterwards sends later setProgress
        // calls to the secondary progress.
        startTrackingPos = seekBar.getProgress();
        isTracking = true;
        if (listener != null)
            listener.onStartTrackingTouch(seekBar);
        seekHintView.setVisibility(View.VISIBLE);
        if (null != job) {
            job.restart();
        }
        // The large thumb and dragging track stay in place for the whole drag.
        setSeekStateToNormal();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ugc_seek_background.setVisibility(GONE);
        isTracking = false;
        if (listener != null)
            listener.onStopTrackingTouch(seekBar);
        seekHintView.setVisibility(View.GONE);
        seekHintView.setTranslationX(0);
        // Restores the small look. If the player is still paused, onPause will not switch back to
        // the large look, because state is already PAUSE.
        setSeekStateToSmall();

        startTimer();
    }

    private void startTimer() {
        if (null != job) {
            job.restart();
        }
    }

    public void setOnSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 小seek条或者seek状态
     */
    private void setSeekStateToSmall() {
        if (null != seekBar) {
            seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_thumb_small));
            seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_ugc_seekbar_bg_small));
        }
    }

    private void setSeekStateToNormal() {
        if (null != seekBar) {
            seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_thumb_big));
            seekBar.setProgressDrawable(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.yl_ugc_seekbar_bg_dragging));
        }
    }

    private void setSeekBarStyleProgress() {
        if (seekBar == null)
            return;
        seekBar.setVisibility(GONE);
        seekBar.setEnabled(false);
    }

    private void setSeekBarStyleSeek() {
        if (seekBar == null)
            return;
        setSeekStateToSmall();
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setEnabled(true);
    }

    private void updateSeekBarStyle(int style) {
        if (style == STYLE_PROGRESS) {
            setSeekBarStyleProgress();
        } else if (style == STYLE_SEEK) {
            setSeekBarStyleSeek();
        }
    }

    public void setMax(int max) {
        // A repeated length returns early, so style and labels are only recalculated when the
        // length changes. setMax(0) right after reset is therefore skipped.
        if (max == lastMax) {
            return;
        }
        lastMax = max;
        // Lengths above 20000 get a visible, enabled bar; for example, 15000 keeps it hidden and
        // disabled, while 30000 shows it.
        int style = max > 20 * 1000 ? STYLE_SEEK : STYLE_PROGRESS;
        updateSeekBarStyle(style);
        if (seekBar != null)
            seekBar.setMax(max);
        if (tvTotal != null)
            tvTotal.setText(Util.Time.convertTime(max));
    }

    /**
     * Reset to 0 by reset so that the next non-zero setMax runs in full.
     */
    public int lastMax = 0;

    public void setProgress(int progress) {
        if (seekBar != null) {
            // Stored even during a drag, so onProgressChanged can compare the dragged position
            // with real playback.
            playProgress = progress;
            if (!isTracking)
                seekBar.setProgress(progress);
            else
                seekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Returns to the hidden, small-look bar at progress 0. Clearing lastMax makes the next setMax
     * choose the style again.
     */
    public void reset() {
        state = PlayState.RESUME;
        lastMax = 0;
        if (seekBar != null) {
            seekBar.setVisibility(GONE);
            setSeekStateToSmall();
            setProgress(0);
        }
    }

    public void onPause() {
        // A disabled bar ignores pause, and state stays unchanged, so a later call made after the
        // bar is enabled still applies.
        if (state == PlayState.PAUSE)
            return;
        if (seekBar != null && !seekBar.isEnabled())
            return;
        if (null != job) {
            job.restart();
        }
        // A paused player shows the large thumb and track so the bar is easier to grab.
        setSeekStateToNormal();
        state = PlayState.PAUSE;
    }

    public void onResume() {
        if (state == PlayState.RESUME)
            return;
        if (seekBar != null && !seekBar.isEnabled())
            return;
        if (null != job) {
            job.restart();
        }
        // Playing again returns to the small look.
        setSeekStateToSmall();
        state = PlayState.RESUME;
    }

    public enum PlayState {
        PAUSE, RESUME
    }

    private float downRawX;
    private float downThumbX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wider grab area only applies when the bar is visible and enabled; otherwise children
        // get the normal dispatch.
        if (seekBar != null && seekBar.isEnabled() && seekBar.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
                interceptTouch = false;
            // The band runs from 3 dp above the bar's top to 10 dp below its bottom, compared
            // against the touch's y within this view.
            int top = Util.Size.dp2px(3.0f);
            int bottom = Util.Size.dp2px(10.0f);
            float y = ev.getY();
            if (y >= (seekBar.getTop() - top) && y <= (seekBar.getBottom() + bottom)) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN)
                    interceptTouch = true;
                // Returning true takes the stream away from the children, so the rest of the
                // gesture comes to this view's onTouchEvent.
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only gestures whose press started inside the band are redirected to the inner SeekBar.
        if (interceptTouch) {
            if (seekBar != null && seekBar.isEnabled() && seekBar.getVisibility() == View.VISIBLE) {
                // 获取当前SeekBar中心竖直位置
                float seekBarY = seekBar.getHeight() / 2f;
                float desX;
                // 将触摸事件转化为当前SeekBar的水平位置
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press, the event is placed on the thumb's current position rather than
                    // under the finger, so a touch does not jump the progress. Example: width 300
                    // with 10 px padding on each side gives a 280 px track; progress 500 of 1000
                    // puts desX at 10 + 140 = 150.
                    downRawX = ev.getX();
                    int max = seekBar.getMax();
                    int progress = seekBar.getProgress();
                    int trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                    // The long cast keeps progress * trackWidth from overflowing int on long
                    // media; when max is 0, the start of the track is used.
                    desX = seekBar.getPaddingLeft() + (max > 0 ? (float) ((long) progress * trackWidth) / max : 0.0f);
                    downThumbX = desX; // 记录按下位置
                } else {
                    // Later events move the thumb by the finger's horizontal travel since the
                    // press.
                    float diff = ev.getX() - downRawX;
                    desX = downThumbX + diff; // 计算新的位置
                }
                // Parents are blocked from intercepting during the drag and released again on up
                // or cancel.
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    requestDisallowInterceptTouchEvent(false);
                }  else {
                    requestDisallowInterceptTouchEvent(true);
                }
                // 触摸事件的x是相对于seekBar，而非相对于屏幕
                MotionEvent downEvent = MotionEvent.obtain(ev);
                downEvent.setLocation(desX, seekBarY);
                boolean onTouchEvent = seekBar.onTouchEvent(downEvent);
                downEvent.recycle();
                return onTouchEvent;
            }
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
