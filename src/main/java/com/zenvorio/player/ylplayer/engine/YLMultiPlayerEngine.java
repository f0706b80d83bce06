/*
 * Runs inline video playback on a small pool of PlayerView instances. Idle players sit in
 * idlePlayers, preloaded ones sit in usingPlayers keyed by video ID, and the one on screen is
 * currentPlayerView. play() and prePlay() draw from the pool through obtainPlayer(), and stop()
 * and release() return or free them. The current player lives either in a fixed container or
 * directly in the anchor view, is shifted by translation to sit over the anchor, and is sized to
 * match a cover view that updatePlayerState shows or hides. toFull() and exitFull() move the
 * player in and out of a full-screen layer inside the activity content. Player events are
 * forwarded to the configured global callback, the per-engine callback and a statistics
 * dispatcher.
 */
package com.zenvorio.player.ylplayer.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.FloatRange;

import com.yl.metadata.ALVideoServer;
import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.PlayerStyle;
import com.zenvorio.player.ylplayer.VideoData;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;
import com.zenvorio.common.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import coroutine.task.Logger;
import app.player.listener.PlayListener;
import app.player.listener.PlayListenerDispatcher;
import app.player.MediaPlayerImpl;
import app.player.PlayerStateListener;
import app.player.PlayerView;
import app.player.VideoItem2;
import app.player.PlayerViewAdapter;
import app.player.event.PlayerEventListener;
import app.common.util.ToastUtil;

/**
 * Implements the scroll and layout listeners so that the current player follows its anchor when
 * the window scrolls and is resized again whenever the host layout changes.
 */
public class YLMultiPlayerEngine implements IYLPlayerEngine, ViewTreeObserver.OnScrollChangedListener, View.OnLayoutChangeListener {

    /**
     * Set as the plain tag of every created player; getEngineByContainer searches for it to find
     * an engine that already owns players in a container.
     */
    private static final String PLAYER_TAG = "yl_engine_player";
    private static final int MAX_PLAY_DURATION = 45 * 60 * 1000;

    private PlayerEventListener playerCallBack;
    /**
     * When container is non-null, all players stay inside it. When it is null, attachToAnchor
     * moves every player into the anchor view itself.
     */
    private ViewGroup anchorView, container;
    private final String LOG_TAG = "YL_PLAYER";
    private AudioManager audioManager;
    /**
     * Holds VideoData, including its retry counter, per video ID. play and prePlay add entries,
     * stop removes the current one, and release clears all of them.
     */
    private HashMap<String, VideoData> videoDataMap;
    private IYLPlayerUI controller;
    /**
     * maxVolume and currentVolume are read from the AudioManager when the players are created;
     * setVolume clamps to maxVolume and updates currentVolume.
     */
    private int maxVolume;
    private PlayerView currentPlayerView;
    private View coverView;
    private String currentVideoID;
    private int currentVolume;
    private boolean mute;
    /**
     * playerNum counts the players created so far and starts at 1 for the initial one.
     * obtainPlayer creates more only while playerNum is below maxPlayerNum (3), and lowers it
     * again when it swaps a player out.
     */
    private int playerNum = 1;
    private int maxPlayerNum = 3;
    /**
     * Preloaded players in insertion order, keyed by video ID. The current player is taken out of
     * this map when it starts, and obtainPlayer takes the last-inserted entry when no idle player
     * is left.
     */
    private final LinkedHashMap<String, PlayerView> usingPlayers = new LinkedHashMap<>();

    /**
     * Stopped players are pushed at the front and obtainPlayer takes from the back, so the player
     * that has been idle longest is reused first.
     */
    private final LinkedList<PlayerView> idlePlayers = new LinkedList<>();

    /**
     * Receives the lifecycle events that the callbacks in play() produce.
     */
    private PlayListener playStatistics;
    private String page = "";
    /**
     * Applied to every player when a data source is set, and to the current player by videoLoop.
     */
    private boolean loop = true;
    private boolean fullScreen = false;
    private int radius = 0;
    /**
     * Players whose surface was not ready when the delayed post-creation hide ran; play() retries
     * hiding them and drops each one once its surface is ready.
     */
    private final ArrayList<PlayerView> pendingPlayers = new ArrayList<>();
    /**
     * The parent the player had before toFull. It is held weakly, and exitFull does nothing if the
     * reference has been cleared.
     */
    private WeakReference<ViewGroup> fullParentRef;
    /**
     * Layout params captured in toFull so that exitFull can restore the player's size in its old
     * parent.
     */
    private ViewGroup.LayoutParams savedLayoutParams;

    private float speed = 1.0F;
    /**
     * While true, resume() returns at once; only resumeForce clears it.
     */
    public boolean pauseForce = false;
    private boolean paused = false;

    /**
     * The last value given to updatePlayerState: 0, 1 or 2. changeAnchorView replays it so that a
     * new cover gets the right visibility.
     */
    public int state = 0;

    /**
     * Does no setup at all: no players, no videoDataMap and no AudioManager are created.
     */
    public YLMultiPlayerEngine() {
    }

    /**
     * The players are created with no parent; they are attached later by changeContainer or, when
     * there is no container, by attachToAnchor.
     */
    public YLMultiPlayerEngine(Context context) {
        initPlayers(context);
    }

    public YLMultiPlayerEngine(ViewGroup container) {
        this(container, 0);
    }

    /**
     * A null container throws. Otherwise initWithContainer adds the first player straight into the
     * container.
     */
    public YLMultiPlayerEngine(ViewGroup container, int playerRadius) {
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        initWithContainer(container, playerRadius);
    }

    /**
     * Posted from changeAnchorView, so it reads anchorView and currentPlayerView as they are when
     * it runs, after the next layout pass.
     */
    private void realignToAnchor() {
        alignPlayerToAnchor(anchorView, currentPlayerView);
    }

    /**
     * Moves the engine to a new anchor, or refreshes only the cover when the anchor is the same.
     * For a new anchor, the old cover is shown again, the players are moved when there is no
     * container, and the cover is looked up. Then sizes are synced, the controller is attached,
     * and the stored state is replayed so the new cover's visibility matches playback. Alignment
     * runs at once if the anchor has been laid out, and again after the next layout pass.
     */
    @Override
    public void changeAnchorView(ViewGroup anchorView, int coverID) {
        if (this.anchorView != anchorView) {
            this.anchorView = anchorView;
            // The player is leaving this cover, so the cover must be shown again in case state 2
            // had hidden it.
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
            attachToAnchor();
            // With no container, attachToAnchor has just taken all players out of their parent,
            // because reattachPlayers(null) only detaches them.
            if (anchorView == null) {
                coverView = null;
                return;
            }
            // A coverID of 0 or less keeps the previous coverView as it is.
            if (coverID > 0) {
                coverView = this.anchorView.findViewById(coverID);
            }
            syncPlayerSize(coverView, currentPlayerView);
            attachController(this.anchorView);
            updatePlayerState(state);
            // A width or height of 0 means the anchor has not been laid out yet, so its screen
            // location would not be meaningful; the posted call below covers that case.
            if (!(this.anchorView.getWidth() == 0 || this.anchorView.getHeight() == 0)) {
                alignPlayerToAnchor(this.anchorView, currentPlayerView);
            }
            this.anchorView.post(this::alignToAnchorView);
        } else if (coverID > 0 && this.anchorView != null) {
            // anchor没变 只更新cover
            View newCover = this.anchorView.findViewById(coverID);
            // Only a different view triggers work. The old cover is made visible again, because
            // the player no longer covers it.
            if (newCover != coverView) {
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                coverView = this.anchorView.findViewById(coverID);
                syncPlayerSize(coverView, currentPlayerView);
            }
        }
        // Handles a player that has lost its parent, for example after changeContainer(null), by
        // hosting it under the anchor again.
        if (currentPlayerView != null && currentPlayerView.getParent() == null) {
            // 播放器已脱离父布局，重新挂载
            attachToAnchor();
            if (this.anchorView == null) {
                return;
            }
            if (!(this.anchorView.getWidth() == 0 || this.anchorView.getHeight() == 0)) {
                alignPlayerToAnchor(this.anchorView, currentPlayerView);
            }
            this.anchorView.post(this::realignToAnchor);
        }
    }

