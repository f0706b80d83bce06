/*
 * A FrameLayout that acts as an IYLPlayer by forwarding each call to a lazily created
 * IYLPlayerEngine. Until the first play or prePlay there is no engine: queries return 0, false or
 * null, and actions do nothing. Meanwhile the five settings (radius, loop, controller, callback,
 * page) are kept in fields. The first play or prePlay calls initEngine with the item's video ID,
 * which finds or builds an engine and replays those fields into it. release drops the engine but
 * keeps the fields, so the next play builds a new engine configured the same way.
 */
package com.zenvorio.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;
import com.zenvorio.player.ylplayer.engine.YLCloudPlayerEngine;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

import app.player.PlayerView;
import app.player.VideoItem2;
import app.player.event.PlayerEventListener;

public class PlayerEngineView extends FrameLayout implements IYLPlayer {

    /**
     * Starts as an empty string rather than null, so initEngine hands the engine "" when setPage
     * was never called.
     */
    private String page = "";
    private PlayerEventListener callBack;
    private IYLPlayerEngine engine;
    private IYLPlayerUI controller;
    /**
     * radius and loopEnabled are first filled from XML attributes and are later overwritten by
     * setRadius and videoLoop.
     */
    private int radius;
    private boolean loopEnabled;

    public PlayerEngineView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerEngineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    /**
     * Reads attributes by their index into R.styleable.YLPlayer. A missing attribute yields radius
     * 0 and loop off. recycle hands the TypedArray back, so it must come after both reads.
     */
    private void readStyleAttributes(final Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLPlayer, 0, 0);
        radius = a.getInt(R.styleable.YLPlayer_player_radius, 0);
        loopEnabled = a.getBoolean(R.styleable.YLPlayer_video_loop, false);
        a.recycle();
    }

    // Reuses an engine already bound to this video, else creates a cloud engine,
    // then applies the settings stored while no engine existed.
    private void initEngine(String id) {
        if (engine != null) return;
        engine = YLPlayerFactory.findEngineByID(id);
        if (engine == null) {
            engine = new YLCloudPlayerEngine(YLPlayerFactory.createEngine(this));
        }
        // Each setter below now forwards to the non-null engine and stores the same value again,
        // so settings made before the engine existed take effect. For example, XML radius 8 and an
        // earlier setPage("feed") reach the engine as setRadius(8) and setPage_2("feed").
        setRadius(radius);
        videoLoop(loopEnabled);
        withController(controller);
        setPlayerCallBack(callBack);
        setPage(page);
    }

    @Override
    public void changeOrientation() {
        if (engine != null) {
            engine.changeOrientation();
        }
    }

    @Override
    public boolean checkPause(String videoID) {
        return engine != null && engine.checkPause(videoID);
    }

    @Override
    public boolean checkPlay(String videoID) {
        return engine != null && engine.checkPlay(videoID);
    }

    @Override
    public boolean checkResume(String videoID) {
        return engine != null && engine.checkResume(videoID);
    }

    @Override
    public boolean checkStop(String videoID) {
        return engine != null && engine.checkStop(videoID);
    }

    /**
     * Ignores both arguments; getAnchorView and getContainer always return this view.
     */
    @Override
    public void changeAnchorView(ViewGroup container, int coverID) {
    }

    @Override
    public void changeContainer(ViewGroup container) {
    }

    @Override
    public boolean exitFull() {
        return engine != null && engine.exitFull();
    }

    @Override
    public Bitmap getBitmap() {
        if (engine != null) {
            return engine.getBitmap();
        }
        return null;
    }

    @Override
    public IYLPlayerUI getController() {
        return engine != null ? engine.getController() : null;
    }

    @Override
    public ViewGroup getAnchorView() {
        return this;
    }

    @Override
    public PlayerView getCurrentPlayerView() {
        return engine != null ? engine.getCurrentPlayerView() : null;
    }

    @Override
    public long getCurrentPosition() {
        if (engine != null) {
            return engine.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public String getCurrentVideoID() {
        return engine != null ? engine.getCurrentVideoID() : null;
    }

    @Override
    public int getCurrentVolume() {
        return engine != null ? engine.getCurrentVolume() : 0;
    }

    @Override
    public long getDuration() {
        if (engine != null) {
            return engine.getDuration();
        }
        return 0;
    }

    @Override
    public boolean getMute() {
        return false;
    }

    @Override
    public int getMaxVolume() {
        return engine != null ? engine.getMaxVolume() : 0;
    }

    /**
     * Reads from the engine, not the stored field, so before the first play this returns null even
     * after setPage. getRadius and isLoop likewise report 0 and false until an engine exists.
     */
    @Override
    public String getPage() {
        return engine != null ? engine.getPage() : null;
    }

    @Override
    public PlayerEventListener getPlayerCallBack() {
        return engine != null ? engine.getPlayerCallBack() : null;
    }

    @Override
    public PlayerState getPlayerState() {
        return engine != null ? engine.getPlayerState() : null;
    }

    @Override
    public int getRadius() {
        return engine != null ? engine.getRadius() : 0;
    }

    @Override
    public float getSpeed() {
        return engine != null ? engine.getSpeed() : 0;
    }

    @Override
    public boolean isComplete() {
        return engine != null && engine.isComplete();
    }

    @Override
    public boolean isCurrent(String videoID) {
        if (engine != null) {
            return engine.isCurrent(videoID);
        }
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return engine != null && engine.isFullScreen();
    }

    @Override
    public boolean isLoop() {
        return engine != null && engine.isLoop();
    }

    @Override
    public void pause() {
        if (engine != null) {
            engine.pause();
        }
    }

    @Override
    public void pauseForce() {
        if (engine != null) {
            engine.pauseForce();
        }
    }

    /**
     * The video ID matters only on the first call. Once an engine exists, initEngine is skipped
     * and the existing engine plays the new item. engine needs no null check afterwards because
     * initEngine always assigns it.
     */
    @Override
    public IYLPlayer play(VideoItem2 taskInfo, ViewGroup anchorView) {
        if (engine == null) {
            initEngine(taskInfo.getVideoID());
        }
        engine.play(taskInfo, anchorView);
        return this;
    }

    /**
     * Same as the two-argument play, but anchors playback in this view.
     */
    public IYLPlayer play(VideoItem2 taskInfo) {
        if (engine == null) {
            initEngine(taskInfo.getVideoID());
        }
        engine.play(taskInfo, this);
        return this;
    }

    /**
     * Builds the engine ahead of playback, so a later play reuses it without another lookup.
     */
    @Override
    public void prePlay(VideoItem2 taskInfo) {
        if (engine == null) {
            initEngine(taskInfo.getVideoID());
        }
        if (engine != null) {
            engine.prePlay(taskInfo);
        }
    }

    /**
     * Clearing engine makes the next play or prePlay run initEngine again. The stored settings
     * fields are left intact and are replayed into the new engine.
     */
    @Override
    public void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    @Override
    public void resume() {
        if (engine != null) {
            engine.resume();
        }
    }

    @Override
    public void resumeForce() {
        if (engine != null) {
            engine.resumeForce();
        }
    }

    @Override
    public boolean retry() {
        if (engine != null) {
            return engine.retry();
        }
        return false;
    }

    @Override
    public boolean seekTo(long time) {
        return engine != null && engine.seekTo(time);
    }

    @Override
    public void setMute(boolean isMute) {
        if (engine != null) {
            engine.setMute(isMute);
        }
    }

    /**
     * Forwards only when an engine exists, but always records the value so initEngine can replay
     * it. videoLoop, withController, setRadius and setPlayerCallBack follow the same pattern.
     */
    @Override
    public IYLPlayer setPage(String page) {
        if (engine != null) {
            engine.setPage_2(page);
        }
        this.page = page;
        return this;
    }

    @Override
    public void setPlayerCallBack(PlayerEventListener callBack) {
        if (engine != null) {
            engine.setPlayerCallBack(callBack);
        }
        this.callBack = callBack;
    }

    @Override
    public IYLPlayer setRadius(int radius) {
        if (engine != null) {
            engine.setRadius(radius);
        }
        this.radius = radius;
        return this;
    }

    /**
     * Speed is not stored, so a value set before the engine exists, or before a release, is lost;
     * setMute behaves the same way.
     */
    @Override
    public void setSpeed(float speed) {
        if (engine != null) {
            engine.setSpeed(speed);
        }
    }

    @Override
    public int setVolume(int volume) {
        return engine != null ? engine.setVolume(volume) : 0;
    }

    @Override
    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public boolean toFull() {
        return engine != null && engine.toFull();
    }

    @Override
    public IYLPlayer videoLoop(boolean isVideoLoop) {
        if (engine != null) {
            engine.videoLoop_2(isVideoLoop);
        }
        this.loopEnabled = isVideoLoop;
        return this;
    }

    /**
     * A null controller is stored and forwarded as given.
     */
    @Override
    public IYLPlayer withController(IYLPlayerUI controller) {
        if (engine != null) {
            engine.withController_2(controller);
        }
        this.controller = controller;
        return this;
    }
}
