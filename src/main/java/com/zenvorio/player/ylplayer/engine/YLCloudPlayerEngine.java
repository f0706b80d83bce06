/*
 * Wraps another engine so that several callers can share one underlying player while each keeps
 * its own view of the settings. Each wrapper follows its wrappedEngine chain to the innermost
 * engine that is not a wrapper and forwards playback calls there. Settings such as listener,
 * controller, container, anchor, radius, loop, page and mute are recorded in a PlayerViewState,
 * and syncStateToEngine pushes them onto the shared engine before play, resume and anchor changes.
 * Construction registers the wrapper in the static cloudEngines list and takes one reference on
 * the wrapped engine through lock. Release gives that reference back and stops playback only when
 * no other registered wrapper records the same video ID.
 */
package com.zenvorio.player.ylplayer.engine;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

import java.util.Iterator;
import java.util.LinkedList;

import app.player.PlayerView;
import app.player.VideoItem2;
import app.player.event.PlayerEventListener;
import app.player.ui.PlayerViewState;

/**
 * 相对单纯的代理播放器
 **/
public class YLCloudPlayerEngine extends YLMultiPlayerEngine {

    private final String logTag = "YL_CLOUD_PLAYER";
    /**
     * Each wrapper built here is added at the front, so iteration visits the newest first. The
     * factory lookups search this list, and a wrapper is removed once its count drops to zero.
     */
    public static LinkedList<IYLPlayerEngine> cloudEngines = new LinkedList<>();
    private final IYLPlayerEngine wrappedEngine;
    /**
     * Holds this wrapper's own settings. getContainer, getController, getRadius, isLoop,
     * getCurrentVideoID, getPage and getPlayerCallBack answer from here rather than from the
     * shared engine.
     */
    private final PlayerViewState state;
    private final boolean isPlainMultiEngine;
    /**
     * Starts at one for the creator. lock adds one, and release or releaseReference take one away.
     * At zero or below the state is reset and the wrapper is unregistered.
     */
    private int refCount = 1;
    private String tag = null;

    public YLCloudPlayerEngine(IYLPlayerEngine engine) {
        this.wrappedEngine = engine;
        // This is an exact class match, so a wrapped YLCloudPlayerEngine or any subclass does not
        // count. Only for an exact match is the engine's container copied into the state.
        this.isPlainMultiEngine = engine.getClass() == YLMultiPlayerEngine.class;
        //储存当前播放的状态
        state = new PlayerViewState();
        state.loop = engine.isLoop();
        if (this.isPlainMultiEngine) {
            state.container = engine.getContainer();
        }
        state.ui = engine.getController();
        state.radius = engine.getRadius();
        state.videoId = engine.getCurrentVideoID();
        state.mute = engine.getMute();
        cloudEngines.addFirst(this);
        // Walks from the given engine through any nested wrappers to the innermost engine, which
        // then receives the recorded page.
        IYLPlayerEngine targetEngine = engine;
        while (true) {
            if (targetEngine instanceof YLCloudPlayerEngine) {
                targetEngine = ((YLCloudPlayerEngine) targetEngine).wrappedEngine;
            } else {
                break;
            }
        }
        targetEngine.setPage_2(state.referPage);
        engine.lock();//一个YLCloudPlayerEngine,相当于多一个reference
    }

    /**
     * Follows wrappedEngine links from this wrapper until it reaches an engine that is not a
     * YLCloudPlayerEngine. For example, for wrapper B around wrapper A around engine M it returns
     * M. Every forwarded call and every sync goes to that engine.
     */
    private IYLPlayerEngine getInnermostEngine() {
        IYLPlayerEngine targetEngine = this;
        while (true) {
            if (targetEngine instanceof YLCloudPlayerEngine) {
                targetEngine = ((YLCloudPlayerEngine) targetEngine).wrappedEngine;
            } else {
                break;
            }
        }
        return targetEngine;
    }