    private void alignToAnchorView() {
        alignPlayerToAnchor(anchorView, currentPlayerView);
    }

    /**
     * Sets the translation so that the player's top-left corner lands on the anchor's top-left
     * corner on screen. The current translation is subtracted first to get the untranslated
     * position. Example: anchor at y=500 and player drawn at y=320 with translationY 20 gives a
     * base of 300, so translationY becomes 200. Nothing happens in full screen, where the player
     * fills the full-screen container.
     */
    private void alignPlayerToAnchor(View anchorView, View playerView) {
        if (anchorView != null && !isFullScreen() && playerView != null) {
            int[] anchorLoc = new int[2];
            anchorView.getLocationOnScreen(anchorLoc);
            int[] playerViewLoc = new int[2];
            playerView.getLocationOnScreen(playerViewLoc);
            playerView.setTranslationY((float) anchorLoc[1] - ((float) playerViewLoc[1] - playerView.getTranslationY()));
            // X is handled the same way, but the translation is taken out of the location array
            // before the subtraction.
            playerViewLoc[0] -= playerView.getTranslationX();
            playerView.setTranslationX((float) anchorLoc[0] - (float) playerViewLoc[0]);
        }
    }

    /**
     * Copies the cover's measured size into the player's layout params, but only while the
     * player's style is at most STYLE_MATCH. The controller view is then resized to the same
     * values as the player's params. If the cover has a width and height of 0 the call is retried
     * after layout; if only one of them is 0, nothing happens.
     */
    private void syncPlayerSize(final View cover, PlayerView playerView) {
        if (cover != null && playerView != null) {
            int width = cover.getWidth();
            int height = cover.getHeight();
            if (width != 0 && height != 0) {
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                if (layoutParams != null) {
                    // Layout params are set only when the size really changes, which avoids
                    // needless layout requests on every layout or scroll callback.
                    if ((layoutParams.width != width || layoutParams.height != height)
                            && playerView.getStyle() <= PlayerStyle.STYLE_MATCH.value) {
                        layoutParams.width = width;
                        layoutParams.height = height;
                        currentPlayerView.setLayoutParams(layoutParams);
                    }
                    if (controller != null) {
                        View controllerView = controller.getView();
                        if (controllerView != null && controllerView.getLayoutParams() != null) {
                            ViewGroup.LayoutParams controllerParams = controllerView.getLayoutParams();
                            if (controllerParams.width != layoutParams.width || controllerParams.height != layoutParams.height) {
                                controllerParams.width = layoutParams.width;
                                controllerParams.height = layoutParams.height;
                                controllerView.setLayoutParams(controllerParams);
                            }
                        }
                    }
                }
            } else if (width == 0 && height == 0) {
                // cover尚未完成布局，稍后重试
                cover.post(new Runnable() {
                    @Override
                    public void run() {
                        // Retried from a posted runnable once the cover has been laid out. It
                        // reads the engine's current player at run time rather than the one passed
                        // in originally.
                        relayoutCover(YLMultiPlayerEngine.this, cover, peekCurrentView(YLMultiPlayerEngine.this));
                    }
                });
            }
        }
    }

    /**
     * Runs only without a container; in that mode the anchor view itself is the players' parent.
     */
    private void attachToAnchor() {
        if (this.container == null) {
            reattachPlayers(anchorView);
        }
    }

    /**
     * Moves every pooled player (preloaded, idle and current) into group. Each moved player is
     * taken from its old parent together with that parent's layout listener and its own scroll
     * listener, then added to group with a new scroll listener. A null group only detaches.
     * Players already inside group are left untouched, so they are not removed and re-added.
     */
    private void reattachPlayers(ViewGroup group) {
        Iterator<Map.Entry<String, PlayerView>> iterator = usingPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlayerView> entry = iterator.next();
            PlayerView player = entry.getValue();
            if (player != null && player.getParent() != group) {
                if (player.getParent() != null) {
                    ViewGroup parent = (ViewGroup) player.getParent();
                    parent.removeOnLayoutChangeListener(this);
                    player.getViewTreeObserver().removeOnScrollChangedListener(this);
                    parent.removeView(player);
                }
                if (group != null) {
                    // Added with width MATCH_PARENT and height WRAP_CONTENT; syncPlayerSize later
                    // sets the exact cover size on the current player.
                    group.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    player.getViewTreeObserver().addOnScrollChangedListener(this);
                }
            }
        }
        Iterator<PlayerView> idleIterator = idlePlayers.iterator();
        while (idleIterator.hasNext()) {
            PlayerView player = idleIterator.next();
            if (player != null && player.getParent() != group) {
                if (player.getParent() != null) {
                    ViewGroup parent = (ViewGroup) player.getParent();
                    parent.removeOnLayoutChangeListener(this);
                    player.getViewTreeObserver().removeOnScrollChangedListener(this);
                    parent.removeView(player);
                }
                if (group != null) {
                    group.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    player.getViewTreeObserver().addOnScrollChangedListener(this);
                }
            }
        }

