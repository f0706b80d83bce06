/*
 * Runs a short-drama playback page: it times each episode, reports playback milestones, loads the
 * drama's episodes with their follow and like state, and gates paid episodes behind ad unlocks or
 * purchases. Lifecycle callbacks start and stop a repeating watch timer, an ad-check loop, an
 * auto-request timer and an auto-unlock countdown. Ad responses flow through handleUnlockResponse
 * into unlockEpisodes, which saves the unlocked episodes, and may then offer up to two further
 * unlock dialogs before the reward callback fires. Fields such as adRequesting, buyingInProgress,
 * streamAdTask and the task handles act as one-at-a-time guards until a callback or cancel clears
 * them. The shelf, like, withdrawal and welfare interface methods each hand this presenter to a
 * static helper.
 */
package app.drama;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.IDPDramaListener;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.main.UnlockAgainDialog;
import com.zenvorio.qingcheng.main.multi.MultiVideoFragment;
import com.zenvorio.qingcheng.main.tt.TTVideoFragment;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.main.video.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.VoidTask;
import app.coroutine.task.flow.request.HttpTask;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;
import ad.core.render.AdRequester;
import app.common.util.ToastUtil;
import app.main.common.ui.mvp.NamedRunnable;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;
import app.task.chain.ChainTask;
import app.main.common.storage.LocalStorage;
import app.core.ChannelUtil;
import app.benefit.api.CashRepository;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.WelfareApi;
import app.benefit.api.WelfareLoader;
import app.benefit.model.BenefitTask;
import app.bi.BiManager;
import app.bi.BiReporter;
import app.bi.TrackEvent;
import app.page.event.ExitEvent;
import app.page.event.MovieAddEvent;
import app.page.event.MovieListEvent;
import app.pay.PayRouteKey;
import app.follow.FollowLikeHelper;
import app.follow.ShelfDataSource;
import app.follow.ShelfRequests;
import app.follow.TtLikeService;
import app.movie.FollowCache;
import app.movie.PlayCountFormatter;
import app.movie.play.progress.PlayProgress;
import app.timing.TimeHolder;
import app.data.PlayCounter;
import app.data.UnlockConf;
import app.data.UnlockData;
import app.data.UnlockHelper;
import app.data.BannerConf;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.data.WatchTimeHelper;
import app.config.bean.AdsCfgBean;
import app.config.bean.CoinCfgBean;
import org.greenrobot.eventbus.EventBus;

public class TTVideoPresenter extends BasePresenter<TTVideoFragment, MoviePlayPresenter> implements ShelfDataSource, TtLikeService, ZenriNexApi, WelfareApi {

    /**
     * Tracks the episode being timed: its position, the seconds counted for it, a running page
     * total, and whether the 10-second and 70% reports have fired. startWatchTimer and each tick
     * reset it when the current index no longer matches the stored position.
     */
    private final PlayProgress playData = new PlayProgress();
    public int unlockingIndex = -1;
    /* 正在请求解锁广告 */
    public boolean adRequesting = false;

    /**
     * Holds the single pending auto-request task from startUnlockTimer. It is cancelled and nulled
     * on restart, for VIP users and on unlock events, so a non-null value means a check is still
     * scheduled.
     */
    public Task<Void> unlockTimer;
    /**
     * Non-null while the one-second repeating task runs. startWatchTimer returns early when it is
     * set, so cancelWatchTimer must run before the timer can be restarted.
     */
    public Task<Void> watchTimer;
    /* 购买时延迟显示加载框的任务 */
    public Task<Void> followTask;
    /**
     * Ticks counted by tickAdCheck. Reaching 10 stops the loop and posts an ExitEvent, and a clear
     * flag on start or stop puts it back to 0.
     */
    public int adCheckCount;
    /**
     * Non-null while a tick is scheduled. startAdCheckLoop returns early when it is set, and
     * stopAdCheckLoop nulls it after cancelling.
     */
    public ScheduledTask adCheckTask;
    public Task<Integer> countdownTask;
    /**
     * The pending in-feed ad request. requestAdLoad issues a new one only while this is null, and
     * it is cleared once the ad is shown or when its listener reports code 6.
     */
    public AdRequester streamAdTask;
    /**
     * Uptime of the last watch tick. Each tick adds the real elapsed milliseconds since this
     * value, so startWatchTimer resets it to keep time spent with the timer stopped from being
     * counted.
     */
    private long lastWatchTime;
    /**
     * Number of unlock-again dialogs shown in a row. showUnlockAgainDialog stops offering them at
     * 2, and it is reset whenever a chain ends with the reward delivered.
     */
    public int unlockAgainCount = 0;
    /**
     * Blocks a second startBuy until onBuyResult or onBuyRequestError clears it.
     */
    public boolean buyingInProgress = false;

    /**
     * Uptime of the last automatic ad request. checkAutoRequest(false) waits a full card interval
     * from it, and startDelayedCheck sets it to 0 so the next unforced check is not held back.
     */
    public long lastCheckTime = 0;

    /**
     * Error branch of addFollow. onNetworkError undoes the optimistic follow count and completes
     * the follow future with false, so callers waiting on addFollow's task still get a result.
     */
    private void onLoadFailed(ResultTask<Boolean> future, Throwable e) {
        runOnMain(() -> onNetworkError(future));
    }

    /**
     * pageFrom is forwarded as reportWatchProgress's duration argument, so the 70% threshold is
     * computed from that value.
     */
    public void startWatchTimer(final int pageFrom) {
        if (watchTimer != null) {
            return;
        }
        // Restarts the elapsed-time baseline so that the gap while the timer was stopped is not
        // added on the first tick.
        lastWatchTime = SystemClock.uptimeMillis();
        // If the user moved to another episode while the timer was off, reset the per-episode
        // seconds and both report flags so the new episode gets its own 10-second and 70% reports.
        if (getCurrentIndex() != playData.getPlayPosition()) {
            playData.setPlayTime(0);
            playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
            playData.setPlayPosition(getCurrentIndex());
            playData.setHasSeven(false);
            playData.setHasTen(false);
        }
        // Repeats every 1000 ms on Dispatcher.MAIN. The analytics totals get the measured elapsed
        // milliseconds, not a fixed 1000: ticks at 1000 ms and 2050 ms add 1050 ms, while playTime
        // still rises by exactly 1.
        watchTimer = TaskScheduler.submit(new Task2<Void>() {
            @Override
            public Void call() {
                final long curTime = SystemClock.uptimeMillis();
                BiReporter.pendingPlayMs += curTime - lastWatchTime;
                WatchTimeHelper.addWatchTime(curTime - lastWatchTime);
                lastWatchTime = curTime;
                // playTimeForPage adds the new playTime rather than 1, so three ticks on one
                // episode add 1 + 2 + 3 = 6 to it.
                if (getCurrentIndex() == playData.getPlayPosition()) {
                    playData.setPlayTime(playData.getPlayTime() + 1);
                    playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
                } else {
                    playData.setPlayTime(0);
                    playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
                    playData.setPlayPosition(getCurrentIndex());
                    playData.setHasSeven(false);
                    playData.setHasTen(false);
                }
                // Runs every tick; the hasTen and hasSeven flags keep each report to once per
                // episode.
                reportWatchProgress(playData, pageFrom);
                return null;
            }
        }).repeatOn(Dispatcher.MAIN, 1000L);
    }

    /**
     * Nulling the handle lets startWatchTimer start again; calling this while no timer runs is a
     * no-op.
     */
    public void cancelWatchTimer() {
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
    }