    @Override
    public void changeAnchorView(ViewGroup anchor, int containerIndex) {
        IYLPlayer targetEngine = getInnermostEngine();
        // The state is updated before the sync, so the sync already applies the new anchor and
        // index to the innermost engine, together with the other recorded settings.
        state.anchorView = anchor;
        state.containerIndex = containerIndex;
        syncStateToEngine();
        targetEngine.changeAnchorView(anchor, containerIndex);
    }

    @Override
    public void changeContainer(ViewGroup container) {
        // This call is forwarded directly, with no sync. The container is recorded afterwards so
        // that later syncs keep it in place.
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.changeContainer(container);
        state.container = container;
    }

    @Override
    public void changeOrientation() {
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.changeOrientation();
    }

    @Override
    public boolean checkPause(String videoID) {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.checkPause(videoID);
    }

    @Override
    public boolean checkPlay(String videoID) {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.checkPlay(videoID);
    }

    @Override
    public boolean checkResume(String videoID) {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.checkResume(videoID);
    }

    @Override
    public boolean checkStop(String videoID) {
        IYLPlayer targetEngine = getInnermostEngine();
        boolean success = targetEngine.checkStop(videoID);
        // A true result means the video counts as stopped, so this wrapper forgets its ID, and
        // other wrappers' release no longer treat it as holding that video.
        if (success) {
            state.videoId = null;
        }
        return success;
    }