        // The current player is handled on its own because play() takes it out of usingPlayers, so
        // neither loop above may have reached it.
        if (currentPlayerView != null && currentPlayerView.getParent() != group) {
            if (currentPlayerView.getParent() != null) {
                ViewGroup parent = (ViewGroup) currentPlayerView.getParent();
                parent.removeOnLayoutChangeListener(this);
                currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                parent.removeView(currentPlayerView);
            }
            if (group != null) {
                group.addView(currentPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);
            }
        }
        if (group != null) {
            group.addOnLayoutChangeListener(this);
        }
    }

    /**
     * Passing the same container does nothing. A null container detaches every player, and later
     * anchor changes then host them under the anchor.
     */
    @Override
    public void changeContainer(ViewGroup viewGroup) {
        if (this.container == viewGroup) {
            return;
        }
        this.container = viewGroup;
        reattachPlayers(this.container);
    }

    /**
     * Rebuilds the current player's placement inside its own parent as a match-parent child with
     * rule 13, the same params toFull uses. The translation is reset after the next layout pass.
     * It does nothing without a player, without a parent, or when the parent's context is not an
     * Activity.
     */
    @Override
    public void changeOrientation() {
        if (currentPlayerView == null) {
            return;
        }
        if (currentPlayerView.getParent() == null) {
            return;
        }
        ViewGroup parentWraper = (ViewGroup) currentPlayerView.getParent();
        if (!(parentWraper.getContext() instanceof Activity)) {
            return;
        }
        // removeViewInLayout skips the layout request; the addView below asks for one anyway.
        parentWraper.removeViewInLayout(currentPlayerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(13);
        parentWraper.addView(currentPlayerView, layoutParams);
        currentPlayerView.post(new Runnable() {
            @Override
            public void run() {
                if (peekCurrentView(YLMultiPlayerEngine.this) == null) {
                    return;
                }
                peekCurrentView(YLMultiPlayerEngine.this).setTranslationY(0.0f);
                peekCurrentView(YLMultiPlayerEngine.this).setTranslationX(0.0f);
            }
        });
    }

    /**
     * paused is set before the ID check, so it becomes true even when the ID does not match.
     * Returns true only when the matching current video was actually asked to pause.
     */
    @Override
    public boolean checkPause(String videoID) {
        paused = true;
        if (TextUtils.isEmpty(videoID) || !videoID.equals(currentVideoID)) {
            return false;
        }
        pause();
        return true;
    }

    @Override
    public boolean checkPlay(String videoID) {
        return !TextUtils.isEmpty(videoID) && videoID.equals(currentVideoID);
    }

    /**
     * Returns true for the current video even if pauseForce then stops resume() from restarting
     * it.
     */
    @Override
    public boolean checkResume(String videoID) {
        paused = false;
        if (TextUtils.isEmpty(videoID) || !videoID.equals(currentVideoID)) {
            return false;
        }
        resume();
        return true;
    }

    @Override
    public boolean checkStop(String videoID) {
        if (TextUtils.isEmpty(videoID) || !videoID.equals(currentVideoID)) {
            return false;
        }
        stop();
        return true;
    }

    /**
     * The style value is compared with STYLE_MATCH in syncPlayerSize, so size is synced again at
     * once in case the new style makes the cover size apply or stop applying.
     */
    public IYLPlayerEngine setPlayerStyle(float style) {
        if (currentPlayerView != null) {
            currentPlayerView.setStyle(style);
            syncPlayerSize(coverView, currentPlayerView);
        }
        return this;
    }

    /**
     * Returns the player from full screen to the parent saved in fullParentRef. That parent's
     * context must be an Activity. System UI is shown before the fullScreen check, so the bars
     * come back even when the engine is not in full screen. The activity is then forced to
     * portrait, the player and controller move back, the UI is told, and after layout the
     * configured surface model's scale is applied again.
     */
    @Override
    public boolean exitFull() {
        if (currentPlayerView == null) {
            return false;
        }
        if (currentPlayerView.getParent() != null && this.fullParentRef != null && this.fullParentRef.get() != null) {
            // This local container is the pre-fullscreen parent, not the engine's container field.
            ViewGroup container = this.fullParentRef.get();

            if (!(container.getContext() instanceof Activity)) {
                return false;
            }

            Activity activity = (Activity) container.getContext();
            setSystemUiVisible(true, activity);

            if (!isFullScreen()) {
                return false;
            }

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreen = false;

            // The full-screen layer is the view with id yl_full_container that toFull creates
            // under the content view. Without it the method returns false after having already
            // cleared fullScreen.
            ViewGroup wrapper = activity.findViewById(android.R.id.content);
            ViewGroup fullContainer = wrapper.findViewById(R.id.yl_full_container);

            if (fullContainer != null) {
                fullContainer.setVisibility(View.GONE);
                fullContainer.removeView(currentPlayerView);

                // fullContainer.removeView has normally detached the player already; this branch
                // also covers a player that ended up under some other parent.
                if (container != currentPlayerView.getParent()) {
                    if (currentPlayerView.getParent() != null) {
                        ViewGroup playerParent = (ViewGroup) currentPlayerView.getParent();
                        playerParent.removeView(currentPlayerView);
                    }

                    if (null != savedLayoutParams) {
                        container.addView(currentPlayerView, savedLayoutParams);
                    } else {
                        container.addView(currentPlayerView);
                    }
                }

                // Runs after fullScreen is cleared, because alignPlayerToAnchor does nothing while
                // in full screen.
                alignPlayerToAnchor(anchorView, currentPlayerView);

                detachController(fullContainer);
                attachController(anchorView);
                if (currentPlayerView.getPlayerUI() != null) {
                    currentPlayerView.getPlayerUI().onExitFull();
                }
                currentPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (peekCurrentView(YLMultiPlayerEngine.this) == null) {
                            return;
                        }
                        int surfaceModel = YLPlayerConfig.INSTANCE.getVideoSurfaceModel();
                        peekCurrentView(YLMultiPlayerEngine.this).reapplyVideoScale(surfaceModel);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewGroup getAnchorView() {
        return anchorView;
    }

    @Override
    public Bitmap getBitmap() {
        if (getCurrentPlayerView() != null) {
            return getCurrentPlayerView().getBitmap();
        }
        return null;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public IYLPlayerUI getController() {
        return controller;
    }

    @Override
    public PlayerView getCurrentPlayerView() {
        return currentPlayerView;
    }

    /**
     * Returns 0 without a current player; getDuration returns 1 in the same case.
     */
    @Override
    public long getCurrentPosition() {
        if (currentPlayerView != null) {
            return currentPlayerView.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public String getCurrentVideoID() {
        return currentVideoID;
    }

    @Override
    public int getCurrentVolume() {
        return currentVolume;
    }

    @Override
    public long getDuration() {
        if (currentPlayerView != null) {
            return currentPlayerView.getDuration();
        }
        return 1L;
    }

    @Override
    public int getMaxVolume() {
        return maxVolume;
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public PlayerEventListener getPlayerCallBack() {
        return playerCallBack;
    }

    /**
     * Returns RESET when there is no current player.
     */
    @Override
    public PlayerState getPlayerState() {
        if (currentPlayerView != null) {
            return currentPlayerView.getState();
        } else {
            return PlayerState.RESET;
        }
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean isComplete() {
        // Returns false when there is no current player.
        return currentPlayerView != null && currentPlayerView.getState() == PlayerState.COMPLETE;
    }

    @Override
    public boolean isCurrent(String videoID) {
        if (videoID == null) {
            return false;
        }
        return videoID.equals(currentVideoID);
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void lock() {

    }

    /**
     * Registered on the container or the anchor by reattachPlayers and initWithContainer. Size is
     * not synced in full screen, where the player fills the full-screen layer instead of the
     * cover.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!isFullScreen()) {
            syncPlayerSize(coverView, currentPlayerView);
        }
    }

    /**
     * Registered on each player's ViewTreeObserver, so any scroll in the window realigns the
     * current player with the anchor.
     */
    @Override
    public void onScrollChanged() {
        ViewGroup viewGroup;
        if (this.anchorView != null && (viewGroup = this.anchorView) != null && this.currentPlayerView != null) {
            alignPlayerToAnchor(viewGroup, this.currentPlayerView);
        }
    }

    /**
     * paused is set even when there is no player.
     */
    @Override
    public void pause() {
        if (currentPlayerView != null) {
            currentPlayerView.pause();
        }
        paused = true;
    }

    /**
     * Stays in effect until resumeForce; plain resume() and checkResume() cannot undo it.
     */
    @Override
    public void pauseForce() {
        pauseForce = true;
        pause();
    }

    /**
     * Preloads a video into a pooled player without showing it. An empty URL is ignored, as are
     * IDs that are current or already preloaded. The player is marked as a prepare action, which
     * makes the state listener skip error and prepare statistics for it. It gets fresh play data
     * and, when caching is enabled, the ALVideoServer proxy URL. The player and a VideoData are
     * recorded only if obtainPlayer returns a player; obtainPlayer may take the slot of another
     * preloaded video to do so.
     */
    @Override
    public void prePlay(VideoItem2 taskInfo) {
        if (TextUtils.isEmpty(taskInfo.getUrl())) {
            Logger.info(LOG_TAG, "prePlay a null url");
            return;
        }
        VideoData videoData = videoDataMap.get(taskInfo.getVideoID());
        if (videoData == null) {
            videoData = new VideoData(taskInfo);
        }
        // Skipped for the current video and for a video already in usingPlayers, so each ID holds
        // at most one preloaded player.
        if (!isCurrent(videoData.getTaskInfo().getVideoID()) && usingPlayers.get(videoData.getTaskInfo().getVideoID()) == null) {
            PlayerView playerView = obtainPlayer();
            if (playerView != null) {
                playerView.setPrepareAction(true);
                fillPlayData(playerView.getPlayData(), taskInfo);
                playerView.getPlayData().hasPreload = true;
                String url = taskInfo.getUrl();
                if (taskInfo.cacheEnable()) {
                    ALVideoServer instance = ALVideoServer.instance();
                    url = instance.getProxyUrl(taskInfo.getUrl(), taskInfo.getVideoID());
                }
                playerView.setDataSource(url);
                playerView.setLooping(loop);
                playerView.preload();
                usingPlayers.put(taskInfo.getVideoID(), playerView);
                videoDataMap.put(taskInfo.getVideoID(), videoData);
            }
        }
    }

    /**
     * Releases every player (current, preloaded and idle), removes their scroll listeners, empties
     * both pools and videoDataMap, detaches the controller and forgets the anchor, container and
     * saved params. The layout listener is removed from the last parent seen during the loops.
     */
    @Override
    public void release() {
        ViewGroup viewGroup = null;
        if (currentPlayerView != null) {
            viewGroup = (ViewGroup) currentPlayerView.getParent();
            currentPlayerView.releasePlayer();
            currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        Iterator<Map.Entry<String, PlayerView>> iterator = usingPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlayerView> entry = iterator.next();
            viewGroup = (ViewGroup) entry.getValue().getParent();
            entry.getValue().releasePlayer();
            entry.getValue().getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        usingPlayers.clear();
        Iterator<PlayerView> idleIterator = idlePlayers.iterator();
        while (idleIterator.hasNext()) {
            PlayerView playerView = idleIterator.next();
            playerView.releasePlayer();
            viewGroup = (ViewGroup) playerView.getParent();
            playerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        idlePlayers.clear();
        detachController(anchorView);

        currentPlayerView = null;
        anchorView = null;
        container = null;
        this.savedLayoutParams = null;
        videoDataMap.clear();
        if (viewGroup != null) {
            viewGroup.removeOnLayoutChangeListener(this);
        }
    }

    /**
     * Does nothing while pauseForce is set. The player restarts only in states from PREPARING up
     * to, but not including, COMPLETE. If frames are already rendering, the cover is hidden at
     * once; otherwise onInfo does it when rendering starts.
     */
    @Override
    public void resume() {
        if (pauseForce) {
            return;
        }
        paused = false;
        if (currentPlayerView != null && currentPlayerView.getState().value >= PlayerState.PREPARING.value
                && currentPlayerView.getState().value < PlayerState.COMPLETE.value) {
            currentPlayerView.restart();
            if (currentPlayerView.isRendering()) {
                updatePlayerState(2);
            }
        }
    }

    @Override
    public void resumeForce() {
        pauseForce = false;
        resume();
    }

    // 0：停止 1：准备播放 2：画面已开始渲染
    private void updatePlayerState(int newState) {
        // state is stored before the switch so changeAnchorView can replay it. Values other than
        // 0, 1 and 2 are stored but change nothing. The cover is set INVISIBLE rather than GONE in
        // state 2, so it keeps its space and the size that syncPlayerSize copies.
        state = newState;
        switch (newState) {
            case 0:
                if (currentPlayerView != null) {
                    currentPlayerView.hidePlayerUi();
                    currentPlayerView.hideTexture();
                }
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                if (currentPlayerView != null) {
                    currentPlayerView.showPlayerUi();
                    currentPlayerView.hideTexture();
                }
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                if (currentPlayerView != null) {
                    currentPlayerView.showPlayerUi();
                    currentPlayerView.showTexture();
                }
                if (coverView != null) {
                    coverView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Needs a current ID, cover, anchor and VideoData. It resets the retry counter and replays the
     * same task on the same anchor. play() takes its full setup path only when the player is
     * stopped, reset or gone; otherwise it resumes.
     */
    @Override
    public boolean retry() {
        if (TextUtils.isEmpty(currentVideoID) || coverView == null || anchorView == null || videoDataMap.get(currentVideoID) == null) {
            return false;
        }
        VideoData videoData = videoDataMap.get(currentVideoID);
        videoData.retryNum = 0;
        play(videoData.getTaskInfo(), anchorView);
        return true;
    }

    /**
     * Seeks only in states strictly after PREPARED and strictly before STOP; otherwise it returns
     * false without calling the player.
     */
    @Override
    public boolean seekTo(long time) {
        if (currentPlayerView == null || currentPlayerView.getState().value <= PlayerState.PREPARED.value || currentPlayerView.getState().value >= PlayerState.STOP.value) {
            return false;
        }
        currentPlayerView.seekTo(time);
        return true;
    }

    /**
     * Applied to every pooled player, not only the current one, so a player taken from the pool
     * later already has the right volume; createPlayer applies the flag to new players too.
     */
    @Override
    public void setMute(boolean isMute) {
        mute = isMute;
        float volume = isMute ? 0.0f : 1.0f;
        if (currentPlayerView != null) {
            currentPlayerView.setVolume(volume, volume);
        }
        for (Map.Entry<String, PlayerView> entry : usingPlayers.entrySet()) {
            entry.getValue().setVolume(volume, volume);
        }
        for (PlayerView player : idlePlayers) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public IYLPlayerEngine setPage(String page) {
        this.page = page;
        if (currentPlayerView != null) {
            currentPlayerView.getPlayData().referPage = page;
        }
        return this;
    }

    @Override
    public void setPlayerCallBack(PlayerEventListener playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    /**
     * radius is kept in dp and converted with dp2px for each player; createPlayer uses the stored
     * value for players made later.
     */
    @Override
    public IYLPlayerEngine setRadius(int radius) {
        this.radius = radius;
        for (Map.Entry<String, PlayerView> entry : usingPlayers.entrySet()) {
            entry.getValue().setRadius(Util.Size.dp2px(radius));
        }
        for (PlayerView player : idlePlayers) {
            player.setRadius(Util.Size.dp2px(radius));
        }
        if (currentPlayerView != null) {
            currentPlayerView.setRadius(Util.Size.dp2px(radius));
        }
        return this;
    }

    /**
     * Clamps to the range 0.5 to 3.0 before applying, so a request of 4.0 becomes 3.0 and 0.2
     * becomes 0.5. The clamped value is applied to every pooled player, stored, and passed to the
     * controller.
     */
    @Override
    public void setSpeed(@FloatRange(from = 0.5d, to = 3.0d) float speed) {
        if (speed <= 0.5f) {
            speed = 0.5f;
        }
        if (speed >= 3.0f) {
            speed = 3.0f;
        }
        if (currentPlayerView != null) {
            currentPlayerView.setSpeed(speed);
        }
        for (Map.Entry<String, PlayerView> entry : usingPlayers.entrySet()) {
            entry.getValue().setSpeed(speed);
        }
        for (PlayerView player : idlePlayers) {
            player.setSpeed(speed);
        }
        this.speed = speed;
        if (controller != null) {
            controller.onSpeedChange(speed);
        }
    }

    /**
     * Clamps to the range 0 to maxVolume and writes stream type 3 with no flags. For example, with
     * maxVolume 15, a request of 20 sets 15. Without an AudioManager nothing changes and the
     * cached value is returned.
     */
    @Override
    public int setVolume(int volume) {
        if (audioManager != null) {
            if (volume > maxVolume) {
                volume = maxVolume;
            } else if (volume < 0) {
                volume = 0;
            }
            audioManager.setStreamVolume(3, volume, 0);
            currentVolume = volume;
        }
        return currentVolume;
    }

    /**
     * Shows the cover first through state 0. The player is stopped only if it reached PREPARING,
     * then goes to the front of the idle list with its controller detached. currentPlayerView and
     * anchorView are cleared, but currentVideoID is not changed here. The player is not removed
     * from usingPlayers, which play() does before it calls this.
     */
    @Override
    public void stop() {
        updatePlayerState(0);
        if (currentPlayerView != null) {
            if (currentPlayerView.getState().value >= PlayerState.PREPARING.value) {
                currentPlayerView.stopPlayer();
            }
            detachController(anchorView);
            idlePlayers.addFirst(currentPlayerView);
            if (!TextUtils.isEmpty(currentVideoID)) {
                videoDataMap.remove(currentVideoID);
            }
            currentPlayerView = null;
            anchorView = null;
        }
    }

    /**
     * Moves the current player into a black, match-parent layer under the activity content view.
     * The player must have a parent whose context is an Activity. System UI is hidden, the current
     * layout params are saved, and orientation is chosen from the video's shape. The controller
     * follows the player and the UI is told. After layout the translation is cleared and scale
     * model 0 is applied. The old parent is kept weakly for exitFull.
     */
    @Override
    public boolean toFull() {
        if (currentPlayerView == null) {
            return false;
        }
        if (currentPlayerView.getParent() == null) {
            return false;
        }
        ViewGroup container = (ViewGroup) currentPlayerView.getParent();
        if (!(container.getContext() instanceof Activity)) {
            return false;
        }
        fullScreen = true;
        Activity activity = (Activity) container.getContext();
        setSystemUiVisible(false, activity);

        savedLayoutParams = currentPlayerView.getLayoutParams();

        // A height-to-width ratio above 1.5555556 keeps portrait. For example, 1080x1920 gives
        // 1.78 and stays portrait, while 1280x720 gives 0.56 and turns to landscape. A height of 0
        // always means landscape. A width of 0 with a non-zero height gives Infinity and therefore
        // portrait.
        if (currentPlayerView.getPlayData() != null && currentPlayerView.getPlayData().videoHeight != 0 && currentPlayerView.getPlayData().videoHeight * 1.0f / currentPlayerView.getPlayData().videoWith > 1.5555556F) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ViewGroup wrapper = activity.findViewById(android.R.id.content);
        ViewGroup fullContainer = wrapper.findViewById(R.id.yl_full_container);
        if (fullContainer == null) {
            // Created only once per content view and reused afterwards; exitFull hides it with
            // GONE instead of removing it.
            fullContainer = new RelativeLayout(container.getContext());
            fullContainer.setBackgroundColor(Color.BLACK);
            fullContainer.setId(R.id.yl_full_container);
            wrapper.addView(fullContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        fullContainer.setVisibility(View.VISIBLE);
        container.removeViewInLayout(currentPlayerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(13);
        fullContainer.addView(currentPlayerView, layoutParams);
        detachController(anchorView);
        attachController(fullContainer);
        if (currentPlayerView.getPlayerUI() != null) {
            currentPlayerView.getPlayerUI().onFull();
        }
        // Translation is cleared after layout because the offsets set for the inline anchor would
        // otherwise push the player off the full-screen layer.
        currentPlayerView.post(new Runnable() {
            @Override
            public void run() {
                if (peekCurrentView(YLMultiPlayerEngine.this) == null) {
                    return;
                }
                peekCurrentView(YLMultiPlayerEngine.this).setTranslationY(0.0f);
                peekCurrentView(YLMultiPlayerEngine.this).setTranslationX(0.0f);
                peekCurrentView(YLMultiPlayerEngine.this).reapplyVideoScale(0);
            }
        });
        fullParentRef = new WeakReference<ViewGroup>(container);
        return true;
    }

    public static YLMultiPlayerEngine getEngineByContainer(ViewGroup container) {
        return getEngineByContainer(container, 0);
    }

    /**
     * Always builds a new engine whose players have no parent; it never looks up an existing
     * engine.
     */
    public static YLMultiPlayerEngine getEngineByContext(Context context) {
        return new YLMultiPlayerEngine(context);
    }

    private void setSystemUiVisible(boolean show, Activity activity) {
        if (activity == null) {
            return;
        }
        if (show) {
            showSystemUi(activity, (ViewGroup) activity.getWindow().getDecorView());
        } else {
            hideSystemUi(activity, (ViewGroup) activity.getWindow().getDecorView());
        }
    }

    /**
     * Clears only the hide-navigation and immersive-sticky bits and keeps the other visibility
     * bits; each bit is touched only on SDK levels that define it. The window's fullscreen flag is
     * then cleared, undoing hideSystemUi.
     */
    private void showSystemUi(Activity activity, ViewGroup viewGroup) {
        int decorVisibility = viewGroup.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 16) {
            decorVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            decorVisibility &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        viewGroup.setSystemUiVisibility(decorVisibility);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Resets the play data first so no field from the previous video carries over. Each call makes
     * a new random taskID, so every preload and play gets its own ID in callbacks. referPage is
     * taken from the engine's current page.
     */
    private void fillPlayData(PlayData playData, VideoItem2 taskInfo) {
        if (playData == null || taskInfo == null) {
            return;
        }
        playData.reset();
        playData.videoID = taskInfo.getVideoID();
        playData.taskID = UUID.randomUUID().toString();
        playData.setPlayUrl(taskInfo.getUrl());
        playData.title = taskInfo.getTitle();
        playData.referPage = page;
        playData.videoProducer = taskInfo.getProducer();
        playData.customize1 = taskInfo.getCustomize1();
        playData.customize2 = taskInfo.getCustomize2();
        playData.customize3 = taskInfo.getCustomize3();
        playData.customize4 = taskInfo.getCustomize4();
        playData.cusInt1 = taskInfo.getCusInt1();
        playData.cusInt2 = taskInfo.getCusInt2();
        playData.cusInt3 = taskInfo.getCusInt3();
        playData.cusBool1 = taskInfo.getCusBool1();
        playData.cusBool2 = taskInfo.getCusBool2();
        playData.cusBool3 = taskInfo.getCusBool3();
    }

    /**
     * These static accessors read engine fields at call time. The anonymous callbacks in play()
     * use them, so they see the engine's current player, anchor and controller rather than values
     * captured at registration.
     */
    public static PlayerEventListener peekCallBack(YLMultiPlayerEngine engine) {
        return engine.playerCallBack;
    }

    public static PlayerView peekCurrentView(YLMultiPlayerEngine engine) {
        return engine.currentPlayerView;
    }

    public static String peekPage(YLMultiPlayerEngine engine) {
        return engine.page;
    }

    public static void realignView(YLMultiPlayerEngine engine, View view, View view2) {
        engine.alignPlayerToAnchor(view, view2);
    }

    public static void relayoutCover(YLMultiPlayerEngine engine, View view, PlayerView playerView) {
        engine.syncPlayerSize(view, playerView);
    }

    public static void applyState(YLMultiPlayerEngine engine, int newState) {
        engine.updatePlayerState(newState);
    }

    public static PlayListener peekStatistics(YLMultiPlayerEngine engine) {
        return engine.playStatistics;
    }

    public static IYLPlayerUI peekController(YLMultiPlayerEngine engine) {
        return engine.controller;
    }

    public static View peekCover(YLMultiPlayerEngine engine) {
        return engine.coverView;
    }

    public static ViewGroup peekAnchor(YLMultiPlayerEngine engine) {
        return engine.anchorView;
    }

    public static LinkedHashMap peekUsingPlayers(YLMultiPlayerEngine engine) {
        return engine.usingPlayers;
    }

    public static LinkedList peekIdlePlayers(YLMultiPlayerEngine engine) {
        return engine.idlePlayers;
    }

    /**
     * Used by the RELEASE branch of the state listener to clear currentVideoID; it returns the
     * value it was given.
     */
    public static String assignVideoId(YLMultiPlayerEngine engine, String videoID) {
        engine.currentVideoID = videoID;
        return videoID;
    }

    /**
     * Finds the controller view by its root ID inside viewGroup, and otherwise uses the
     * controller's existing view or creates one. It moves that view into viewGroup at match-parent
     * size, raised to elevation 1 so it draws over the player, and hands the controller to the
     * current player. Nothing happens without a controller or a group.
     */
    private void attachController(ViewGroup viewGroup) {
        IYLPlayerUI ui = controller;
        if (viewGroup == null) {
            return;
        }
        if (ui != null) {
            View controllerView = viewGroup.findViewById(ui.getRootID());
            if (controllerView == null) {
                controllerView = ui.getView() != null ? ui.getView() : ui.createView(viewGroup);
            }
            if (controllerView != null) {
                if (controllerView.getParent() != viewGroup) {
                    if (controllerView.getParent() != null) {
                        ((ViewGroup) controllerView.getParent()).removeView(controllerView);
                    }
                    controllerView.setElevation(1.0f);
                    viewGroup.addView(controllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                if (currentPlayerView != null) {
                    currentPlayerView.setPlayerUi(controller);
                    return;
                }
                return;
            }
            Logger.info(LOG_TAG, "controller has not init~");
        }
    }

    /**
     * Removes the controller view only if it is found inside this group, but always unbinds the UI
     * from the current player when a controller exists.
     */
    private void detachController(ViewGroup viewGroup) {
        IYLPlayerUI ui = controller;
        if (viewGroup == null) {
            return;
        }
        if (ui != null) {
            View controllerView = viewGroup.findViewById(ui.getRootID());
            if (controllerView != null) {
                viewGroup.removeView(controllerView);
            }
            if (currentPlayerView != null) {
                currentPlayerView.setPlayerUi(null);
            }
        }
    }

    /**
     * findViewWithTag also checks the container's descendants. A tagged player means an engine
     * already exists, and it is read back from the engine tag that createPlayer sets. Otherwise a
     * new engine is built, and its first player goes into the container so later calls find it.
     */
    public static YLMultiPlayerEngine getEngineByContainer(ViewGroup container, int playerRadius) {
        PlayerView playerView = (PlayerView) container.findViewWithTag(PLAYER_TAG);
        if (playerView == null) {
            return new YLMultiPlayerEngine(container, playerRadius);
        }
        return (YLMultiPlayerEngine) playerView.getTag(R.id.yl_engine_player);
    }

    /**
     * Sets hide-navigation and immersive-sticky on SDK levels that define them, then sets the
     * window's fullscreen flag; showSystemUi undoes both.
     */
    private void hideSystemUi(Activity activity, ViewGroup viewGroup) {
        int decorVisibility = viewGroup.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 16) {
            decorVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            decorVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        viewGroup.setSystemUiVisibility(decorVisibility);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Creates playerNum players, one at the start, into the idle list without a parent. Each one
     * is hidden after a delay unless it became current by then. The AudioManager and volume values
     * are read inside the loop, so the last pass sets them.
     */
    private void initPlayers(final Context context) {
        videoDataMap = new HashMap<>();
        playStatistics = new PlayListenerDispatcher();
        for (int index = 0; index < playerNum; index++) {
            final PlayerView playerView = createPlayer(context);
            idlePlayers.addLast(playerView);
            // Posted on the player, so it runs only after the player is attached and its handler
            // is available.
            playerView.postDelayed(() -> recyclePlayerDelayed(playerView), 888);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(3);
            currentVolume = audioManager.getStreamVolume(3);
        }
    }

    /**
     * A player whose surface is not ready yet goes to pendingPlayers, and play() finishes hiding
     * it later.
     */
    private void recyclePlayerDelayed(PlayerView playerView) {
        if (playerView == currentPlayerView) {
            return;
        }
        if (playerView.isSurfaceReady()) {
            playerView.hidePlayerUi();
            playerView.hideTexture();
        } else {
            pendingPlayers.add(playerView);
        }
    }

    /**
     * container and radius are assigned before the loop because createPlayer reads both: the first
     * player is added to the container and gets the radius. The layout listener is registered on
     * the container so that size syncing follows its layout.
     */
    private void initWithContainer(ViewGroup viewGroup, int playerRadius) {
        videoDataMap = new HashMap<>();
        container = viewGroup;
        container.addOnLayoutChangeListener(this);
        radius = playerRadius;
        playStatistics = new PlayListenerDispatcher();
        for (int index = 0; index < playerNum; index++) {
            final PlayerView playerView = createPlayer(container.getContext());
            idlePlayers.addLast(playerView);
            playerView.postDelayed(() -> recyclePlayer(playerView), 888);
            audioManager = (AudioManager) container.getContext().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(3);
            currentVolume = audioManager.getStreamVolume(3);
        }
    }

    /**
     * Posted 888 ms after creation. The current player is skipped, and a player whose surface is
     * not ready is queued in pendingPlayers for play() to finish.
     */
    private void recyclePlayer(PlayerView playerView) {
        if (playerView == currentPlayerView) {
            return;
        }
        if (playerView.isSurfaceReady()) {
            playerView.hidePlayerUi();
            playerView.hideTexture();
        } else {
            pendingPlayers.add(playerView);
        }
    }

    /**
     * Posted once after creation, so a player that did not become current in the meantime starts
     * with its texture hidden.
     */
    private void stopIfNotCurrent(PlayerView playerView) {
        if (playerView != currentPlayerView) {
            playerView.hideTexture();
        }
    }

    /**
     * Tags the player with PLAYER_TAG and with the engine under R.id.yl_engine_player, which lets
     * getEngineByContainer get back from a view to its engine. The player goes into the container
     * when there is one, and gets the current radius and mute volume.
     */
    private PlayerView createPlayer(Context context) {
        final PlayerView playerView = new PlayerView(context);
        playerView.setRadius(Util.Size.dp2px(radius));
        playerView.setTag(PLAYER_TAG);
        playerView.setTag(R.id.yl_engine_player, this);
        if (container != null) {
            container.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger.debug(LOG_TAG, "create player,  num：" + playerNum);

        playerView.post(() -> stopIfNotCurrent(playerView));

        float volume = mute ? 0.0f : 1.0f;
        playerView.setVolume(volume, volume);
        return playerView;
    }

    /**
     * Prefers a context from an existing player, then the current player. The container and anchor
     * fallbacks return the application context. Returns null when the engine holds no players,
     * container or anchor, which stops obtainPlayer from creating one.
     */
    private Context resolveContext() {
        if (!idlePlayers.isEmpty()) {
            return idlePlayers.get(0).getContext();
        }
        if (!usingPlayers.isEmpty()) {
            return usingPlayers.entrySet().iterator().next().getValue().getContext();
        }
        if (currentPlayerView != null) {
            return currentPlayerView.getContext();
        }
        if (container != null) {
            return container.getContext().getApplicationContext();
        }
        if (anchorView != null) {
            return anchorView.getContext().getApplicationContext();
        }
        return null;
    }

    /**
     * Takes the oldest idle player. Otherwise it creates one while under maxPlayerNum, or takes
     * the most recently preloaded player. Example: no idle players, playerNum 3, and usingPlayers
     * holding A then B gives B's player, and B drops out of the preload map. A player using
     * MediaPlayerImpl may then be swapped for another one. Returns null only when no player is
     * idle, none can be created and none is preloaded.
     */
    private PlayerView obtainPlayer() {
        PlayerView playerView = null;
        int size = idlePlayers.size();
        Logger.debug(LOG_TAG, "now idle：" + size + "  num：" + playerNum);
        if (size > 0) {
            playerView = idlePlayers.removeLast();
        } else {
            Context context = resolveContext();
            if (playerNum < maxPlayerNum && context != null) {
                playerNum++;
                playerView = createPlayer(context);
            }

            // Without a container, a new player has no parent, so it joins the current player's
            // parent or, failing that, the first preloaded player's parent.
            if (playerView != null && getContainer() == null && currentPlayerView != null && currentPlayerView.getParent() != null) {
                ViewGroup playerViewGroup = (ViewGroup) currentPlayerView.getParent();
                playerViewGroup.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (playerView != null && getContainer() == null && !usingPlayers.isEmpty()) {
                Map.Entry<String, PlayerView> firstEntry = usingPlayers.entrySet().iterator().next();
                ViewGroup playerViewGroup = (ViewGroup) firstEntry.getValue().getParent();
                if (playerViewGroup != null) {
                    playerViewGroup.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        if (playerView == null && !usingPlayers.isEmpty()) {
            Logger.debug(LOG_TAG, "no idle：" + size + "  using：" + usingPlayers.size());
            String videoID = "";
            // The loop runs to the end so videoID holds the last key in insertion order.
            for (Map.Entry<String, PlayerView> entry : usingPlayers.entrySet()) {
                videoID = entry.getKey();
            }
            playerView = usingPlayers.remove(videoID);
        }
        // 原生播放库已加载时，换下使用该媒体播放器的player
        if (playerView != null && playerView.getMediaPlayer() instanceof MediaPlayerImpl
                && YLPlayerConfig.getInstance().getMediaModel() != 3) {
            // This swap happens only when the reflective Platform.hasLoadLib call returns true and
            // the player has a parent. Any exception in that lookup keeps the original player.
            ViewGroup viewGroup;
            PlayerView tempView;
            try {
                Class<?> platform = Class.forName("com.metadata.lib.Platform");
                Method method = platform.getDeclaredMethod("hasLoadLib");
                boolean result = (Boolean) method.invoke(null);
                if (!result) {
                    return playerView;
                }
                viewGroup = (ViewGroup) playerView.getParent();
                if (viewGroup == null) {
                    return playerView;
                }
                // The recursive call can return the same kind of player or null; when it returns
                // null the original player is kept and returned.
                tempView = obtainPlayer();
                // playerView has already been taken out of idlePlayers or usingPlayers, or was
                // just created, so the recursive call cannot hand the same instance back.
                if (tempView == null) {
                    return playerView;
                }
            } catch (Exception e) {
                return playerView;
            }
            // The replacement takes the old player's place in the same parent, and the old player
            // is released; exceptions here are swallowed, and tempView is returned anyway.
            try {
                if (tempView.getParent() == null) {
                    viewGroup.addView(tempView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                viewGroup.removeView(playerView);
                playerView.releasePlayer();
                // Lowered because the released player no longer counts toward maxPlayerNum.
                playerNum--;
            } catch (Exception e) {
            }
            playerView = tempView;
        }
        return playerView;
    }

    /**
     * Starts or continues playback of a task over the anchor view. Empty IDs or URLs are ignored.
     * The full setup path runs when the video is not current, has no player, or is in a state at
     * or past STOP or at or before RESET. That path takes down the old player, reuses a preloaded
     * player or gets a new one, wires the callbacks and places the player. Otherwise the live
     * player is resumed or restarted and only moved to the new anchor and cover.
     */
    @Override
    public IYLPlayerEngine play(final VideoItem2 taskInfo, final ViewGroup view) {
        if (TextUtils.isEmpty(taskInfo.getVideoID()) || TextUtils.isEmpty(taskInfo.getUrl())) {
            Logger.info(LOG_TAG, "play a null video");
            return this;
        }
        paused = false;
        VideoData data = videoDataMap.get(taskInfo.getVideoID());
        if (data == null) {
            data = new VideoData(taskInfo);
            videoDataMap.put(taskInfo.getVideoID(), data);
        } else {
            // An existing VideoData keeps its retry counter but takes the new cover ID, style and
            // task data.
            data.getTaskInfo().setCoverID(taskInfo.getCoverID());
            data.getTaskInfo().setPlayerStyle(taskInfo.getStyle());
            data.getTaskInfo().copyData(taskInfo);
        }
        if (!isCurrent(taskInfo.getVideoID()) || currentPlayerView == null
                || currentPlayerView.getState().value >= PlayerState.STOP.value
                || currentPlayerView.getState().value <= PlayerState.RESET.value) {
            // previousView keeps the reference because stop() sets currentPlayerView to null. The
            // error flag is read before stop() changes the state. The idle check prevents a second
            // entry, since stop() may already have added the player.
            if (currentPlayerView != null) {
                currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                updatePlayerState(0);
                PlayerView previousView = currentPlayerView;
                boolean error = previousView.getState() == PlayerState.ERROR;
                usingPlayers.remove(currentPlayerView.getPlayData().videoID);
                if (currentPlayerView.getState().value <= PlayerState.COMPLETE.value) {
                    stop();
                }
                if (error) {
                    previousView.resetPlayer();
                }
                if (!idlePlayers.contains(previousView)) {
                    idlePlayers.addFirst(previousView);
                }
            }
            // anchorView is set before attachToAnchor and obtainPlayer, so players move under it
            // and resolveContext can fall back to its context.
            anchorView = view;
            attachToAnchor();
            currentPlayerView = usingPlayers.get(taskInfo.getVideoID());
            if (currentPlayerView == null) {
                Logger.debug(LOG_TAG, "当前未预加载，正在获取可用player....：");
                currentPlayerView = obtainPlayer();
                if (currentPlayerView == null) {
                    Logger.error(LOG_TAG, "播放失败!");
                    return this;
                }
                preparePlayer(currentPlayerView, data);
            } else {
                // For a preloaded player, prepareTime is set now. The PREPARING or PREPARED
                // statistics that the preload stage already reached are sent here, and for
                // PREPARED the prepared time is set too.
                Logger.debug(LOG_TAG, "已预加载，正在准备播放：" + currentPlayerView.getState());
                currentPlayerView.setLooping(loop);
                currentPlayerView.getPlayData().prepareTime = SystemClock.uptimeMillis();
                if (currentPlayerView.getState() == PlayerState.PREPARING) {
                    playStatistics.onQualityChange(currentPlayerView.getPlayData());
                }
                if (currentPlayerView.getState() == PlayerState.PREPARED) {
                    playStatistics.onQualityChange(currentPlayerView.getPlayData());
                    currentPlayerView.getPlayData().preparedTime = SystemClock.uptimeMillis();
                    playStatistics.onSpeedChange(currentPlayerView.getPlayData());
                }
                // The current player is not kept in usingPlayers. fillPlayData runs again here, so
                // the started playback gets a new taskID that differs from the preload's.
                usingPlayers.remove(taskInfo.getVideoID());
                fillPlayData(currentPlayerView.getPlayData(), taskInfo);
                currentPlayerView.restart();
                playStatistics.onStop(currentPlayerView.getPlayData());
            }
            currentVideoID = taskInfo.getVideoID();
            // view must not be null on this path, because the cover is looked up on anchorView
            // directly.
            coverView = anchorView.findViewById(taskInfo.getCoverID());
            syncPlayerSize(coverView, currentPlayerView);
            currentPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);
            if (controller != null) {
                controller.resetUI();
            }
            // Clearing the prepare-action flag makes the state listener report error, prepare and
            // stop statistics for this player.
            currentPlayerView.setPrepareAction(false);
            attachController(anchorView);
            updatePlayerState(1);
            // retryData is the VideoData whose retryNum limits automatic replays in onError and is
            // reset once frames render.
            final VideoData retryData = data;
            currentPlayerView.setPlayerCallback(new PlayerViewAdapter() {
                @Override
                public void onError(PlayerView playerView, int what, int extra) {
                    super.onError(playerView, what, extra);
                    if (isCurrent(playerView.getPlayData().videoID)) {
                        // For the current video, error code -10000 replays the task while a cover
                        // and anchor exist and retryNum is below 2. For example, retryNum 0 goes
                        // to 1, then to 2, and the third such error gives up with callbacks and a
                        // toast. Other codes give up at once.
                        if (what != -10000 || peekCover(YLMultiPlayerEngine.this) == null || peekAnchor(YLMultiPlayerEngine.this) == null || retryData.retryNum >= 2) {
                            if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                                YLPlayerConfig.getInstance().getPlayerCallback().onSeekEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                            }
                            if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                                peekCallBack(YLMultiPlayerEngine.this).onSeekEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                            }
                            ToastUtil.showShort("播放失败，请检查网络");
                            return;
                        }
                        Logger.info(LOG_TAG, "播放失败，正在尝试重新加载");
                        retryData.retryNum = retryData.retryNum + 1;
                        YLMultiPlayerEngine.this.play(taskInfo, peekAnchor(YLMultiPlayerEngine.this));
                        return;
                    }
                    // The error belongs to a player that is no longer the current video, so it is
                    // put back among the idle players and reset.
                    Logger.info(LOG_TAG, "预加载错误，已重置");
                    peekUsingPlayers(YLMultiPlayerEngine.this).remove(playerView.getPlayData().videoID);
                    if (!peekIdlePlayers(YLMultiPlayerEngine.this).contains(playerView)) {
                        peekIdlePlayers(YLMultiPlayerEngine.this).addFirst(playerView);
                    }
                    playerView.resetPlayer();
                }

                @Override
                public void onInfo(PlayerView playerView, int what, int extra) {
                    super.onInfo(playerView, what, extra);
                    // what == 3 moves the engine to state 2, which shows the texture and hides the
                    // cover, and resets the retry count.
                    if (what == 3) {
                        applyState(YLMultiPlayerEngine.this, 2);
                        retryData.retryNum = 0;
                    }
                }

                @Override
                public void onPrepared(PlayerView playerView) {
                    super.onPrepared(playerView);
                    // Each event here goes to the global config callback when one is set, then to
                    // the per-engine callback when one is set, and some also to the statistics
                    // dispatcher.
                    if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                        YLPlayerConfig.getInstance().getPlayerCallback().onPlayCount(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID, playerView.getPlayData().rn);
                    }
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onPlayCount(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID, playerView.getPlayData().rn);
                    }
                    peekStatistics(YLMultiPlayerEngine.this).onResume(playerView.getPlayData());
                }

                @Override
                public void onComplete(PlayerView playerView) {
                    super.onComplete(playerView);
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onPlayDataReady(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID, playerView.getPlayData());
                    }
                }

                @Override
                public void onProgress(PlayerView playerView, long current, long total) {
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onProgress(playerView.getPlayData().videoID, current, total);
                    }
                    peekStatistics(YLMultiPlayerEngine.this).onProgress(playerView.getPlayData());
                }

                @Override
                public void onSeekComplete(PlayerView playerView) {
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onBufferStart(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                    }
                    peekStatistics(YLMultiPlayerEngine.this).onRelease(playerView.getPlayData());
                }

                @Override
                public void onRelease(PlayerView playerView) {
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onSeekStart(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                    }
                    peekStatistics(YLMultiPlayerEngine.this).onFullscreen(playerView.getPlayData());
                }

                @Override
                public void onBufferStateChanged(PlayerView playerView, boolean isStuck) {
                    // Buffer start and end also show or hide the controller's buffering indicator,
                    // besides the callbacks and statistics.
                    if (isStuck) {
                        peekStatistics(YLMultiPlayerEngine.this).onComplete(playerView.getPlayData());
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onPlayResume(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onPlayResume(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekController(YLMultiPlayerEngine.this) != null) {
                            peekController(YLMultiPlayerEngine.this).showBuffer();
                            return;
                        }
                        return;
                    }
                    if (peekController(YLMultiPlayerEngine.this) != null) {
                        peekController(YLMultiPlayerEngine.this).hideBuffer();
                    }
                    peekStatistics(YLMultiPlayerEngine.this).onBuffering(playerView.getPlayData());
                    if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                        YLPlayerConfig.getInstance().getPlayerCallback().onPlayPause(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                    }
                    if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                        peekCallBack(YLMultiPlayerEngine.this).onPlayPause(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                    }
                }
            });
            // Maps each new state to statistics and callbacks. Error, prepare and
            // stop-from-preparing statistics are skipped while the player is a preload. PREPARING
            // with no anchor turns autoplay off, and RELEASE clears currentVideoID.
            currentPlayerView.setOnPlayerStateChanged(new PlayerStateListener() {
                @Override
                public void onStateChanged(PlayerView playerView, PlayerState oldState, PlayerState newState) {
                    Logger.debug(LOG_TAG, "old:" + oldState + " new:" + newState);
                    if (newState == PlayerState.START) {
                        peekStatistics(YLMultiPlayerEngine.this).onStart(playerView.getPlayData());
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onPlayEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID, playerView.getPlayData());
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onPlayEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID, playerView.getPlayData());
                        }
                    } else if (newState == PlayerState.RESUME) {
                        peekStatistics(YLMultiPlayerEngine.this).onRetry(playerView.getPlayData());
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onPlayError(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onPlayError(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                    } else if (newState == PlayerState.PAUSE) {
                        peekStatistics(YLMultiPlayerEngine.this).onPrepare(playerView.getPlayData());
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onPlayStart(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onPlayStart(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                    } else if (newState == PlayerState.COMPLETE) {
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onBufferEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onBufferEnd(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        peekStatistics(YLMultiPlayerEngine.this).onSeek(playerView.getPlayData());
                    } else if (newState == PlayerState.ERROR) {
                        if (!playerView.isPrepareAction()) {
                            if (oldState == PlayerState.PREPARING) {
                                peekStatistics(YLMultiPlayerEngine.this).onWarning(playerView.getPlayData(), playerView.getPlayData().msg);
                            } else {
                                peekStatistics(YLMultiPlayerEngine.this).onError(playerView.getPlayData(), oldState + "->" + newState + " " + playerView.getPlayData().msg);
                            }
                        }
                    } else if (newState == PlayerState.PREPARING) {
                        if (!playerView.isPrepareAction()) {
                            peekStatistics(YLMultiPlayerEngine.this).onQualityChange(playerView.getPlayData());
                        }
                        if (peekAnchor(YLMultiPlayerEngine.this) == null) {
                            playerView.setAutoPlay(false);
                        }
                    } else if (newState == PlayerState.PREPARED) {
                        if (!playerView.isPrepareAction()) {
                            peekStatistics(YLMultiPlayerEngine.this).onSpeedChange(playerView.getPlayData());
                        }
                    } else if (newState == PlayerState.STOP) {
                        if (!playerView.isPrepareAction() && oldState == PlayerState.PREPARING) {
                            peekStatistics(YLMultiPlayerEngine.this).onVolumeChange(playerView.getPlayData());
                        }
                        if (oldState.value > PlayerState.PREPARED.value && oldState.value < PlayerState.COMPLETE.value) {
                            peekStatistics(YLMultiPlayerEngine.this).onPause(playerView.getPlayData());
                        }
                        // The global stop callback fires only when the old state was past
                        // PREPARED; the per-engine callback fires on every STOP.
                        if (YLPlayerConfig.getInstance().getPlayerCallback() != null && oldState.value > PlayerState.PREPARED.value) {
                            YLPlayerConfig.getInstance().getPlayerCallback().onPlayStop(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                        if (peekCallBack(YLMultiPlayerEngine.this) != null) {
                            peekCallBack(YLMultiPlayerEngine.this).onPlayStop(peekPage(YLMultiPlayerEngine.this), playerView.getPlayData().videoID, playerView.getPlayData().taskID);
                        }
                    } else if (newState == PlayerState.RELEASE) {
                        // After this, isCurrent and the check methods return false for every ID.
                        assignVideoId(YLMultiPlayerEngine.this, null);
                    }
                }
            });
            // Retries the hide that recyclePlayer deferred. The current player is skipped and
            // stays queued, and each entry is removed only once its surface is ready.
            if (!pendingPlayers.isEmpty()) {
                Iterator<PlayerView> iterator = pendingPlayers.iterator();
                while (iterator.hasNext()) {
                    final PlayerView pendingView = iterator.next();
                    if (pendingView == currentPlayerView) {
                        continue;
                    }
                    if (pendingView.isSurfaceReady()) {
                        pendingView.hidePlayerUi();
                        pendingView.hideTexture();
                        iterator.remove();
                    }
                }
            }
            if (currentPlayerView != null) {
                currentPlayerView.setStyle(taskInfo.getStyle().value);
            }
            // An anchor with zero size has not been laid out, so alignment is posted until after
            // layout; otherwise it runs at once.
            if (anchorView.getWidth() == 0 || anchorView.getHeight() == 0) {
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        realignView(YLMultiPlayerEngine.this, peekAnchor(YLMultiPlayerEngine.this), peekCurrentView(YLMultiPlayerEngine.this));
                    }
                });
            } else {
                alignPlayerToAnchor(anchorView, currentPlayerView);
            }
            return this;
        } else {
            // Same video, live player: a paused or still-preparing player is resumed, which
            // pauseForce can still block. A completed one is restarted, then moved to the given
            // anchor and cover.
            if (currentPlayerView.getState() == PlayerState.PAUSE || currentPlayerView.getState() == PlayerState.PREPARING || currentPlayerView.getState() == PlayerState.PREPARED) {
                resume();
            }
            if (currentPlayerView.getState() == PlayerState.COMPLETE) {
                currentPlayerView.restart();
            }
            changeAnchorView(view, taskInfo.getCoverID());
            return this;
        }
    }

    /**
     * Fills fresh play data, uses the ALVideoServer proxy URL when caching is enabled, then
     * prepares and starts playback. VideoData with an empty URL leaves the player without a data
     * source.
     */
    private void preparePlayer(PlayerView playerView, VideoData videoData) {
        if (videoData == null || TextUtils.isEmpty(videoData.getTaskInfo().getUrl())) {
            return;
        }
        fillPlayData(playerView.getPlayData(), videoData.getTaskInfo());
        String url = videoData.getTaskInfo().getUrl();
        if (videoData.getTaskInfo().cacheEnable()) {
            url = ALVideoServer.instance().getProxyUrl(videoData.getTaskInfo().getUrl(), videoData.getTaskInfo().getVideoID());
        }
        playerView.setDataSource(url);
        playerView.setLooping(loop);
        playerView.prepareAndPlay();
        playStatistics.onStop(playerView.getPlayData());
    }

    /**
     * Stored for players prepared later, and applied to the current player at once.
     */
    @Override
    public IYLPlayerEngine videoLoop(boolean isVideoLoop) {
        loop = isVideoLoop;
        if (currentPlayerView != null) {
            currentPlayerView.setLooping(isVideoLoop);
        }
        return this;
    }

    /**
     * null detaches any existing controller from the anchor. The same instance is a no-op. A new
     * controller replaces the old one, is bound to this engine, is attached to the anchor and is
     * given the current speed.
     */
    @Override
    public IYLPlayerEngine withController(IYLPlayerUI controllerUI) {
        if (controllerUI == null) {
            if (this.controller != null) {
                detachController(anchorView);
            }
            controller = null;
        } else {
            if (controller != null && controllerUI == controller) {
                return this;
            }
            if (controller != null) {
                detachController(anchorView);
            }
            controller = controllerUI;
            controllerUI.playerEngine(this);
            attachController(anchorView);
            if (controller != null) {
                controller.onSpeedChange(speed);
            }
        }
        return this;
    }


    /**
     * The _2 methods only delegate to the method with the same base name.
     */
    @Override
    public IYLPlayerEngine setPage_2(String page) {
        return setPage(page);
    }

    @Override
    public IYLPlayerEngine videoLoop_2(boolean isVideoLoop) {
        return videoLoop(isVideoLoop);
    }

    @Override
    public IYLPlayerEngine withController_2(IYLPlayerUI controllerUI) {
        return withController(controllerUI);
    }
}