    public void cancelUnlockTimer() {
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer = null;
        }
    }

    /**
     * Schedules one auto-request check after the card ad interval, for example 30 s gives 30000
     * ms, replacing any pending one. The check is skipped while the view is hidden; otherwise
     * checkAutoRequest(true) bypasses the elapsed-time test and, through requestAutoNext,
     * schedules this timer again, so checks repeat while the user is not VIP and the switches
     * allow it.
     */
    public void startUnlockTimer() {
        if (unlockTimer != null) {
            unlockTimer.cancel();
            unlockTimer = null;
        }
        // The interval is read once, when scheduling, so a later interval change applies only from
        // the next start.
        final int interval = view.getCardAdManager().getIntervalSeconds();
        unlockTimer = runTask(new Task2<Void>() {
            @Override
            public Void call() {
                if (!view.isShow()) {
                    return null;
                }
                runOnMain(this::checkAutoRequestNow);
                return null;
            }

            private void checkAutoRequestNow() {
                checkAutoRequest(true);
            }
        }).delayOn(Dispatcher.MAIN, (long) interval * 1000L);
    }

    /* 请求广告 */
    public void requestAdLoad() {
        // Nothing is requested for VIP users, when the video-feed switch is 2, or while an earlier
        // request is still held in streamAdTask.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            return;
        }
        if (CacheManager.INSTANCE.get(AdsCfgBean.class).getVideoFeedSwitch() == 2) {
            return;
        }
        if (streamAdTask != null) {
            return;
        }
        // The second AdRequest argument is 0 here, unlike the unlock requests, which derive it
        // from the episode position.
        AdRequest request = new AdRequest(model.movieId, 0);
        streamAdTask = view.getStreamAdManager().request(request);
        // Attaches the listener that drops streamAdTask on code 6, so a later call can retry.
        checkStreamAd();
    }

    /**
     * Preloads the unlock ad for an episode position. It is skipped for an out-of-range position,
     * while the banner manager is loading, or while adRequesting is set.
     */
    public void requestUnlockAd(final int position) {
        if (view == null) {
            return;
        }
        if (position < 0 || position >= model.movieItems.size()) {
            return;
        }
        if (view.getBannerAdManager().isLoading()) {
            return;
        }
        if (adRequesting) {
            return;
        }
        MovieItem item = model.movieItems.get(position);
        final int nextId;
        // Uses the page's movieId when one was passed in onCreate, otherwise the episode's own
        // movie id.
        if (model.movieId == 0) {
            nextId = item.getMovieId();
        } else {
            nextId = model.movieId;
        }
        // The second argument is nextId + 1 + position; for example nextId 500 and position 3 give
        // 504.
        AdRequest adRequest = new AdRequest(nextId, nextId + 1 + position);
        // onAdRequestDone clears this flag only for codes 1 and 6; any other code leaves it set,
        // and later calls return early.
        adRequesting = true;
        view.getBannerAdManager().request(adRequest)
                .addResponseListener(response -> onAdRequestDone(response));
    }

    /**
     * Loads the card ad for the current episode and restarts the auto-request timer, but only for
     * non-VIP users at or past the configured ad start position.
     */
    public void requestAutoNext() {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            return;
        }
        // With adsStartPosition 3, indexes 0 and 1 give 1 and 2, which are below 3, and return;
        // index 2 gives 3 and continues.
        if (getCurrentIndex() + 1 < CacheManager.INSTANCE.get(AdsCfgBean.class).getAdsStartPosition()) {
            return;
        }
        view.loadAdForCurrentEpisode();
        // Stamped before the timer starts, so a checkAutoRequest(false) from onResume within one
        // interval is skipped.
        lastCheckTime = SystemClock.uptimeMillis();
        startUnlockTimer();
    }

    public void refreshFollowInfo() {
        // Without drama data there is no id to query follow state for.
        if (model.drama == null) {
            return;
        }
        model.loadFollowInfoById(model.drama.id)
                .then(info -> postRefreshFollow(info));
    }

    public void loadLikeInfo() {
        MovieItem item = getCurrentMovie();
        if (item == null) {
            return;
        }
        // The episode argument is episodeId minus movieId; for example episodeId 1005 with movieId
        // 1000 sends 5.
        fetchLikeInfo((int) item.getThirdMovieId(), item.getEpisodeId() - item.getMovieId())
                .then(info -> postLikeInfo(info));
    }

    /**
     * For VIP users the unlock views are hidden and the drama widget moves to the next index at
     * once. The episode list is then reloaded, and onNextDramaCheck does the same hide-and-advance
     * for any user when the reload returns true.
     */
    public void checkNextDrama() {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            int index = getCurrentIndex();
            view.hideUnlockViews();
            view.dramaWidget.setCurrentDramaIndex(index + 1);
        }
        model.loadThirdMovies()
                .then(result -> onNextDramaCheck(result))
        ;
    }

    /* 播放满10秒、或达到时长的70%时各上报一次 */
    public void reportWatchProgress(PlayProgress playData, int duration) {
        // Only one report per tick: the 10-second branch takes priority. When duration × 0.7 is
        // below 10, the 70% report comes first; for example duration 10 gives a threshold of 7, so
        // the switch report fires at tick 7 and the start report at tick 10. Both branches need
        // getCurrentIndex() to be inside the movie list.
        if (playData.getPlayTime() >= 10 && !playData.hasTen()) {
            MovieItem movieItem = getMovieList().get(getCurrentIndex());
            int watchType = 1;
            // watchType comes from the episode's first VideoItem and defaults to 1 when the list
            // is null or empty.
            if (movieItem.getList() != null && movieItem.getList().size() > 0) {
                watchType = movieItem.getList().get(0).getWatchType();
            }
            BiReporter.reportEpisodeStart(getMovieId(), movieItem.getName(), movieItem.getEpisodeId(), isLastMovie(movieItem), 2, watchType, "TTVideo");
            playData.setHasTen(true);
        } else if (playData.getPlayTime() >= duration * 0.7F && !playData.hasSeven()) {
            MovieItem movieItem = getMovieList().get(getCurrentIndex());
            int watchType = 1;
            if (movieItem.getList() != null && movieItem.getList().size() > 0) {
                watchType = movieItem.getList().get(0).getWatchType();
            }
            BiReporter.reportEpisodeSwitch(getMovieId(), movieItem.getName(), movieItem.getEpisodeId(), isLastMovie(movieItem), 2, watchType, "TTVideo");
            playData.setHasSeven(true);
        }

    }

    /**
     * Rebuilds the drama from a key-value map and reloads the page. A null or empty map is
     * ignored.
     */
    public void setDramaData(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (model.drama == null) {
                model.drama = new TTDPDrama();
            }

            Object drama_id = map.get("drama_id");
            Object title = map.get("title");
            Object status = map.get("status");
            Object total = map.get("total");
            Object cover_image = map.get("cover_image");

            // Each value must have the exact boxed type or it falls back to 0 or ""; for example a
            // drama_id stored as Integer rather than Long gives id 0.
            model.drama.id = drama_id instanceof Long ? (long) drama_id : 0;
            model.drama.title = title instanceof String ? (String) title : "";
            model.drama.status = status instanceof Integer ? (int) status : 0;
            model.drama.total = total instanceof Integer ? (int) total : 0;
            model.drama.coverImage = cover_image instanceof String ? (String) cover_image : "";
            // index is 1-based: playNextEpisode later turns 1 into current index 0.
            model.drama.index = 1;

            // Stale follow info is dropped so the follow UI cannot show the previous drama's state
            // before fetchFollowInfo returns.
            model.followInfo = null;
            setCurrentIndex(0);
            unlockingIndex = 0;
            loadData();
        }
    }

    /**
     * loadedCount holds the current episode index. On the first call, while lastIndex is -1,
     * lastIndex is seeded to index - 1 (for example index 4 gives 3), which sets the spacing base
     * for tryShowStreamAd. The label update goes through runOnMain.
     */
    public void setCurrentIndex(int index) {
        model.loadedCount = index;
        if (model.lastIndex == -1) {
            model.lastIndex = index - 1;
        }
        runOnMain(() -> {
            updateEpisodeLabel(index);
        });
    }

    /**
     * Overrides the stream-ad spacing base directly, and stops setCurrentIndex from seeding it
     * while the value is not -1.
     */
    public void setStartIndex(int index) {
        model.lastIndex = index;
    }

    /**
     * Forces one auto-request check after 5 s. It does not check view.isShow() and keeps no
     * handle, so cancelUnlockTimer does not affect it; clearing lastCheckTime first lets an
     * unforced check pass too.
     */
    public void startDelayedCheck() {
        lastCheckTime = 0;
        runTask(new Task2<Void>() {
            @Override
            public Void call() {
                runOnMain(this::checkAutoRequestNow);
                return null;
            }

            private void checkAutoRequestNow() {
                checkAutoRequest(true);
            }
        }).delayOn(Dispatcher.MAIN, 5000L);
    }

    /**
     * 每秒计数一次，满10次后发送退出事件
     */
    public void startAdCheckLoop(boolean clear) {
        // A clear flag resets the count. No second tick is scheduled while one is pending, and
        // nothing is scheduled once the count has reached 10.
        if (clear) {
            adCheckCount = 0;
        }
        if (adCheckTask != null) {
            return;
        }
        if (adCheckCount >= 10) {
            return;
        }

        // Schedules tickAdCheck 1000 ms later on Dispatcher.MAIN.
        adCheckTask = TaskScheduler.schedule(Dispatcher.MAIN, this::tickAdCheck, 1000L);
    }

    /**
     * 开启自动解锁倒计时
     */
    public void startCountdown(final int position) {
        if (!UnlockHelper.isAdUnlockAvailable()) {
            return;
        }
        if (view == null || !view.isShow()) {
            return;
        }
        if (VideoViewHolder.maxVisibleCount == 0) {
            return;
        }
        if (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() == 2) {
            return;
        }
        // isLocked returns true for VIP users, free or video-less episodes, out-of-range
        // positions, and when the unlock options are off, so in each of these cases no countdown
        // runs.
        if (isLocked(position)) {
            return;
        }
        // Any earlier countdown is dropped so only one task decrements the shared count.
        cancelCountdown();
        view.timerText.setText(String.format(Locale.getDefault(), "（%d秒后自动）", VideoViewHolder.maxVisibleCount));
        view.timerText.setVisibility(VideoViewHolder.maxVisibleCount <= 0 ? View.GONE : View.VISIBLE);
        // Each run decrements the shared count and passes the new value to updateCountdown, which
        // launches the unlock ad once it reaches 0.
        countdownTask = runTask(new Task2<Integer>() {
            @Override
            public Integer call() {
                return --VideoViewHolder.maxVisibleCount;
            }
        }).then(result -> updateCountdown(result)).debounce(900L).observeOn(Dispatcher.MAIN);
    }

    /**
     * Cancels the pending tick and nulls the handle so startAdCheckLoop can schedule again; a
     * clear flag also resets the count.
     */
    public void stopAdCheckLoop(boolean clear) {
        if (clear) {
            adCheckCount = 0;
        }
        if (adCheckTask != null) {
            adCheckTask.cancel();
            adCheckTask = null;
        }
    }

    /**
     * Stops further decrements but keeps maxVisibleCount, so onResume can resume from the same
     * number.
     */
    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // The start event is sent only when onCreate set the drama-page flag (pageFrom 1).
        if (isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-3") {
                {
                    putData("code", "0");
                    putData("movieId", "" + getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        // Every step below reads model.drama, so without it the method shows a toast and stops.
        if (model.drama == null) {
            ToastUtil.showShort("数据异常");
            return;
        }
        view.fragmentContainer.setMax(model.drama.total);
        // The card interval result ends up in model.selectedIndex and the stream interval in
        // model.pageIndex, clamped to at least 2 by setRecommendInterval.
        view.getCardAdManager().fetchInterval(205, 0).then(interval -> setAdCounter(interval));
        view.getStreamAdManager().fetchInterval(204, 2).then(interval -> setRecommendInterval(interval));
        model.onPlayStart();
        // On success, reportAndPlayNext moves to the drama's starting episode; on failure,
        // onUnlockRequestError reports the error and may show the empty page.
        model.loadThirdMovies().then(result -> reportAndPlayNext(result))
                .onError(e -> onUnlockRequestError(e));
        model.fetchFollowInfo(model.drama.id).then(info -> dispatchFollowInfo(info))
                .onError(e -> onFollowInfoError(e));
        model.loadInitConfig();
    }

    /**
     * Offers another unlock for the next episode and returns whether a dialog was shown; false
     * makes the caller deliver the reward at once. At most two dialogs run in a row: counts 0 and
     * 1 show one, and at 2 the count resets to 0 and false is returned.
     */
    public boolean showUnlockAgainDialog(int code, final int nextPosition, final IDPDramaListener.Callback callback, int preStart) {
        if (unlockAgainCount >= 2) {
            unlockAgainCount = 0;
            return false;
        }
        // Code 6 and positions past the end never get a dialog.
        if (code == 6 || nextPosition >= model.movieItems.size()) {
            return false;
        }
        MovieItem item = model.movieItems.get(nextPosition);
        // The count rises before the null check, so a null item still uses up one of the two
        // offers.
        unlockAgainCount++;
        if (item == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("preStart", preStart);
        bundle.putSerializable("nextItem", item);
        // The dialog gets the position lookup and reports its choice to onUnlockAgainResult, which
        // either shows another ad or ends the chain.
        new UnlockAgainDialog().setItemGetter(this::indexOfMovie)
                .showDialogWithArgs(view.getChildFragmentManager(), bundle)
                .setOnResultListener(result -> {
                    onUnlockAgainResult(item, nextPosition, callback, result);
                });
        return true;
    }

    /**
     * Stops the auto countdown, then resets the shared count to 0 and hides its text through
     * runOnMain, so the countdown cannot fire this ad twice. A preloaded banner ad is shown if one
     * is ready; otherwise a fresh request uses the same id rule as requestUnlockAd.
     */
    public void showUnlockAd(long thirdMovieId, final int position, final IDPDramaListener.Callback callback) {
        cancelCountdown();
        runOnMain(() -> resetCountdown());
        view.loadingView.setVisibility(View.VISIBLE);
        view.loadingOverlay.setVisibility(View.VISIBLE);
        if (view.getBannerAdManager().isReady()) {
            view.getBannerAdManager().preload(view.loadingOverlay)
                    .then(response -> onDramaAdResponse(thirdMovieId, position, callback, response));
        } else {
            final int nextId;
            if (model.movieId == 0) {
                nextId = (int) thirdMovieId;
            } else {
                nextId = model.movieId;
            }
            AdRequest adRequest = new AdRequest(nextId, nextId + 1 + position);
            view.getBannerAdManager().requestInto(view.loadingOverlay, adRequest)
                    .then(response -> onAdResponseDelayed(callback, position, response));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // Missing arguments leave the model defaults. Only pageFrom 1 sets the loading flag read
        // by isDramaPage, and a movie_id of 0 makes ad requests use each episode's own id.
        if (arguments != null) {
            model.chapterIndex = arguments.getInt("pageFrom", 0);
            model.loading = model.chapterIndex == 1;
            model.movieId = arguments.getInt("movie_id", 0);
            TTDPDrama tmp = (TTDPDrama) arguments.getSerializable("dpDrama");
            // A serialized drama replaces the model's only when one was passed.
            if (tmp != null) {
                model.drama = tmp;
            }
        }
    }

    /* 标记本次解锁的剧集，返回下一个未处理的位置 */
    public int unlockEpisodes(AdResponse adResponse, int position) {
        // count is the configured unlock count capped by the episodes left; for example a config
        // of 3 with 10 episodes and position 8 gives 2.
        float ecpm = adResponse.successPrice;
        // Code 5 unlocks with type 1; every other code uses type 2.
        int unlockType = (adResponse.code == 5 ? 1 : 2);
        int count = Math.min(AdsCfgBean.currentUnlockCount(), model.movieItems.size() - position);
        List<MovieItem> itemLists = new ArrayList<>();
        // With a count of 1 or less, the episode at position is taken whatever its free state.
        if (count <= 1) {
            itemLists.add(model.movieItems.get(position));
            position++;
        } else {
            // Walks forward, skipping free or video-less episodes, until count paid ones are
            // collected or the list ends. The returned position is one past the last inspected
            // index; for example, with 4 free and 5, 6 paid at count 2, it collects 5 and 6 and
            // returns 7.
            for (; count > 0; ) {
                if (position >= model.movieItems.size()) {
                    break;
                }
                MovieItem item = model.movieItems.get(position);
                if (item.getVideoItem() == null || item.getVideoItem().isFree()) {
                    position++;
                    continue;
                }
                position++;
                itemLists.add(item);
                count--;
            }
        }
        MovieItem[] units = itemLists.toArray(new MovieItem[0]);
        // Type 1 marks every collected episode with fee 3; type 2 marks only the first.
        for (MovieItem unit : units) {
            unit.getList().get(0).setFee(3);
            unit.getList().get(0).setUnlockType(unlockType);
            if (unlockType == 2) {
                break;
            }
        }

        // Type 2 also trims the saved set to one episode, so only type-1 responses unlock several
        // at once.
        if (unlockType == 2 && units.length > 1) {
            units = new MovieItem[]{units[0]};
        }
        model.saveThirdMovie(unlockType, ecpm, units);
        return position;
    }

    /**
     * Adjusts the follow count by +1 or -1 and the follow icon through runOnMain; it does not
     * touch a loading view.
     */
    public void showLoadingState(boolean isAdd) {
        runOnMain(() -> updateFollowState(isAdd));
    }

    /**
     * Returns a task tied to a result future. The follow count is raised optimistically before the
     * request; success completes the future with true, and failure undoes the count and completes
     * it with false.
     */
    public Task<Boolean> addFollow(MovieItem data) {
        ResultTask<Boolean> future = new ResultTask<Boolean>() {
        };
        Task<Boolean> followTask = this.runTask(future);
        showLoadingState(true);
        addItemToShelf(data)
                .then(result -> onFollowSuccess(future, result))
                .onError(e -> onLoadFailed(future, e));
        return followTask;
    }

    public void startBuy(final MovieItem item, final int position) {
        // Offline taps return silently, and a second tap during a purchase is ignored.
        if (!Util.Network.isNetworkAvailable()) {
            return;
        }
        if (buyingInProgress) {
            return;
        }
        buyingInProgress = true;
        // The unlock layout is hidden at once. The loading view appears only if payment is still
        // running after 500 ms, because both result paths cancel followTask.
        runOnMain(this::showPurchaseButton);
        followTask = runTask(new VoidTask()).delayOn(Dispatcher.MAIN, 500L).then(value -> onTimerFired(value));
        model.payMovie(item)
                .then(result -> onBuyCallback(item, position, result))
                .onError(e -> onBuyRequestError(e));
    }

    /**
     * VIP users and banner switch 2 get no automatic ad. An unforced call (fromPost false) also
     * needs a full card interval since lastCheckTime; for example, with an interval of 30 s and a
     * last check 20 s ago, it returns.
     */
    public void checkAutoRequest(boolean fromPost) {
        CacheManager cacheManager = CacheManager.INSTANCE;
        if (cacheManager.get(UserInfo2.class).isVip()) {
            return;
        }
        if (cacheManager.get(AdsCfgBean.class).getBannerSwitch() == 2) {
            return;
        }
        int interval = view.getCardAdManager().getIntervalSeconds();
        if (fromPost == false) {
            if (SystemClock.uptimeMillis() - lastCheckTime < ((long) interval * 1000L)) {
                return;
            }
        }
        requestAutoNext();
    }

    /**
     * Returns true when the unlock options are off, for VIP users, for an out-of-range index, for
     * an episode without videos, or for a free episode; it returns false only for a paid episode
     * that a non-VIP user can unlock. startCountdown skips the countdown on true, and
     * onUnlockFailed delivers the reward on true.
     */
    public boolean isLocked(int index) {
        final CacheManager manager = CacheManager.INSTANCE;
        if (manager.get(AdsCfgBean.class).getUnlockStyle() == 2 && !UnlockHelper.isAdUnlockAvailable()) {
            return true;
        }
        if (!UnlockHelper.isVipUnlockAvailable() && manager.get(CoinCfgBean.class).getSwitchStatus() == 2 && !UnlockHelper.isAdUnlockAvailable()) {
            return true;
        }
        if (manager.get(UserInfo2.class).isVip()) {
            return true;
        }
        if (index < 0 || index >= model.movieItems.size()) {
            return true;
        }
        MovieItem item = model.movieItems.get(index);
        if (item.getList().isEmpty()) {
            return true;
        }
        VideoItem video = item.getList().get(0);
        return video.isFree();
    }

    /**
     * Spaces in-feed ads at least pageIndex episodes apart from lastIndex and preloads one episode
     * early. For example, with pageIndex 3 and lastIndex 0, index 1 gives 1 + 2 - 0 = 3 and
     * requests the ad, and index 2 gives 2 + 1 - 0 = 3 and shows it, moving lastIndex to 3.
     */
    public boolean tryShowStreamAd() {
        if (view.getStreamAdManager().isShowing()) {
            return false;
        }
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            return false;
        }
        if (model.pageIndex < 1) {
            return false;
        }
        if ((getCurrentIndex() + 1 < model.movieItems.size()) && getCurrentIndex() + 2 - model.lastIndex >= model.pageIndex) {
            requestAdLoad();
        }
        // Nothing is shown until a request exists and its code is valid.
        if (streamAdTask == null || !streamAdTask.isCodeValid()) {
            return false;
        }
        if (getCurrentIndex() + 1 - model.lastIndex >= model.pageIndex) {
            streamAdTask.requestAd(view.adStreamContainer);
            model.lastIndex = getCurrentIndex() + 1;
            // Clearing the task lets requestAdLoad prepare the next ad; the stream layout is moved
            // down to its height minus one pixel, and the countdown is stopped while the ad is up.
            streamAdTask = null;
            view.streamLayout.setTranslationY(view.streamLayout.getHeight() - 1);
            cancelCountdown();
            return true;
        }
        return false;
    }

    /* 第一个需要付费的剧集位置 */
    public int getFirstLockedIndex() {
        // Returns the list size when every episode is free; episodes with empty video lists are
        // skipped as not locked.
        int i;
        for (i = 0; i < model.movieItems.size(); i++) {
            MovieItem item = model.movieItems.get(i);
            if (!item.getList().isEmpty() && !item.getList().get(0).isFree()) {
                break;
            }
        }
        return i;
    }

    public int indexOfMovie(MovieItem item) {
        // Passed to UnlockAgainDialog as its item getter.
        return model.getPlayIndex(item, getMovieList());
    }

    public MovieItem getCurrentMovie() {
        // Returns null when loadedCount is outside the list, for example before any episode data
        // has arrived.
        if (model.loadedCount >= 0 && model.loadedCount < model.movieItems.size()) {
            return model.movieItems.get(model.loadedCount);
        }
        return null;
    }

    public int getCurrentIndex() {
        return model.loadedCount;
    }

    public TTDPDrama getDrama() {
        return model.drama;
    }

    public ArrayList<MovieItem> getMovieList() {
        return model.movieItems;
    }

    public int getMovieId() {
        return model.movieId;
    }

    public int getPageType() {
        // Always 1 for this page.
        return 1;
    }

    public int getPageFrom() {
        return model.chapterIndex;
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelWatchTimer();
        stopAdCheckLoop(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view.getCardAdManager().needRefresh()) {
            view.getCardAdManager().refresh();
        }
        checkAutoRequest(false);
        if (VideoViewHolder.maxVisibleCount <= 0) {
            return;
        }
        int index = getCurrentIndex();
        if (index >= 0 && !view.isStreamVisible()) {
            startCountdown(index);
        }
    }

    public PlayProgress getPlayData() {
        return playData;
    }

    /** 1 puts the ad in the bottom banner, any other value in the side card (BannerConf bannerStyle). */
    public int getScreenMode() {
        return CacheManager.INSTANCE.getConfig(BannerConf.class).getBannerStyle();
    }

    /**
     * Offline shows a toast. Unfollowing lowers the count optimistically and onFollowError raises
     * it back; following goes through addFollow.
     */
    public void toggleFollow(boolean isToFollow, MovieItem data) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (!isToFollow) {
            showLoadingState(false);
            removeShelfIds(data.getMovieId()).then(s -> postFollowCancelEvent(data, s)).onError(e -> onFollowError(e));
        } else {
            addFollow(data);
        }
    }

    public Task<TTFollowInfoBean.FollowInfo> getFollowInfo(long thirdId) {
        return model.fetchFollowInfo(thirdId);
    }

    /**
     * The like state changes before the request and is reverted by onRemoveFailed or onAddFailed
     * on error; success posts a MovieAddEvent carrying this view's hash.
     */
    public void toggleAdd(boolean isAdd, MovieItem data) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (!isAdd) {
            updateLikeState(false, data);
            unlikeMovie(data.getMovieId(), data.getEpisodeId())
                    .then(result -> postUnfollowEvent(data, result))
                    .onError(e -> onRemoveFailed(data, e));
        } else {
            updateLikeState(true, data);
            likeMovie(data.getMovieId(), data.getEpisodeId())
                    .then(result -> postFollowSuccess(data, result))
                    .onError(e -> onAddFailed(data, e));
        }
    }

    public boolean isDramaPage() {
        // Set in onCreate only when pageFrom is 1; it gates every analytics event in this
        // presenter.
        return model.loading;
    }

    public void onEventPosted(PayRouteKey event) {
        // Event handling goes through runOnMain into onUnlockEvent.
        runOnMain(() -> onUnlockEvent(event));
    }

    public boolean isFollowed() {
        // Null follow info counts as not followed; only getIsInShelf() == 1 counts as followed.
        if (model.followInfo == null) {
            return false;
        }
        return model.followInfo.getIsInShelf() == 1;
    }

    public void handleAdResponse(AdResponse adResponse, IDPDramaListener.Callback callback, int position) {
        // Routes every ad result through runOnMain into handleUnlockResponse.
        runOnMain(() -> handleUnlockResponse(adResponse, position, callback));
    }

    public boolean isLastMovie(MovieItem movieItem) {
        // Compares by identity with the last list entry, so an equal copy does not count.
        return !getMovieList().isEmpty() && getMovieList().get(getMovieList().size() - 1) == movieItem;
    }

    /**
     * Marks the episode unlocked only if position still maps to the same item, so a list change
     * between request and result cannot unlock another entry. It then releases the pending reward
     * callback.
     */
    public void onUnlockSuccess(MovieItem item, int position) {
        view.loadingView.setVisibility(View.GONE);
        if (position >= 0 && position < model.movieItems.size() && item.equals(model.movieItems.get(position)) && !item.getList().isEmpty()) {
            item.getList().get(0).setFee(3);
            item.getList().get(0).setUnlockType(3);
            if (view.pendingUnlock.callback != null) {
                view.pendingUnlock.callback.onDramaRewardArrived();
            }
            view.hideUnlockViews();
        }
        // On the first successful unlock with auto-unlock turned off, uptime is stored and a
        // snackbar is shown; the stored nonzero value keeps it from showing again.
        if (!CacheManager.INSTANCE.get(UserSetting.class).isUnlockSwitch()
                && LocalStorage.get(TimeHolder.class).millis == 0) {
            LocalStorage.get(TimeHolder.class).millis = SystemClock.uptimeMillis();
            view.showAutoUnlockSnackbar();
        }
    }

    /**
     * For VIP users, any waiting reward is released, the auto-request timer is cancelled and the
     * ad container is hidden. The follow, like and next-episode refreshes below run for every
     * user.
     */
    public void checkUnlockOnResume() {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            if (view.pendingUnlock.callback != null) {
                view.pendingUnlock.callback.onDramaRewardArrived();
                view.hideUnlockViews();
            }
            if (unlockTimer != null) {
                unlockTimer.cancel();
                unlockTimer = null;
            }
            view.getCardAdManager().bind(view.getAdContainer());
            view.getAdContainer().setVisibility(View.GONE);
            view.streamLayout.reset();
        }
        refreshFollowInfo();
        loadLikeInfo();
        checkNextDrama();
    }

    /**
     * Static accessors for the private timestamp, view and progress fields; setWatchTimeStamp
     * returns the value it stored.
     */
    public static long getWatchTimeStamp(TTVideoPresenter p) {
        return p.lastWatchTime;
    }

    public static long setWatchTimeStamp(TTVideoPresenter p, long stamp) {
        return p.lastWatchTime = stamp;
    }

    /**
     * viewOf and viewOfPresenter return the same view field.
     */
    public static Showable viewOf(TTVideoPresenter p) {
        return p.view;
    }

    public static Showable viewOfPresenter(TTVideoPresenter p) {
        return p.view;
    }

    public static PlayProgress playDataOf(TTVideoPresenter p) {
        return p.playData;
    }

    private void onFollowInfoError(Throwable e) {
        if (isDramaPage()) {
            final Throwable t = e;
            BiManager.reportNow(new TrackEvent("72-1-4") {
                {
                    putData("code", "-1");
                    putData("movieId", "" + getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                    // Uses the cause's message when one exists, otherwise the throwable's own.
                    putData("msg", t.getCause() != null ? t.getCause().getMessage() : t.getMessage());
                }
            });
        }
        Logger.info("getTTFollowInfo", e.getMessage());

    }

    private void setAdCounter(Integer adCount) {
        // The card ad interval from loadData is stored in selectedIndex.
        model.selectedIndex = adCount;
    }

    private void setRecommendInterval(Integer integer) {
        model.pageIndex = integer;
        String s = "头条 间隔: " + (integer);
        // The value is clamped to at least 2, so 0 or 1 become 2 while 5 stays 5; tryShowStreamAd
        // therefore never places stream ads on adjacent episodes.
        if (model.pageIndex < 2) {
            model.pageIndex = 2;
        }
    }

    private void tickAdCheck() {
        // At the tenth tick a play is recorded, the loop stops with a cleared count, and an
        // ExitEvent goes out on the default EventBus.
        adCheckCount++;
        if (adCheckCount >= 10) {
            PlayCounter.recordPlay();
            stopAdCheckLoop(true);
            EventBus.getDefault().post(new ExitEvent());
        }
    }

    private void onStreamAdChecked(AdResponse response) {
        String info = "checkStreamAd code: " + response.code;
        // Dropping the task on code 6 lets the next requestAdLoad start a fresh request.
        if (response.code == 6) {
            streamAdTask = null;
        }

    }

    private void onNextDramaCheck(Boolean result) {
        // Only a true result with a current episode that has videos hides the unlock views and
        // advances the drama widget.
        if (result) {
            MovieItem item = getCurrentMovie();
            if (item != null && !item.getList().isEmpty()) {
                view.hideUnlockViews();
                final int index = getCurrentIndex();
                view.dramaWidget.setCurrentDramaIndex(1);
                view.dramaWidget.setCurrentDramaIndex(index + 1);
            }
        }
    }

    private void onAdResponseDelayed(IDPDramaListener.Callback callback, int start, AdResponse response) {
        handleAdResponse(response, callback, start);
    }

    /**
     * Refreshes the label from the shared count. At 0 or below, it launches the unlock ad for the
     * pending episode when a callback and item exist and the view is shown, then stops the
     * countdown either way.
     */
    private void updateCountdown(Integer seconds) {
        if (view == null) {
            return;
        }
        view.timerText.setVisibility(VideoViewHolder.maxVisibleCount <= 0 ? View.GONE : View.VISIBLE);
        view.timerText.setText(String.format(Locale.getDefault(), "（%d秒后自动）", VideoViewHolder.maxVisibleCount));
        if (seconds <= 0) {
            if (view.pendingUnlock.callback != null && view.pendingUnlock.movieItem != null && view.isShow()) {
                showUnlockAd(view.pendingUnlock.movieItem.getThirdMovieId(), view.pendingUnlock.position, view.pendingUnlock.callback);
            }
            cancelCountdown();
        }
    }

    private void openMultiVideo(final BenefitTask task) {
        // A null task or an empty key ends the flow with no request.
        if (task == null) {
            return;
        }
        if (TextUtils.isEmpty(task.getKey())) {
            return;
        }
        // Sends the key with the MultiVideoFragment class hash as the page hash, then reloads
        // welfare.
        fetchNotify(task.getKey(), MultiVideoFragment.class.hashCode())
                .then(result -> refreshAfterNotify(result));
    }


    /* 累计解锁次数与低价广告次数，达到配置阈值时返回 true */
    public boolean checkRewardEligible(float successPrice) {
        // For example, with unlockTimes 5, reachTimes 2 and ecpmLimit 10: a stored count of 4
        // becomes 5, and a price of 8 below 10 raises the low count from 1 to 2, so both
        // thresholds are met and the result is true. A price at or above the limit resets the low
        // streak to 0.
        int todayCount = UnlockHelper.getTodayUnlockCount() + 1;
        int todayLowCount = UnlockHelper.getTodayAdLowCount();
        CacheManager cache = CacheManager.INSTANCE;
        UnlockConf unlockConf = cache.get(UnlockConf.class);
        unlockConf.setUnlockCount(todayCount);
        if (successPrice < cache.get(UnlockData.class).getEcpmLimit()) {
            ++todayLowCount;
            unlockConf.setAdLowCount(todayLowCount);
        } else {
            todayLowCount = 0;
            unlockConf.setAdLowCount(0);
        }
        if (todayCount >= cache.get(UnlockData.class).getUnlockTimes()
                && todayLowCount >= cache.get(UnlockData.class).getReachTimes()) {
            int vipSwitch = cache.get(UnlockData.class).getVipSwitch();
            int adSwitch = cache.get(UnlockData.class).getAdSwitch();
            // The action switches are written only when they differ from today's stored values.
            if (UnlockHelper.getTodayVipAction() != vipSwitch || UnlockHelper.getTodayAdAction() != adSwitch) {
                unlockConf.setAdAction(adSwitch);
                unlockConf.setVipAction(vipSwitch);
            }
            return true;
        }
        return false;
    }

    /**
     * Handles a preloaded ad's result. Code 6 starts a fresh request into the overlay; any other
     * code is handled directly. After code 5 or 6, the next position's unlock ad is preloaded 300
     * ms later.
     */
    private void onDramaAdResponse(long thirdId, int start, IDPDramaListener.Callback listener, AdResponse response) {
        if (response.code == 6) {
            final int nextId;
            if (model.movieId == 0) {
                nextId = (int) thirdId;
            } else {
                nextId = model.movieId;
            }
            AdRequest adRequest = new AdRequest(nextId, nextId + 1 + start);
            view.getBannerAdManager().requestInto(view.loadingOverlay, adRequest)
                    .then(result -> relayAdResult(listener, start, result));
        } else {
            handleAdResponse(response, listener, start);
        }
        if (response.code == 6 || response.code == 5) {
            TaskScheduler.postDelayed(Dispatcher.MAIN, () -> requestNextUnlockAd(start), 300L);
        }
    }

    private void relayAdResult(IDPDramaListener.Callback listener, int start, AdResponse response) {
        handleAdResponse(response, listener, start);
    }

    private void refreshAfterNotify(NotifyEntity info) {
        loadBenefit();
    }

    /**
     * The retry toast appears only when the failed position is still current. The reward callback
     * fires when isLocked is true for the current position, for example for a VIP user or a free
     * episode.
     */
    private void onUnlockFailed(int index, IDPDramaListener.Callback callback) {
        int pos = getCurrentIndex();
        if (pos == index) {
            ToastUtil.showShort("解锁失败，请重试");
        }
        view.loadingView.setVisibility(View.GONE);
        if (isLocked(pos)) {
            callback.onDramaRewardArrived();
        }
    }

    /**
     * For VIP users or event type 0, the pending reward is released and the unlock timer and ad
     * container are cleared.
     */
    private void onUnlockEvent(PayRouteKey event) {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip() || event.type == 0) {
            if (view.pendingUnlock.callback != null) {
                view.pendingUnlock.callback.onDramaRewardArrived();
                view.hideUnlockViews();
            }
            if (unlockTimer != null) {
                unlockTimer.cancel();
                unlockTimer = null;
                view.getCardAdManager().bind(view.getAdContainer());
                view.getAdContainer().setVisibility(View.GONE);
            }
            if (view.getAdContainer() != null) {
                view.getAdContainer().setVisibility(View.GONE);
            }
            if (view.streamPending) {
                view.streamLayout.reset();
            }
            return;
        }
        // Type 1 starts a purchase only when the event carries this view's hash and a reward is
        // pending, and only if the pending position still holds the same item.
        if (event.type == 1 && event.fromHash == view.hashCode() && view.pendingUnlock.callback != null) {
            int index = view.pendingUnlock.position;
            MovieItem item = view.pendingUnlock.movieItem;
            if (index < 0 || index >= model.movieItems.size() || model.movieItems.get(index) != item) {
                return;
            }
            startBuy(item, index);
        }
    }

    private void postFollowCancelEvent(MovieItem data, String s) {
        unlockingIndex = 0;
        // A view hash of 0 is sent when the view is gone, which lets receivers tell
        // page-originated events apart.
        EventBus.getDefault().post(new MovieListEvent(data, false, view == null ? 0 : view.hashCode()));
    }

    private void onFollowError(Throwable throwable) {
        // Undoes the optimistic decrement made when unfollowing.
        showLoadingState(true);
        ToastUtil.showShort("操作失败，请稍后重试");
    }

    /**
     * The Boolean result is ignored; after the success report, the starting episode is always
     * shown.
     */
    private void reportAndPlayNext(Boolean result) {
        if (isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-5") {
                {
                    putData("code", "0");
                    putData("movieId", "" + getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        runOnMain(this::playNextEpisode);
    }

    private void onUnlockRequestError(Throwable e) {
        if (isDramaPage()) {
            Throwable t = e;
            BiManager.reportNow(new TrackEvent("72-1-5") {
                {
                    // Uses the request's error code when there is one, otherwise "-1".
                    putData("code", (t instanceof RequestException) ? "" + ((RequestException) t).getCode() : "-1");
                    putData("movieId", "" + getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                    putData("msg", t.getCause() != null ? t.getCause().getMessage() : t.getMessage());
                }
            });
        }
        runOnMain(() -> {
            showRequestError(e);
        });
    }

    /**
     * Initializes the drama view and moves to the drama's 1-based index. A non-empty list needs
     * getCurrentMovie() to be non-null at that index.
     */
    private void playNextEpisode() {
        view.initDramaSdk();
        if (model.drama.index - 1 >= 0) {
            setCurrentIndex(model.drama.index - 1);
        }
        if (!model.movieItems.isEmpty()) {
            updateLikeState(getCurrentMovie().getIsLike() == 1, getCurrentMovie());
            view.movieDesText.setText(model.movieItems.get(0).getRecommend());
        }
    }

    private void updateEpisodeLabel(int index) {
        view.fragmentContainer.setCurrent(index);
        view.movieIndexText.setText(String.format(Locale.getDefault(), "第%d集", index + 1));
        // When the current index is within two of the end, the parent multi-video page loads more;
        // for example, 10 episodes at index 8 give 10 ≥ 10.
        int realCap = model.loadedCount + 2;
        if (realCap >= model.movieItems.size()) {
            Fragment parent = view.getParentFragment();
            if (parent instanceof MultiVideoFragment) {
                ((MultiVideoFragment) parent).loadMoreMovies();
            }
        }
    }

    private void onRemoveFailed(MovieItem data, Throwable e) {
        // Restores the like that was removed optimistically before the failed unlike.
        updateLikeState(true, data);
        ToastUtil.showShort("操作失败，请稍后重试");
    }

    private void postFollowSuccess(MovieItem data, String result) {
        EventBus.getDefault().post(new MovieAddEvent(data, true, view == null ? 0 : view.hashCode()));
    }

    private void onAddFailed(MovieItem data, Throwable e) {
        // Removes the like that was added optimistically before the failed like.
        updateLikeState(false, data);
        ToastUtil.showShort("操作失败，请稍后重试");
    }

    private void onFollowSuccess(ResultTask<Boolean> future, MovieInfo result) {
        // With no movie data in the response, the follow info is left as it was.
        if (result.getData() == null) {
            return;
        }
        MovieItem item = result.getData();
        if (model.followInfo == null) {
            model.followInfo = new TTFollowInfoBean.FollowInfo();
        }
        // The server's follow count replaces the optimistic +1 applied by addFollow.
        model.followInfo.setFollowNum(item.getFollowNum());
        model.followInfo.setIsInShelf(1);
        model.followInfo.setMovieId(item.getMovieId());
        model.followInfo.setThirdMovieId((int) item.getThirdMovieId());
        ToastUtil.showShort("已添加到在追中");
        future.complete(true);
        EventBus.getDefault().post(new MovieListEvent(result.getData(), true, view == null ? 0 : view.hashCode()));
    }

    private void updateFollowState(boolean add) {
        // Without follow info nothing changes, neither the count nor the icon.
        TTFollowInfoBean.FollowInfo info = model.followInfo;
        if (info == null) {
            return;
        }
        info.setFollowNum(info.getFollowNum() + ((add ? 1 : -1)));
        view.followImage.setSelected(add);
        view.followNumText.setText(PlayCountFormatter.formatPlayCountWithSuffix(model.followInfo.getFollowNum()));
    }

    public void updateLikeState(boolean isAdd, MovieItem item) {
        runOnMain(() -> applyLikeState(isAdd, item));
    }

    private void applyLikeState(boolean isAdd, MovieItem item) {
        // Changes the like only when it differs from the current state, so repeated calls do not
        // count twice; 2 is stored for not liked.
        if (isAdd && item.getIsLike() != 1) {
            item.setIsLike(1);
            item.setLikeNum(item.getLikeNum() + 1L);
        } else if (!isAdd && item.getIsLike() == 1) {
            item.setIsLike(2);
            item.setLikeNum(item.getLikeNum() - 1L);
        }
        // The stored data changes for any item, but the views are updated only for the current
        // episode.
        if (item != getCurrentMovie()) {
            return;
        }
        view.likeImage.setSelected(isAdd);
        if (getCurrentMovie() != null) {
            view.likeNumText.setText(PlayCountFormatter.formatPlayCountWithSuffix(getCurrentMovie().getLikeNum()));
        }
    }

    private void postRefreshFollow(TTFollowInfoBean.FollowInfo info) {
        runOnMain(() -> refreshFollow(info));
    }

    private void postUnfollowEvent(MovieItem data, String s) {
        EventBus.getDefault().post(new MovieAddEvent(data, false, view == null ? 0 : view.hashCode()));
    }

    private void onNetworkError(ResultTask<Boolean> future) {
        // Undoes the optimistic follow increment and completes the future with false.
        showLoadingState(false);
        ToastUtil.showShort("网络异常，请检查网络");
        future.complete(false);
    }

    private void refreshFollow(TTFollowInfoBean.FollowInfo info) {
        view.updateFollowState(info);
    }

    public void onLikeClick(MovieItem item) {
        // Returns when the dialog is open, when already followed or when offline, so toggleFollow
        // is reached only with true and this path only ever follows.
        if (view.followDialogShown) {
            return;
        }
        if (view.followImage.isSelected()) {
            return;
        }
        if (!Util.Network.isNetworkAvailable()) {
            return;
        }
        toggleFollow(!view.followImage.isSelected(), item);
    }

    public void syncLike(MovieItem movieItem) {
        // Delegates to the model's history save; no like state is changed here.
        model.saveHistory(movieItem);
    }

    private void postLikeInfo(TTLikeInfoBean result) {
        runOnMain(() -> onLikeInfo(result));
    }

    private void onLikeInfo(TTLikeInfoBean result) {
        view.updateLikeState(result.getData());
    }

    private void onBuyRequestError(Throwable e) {
        // Clears the purchase guard and the delayed loading task, and restores the unlock layout
        // through runOnMain.
        buyingInProgress = false;
        Logger.error("VIDEO_PRESENTER", e.getMessage(), e);
        runOnMain(() -> onBuyError());
        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }
    }

    private void onBuyError() {
        ToastUtil.showShort("购买失败，请重试");
        // 恢复按钮状态
        view.unlockLayout.setVisibility(View.VISIBLE);
        view.likeTouchView.setEnabled(false);
    }

    private void dispatchFollowInfo(TTFollowInfoBean.FollowInfo info) {
        runOnMain(() -> applyFollowInfo(info));
    }

    private void applyFollowInfo(TTFollowInfoBean.FollowInfo info) {
        view.updateFollowState(info);

        // The follow success event is sent only on the drama page.
        if (isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-4") {
                {
                    putData("code", "0");
                    putData("movieId", "" + getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                }
            });
        }
    }

    private void onBuyCallback(MovieItem item, int pos, Boolean result) {
        runOnMain(() -> onBuyResult(result, item, pos));
    }

    /**
     * The guard and delayed loading are cleared first. Only an explicit FALSE counts as failure,
     * so a null result still unlocks the episode.
     */
    private void onBuyResult(Boolean result, MovieItem item, int index) {
        buyingInProgress = false;
        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }
        if (Boolean.FALSE.equals(result)) {
            ToastUtil.showShort("购买失败");
            return;
        }
        onUnlockSuccess(item, index);
    }

    private void showPurchaseButton() {
        // Hides the unlock layout while payment runs; onBuyError shows it again.
        view.unlockLayout.setVisibility(View.GONE);
        view.likeTouchView.setEnabled(true);
    }

    private void onTimerFired(Void data) {
        runOnMain(this::showLoading);
    }

    private void showLoading() {
        view.loadingView.setVisibility(View.VISIBLE);
    }

    private void requestNextUnlockAd(int start) {
        // Preloads the ad for the position after the one just unlocked.
        requestUnlockAd(start + 1);
    }

    /**
     * Codes 5 and 6 unlock episodes; code 5 also loads welfare and may send a notify. Code 7
     * reports failure, and any other code returns with only the loading view hidden.
     */
    private void handleUnlockResponse(AdResponse response, final int start, final IDPDramaListener.Callback callback) {
        view.loadingView.setVisibility(View.GONE);
        Logger.info("AD_MANAGER", "tt video,state=" + response.code);
        int code = response.code;
        if (code == 5) {
            loadWelfareData(true).then(result -> openMultiVideo(result));
        } else if (code != 6) {
            if (code == 7) {
                runOnMain(() -> onUnlockFailed(start, callback));
            }
            return;
        }

        // Marks the unlocked episodes and gets the first position after them, which the
        // again-dialog offers next.
        final int nextIndex = unlockEpisodes(response, start);

        post(new NamedRunnable("Unlocked") {
            @Override
            public void run() {
                ((TTVideoFragment) viewOfPresenter(TTVideoPresenter.this)).hideUnlockViews();
                float ecpm = response.successPrice;
                // The reward check runs first and skips the dialog when it passes. Otherwise the
                // dialog is tried, and when no dialog is shown the reward is delivered and the
                // chain count reset. When a dialog is shown, onUnlockAgainResult decides later.
                if (checkRewardEligible(ecpm) || !showUnlockAgainDialog(response.code, nextIndex, callback, start + 1)) {
                    if (callback != null) {
                        callback.onDramaRewardArrived();
                    }
                    unlockAgainCount = 0;
                }
            }
        });
        view.loadingOverlay.setVisibility(View.GONE);
    }

    private void onAdRequestDone(AdResponse response) {
        // Only codes 1 and 6 allow another requestUnlockAd.
        int code = response.code;
        if (code == 1 || code == 6) {
            adRequesting = false;
        }
    }

    private void onUnlockAgainResult(MovieItem item, int start, IDPDramaListener.Callback callback, Boolean result) {
        // Accepting shows another ad for the next episode; declining resets the chain count and
        // delivers the reward.
        if (Boolean.TRUE.equals(result)) {
            showUnlockAd(item.getThirdMovieId(), start, callback);
        } else {
            unlockAgainCount = 0;
            callback.onDramaRewardArrived();
        }
    }

    private void showRequestError(Throwable e) {
        // Error code 30001 shows an empty page with its text and drawable; any other error only
        // shows a network toast.
        if (e instanceof RequestException && ((RequestException) e).getCode() == 30001) {
            view.defaultPageView.setTextEmpty("此专辑已下架");
            view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
            view.defaultPageView.setDrawableEmpty(ContextCompat.getDrawable(view.defaultPageView.getContext(), com.zenvorio.qingcheng.R.mipmap.default_error_status));
        } else {
            ToastUtil.showShort("网络异常");
        }
    }

    private void checkStreamAd() {
        // With no pending request there is nothing to listen to.
        if (streamAdTask == null) {
            return;
        }
        streamAdTask.addResponseListener(response -> onStreamAdChecked(response));
    }

    private void resetCountdown() {
        // Zeroes the shared count so no countdown can restart until startCountdown is given a new
        // value.
        VideoViewHolder.maxVisibleCount = 0;
        view.timerText.setVisibility(View.GONE);
    }

    /**
     * Each interface method below passes this presenter to a static helper and returns its result;
     * no presenter fields are read or changed here.
     */
    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int pageSize) {
        return ShelfRequests.fetchRecommend(this, page, pageSize);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    /**
     * Used by openMultiVideo with a welfare key and a page hash.
     */
    @Override
    public Task<NotifyEntity> fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {
        return CashRepository.confirmWithdraw(this, tiny, ecpm);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    /**
     * openMultiVideo receives this task's result after code 5 unlocks.
     */
    @Override
    public Task<BenefitTask> loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    /**
     * Used by toggleFollow's unfollow path; its String result goes to postFollowCancelEvent.
     */
    @Override
    public Task<String> removeShelfIds(int... movieIds) {
        return ShelfRequests.removeFromShelfIds(this, movieIds);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }

    @Override
    public void onFollowChanged2(List<Integer> movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public void onMoviesLoaded(ArrayList<MovieItem> movies) {
        FollowCache.cacheMovieIds(this, movies);
    }

    @Override
    public void updateShelfState(List<Integer> movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    @Override
    public Task removeShelfItems(List<MovieItem> items) {
        return ShelfRequests.removeFromShelf(this, items);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    /**
     * loadLikeInfo calls this with the offset episode number.
     */
    @Override
    public Task<TTLikeInfoBean> fetchLikeInfo(int movieId, int episodeId) {
        return FollowLikeHelper.fetchLikeInfo(this, movieId, episodeId);
    }

    /**
     * addFollow's request, whose MovieInfo feeds onFollowSuccess.
     */
    @Override
    public Task<MovieInfo> addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this, item);
    }

    /**
     * Used by toggleAdd after the optimistic like.
     */
    @Override
    public Task<String> likeMovie(int movieId, int episodeId) {
        return FollowLikeHelper.like(this, movieId, episodeId);
    }

    /**
     * Used by toggleAdd after the optimistic unlike.
     */
    @Override
    public Task<String> unlikeMovie(int movieId, int episodeId) {
        return FollowLikeHelper.cancelLike(this, movieId, episodeId);
    }
}