    @Override
    public boolean exitFull() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.exitFull();
    }

    @Override
    public ViewGroup getAnchorView() {
        return state.anchorView;
    }

    @Override
    public Bitmap getBitmap() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getBitmap();
    }

    @Override
    public ViewGroup getContainer() {
        return state.container;
    }

    @Override
    public IYLPlayerUI getController() {
        return state.ui;
    }

    @Override
    public PlayerView getCurrentPlayerView() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getCurrentPlayerView();
    }

    @Override
    public long getCurrentPosition() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getCurrentPosition();
    }

    @Override
    public String getCurrentVideoID() {
        // Returns the ID this wrapper last played, not the engine's, so the factory lookups match
        // on what each wrapper recorded.
        return state.videoId;
    }

    @Override
    public int getCurrentVolume() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getCurrentVolume();
    }

    @Override
    public long getDuration() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getDuration();
    }

    public PlayerViewState getState() {
        return state;
    }

    @Override
    public int getMaxVolume() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getMaxVolume();
    }

    @Override
    public boolean getMute() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getMute();
    }

    @Override
    public String getPage() {
        return state.referPage;
    }

    @Override
    public PlayerEventListener getPlayerCallBack() {
        return state.listener;
    }

    @Override
    public PlayerState getPlayerState() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getPlayerState();
    }

    @Override
    public int getRadius() {
        return state.radius;
    }

    @Override
    public float getSpeed() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.getSpeed();
    }

    @Override
    public boolean isComplete() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.isComplete();
    }

    @Override
    public boolean isCurrent(String videoID) {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.isCurrent(videoID);
    }

    @Override
    public boolean isFullScreen() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.isFullScreen();
    }

    @Override
    public boolean isLoop() {
        return state.loop;
    }

    @Override
    public synchronized void lock() {
        refCount++;
        wrappedEngine.lock();
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void pause() {
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.pause();
    }

    @Override
    public void pauseForce() {
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.pauseForce();
    }

    @Override
    public void prePlay(VideoItem2 taskInfo) {
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.prePlay(taskInfo);
    }

    @Override
    public synchronized void release() {
        //准备释放内容
        refCount--;
        IYLPlayerEngine engine = getInnermostEngine();
        if (engine.getPlayerCallBack() == state.listener) {
            engine.setPlayerCallBack(null);
        }
        if (engine.getController() == state.ui) {
            // The controller is detached only while its view is still parented to this wrapper's
            // anchor.
            if (state.ui != null && state.ui.getView() != null && state.ui.getView().getParent() == state.anchorView) {
                engine.withController_2(null);
            }
        }
        if (engine.getContainer() == state.container) {
            engine.changeContainer(null);
        }
        if (engine.getAnchorView() == state.anchorView) {
            engine.changeAnchorView(null, 0);
        }
        // Playback is kept when any other registered wrapper records the same video ID. For
        // example, if wrappers A and B both record ID v, releasing A leaves v playing for B. A
        // null ID never matches, so the stop then depends only on the anchor test.
        boolean needStop = true;
        for (IYLPlayerEngine playerEngine : cloudEngines) {
            if (playerEngine != this && state.videoId != null && state.videoId.equals(playerEngine.getCurrentVideoID())) {
                needStop = false;
                break;
            }
        }
        if ((engine.getAnchorView() == null || engine.getAnchorView() == state.anchorView) && needStop) {//确定不需要播放
            engine.stop();
        }
        // At zero or below, the recorded state is cleared and the wrapper leaves cloudEngines, so
        // factory lookups no longer find it.
        if (refCount <= 0) {
            state.reset();
            cloudEngines.remove(this);
        }
        // Hands back the reference that this wrapper's constructor took with lock. Only an engine
        // that is not a wrapper gets released, and only once this wrapper's count has reached
        // zero.
        if (wrappedEngine instanceof YLCloudPlayerEngine) {
            ((YLCloudPlayerEngine) wrappedEngine).releaseReference();
        } else {
            if (refCount <= 0) {
                wrappedEngine.release();
            }
        }
    }

    /**
     * Takes one reference away without touching the shared engine's listener, controller,
     * container, anchor or playback, then passes the decrement further down. For B wrapping A
     * wrapping M, B.release lowers A's count from 2 to 1, and M is released only when A later
     * reaches zero.
     */
    private void releaseReference() {
        refCount--;
        if (refCount <= 0) {
            state.reset();
            cloudEngines.remove(this);
        }
        if (wrappedEngine instanceof YLCloudPlayerEngine) {
            ((YLCloudPlayerEngine) wrappedEngine).releaseReference();
        } else {
            if (refCount <= 0) {
                wrappedEngine.release();
            }
        }
    }

    @Override
    public void resume() {
        IYLPlayer targetEngine = getInnermostEngine();
        // Syncs first so the shared engine resumes with this wrapper's listener, controller,
        // anchor, loop, page and mute rather than whatever another wrapper set last.
        syncStateToEngine();
        targetEngine.resume();
    }

    @Override
    public void resumeForce() {
        // Unlike resume, this does no sync, so the engine resumes with whatever settings it
        // currently holds.
        IYLPlayer targetEngine = getInnermostEngine();
        targetEngine.resumeForce();
    }

    @Override
    public boolean retry() {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.retry();
    }

    @Override
    public boolean seekTo(long milliSeconds) {
        IYLPlayer targetEngine = getInnermostEngine();
        return targetEngine.seekTo(milliSeconds);
    }

    @Override
    public void setMute(boolean isMute) {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        // The mute flag is kept in the state object, and syncStateToEngine reads it back.
        state.mute = isMute;
        targetEngine.setMute(isMute);
    }

    @Override
    public void setPlayerCallBack(PlayerEventListener listener) {
        // The listener is only recorded here. It reaches the engine on the next sync from play,
        // resume or changeAnchorView.
        state.listener = listener;
    }

    @Override
    public void setSpeed(float speed) {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        targetEngine.setSpeed(speed);
    }

    public YLCloudPlayerEngine setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public int setVolume(int volume) {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        return targetEngine.setVolume(volume);
    }

    @Override
    public void stop() {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        // The ID is cleared first, so this wrapper no longer counts as holding the video when
        // other wrappers are released.
        state.videoId = null;
        targetEngine.stop();
    }

    @Override
    public boolean toFull() {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        return targetEngine.toFull();
    }

    @Override
    public IYLPlayerEngine withController_2(IYLPlayerUI container) {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        state.ui = container;
        targetEngine.withController_2(container);
        return this;
    }

    @Override
    public IYLPlayerEngine play(VideoItem2 taskInfo, ViewGroup container) {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        // taskInfo and its video ID must be non-null. A different video on an engine whose state
        // value lies strictly between RESET and STOP is stopped first. Replaying the current ID
        // leaves the engine running.
        if (!taskInfo.getVideoID().equals(targetEngine.getCurrentVideoID())) {//新播放的不是同一个，就stop
            if (targetEngine.getPlayerState().value > PlayerState.RESET.value && targetEngine.getPlayerState().value < PlayerState.STOP.value) {
                targetEngine.stop();
            }
        }
        // The play container becomes this wrapper's anchor, with the cover ID as the container
        // index. The sync applies both before the engine plays.
        state.anchorView = container;
        state.containerIndex = taskInfo.getCoverID();
        state.videoId = taskInfo.getVideoID();
        syncStateToEngine();
        targetEngine.play(taskInfo, container);
        return this;
    }

    /**
     * Pushes each recorded setting onto the innermost engine only where the engine's current value
     * differs, so a shared engine takes on this wrapper's settings without redundant calls. The
     * style step casts to YLMultiPlayerEngine, so the innermost engine must be that class or a
     * subclass. referPage must be non-null for the page comparison.
     */
    private void syncStateToEngine() {
        IYLPlayerEngine targetEngine = getInnermostEngine();
        if (targetEngine.getPlayerCallBack() != state.listener) {
            targetEngine.setPlayerCallBack(state.listener);
        }
        if (targetEngine.getCurrentPlayerView() != null && state.aspectRatio != targetEngine.getCurrentPlayerView().getStyle()) {
            ((YLMultiPlayerEngine) targetEngine).setPlayerStyle(state.aspectRatio);
        }
        if (targetEngine.getController() != state.ui) {
            targetEngine.withController_2(state.ui);
        }
        if (targetEngine.getContainer() != state.container) {
            targetEngine.changeContainer(state.container);
        }
        if (targetEngine.getAnchorView() != state.anchorView) {
            targetEngine.changeAnchorView(state.anchorView, state.containerIndex);
        }
        if (targetEngine.getRadius() != state.radius) {
            targetEngine.setRadius(state.radius);
        }
        if (state.loop != targetEngine.isLoop()) {
            targetEngine.videoLoop_2(state.loop);
        }
        if (!state.referPage.equals(targetEngine.getPage())) {
            targetEngine.setPage_2(state.referPage);
        }
        if (state.mute != targetEngine.getMute()) {
            targetEngine.setMute(state.mute);
        }
    }

    @Override
    public IYLPlayerEngine setPage_2(String page) {
        IYLPlayerEngine target = getInnermostEngine();
        // The page is recorded and forwarded at once, unlike radius and loop, which wait for the
        // next sync.
        state.referPage = page;
        target.setPage_2(page);
        return this;
    }

    @Override
    public IYLPlayerEngine setRadius(int radius) {
        // The radius is only recorded. It reaches the engine on the next sync.
        state.radius = radius;
        return this;
    }

    @Override
    public IYLPlayerEngine videoLoop_2(boolean isVideoLoop) {
        // The loop flag is only recorded. It reaches the engine on the next sync.
        state.loop = isVideoLoop;
        return this;
    }

    @Override
    public IYLPlayerEngine withController(IYLPlayerUI container) {
        return withController_2(container);
    }

    @Override
    public IYLPlayerEngine videoLoop(boolean isVideoLoop) {
        return videoLoop_2(isVideoLoop);
    }

    @Override
    public IYLPlayerEngine setPage(String page) {
        return setPage_2(page);
    }
}
