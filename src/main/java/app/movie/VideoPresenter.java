/*
 * Drives a paged, vertical short-video feed whose rows, held in model.list, mix MovieItem episodes
 * with AdRequester ad rows. The fragment reports page changes through onPageSelected, which runs
 * selectPosition. That method checks isPlayable and, for a locked row, starts a countdown or an
 * unlock dialog; either one can lead to a coin purchase or a reward-ad unlock. The same page
 * change places a ready stream or pop ad a row ahead and asks ahead for the next ones. Follow and
 * like taps change the row at once and undo the change if the request fails. Results from requests
 * and ads are moved onto the main thread with postMain or runOnMain before they touch the view.
 */
package app.movie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.manager.DialogManagerCompat;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.conf.RewardUnlockConf;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.MovieEpisodeItem;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.main.UnlockAgainDialog;
import com.zenvorio.qingcheng.main.hot.HotFragment;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.multi.MultiVideoFragment;
import com.zenvorio.qingcheng.main.recommend.RecommendFragment;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.PlayBehaviorTracker;
import com.zenvorio.qingcheng.main.video.Speed;
import com.zenvorio.qingcheng.main.video.SpeedSelectDialog;
import com.zenvorio.qingcheng.main.video.UnlockDialog;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.main.video.VideoModel;
import com.zenvorio.qingcheng.main.video.VideoViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config2.AdManager2;
import app.cache.ad.AdRewardController;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import app.lib.task.flow.EmptyTask;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import app.lib.task.flow.request.RequestTask;
import app.coroutine.task.scheduler.TaskScheduler;
import ad.core.render.AdRequester;
import app.common.util.ToastUtil;
import app.main.common.codec.UrlCodec;
import app.main.common.storage.LocalStorage;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import app.common.util.dialog.callback.DismissCallback;
import app.fragment.launch.FragmentLauncher;
import app.common.util.mvp.BasePresenter;
import app.main.common.ui.mvp.NamedRunnable;
import app.main.common.ui.mvp.task.PresenterTask;
import app.data.AdRewardUnlockHelper;
import app.data.BannerConf;
import app.data.GuideConf;
import app.data.UnlockConf;
import app.data.UnlockData;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.config.bean.AdsCfgBean;
import app.config.bean.CoinCfgBean;
import app.core.ChannelUtil;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.CashRepository;
import app.benefit.api.WelfareApi;
import app.benefit.api.WelfareLoader;
import app.benefit.model.BenefitTask;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.page.event.MovieListEvent;
import app.page.event.MovieAddEvent;
import app.page.event.IdEvent;
import app.follow.FollowLikeHelper;
import app.follow.TtLikeService;
import coroutine.task.flow.http.ApiCallback;
import app.follow.ShelfDataSource;
import app.follow.ShelfRequests;
import app.drama.FollowApi;
import app.drama.FollowSource;
import app.pay.PayRouteKey;
import app.bi.BiReporter;
import app.bi.TrackEvent;
import app.bi.BiManager;
import app.timing.TimeHolder;
import app.trace.TraceUtils;
import org.greenrobot.eventbus.EventBus;

public class VideoPresenter extends BasePresenter<VideoFragment, VideoModel>
        implements ShelfDataSource, DramaService, FollowSource, TtLikeService, ZenriNexApi, WelfareApi {
    /**
     * Task that shows the loading view 500 ms after startUnlock. onBuyResult, onBuyFailed and
     * onDestroy cancel it, so a purchase that ends within 500 ms does not show the view.
     */
    public Task<Void> purchaseLoadingTask;
    /**
     * Task that pre-plays the next episode. Each preloadNextEpisode call cancels the previous one,
     * and onDestroy cancels the last one.
     */
    public Task<Void> preloadTask;
    /**
     * Delayed banner task set by scheduleAutoPlay. cancelAutoPlay and refreshAfterChange cancel it
     * and set it back to null.
     */
    public Task<Void> autoPlayTask;
    /**
     * The one pending stream-ad request. While it is non-null, onPreloadAdInterval starts no new
     * request; insertAdIfNeeded moves it into the list and clears it, and a state code of 6 also
     * clears it.
     */
    public AdRequester adRequester;
    /**
     * Interval task for the lock countdown. cancelCountdown stops it before any new countdown
     * starts and after any unlock.
     */
    public Task<Integer> countdownTask;
    /**
     * The one pending pop-ad request. checkPopAdPreload fills it only while it is null;
     * insertPopAdIfNeeded or a response code of 6 empties it.
     */
    public AdRequester popAdRequester;
    /**
     * Passed as the follow type when autoFollowOnPlay follows the drama that is playing.
     */
    public int pageTypeSingle = 1;
    /**
     * Passed as the follow type when the user taps the follow button in onItemClick.
     */
    public int pageTypeMulti = 2;
    public int pageTypeHot = 3;
    public int pageTypeFeed = 4;
    public PlayBehaviorTracker playBehaviorTracker = new PlayBehaviorTracker();
    public PlayerState playerState = PlayerState.ERROR;
    /**
     * Movie ids the user just unfollowed. autoFollowOnPlay skips these ids, so playing an episode
     * does not re-follow a drama the user removed. It is a synchronized set because
     * onUnfollowFailed changes it directly from the request callback, without postMain.
     */
    private final Set<Integer> pendingFollowIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Last speed chosen in the speed dialog. applyPlaySpeed changes it only when a view exists,
     * and getPlaySpeed reads it.
     */
    private Speed playSpeed = Speed.x_100;
    /**
     * True while a reward-ad preload is in flight; preloadRewardAd makes no second request until
     * onRewardAdPreloaded sees code 1 or 6 and clears it.
     */
    public boolean rewardAdLoading = false;
    /**
     * How many times in a row showUnlockAgain has opened the unlock-again dialog. It resets at 2,
     * and resetUnlockRetry also resets it.
     */
    public int unlockAgainRetry = 0;
    /**
     * Uptime in ms when the banner was last shown; tryAutoPlayNext compares it with the banner
     * interval to limit how often the banner is shown.
     */
    public long lastBannerShowTime = 0L;
    /**
     * Starts at -1 and is set by onPageSelected. onPopAdResponse inserts the pop ad after this row
     * instead of the row that asked for it.
     */
    public int lastSelectedPosition = -1;

    /**
     * Waits 100 ms on the main thread before looking up the holder. If no VideoViewHolder is bound
     * at that adapter position by then, nothing happens.
     */
    private void postHolderHash(int position, int hashCode) {
        TaskScheduler.schedule(Dispatcher.MAIN, () -> bindHolderHash(position, hashCode), 100L);
    }

    /**
     * Reached from reloadList on the multi-episode page; the list is applied on the main thread by
     * applyJumpList.
     */
    private void onJumpListLoaded(ArrayList list) {
        postMain(() -> applyJumpList(list));
    }

    /**
     * Cancels the delayed loading task first, so the loading view cannot appear after the result
     * is known. Only an explicit FALSE counts as failure: a null result goes on to
     * onUnlockSuccess, just like TRUE.
     */
    private void onBuyResult(Boolean result, MovieItem item, int position) {
        Task<Void> task = this.purchaseLoadingTask;
        if (task != null) {
            task.cancel();
            this.purchaseLoadingTask = null;
        }
        if (Boolean.FALSE.equals(result)) {
            ToastUtil.showShort("\u8d2d\u4e70\u5931\u8d25");
            return;
        }
        onUnlockSuccess(item, position);
    }

    /**
     * Broadcasts the unlike with isAdd false and this view's hash (0 once the view is gone), so
     * other pages can sync their rows in onLikeEvent.
     */
    private void onUnlikeSuccess(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieAddEvent(item, false, view == null ? 0 : view.hashCode()));
    }

    /**
     * Cancels any earlier pre-play and schedules a new one 800 ms later on the main thread. It
     * then starts the current episode right away, so only the next episode's preparation waits for
     * the delay.
     */
    private void preloadNextEpisode(int position, MovieItem now, MovieItem last) {
        Task<Void> task = this.preloadTask;
        if (task != null) {
            task.cancel();
            this.preloadTask = null;
        }
        this.preloadTask = startTask(new Task2<Void>() {
            // Copies the episode's ids, name and page type into the player task before pre-playing
            // it. cusBool1 is true when episodeId minus movieId equals totalCnt; for example,
            // movieId 1000, episodeId 1080 and totalCnt 80 give true.
            private void preparePlay(TaskInfo info, MovieItem item) {
                info.setCusInt1(item.getMovieId());
                info.setCusInt2(item.getEpisodeId());
                info.setCustomize1(item.getName());
                info.setCusBool1(item.getEpisodeId() - item.getMovieId() == item.getTotalCnt());
                info.setCusInt4(VideoPresenter.this.getPageTypeValue());
                VideoPresenter.this.view.player.prePlay(info);
            }

            @Override
            public Void call() {
                // Looks for the first MovieItem after the current row. An empty URL, or no such
                // item, stops the preload without touching the player.
                MovieItem next = VideoPresenter.this.model.findMovieFrom(position + 1);
                if (next != null) {
                    String url = next.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    // non-http urls are stored encoded
                    String playUrl = !url.startsWith("http://") ? UrlCodec.decode(url, "YOUR_URL_KEY") : url;
                    TaskInfo info = new TaskInfo.Builder().videoID(next.getVideoId()).url(playUrl).build();
                    // The player is changed only on the main thread, through postMain.
                    VideoPresenter.this.postMain(() -> preparePlay(info, next));
                }
                return null;
            }
        }).delayOn(Dispatcher.MAIN, 800L);
        // Starts the current episode right away; it does not depend on the pre-play task scheduled
        // above.
        view.playEpisode(now, last, position);
    }

    /**
     * Purchase callbacks can arrive off the main thread, so the result is handed to onBuyResult
     * through postMain.
     */
    private void onBuyFinished(MovieItem item, int position, Boolean result) {
        postMain(() -> onBuyResult(result, item, position));
    }

    /**
     * Rebinds only the like icon of that row (payload R.id.image_like), which shows the like state
     * restored by onUnlikeFailed.
     */
    private void showUnlikeFailed(int position) {
        ToastUtil.showShort("\u53d6\u6d88\u5931\u8d25");
        view.multiAdapter.notifyItemChange(position, R.id.image_like);
    }

    /**
     * Receives the stream-ad spacing from the interstitial manager and raises it to at least 2.
     * Preloading begins one row before the next ad is due: with lastAdPosition 5 and spacing 4,
     * preLoadInterval is 3, so positions 8 and later request an ad. If a request already exists,
     * no second one is made.
     */
    private void onPreloadAdInterval(int position, Integer interval) {
        model.adInterval = interval;
        if (model.adInterval < 2) {
            model.adInterval = 2;
        }
        int preLoadInterval = model.adInterval - 1;
        Logger.debug("video_ad_stream",
                "\u89c6\u9891\u6d41\u5e7f\u544a\u5f00\u59cb\u9884\u52a0\u8f7d,\u4e0a\u4e00\u4e2a\u5e7f\u544a\u7684\u4f4d\u7f6e\uff1a"
                + model.lastAdPosition + " preLoadInterval: " + preLoadInterval
                + " \u4e0b\u4e00\u4e2a\u5e7f\u544a\u4f4d\u7f6e: " + position + " \u95f4\u9694: " + model.adInterval
                + " adRequester: " + adRequester);
        if (model.lastAdPosition + preLoadInterval <= position) {
            if (adRequester != null) {
                return;
            }
            // Stream ads are requested with the page's movieId and 0 as the second argument.
            AdRequest request = new AdRequest(model.movieId, 0);
            adRequester = view.getInterstitialAdManager().request(request);
            observeAdRequesterState();
        }
    }

    /**
     * Logs the error, shows a toast and cancels the delayed loading view; the row stays locked
     * because onUnlockSuccess is not reached.
     */
    private void onBuyFailed(Throwable e) {
        Logger.error("VIDEO_PRESENTER", e.getMessage(), e);
        ToastUtil.showShort("\u8d2d\u4e70\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        Task<Void> task = this.purchaseLoadingTask;
        if (task != null) {
            task.cancel();
            this.purchaseLoadingTask = null;
        }
    }

    /**
     * Undoes the unlike that toggleLike made: the row is marked liked again (1) and its count goes
     * back up by one.
     */
    private void onUnlikeFailed(MovieItem item, int position, Throwable e) {
        item.setIsLike(1);
        item.setLikeNum(item.getLikeNum() + 1L);
        postMain(() -> showUnlikeFailed(position));
    }

    /**
     * Code 6 drops the pop request, so checkPopAdPreload can ask again. Any other code tries to
     * insert the ad after the last selected row. A last position of 0 falls back to the row that
     * asked; the initial -1 is passed as it is, and insertPopAdIfNeeded treats it as row 0.
     */
    private void onPopAdResponse(int position, AdResponse response) {
        if (response.code == 6) {
            popAdRequester = null;
        } else {
            int last = this.lastSelectedPosition;
            insertPopAdIfNeeded(last != 0 ? last : position);
        }
    }

    /**
     * Acts only when the first fetched entry has status 3 and it is the drama that is playing. The
     * current row is removed and the same index is selected again, which is now the row that came
     * after it.
     */
    private void removeOffShelfMovie(MovieList list, int movieId) {
        if (((MovieItem) list.getMovieLists().get(0)).getStatus() == 3 && getCurrentMovie().getMovieId() == movieId
                && getCurrentPosition() >= 0) {
            getMovieList().remove(getCurrentPosition());
            view.multiAdapter.notifyItemRemove(getCurrentPosition());
            selectPosition(getCurrentPosition(), false);
        }
    }

    /**
     * Broadcasts the like with isAdd true and this view's hash, so other pages can update the same
     * episode in onLikeEvent.
     */
    private void onLikeSuccess(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieAddEvent(item, true, view == null ? 0 : view.hashCode()));
    }

    /**
     * Only codes 1 and 6 end the in-flight state; with any other code rewardAdLoading stays true.
     * If the best eCPM in the reward pool is too low for RewardUnlockConf, today's fail count goes
     * up by one; otherwise it is set to 0. preloadRewardAd stops once that count reaches the
     * configured limit.
     */
    private void onRewardAdPreloaded(AdResponse response) {
        Logger.info("AD_MANAGER", "\u9884\u8bf7\u6c42\u7ed3\u679c=" + response.code);
        int code = response.code;
        if (code == 1 || code == 6) {
            rewardAdLoading = false;
            if (!RewardUnlockConf.showRewardAd(AdRewardController.getInstance().getTopEcpm())) {
                int failTimes = AdRewardUnlockHelper.getTodayFailTimes(Util.Time.format("yyyy-MM-dd")) + 1;
                AdRewardUnlockHelper.setFailTimes(failTimes);
                Logger.debug("video_ad_reward",
                        "\u9884\u52a0\u8f7d\u89e3\u9501\u6fc0\u52b1\u89c6\u9891\u540e\uff0c\u6c60\u5b50\u4e2d\u4ef7\u683c\u6700\u9ad8\u7684\u4f4e\u4e8e\u914d\u7f6e\u7684\u4ef7\u683c\uff0c\u589e\u52a0\u5931\u8d25\u6b21\u6570\uff0c\u589e\u52a0\u540e\u5931\u8d25\u6b21\u6570\u4e3a\uff1a"
                        + failTimes);
            } else {
                Logger.debug("video_ad_reward",
                        "\u9884\u52a0\u8f7d\u89e3\u9501\u6fc0\u52b1\u89c6\u9891\u540e\uff0c\u6c60\u5b50\u4e2d\u6709\u6ee1\u8db3\u4ef7\u683c\u7684\u5e7f\u544a\uff0c\u6e05\u7a7a\u5f53\u5929\u8fde\u7eed\u5931\u8d25\u6b21\u6570\uff0c\u6e05\u7a7a\u540e\u6b21\u6570\u4e3a0");
                AdRewardUnlockHelper.setFailTimes(0);
            }
        }
    }

    /**
     * Only a non-empty result, while an episode is playing, can lead to the off-shelf check in
     * removeOffShelfMovie.
     */
    private void onMovieStatusLoaded(int movieId, MovieList list) {
        if (list.getData() != null && !list.getMovieLists().isEmpty() && getCurrentMovie() != null) {
            postMain(() -> removeOffShelfMovie(list, movieId));
        }
    }

    /**
     * Rebinds the like icon, which shows the state restored by onLikeFailed.
     */
    private void showLikeFailed(int position) {
        ToastUtil.showShort("\u70b9\u8d5e\u5931\u8d25");
        view.multiAdapter.notifyItemChange(position, R.id.image_like);
    }

    /**
     * The view can be gone by the time the posted scroll runs, so this checks for null before
     * scrolling and selecting.
     */
    private void scrollAndSelect(int position) {
        if (view == null) {
            return;
        }
        view.recyclerView.scrollToPosition(position);
        selectPosition(position, false);
    }

    /**
     * Follows the playing drama on its own only on page type 2 and only when no dialog is showing.
     * The item must not be in the shelf, must not have been unfollowed just before
     * (pendingFollowIds), and the network must be up. It uses the same toggleFollow path as a tap,
     * with type pageTypeSingle.
     */
    private void autoFollowOnPlay(MovieItem item, int position) {
        if (view.dialogShowing) {
            return;
        }
        if (model.pageType != 2) {
            return;
        }
        if (item != null && !item.isInShelf()) {
            if (pendingFollowIds.contains(item.getMovieId())) {
                return;
            }
            if (!Util.Network.isConnected()) {
                return;
            }
            toggleFollow(position, item, pageTypeSingle);
        }
    }

    /**
     * Undoes the like that toggleLike made: the row is marked not liked (2) and its count drops by
     * one before the row is rebound.
     */
    private void onLikeFailed(MovieItem item, int position, Throwable e) {
        item.setIsLike(2);
        item.setLikeNum(item.getLikeNum() - 1L);
        postMain(() -> showLikeFailed(position));
    }

    private void showStatusNow(int status) {
        view.defaultPageView.showState(status);
    }

    /**
     * A null speed, or a view that is gone, changes nothing. Otherwise the player speed, the speed
     * label and playSpeed are updated together.
     */
    private void applyPlaySpeed(Speed speed) {
        if (speed != null) {
            if (view != null) {
                if (view.player != null) {
                    view.player.setSpeed(speed.getSpeed());
                }
                view.setSpeedText(speed.getSpeed());
                this.playSpeed = speed;
                ToastUtil.showShort("\u5df2\u8bbe\u7f6e\u4e3a" + speed.getSpeed() + "\u500d\u901f");
            }
        }
    }

    /**
     * Empties the list, stops the player and shows the empty state with an error image. An IdEvent
     * with this view's hash and movieId is then posted, so listeners can react to the removed
     * drama.
     */
    private void showMovieOffShelf() {
        model.list.clear();
        view.multiAdapter.notifyDataSetChange();
        view.player.stop();
        view.defaultPageView.setTextEmpty("\u6b64\u4e13\u8f91\u5df2\u4e0b\u67b6");
        view.defaultPageView.setDrawableEmpty(
                ContextCompat.getDrawable(view.defaultPageView.getContext(), R.mipmap.default_error_status));
        view.defaultPageView.showState(1);
        EventBus.getDefault().post(new IdEvent(view.hashCode(), model.movieId));
    }

    /**
     * maxVisibleCount is a static counter that all VideoViewHolders share. Setting it to 0 and
     * rebinding the timer payload resets the countdown display for this row.
     */
    private void resetTimer(int position) {
        VideoViewHolder.maxVisibleCount = 0;
        view.multiAdapter.notifyItemChange(position, R.id.text_timer);
    }

    private void applyExtraAdInterval(Integer interval) {
        model.extraAdInterval = interval;
    }

    /**
     * Unlike showMovieOffShelf, this also turns off history saving and removes the drama's history
     * before emptying the list.
     */
    private void showSerialOffShelf(int movieId) {
        model.historyDisabled = true;
        model.removeHistory(movieId);
        model.list.clear();
        view.multiAdapter.notifyDataSetChange();
        view.player.stop();
        view.defaultPageView.setTextEmpty("\u8be5\u6f2b\u5267\u5df2\u4e0b\u67b6\uff0c\u65e0\u6cd5\u64ad\u653e");
        view.defaultPageView.setDrawableEmpty(
                ContextCompat.getDrawable(view.defaultPageView.getContext(), R.mipmap.default_error_status));
        view.defaultPageView.showState(1);
    }

    private void onAdForward(int position, AdResponse response) {
        handleAdResponse(response, position);
    }

    /**
     * Applies the hot ranking list. Setting lastAdPosition to -1 restarts ad spacing for the new
     * rows, and the current index is selected again after the change.
     */
    private void applyNewList(ArrayList list) {
        if (view == null) {
            return;
        }
        getMovieList().clear();
        getMovieList().addAll(list);
        view.refreshLayout.finishRefresh();
        model.lastAdPosition = -1;
        view.multiAdapter.notifyDataSetChange();
        scrollTo(getCurrentPosition());
        view.defaultPageView.hide();
    }

    /**
     * Shows empty state 1 when the list has no rows, and hides it again once count rows are
     * announced from start.
     */
    private void onItemsInserted(int count, int start) {
        if (model.list.size() <= 0) {
            showStatus(1);
        }
        if (count > 0) {
            view.defaultPageView.hide();
            view.multiAdapter.notifyItemRangeInsert(start, count);
        }
    }

    /**
     * Preloads a reward ad for the row after the one that was just unlocked.
     */
    private void preloadRewardAdDelayed(int position) {
        preloadRewardAd(position + 1);
    }

    private void selectCurrent() {
        selectPosition(getCurrentPosition(), false);
    }

    private void selectFirst() {
        selectPosition(0, false);
    }

    /**
     * Code 6 starts a new request-and-show for this episode, and its result goes through
     * handleAdResponse. Every other code goes straight to handleAdResponse. For codes 5 and 6, a
     * reward ad for the next row is preloaded 300 ms later.
     */
    private void handleRewardAdResponse(MovieItem item, int position, AdResponse response) {
        if (response.code == 6) {
            AdRequest request = new AdRequest(item.getMovieId(), item.getEpisodeId());
            view.getFeedAdManager().requestAndShow(view.loadingOverlay, request)
                    .then(next -> onAdForward(position, next));
        } else {
            handleAdResponse(response, position);
        }
        int code = response.code;
        if (code == 6 || code == 5) {
            TaskScheduler.schedule(Dispatcher.MAIN, () -> preloadRewardAdDelayed(position), 300L);
        }
    }

    /**
     * Replaces the feed with the first page. The selection is posted to the RecyclerView, so it
     * runs after the adapter change is applied. Load-more follows hasMore, and the main guide is
     * marked as shown.
     */
    private void applyFeedList(ArrayList list) {
        model.list.clear();
        model.list.addAll(list);
        view.multiAdapter.notifyDataSetChange();
        view.recyclerView.post(() -> selectCurrent());
        view.refreshLayout.setLoadMoreEnabled(hasMore());
        if (model.list.isEmpty()) {
            view.defaultPageView.showState(1);
        } else {
            view.defaultPageView.hide();
        }
        markGuideShown();
    }

    /**
     * When the inserted range covers the whole list (start 0 and count equal to the size), the
     * list was empty before, so row 0 is selected.
     */
    private void scrollToTopIfReplaced(int start, int count) {
        if (start == 0 && count == model.list.size()) {
            view.recyclerView.post(() -> selectFirst());
        }
    }

    /**
     * Same follow-up as preloadRewardAdDelayed, used after a request-and-show unlock.
     */
    private void preloadRewardAdAfterRequest(int position) {
        preloadRewardAd(position + 1);
    }

    private void onFeedListLoaded(ArrayList list) {
        postMain(() -> applyFeedList(list));
    }

    /**
     * A VIP user, or a type 0 event, leads to refreshAfterChange. For a non-VIP user, a type 1
     * event sent by this page starts a coin purchase of the first visible row if it is a MovieItem
     * with a non-empty video list. Every other non-VIP event is ignored.
     */
    private void handlePayResult(PayRouteKey event) {
        if (!CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            int type = event.type;
            if (type != 0) {
                if (type == 1 && event.fromHash == view.hashCode()) {
                    int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
                    if (firstVisible >= 0 && firstVisible < getMovieList().size()
                            && getMovieList().get(firstVisible) instanceof MovieItem
                            && !((MovieItem) getMovieList().get(firstVisible)).getList().isEmpty()) {
                        startUnlock((MovieItem) getMovieList().get(firstVisible), firstVisible);
                        return;
                    }
                }
                return;
            }
        }
        refreshAfterChange();
    }

    /**
     * Sends the response through the shared ad handling. For codes 5 and 6 it also preloads a
     * reward ad for the next row 300 ms later.
     */
    private void handleRewardRequestResponse(int position, AdResponse response) {
        handleAdResponse(response, position);
        int code = response.code;
        if (code == 6 || code == 5) {
            TaskScheduler.schedule(Dispatcher.MAIN, () -> preloadRewardAdAfterRequest(position), 300L);
        }
    }

    /**
     * The old size is read before addAll, so the inserted range starts at the old end: 10 rows
     * plus 5 new ones gives start 10 and count 5.
     */
    private void appendMovies(ArrayList list) {
        int oldStart = model.list.size();
        int count = list.size();
        model.list.addAll(list);
        notifyItemsInserted(oldStart, count);
        view.refreshLayout.setLoadMoreEnabled(hasMore());
    }

    /**
     * Only a HotFragment parent is refreshed; any other parent is left alone.
     */
    private void refreshHotFragment() {
        Fragment parentFragment = view.getParentFragment();
        if (parentFragment instanceof HotFragment) {
            ((HotFragment) parentFragment).refreshRank();
        }
    }

    /**
     * On a TRUE dialog result, the ad unlock runs for the current item, not the item stored at
     * position, as long as that item is a MovieItem. Any other result shows a toast.
     */
    private void onUnlockResult(int position, Boolean result) {
        if (Boolean.TRUE.equals(result) && getCurrentItemOrNull() instanceof MovieItem) {
            playWithAdUnlock((MovieItem) getCurrentItemOrNull(), position);
        } else {
            ToastUtil.showShort("\u89e3\u9501\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u89e3\u9501");
        }
    }

    private void onMoreMoviesLoaded(ArrayList list) {
        postMain(() -> appendMovies(list));
    }

    /**
     * Pull-to-refresh result: ends the refresh animation, replaces the rows and scrolls to the top
     * when there are any. Empty state 1 is shown only when the new list is empty. lastAdPosition
     * goes back to -1, so ad spacing restarts.
     */
    private void applyRefreshedList(ArrayList list) {
        view.refreshLayout.finishRefresh();
        model.list.clear();
        int count = list.size();
        model.list.addAll(list);
        view.multiAdapter.notifyDataSetChange();
        if (model.list.size() <= 0) {
            view.defaultPageView.showState(1);
        }
        if (count > 0) {
            view.defaultPageView.hide();
            scrollTo(0);
        }
        model.lastAdPosition = -1;
        view.refreshLayout.setLoadMoreEnabled(hasMore());
    }

    /**
     * The dialog result is handled only after the dialog is shown, when its listener is attached.
     */
    private void onUnlockDialogShown(int position, BaseDialogFragment<Boolean> dialog) {
        dialog.setResultListener((DismissCallback<Boolean>) result -> onUnlockResult(position, result));
    }

    /**
     * Asks the parent MultiVideoFragment for more episodes once the current index is within the
     * last two rows. With 10 rows, index 8 or 9 triggers it and index 7 does not; lists with fewer
     * than 2 rows never trigger it.
     */
    private void loadMoreIfNeeded() {
        if (model.list.size() < 2) {
            return;
        }
        if (model.list.size() - 2 > getCurrentPosition()) {
            return;
        }
        Fragment parentFragment = view.getParentFragment();
        if (parentFragment instanceof MultiVideoFragment) {
            ((MultiVideoFragment) parentFragment).loadMoreMovies();
        }
    }

    private void onRefreshList(ArrayList list) {
        postMain(() -> applyRefreshedList(list));
    }

    /**
     * remaining is the shared counter after each decrement. When it reaches 0 or below and the
     * page is showing, the MovieItem at position is ad-unlocked. The countdown stops whether or
     * not that row is valid. Starting from 5 with a 900 ms tick, this takes about 4.5 seconds.
     */
    private void onCountdownTick(int position, Integer remaining) {
        view.multiAdapter.notifyItemChange(position, R.id.text_timer);
        if (remaining <= 0) {
            if (position >= 0 && position < model.list.size() && model.list.get(position) instanceof MovieItem
                    && view.isShow()) {
                playWithAdUnlock((MovieItem) model.list.get(position), position);
            }
            cancelCountdown();
        }
    }

    /**
     * Code 6 frees the stream-ad slot, so onPreloadAdInterval can request again.
     */
    private void onAdRequesterState(AdResponse response) {
        String message = "observeAdRequesterState code: " + response.code;
        if (response.code == 6) {
            adRequester = null;
        }
    }

    /**
     * Replaces both the mixed list and the ad-free movieList, and keeps the first visible position
     * (or 0). An empty or null result shows empty state 0 and leaves the old rows untouched.
     */
    private void applyFirstPageList(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
            model.list.clear();
            model.movieList.clear();
            model.list.addAll(list);
            model.movieList.addAll(list);
            model.lastAdPosition = -1;
            view.multiAdapter.notifyDataSetChange();
            view.defaultPageView.hide();
            scrollTo(firstVisible >= 0 ? firstVisible : 0);
            return;
        }
        view.defaultPageView.showState(0);
    }

    /**
     * A TRUE result ad-unlocks the next item offered by the dialog. Anything else ends the
     * unlock-again chain through resetUnlockRetry.
     */
    private void onUnlockAgainResult(MovieItem item, int position, Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            playWithAdUnlock(item, position);
        } else {
            resetUnlockRetry();
        }
    }

    private void onLikeSuccessFromPrompt(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieAddEvent(item, true, view == null ? 0 : view.hashCode()));
    }

    private void onLoadedList(ArrayList list) {
        postMain(() -> applyFirstPageList(list));
    }

    /**
     * On code 1, the current adRequester is put into the row at position, replacing that row, and
     * the slot is cleared.
     */
    private void onAdInserted(Integer position, AdResponse response) {
        if (response.code == 1) {
            model.list.set(position, adRequester);
            Logger.info("AD_MANAGER", "\u901a\u77e5\u5237\u65b0  position=" + position + "   ");
            view.multiAdapter.notifyItemChange(position);
            adRequester = null;
        }
    }

    private void refreshCurrentLike() {
        view.multiAdapter.notifyItemChange(model.currentIndex, R.id.image_like);
    }

    private void onLoadFailed(RequestException e) {
        showLoadError();
    }

    /**
     * Acts only for a position inside the list. With no pending request, a new one is made whose
     * code-1 response places it at position. If the pending request then reports a valid code, a
     * new request replaces it in the slot and is watched through observeAdRequesterState.
     */
    private void refreshAdRequester(Integer position) {
        Logger.info("AD_MANAGER", "updateAdRequester position: " + position + " size: " + model.list.size()
                + (adRequester != null ? " adRequester.hasAd: " + adRequester.isCodeValid() : " adRequester is nil"));
        if (position != null && position >= 0 && position < model.list.size()) {
            if (adRequester == null) {
                Logger.info("AD_MANAGER", "updateAdRequester \u6ca1\u6709\u5e7f\u544a  position=" + position + "   ");
                AdRequest request = new AdRequest(model.movieId, 0);
                adRequester = view.getInterstitialAdManager().request(request);
                adRequester.addResponseListener(response -> onAdInserted(position, response));
            }
            if (adRequester.isCodeValid()) {
                AdRequest request = new AdRequest(model.movieId, 0);
                adRequester = view.getInterstitialAdManager().request(request);
                observeAdRequesterState();
            }
        }
    }

    /**
     * Undoes the like started by likeCurrentMovie and rebinds the current row.
     */
    private void onLikeError(MovieItem item, Throwable e) {
        item.setIsLike(2);
        item.setLikeNum(item.getLikeNum() - 1L);
        postMain(() -> refreshCurrentLike());
    }

    private void hideLoading() {
        view.loadingViewContainer.setVisibility(View.GONE);
    }

    /**
     * Changes nothing if the shelf state already matches. The row is rebound only if position
     * still holds this same object, because inserting or removing ad rows can shift rows after the
     * request started.
     */
    private void applyFollowInfo(MovieItem item, TTFollowInfoBean.FollowInfo info, int position) {
        if (item.getIsInShelf() != info.getIsInShelf()) {
            item.setIsInShelf(info.getIsInShelf());
            if (position >= getMovieList().size()) {
                return;
            }
            if (getMovieList().get(position) != item) {
                return;
            }
            view.multiAdapter.notifyItemChange(position, R.id.image_follow);
        }
    }

    /**
     * With no rows, the network error state fills the page; otherwise a toast is shown and the
     * rows stay.
     */
    private void showNetworkError() {
        view.refreshLayout.finishRefresh();
        if (model.list.isEmpty()) {
            view.defaultPageView.showState(0);
        } else {
            ToastUtil.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    private void refreshAllFollow() {
        view.multiAdapter.notifyItemRangeChange(0, model.list.size(), R.id.image_follow);
    }

    /**
     * The welfare data is reloaded on the main thread after the reward notification returns.
     */
    private void onNotify(NotifyEntity entity) {
        runOnMain(this::loadBenefit);
    }

    private void onFollowInfoLoaded(MovieItem item, int position, TTFollowInfoBean.FollowInfo info) {
        postMain(() -> applyFollowInfo(item, info, position));
    }

    private void refreshAllFollowAndNotify(MovieItem item) {
        view.multiAdapter.notifyItemRangeChange(0, model.list.size(), R.id.image_follow);
        view.updateUserInfo(item);
    }

    /**
     * A response without data returns before the result task is set. On success, the follow is
     * recorded and resultTask gets TRUE. On page type 2, every MovieItem row not yet in the shelf
     * is marked followed and its count goes up by one. Other pages learn of it through a
     * MovieListEvent.
     */
    private void onFollowSuccess(MovieItem item, int type, ResultTask<Boolean> resultTask, MovieInfo info) {
        if (info.getData() == null) {
            return;
        }
        playBehaviorTracker.recordFollow(item.getMovieId(), item.getEpisodeId(), type);
        ToastUtil.showShort("\u8ffd\u5267\u6210\u529f\uff0c\u53ef\u5728\u4e66\u67b6\u67e5\u770b");
        resultTask.setResult(Boolean.TRUE);
        if (model.pageType == 2) {
            for (Object o : model.list) {
                if (o instanceof MovieItem) {
                    MovieItem movie = (MovieItem) o;
                    if (movie.isInShelf()) {
                        continue;
                    }
                    movie.setInShelf(true);
                    movie.setFollowNum(movie.getFollowNum() + 1L);
                }
            }
            postMain(() -> refreshAllFollow());
        }
        EventBus.getDefault().post(new MovieListEvent(info.getData(), true, view == null ? 0 : view.hashCode()));
    }

    /**
     * The notify call is tagged with the class hash of MultiVideoFragment on page type 2, and of
     * RecommendFragment on other pages. A task with no key skips the call.
     */
    private void showUnlockResult(BenefitTask task) {
        if (task != null && !TextUtils.isEmpty(task.getKey())) {
            int hashCode = (getPageTypeValue() == 2 ? MultiVideoFragment.class : RecommendFragment.class).hashCode();
            fetchNotify(task.getKey(), hashCode).then(entity -> onNotify(entity));
        }
    }

    /**
     * On page type 2, every followed MovieItem row is marked unfollowed and its count drops by one
     * before the rows are rebound.
     */
    private void onUnfollowSuccess(MovieItem item, String result) {
        ToastUtil.showShort("\u53d6\u6d88\u8ffd\u5267");
        EventBus.getDefault().post(new MovieListEvent(item, false, view == null ? 0 : view.hashCode()));
        if (model.pageType == 2) {
            for (Object o : model.list) {
                if (o instanceof MovieItem) {
                    MovieItem movie = (MovieItem) o;
                    if (!movie.isInShelf()) {
                        continue;
                    }
                    movie.setInShelf(false);
                    movie.setFollowNum(movie.getFollowNum() - 1L);
                }
            }
            postMain(() -> refreshAllFollowAndNotify(item));
        }
    }

    /**
     * Undoes the optimistic follow from followMovie and completes resultTask with FALSE.
     */
    private void showFollowFailed(MovieItem item, int position, ResultTask<Boolean> resultTask) {
        ToastUtil.showShortRes(R.string.no_network_current);
        item.setInShelf(false);
        item.setFollowNum(item.getFollowNum() - 1L);
        view.multiAdapter.notifyItemChange(position, R.id.image_follow);
        resultTask.setResult(Boolean.FALSE);
    }

    private void hideAdContainer() {
        view.loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Rebinds the follow icon after onUnfollowFailed has restored the row's state.
     */
    private void showUnfollowFailed(int position, MovieItem item) {
        ToastUtil.showShort("\u53d6\u6d88\u5931\u8d25");
        view.multiAdapter.notifyItemChange(position, R.id.image_follow);
        view.updateUserInfo(item);
    }

    /**
     * Listens to whichever request is in the slot now; a later replacement needs its own call.
     */
    private void observeAdRequesterState() {
        AdRequester requester = this.adRequester;
        if (requester == null) {
            return;
        }
        requester.addResponseListener(response -> onAdRequesterState(response));
    }

    private void onFollowFailed(MovieItem item, int position, ResultTask<Boolean> resultTask, Throwable e) {
        postMain(() -> showFollowFailed(item, position, resultTask));
    }

    /**
     * Clears the pending id so autoFollowOnPlay may follow again, and restores the in-shelf state
     * and count that toggleFollow removed.
     */
    private void onUnfollowFailed(MovieItem item, int position, Throwable e) {
        pendingFollowIds.remove(item.getMovieId());
        item.setInShelf(true);
        item.setFollowNum(item.getFollowNum() + 1L);
        postMain(() -> showUnfollowFailed(position, item));
    }

    /**
     * Shows the failure toast only when the failed row is the first visible row. If that row is
     * playable (including when nothing is visible, -1), resetUnlockRetry selects it again.
     */
    private void onUnlockFailed(int position) {
        int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == position) {
            runOnMain(() -> ToastUtil.showShort("\u89e3\u9501\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"));
        }
        if (isPlayable(firstVisible)) {
            resetUnlockRetry();
        }
    }

    private void showLoading() {
        view.loadingViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the holder bound at that adapter position is a VideoViewHolder.
     */
    private void bindHolderHash(int position, int hashCode) {
        BaseViewHolder holder = (BaseViewHolder) view.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).onItemChanged(hashCode);
        }
    }

    /**
     * If lastLockedPosition is inside the list, the same episode (matched by movieId and
     * episodeId) is searched for in the new list. When it is not found, index ends at list.size()
     * and is clamped to the last row. Otherwise the parent is told that the list end was reached
     * and the last row is chosen. lastAdPosition becomes target minus one, so ad spacing counts
     * from the row just before.
     */
    private void applyJumpList(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            if (view != null) {
                view.touchStreamView.setVisibility(View.GONE);
                int index;
                if (model.lastLockedPosition <= model.list.size() - 1) {
                    // If the nearest row is not a MovieItem, the method returns without replacing
                    // the list.
                    Object o = model.list.get(model.findNearestMovieIndex(model.lastLockedPosition));
                    if (!(o instanceof MovieItem)) {
                        return;
                    }
                    MovieItem item = (MovieItem) o;
                    for (index = 0; index < list.size(); index++) {
                        MovieItem movie = (MovieItem) list.get(index);
                        if (movie.getMovieId() == item.getMovieId() && movie.getEpisodeId() == item.getEpisodeId()) {
                            break;
                        }
                    }
                } else {
                    Fragment parentFragment = view.getParentFragment();
                    if (parentFragment instanceof MultiVideoFragment) {
                        ((MultiVideoFragment) parentFragment).onListEndReached();
                    }
                    index = list.size() - 1;
                }
                model.list.clear();
                model.movieList.clear();
                model.list.addAll(list);
                model.movieList.addAll(list);
                view.multiAdapter.notifyDataSetChange();
                int target = Math.min(model.list.size() - 1, index);
                model.lastAdPosition = target - 1;
                scrollTo(target);
            }
        }
    }

    private void showBuyLoading(Void unused) {
        postMain(() -> showLoading());
    }

    /**
     * Marks the row followed and raises its count before the request starts, so the icon changes
     * at once. The returned task finishes with TRUE through onFollowSuccess, or with FALSE after
     * showFollowFailed undoes the change.
     */
    public Task<Boolean> followMovie(MovieItem data, int position, int type) {
        ResultTask<Boolean> resultTask = new ResultTask<Boolean>() {
        };
        PresenterTask task = startTask(resultTask);
        data.setInShelf(true);
        data.setFollowNum(data.getFollowNum() + 1L);
        view.multiAdapter.notifyItemChange(position, R.id.image_follow);
        addItemToShelf(data).then(info -> onFollowSuccess(data, type, resultTask, info))
                .onFail(e -> onFollowFailed(data, position, resultTask, e));
        return task;
    }

    /**
     * isLike 1 means liked and 2 means not liked. The row flips and its count changes by one
     * before the request starts. A failure, handled on the main thread, flips it back.
     */
    public void toggleLike(int position, MovieItem data) {
        int isLike = data.getIsLike();
        Integer payload = R.id.image_like;
        if (isLike == 1) {
            data.setIsLike(2);
            data.setLikeNum(data.getLikeNum() - 1L);
            view.multiAdapter.notifyItemChange(position, payload);
            unlikeMovie(data.getMovieId(), data.getEpisodeId()).then(s -> onUnlikeSuccess(data, s))
                    .onFailOn(Dispatcher.MAIN, e -> onUnlikeFailed(data, position, e));
        } else {
            data.setIsLike(1);
            data.setLikeNum(data.getLikeNum() + 1L);
            view.multiAdapter.notifyItemChange(position, payload);
            likeMovie(data.getMovieId(), data.getEpisodeId()).then(s -> onLikeSuccess(data, s))
                    .onFailOn(Dispatcher.MAIN, e -> onLikeFailed(data, position, e));
        }
    }

    /**
     * Scrolling back more than adInterval rows before the last stream ad resets it to -1. For
     * example, last ad at 20, spacing 4 and position 15 give 5 > 4, so it resets. Pop ads follow
     * the same rule with the configured spacing, and a spacing of 0 turns the pop reset off.
     */
    public void onAdPositionChanged(int position) {
        if (model.adInterval > 0 && position < model.lastAdPosition
                && model.lastAdPosition - position > model.adInterval) {
            model.lastAdPosition = -1;
        }
        if (position < model.lastPopAdPosition) {
            int spacing = AdManager2.getInstance().getAdMovie().getMovieData().getConfigVideoId();
            if (spacing != 0) {
                if (model.lastPopAdPosition - position > spacing) {
                    model.lastPopAdPosition = -1;
                }
            }
        }
    }

    public void refreshOffShelf() {
        postMain(() -> showMovieOffShelf());
    }

    public void checkUnlockAt(int position) {
        if (!Util.Network.isConnected()) {
            return;
        }
        if (model.list.size() <= position) {
            return;
        }
        if (!(model.list.get(position) instanceof MovieItem)) {
        }
    }

    /**
     * Clears history and shows the off-shelf state through showSerialOffShelf on the main thread.
     */
    public void onMovieOffShelf(int movieId) {
        postMain(() -> showSerialOffShelf(movieId));
    }

    /**
     * Works only with a network connection. The purchase result reaches onBuyFinished, and
     * failures reach onBuyFailed; both cancel the delayed loading view.
     */
    public void startUnlock(MovieItem item, int position) {
        if (!Util.Network.isConnected()) {
            return;
        }
        // show the loading view only if buying takes longer than 500ms
        purchaseLoadingTask = startTask(new EmptyTask()).delayOn(Dispatcher.MAIN, 500L).then(v -> showBuyLoading(v));
        model.payMovie(item).then(result -> onBuyFinished(item, position, result)).onFail(e -> onBuyFailed(e));
    }

    /**
     * The banner is considered only while the reward controller has not expired, the user is not
     * VIP and the banner switch is not 2; otherwise it is hidden. episodeId minus movieId gives
     * the episode number, and the banner is hidden before bannerAdPosition. Calls not made from a
     * timer must wait the full interval: with 30 seconds, 30000 ms since lastBannerShowTime.
     */
    public void tryAutoPlayNext(boolean fromPost) {
        if (!AdRewardController.getInstance().isExpired()) {
            CacheManager cache = CacheManager.INSTANCE;
            if (!cache.get(UserInfo2.class).isVip() && cache.get(AdsCfgBean.class).getBannerSwitch() != 2) {
                MovieItem item = getCurrentMovie();
                if (item == null) {
                    return;
                }
                int episode = item.getEpisodeId() - item.getMovieId();
                String message = "\u5f53\u524d\u5267\u96c6\u4f4d\u7f6e pos = " + episode;
                if (episode < model.bannerAdPosition) {
                    view.hideBanner();
                    return;
                }
                int interval = view.getBannerAdManager().getIntervalSeconds();
                if (!fromPost && SystemClock.uptimeMillis() - lastBannerShowTime < interval * 1000L) {
                    return;
                }
                startAutoPlay();
                return;
            }
        }
        view.hideBanner();
    }

    public void notifyItemsInserted(int start, int count) {
        postMain(() -> onItemsInserted(count, start));
    }

    /**
     * The last row is skipped, as are ad rows and items with no video entries. The purchase starts
     * only if the user's coins cover the first VideoItem's price and the auto-unlock switch is on.
     */
    public void checkAutoUnlock(int position) {
        if (position >= getMovieList().size() - 1) {
            return;
        }
        Object o = getMovieList().get(position);
        if (!(o instanceof MovieItem)) {
            return;
        }
        MovieItem item = (MovieItem) o;
        if (item.getList().isEmpty()) {
            return;
        }
        CacheManager cache = CacheManager.INSTANCE;
        if (cache.get(UserInfo2.class).getAmount() >= ((VideoItem) item.getList().get(0)).getPrice()
                && cache.get(UserSetting.class).isUnlockSwitch()) {
            startUnlock(item, position);
        }
    }

    /**
     * Announces the inserted range, then selects row 0 when the insert filled a list that was
     * empty.
     */
    public void onItemsAdded(int start, int count) {
        notifyItemsInserted(start, count);
        postMain(() -> scrollToTopIfReplaced(start, count));
    }

    // true when the item at position can be played without unlocking
    public boolean isPlayable(int position) {
        // A negative position counts as playable, so selectPosition(-1) only cancels the countdown
        // instead of locking.
        if (position < 0) {
            return true;
        }
        CacheManager cache = CacheManager.INSTANCE;
        // With unlock style 2 and no ad unlock left, the row counts as playable rather than locked
        // with no way to open it.
        if (cache.get(AdsCfgBean.class).getUnlockStyle() == 2 && !UnlockHelper.isAdUnlockAvailable()) {
            return true;
        }
        if (!UnlockHelper.isVipUnlockAvailable() && cache.get(CoinCfgBean.class).getSwitchStatus() == 2
                && !UnlockHelper.isAdUnlockAvailable()) {
            return true;
        }
        if (cache.get(UserInfo2.class).isVip()) {
            return true;
        }
        // Ad rows count as playable. A MovieItem with no video entries, or a position past the
        // end, counts as locked.
        if (position < getMovieList().size()) {
            Object o = getMovieList().get(position);
            if (!(o instanceof MovieItem)) {
                return true;
            }
            MovieItem item = (MovieItem) o;
            if (item.getList().isEmpty()) {
                return false;
            }
            return ((VideoItem) item.getList().get(0)).isFree();
        }
        return false;
    }

    public void onPageChanged(PayRouteKey event) {
        postMain(() -> handlePayResult(event));
    }

    public void markGuideShown() {
        CacheManager cache = CacheManager.INSTANCE;
        if (!cache.get(GuideConf.class).isMainShow()) {
            cache.get(GuideConf.class).setMainShow(true);
        }
    }

    /**
     * Page type 3 refreshes the parent's ranking. Page type 2 fetches this drama's episodes. Every
     * other type restarts feed paging at page 1 with hasMore true.
     */
    public void loadFirstPage() {
        if (model.pageType == 3) {
            postMain(() -> refreshHotFragment());
        } else if (model.pageType != 2) {
            model.pageNumber = 1;
            model.hasMore = true;
            model.loadMovieFeed(false).then(list -> onRefreshList(list));
        } else {
            model.fetchMovieItems(model.movieId).then(list -> onLoadedList(list)).catchError(e -> onLoadFailed(e));
        }
    }

    /**
     * Only pages other than type 2 check whether the playing drama was taken off the shelf.
     */
    public void checkMovieStatus(int movieId) {
        if (model.pageType != 2) {
            model.fetchSimpleInfo(movieId).thenOn(Dispatcher.MAIN, list -> onMovieStatusLoaded(movieId, list));
        }
    }

    /**
     * The loading view is hidden for every code. Code 5 unlocks with type 1 and also refreshes
     * welfare; code 6 unlocks with type 2. Code 7 goes to onUnlockFailed, and any other code stops
     * after hiding the loading view.
     */
    public void handleAdResponse(AdResponse adResponse, int position) {
        postMain(() -> hideLoading());
        Logger.debug("AD_MANAGER", "video,state=" + adResponse.code);
        int code = adResponse.code;
        int rewardType = 1;
        if (code != 5) {
            if (code != 6) {
                if (code != 7) {
                    return;
                }
                postMain(() -> onUnlockFailed(position));
                return;
            }
        } else {
            loadWelfareData(true).then(task -> showUnlockResult(task));
        }
        // Code 5 gives unlock type 1; code 6, the only other code that gets here, gives type 2.
        unlockItems(position, adResponse.successPrice, adResponse.code != 5 ? 2 : rewardType);
        postMain(() -> hideAdContainer());
    }

    public void onItemSelected(int position, MovieItem item) {
        postMain(() -> autoFollowOnPlay(item, position));
    }

    /**
     * Selection runs first, so lock state and countdown are settled before ads are handled.
     * Inserting before preloading frees the stream-ad slot, because onPreloadAdInterval makes no
     * request while a requester is still held.
     */
    public void onPageSelected(int position, RecyclerView.ViewHolder holder) {
        selectPosition(position, false);
        if (holder instanceof VideoViewHolder) {
            setLastSelectedPosition(position);
            insertPopAdIfNeeded(position);
            insertAdIfNeeded(position);
            // asks ahead for the pop and stream ads as episodes advance (an ad row asks for the next one)
            checkPopAdPreload(position);
            checkAdPreload(position);
        }
        // fromPost false means the banner interval limit applies on page changes.
        tryAutoPlayNext(false);
    }

    /**
     * Places the ready stream ad one row after position once at least adInterval rows have passed
     * since the last ad. Before the start row, lastAdPosition trails the position by adInterval,
     * so the first eligible row already meets the spacing. With insertAdPosition 6 and spacing 4,
     * position 4 sets it to 0, and position 5 then inserts at 6.
     */
    public void insertAdIfNeeded(int position) {
        Logger.debug("video_ad_stream", "\u68c0\u6d4bscreen\uff0c\u68c0\u6d4b\u4f4d\u7f6e \uff1a" + position);
        if (!AdRewardController.getInstance().isExpired()) {
            CacheManager cache = CacheManager.INSTANCE;
            if (!cache.get(UserInfo2.class).isVip() && cache.get(AdsCfgBean.class).getVideoFeedSwitch() != 2) {
                if (position < model.insertAdPosition - 1) {
                    model.lastAdPosition = position - model.adInterval;
                    Logger.debug("video_ad_stream",
                            " \u672a\u5230\u63d2\u5165\u4f4d\u7f6e\uff0c\u4e0d\u5904\u7406 \uff1a" + position);
                    return;
                }
                AdRequester requester = this.adRequester;
                Logger.info("video_ad_stream", "model.adInterval: " + model.adInterval
                        + " amodel.lastAdPosition \uff1a" + model.lastAdPosition
                        + " adRequester \uff1a" + this.adRequester
                        + " adRequester.hasAd() \uff1a" + (requester == null ? "null" : (Object) requester.isCodeValid()));
                if (model.adInterval > 0) {
                    AdRequester current = this.adRequester;
                    if (current != null && current.isCodeValid()) {
                        if (position - model.lastAdPosition >= model.adInterval) {
                            int insertPosition = position + 1;
                            if (insertPosition >= model.list.size()) {
                                return;
                            }
                            String detail;
                            if (model.list.get(insertPosition) instanceof AdRequester) {
                                detail = " type: " + ((AdRequester) model.list.get(insertPosition)).getType();
                            } else {
                                detail = " obj: " + model.list.get(insertPosition);
                            }
                            Logger.debug("video_ad_stream",
                                    " screen \u53bb\u63d2\u5165\u5e7f\u544a\u63d2\u5165\u4f4d\u7f6e111 \uff1a"
                                    + insertPosition + detail);
                            // never place two ads next to each other
                            if (model.list.get(insertPosition) instanceof AdRequester) {
                                insertPosition += 2;
                                // If the next row is already an ad, the new ad goes two rows
                                // further and is clamped to the end of the list: with 10 rows and
                                // position 8, row 9 is an ad, so 11 is clamped to 10 and the ad is
                                // appended.
                                if (insertPosition > model.list.size()) {
                                    insertPosition = model.list.size();
                                }
                            }
                            Logger.debug("video_ad_stream",
                                    " screen \u53bb\u63d2\u5165\u5e7f\u544a\u63d2\u5165\u4f4d\u7f6e \uff1a" + insertPosition);
                            model.list.add(insertPosition, this.adRequester);
                            view.multiAdapter.notifyItemInsert(insertPosition);
                            // Spacing for the next ad counts from this inserted row.
                            model.lastAdPosition = insertPosition;
                            this.adRequester = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans from position and collects up to currentUnlockCount MovieItems that are not free; i
     * ends just past the last row scanned, which becomes where the unlock-again dialog starts. The
     * UI work runs on the main thread. The ad record is saved at once, and for type 2 it lists
     * only the first item.
     */
    public void unlockItems(int position, float successPrice, int unlockType) {
        int remaining = AdsCfgBean.currentUnlockCount();
        ArrayList lockedItems = new ArrayList<>();
        int i;
        for (i = position; remaining > 0 && i < model.list.size(); i++) {
            Object o = model.list.get(i);
            if (o instanceof MovieItem) {
                MovieItem item = (MovieItem) o;
                if (item.getVideoItem() != null && !item.getVideoItem().isFree()) {
                    lockedItems.add(item);
                    remaining--;
                }
            }
        }
        MovieItem[] items = (MovieItem[]) lockedItems.toArray(new MovieItem[0]);
        int nextPosition = i;
        runOnMain(new NamedRunnable("Unlocked") {
            @Override
            public void run() {
                VideoPresenter.this.applyUnlockState(items, position, unlockType);
                // Short-circuit order matters. The unlock-again dialog is tried only when the
                // daily retry rule has not fired and at least one row was unlocked. If the rule
                // fires, nothing was unlocked, or the dialog is declined, resetUnlockRetry selects
                // the first visible row again. preStart is the first unlocked item's episode
                // number.
                if (VideoPresenter.this.checkUnlockRetry(successPrice, position) || lockedItems.size() <= 0
                        || !VideoPresenter.this.showUnlockAgain(unlockType,
                        VideoPresenter.this.model.findMovieFrom(nextPosition), nextPosition,
                        ((MovieItem) lockedItems.get(0)).getEpisodeId() - ((MovieItem) lockedItems.get(0)).getMovieId())) {
                    VideoPresenter.this.resetUnlockRetry();
                }
                VideoPresenter.this.view.loadingViewContainer.setVisibility(View.GONE);
            }
        });
        MovieItem[] reportItems = unlockType == 2 && items.length > 1 ? new MovieItem[]{items[0]} : items;
        model.saveAdRecordMulti(unlockType, successPrice, reportItems);
    }

    /**
     * Works like insertAdIfNeeded but for the pop ad. It has no spacing check, records
     * lastPopAdPosition, and clears popAdRequester once the ad is in the list.
     */
    public void insertPopAdIfNeeded(int position) {
        Logger.debug("video_pop_ad_stream",
                "\u68c0\u6d4bscreen popAd\uff0c\u68c0\u6d4b\u4f4d\u7f6e \uff1a" + position);
        if (!AdRewardController.getInstance().isExpired()) {
            CacheManager cache = CacheManager.INSTANCE;
            if (!cache.get(UserInfo2.class).isVip() && cache.get(AdsCfgBean.class).getVideoFeedSwitch() != 2) {
                if (position < model.popAdPosition - 1) {
                    Logger.debug("video_pop_ad_stream",
                            " \u672a\u5230\u63d2\u5165\u4f4d\u7f6e\uff0c\u4e0d\u5904\u7406 \uff1a" + position);
                    return;
                }
                Logger.info("video_pop_ad_stream", "\u68c0\u6d4b\u662f\u5426\u63d2\u5165\u5e7f\u544a "
                        + (this.popAdRequester == null ? "popAdRequester is nil"
                        : "popAdRequester.hasAd(): " + this.popAdRequester.isCodeValid()));
                AdRequester requester = this.popAdRequester;
                if (requester != null && requester.isCodeValid()) {
                    // A negative position is treated as 0, so the ad goes at row 1 at the
                    // earliest.
                    int insertPosition = Math.max(position, 0) + 1;
                    if (insertPosition >= model.list.size()) {
                        return;
                    }
                    Logger.debug("video_pop_ad_stream",
                            "\u5f39\u7a97\u5e7f\u544a\u63d2\u5165\u4f4d\u7f6e111: " + insertPosition);
                    if (model.list.get(insertPosition) instanceof AdRequester) {
                        insertPosition += 2;
                        if (insertPosition > model.list.size()) {
                            insertPosition = model.list.size();
                        }
                    }
                    model.lastPopAdPosition = insertPosition;
                    Logger.debug("video_pop_ad_stream", "\u5f39\u7a97\u5e7f\u544a\u63d2\u5165\u4f4d\u7f6e: " + insertPosition);
                    model.list.add(insertPosition, this.popAdRequester);
                    view.multiAdapter.notifyItemInsert(insertPosition);
                    this.popAdRequester = null;
                }
            }
        }
    }

    /**
     * Returns 1 when no items are given. If items[0] is not the row at position, nothing changes
     * and the item count is returned. Each item's first VideoItem gets fee 3 and the unlock type,
     * as onUnlockSuccess does. Type 2 stops after the first item and returns 1. Every row from
     * position to the end is rebound with the unlock payload.
     */
    public int applyUnlockState(MovieItem[] items, int position, int unlockType) {
        if (items == null || items.length < 1) {
            return 1;
        }
        int count = items.length;
        if (position < 0 || position >= getMovieList().size() || !items[0].equals(getMovieList().get(position))) {
            return count;
        }
        for (MovieItem item : items) {
            if (item.getList().isEmpty()) {
                continue;
            }
            ((VideoItem) item.getList().get(0)).setFee(3);
            ((VideoItem) item.getList().get(0)).setUnlockType(unlockType);
            if (unlockType == 2) {
                // this unlock type only unlocks one episode
                count = 1;
                break;
            }
        }
        view.multiAdapter.notifyItemRangeChange(position, getMovieList().size() - position, R.id.ll_unlock);
        return count;
    }

    /**
     * Counts today's unlocks and consecutive ads paid below the eCPM limit; a price at or above
     * the limit resets the low count to 0. When both reach their configured thresholds, for
     * example 3 unlocks and 2 low ads, the VIP and ad switches are saved. Rows are rebound only if
     * today's stored switches differed, and true is returned.
     */
    public boolean checkUnlockRetry(float successPrice, int position) {
        int unlockCount = UnlockHelper.getTodayUnlockCount() + 1;
        int adLowCount = UnlockHelper.getTodayAdLowCount();
        CacheManager cache = CacheManager.INSTANCE;
        UnlockConf unlockConf = cache.get(UnlockConf.class);
        unlockConf.setUnlockCount(unlockCount);
        if (successPrice < cache.get(UnlockData.class).getEcpmLimit()) {
            adLowCount++;
            unlockConf.setAdLowCount(adLowCount);
        } else {
            adLowCount = 0;
            unlockConf.setAdLowCount(0);
        }
        if (unlockCount >= cache.get(UnlockData.class).getUnlockTimes()
                && adLowCount >= cache.get(UnlockData.class).getReachTimes()) {
            int vipAction = cache.get(UnlockData.class).getVipSwitch();
            int adAction = cache.get(UnlockData.class).getAdSwitch();
            if (UnlockHelper.getTodayVipAction() != vipAction || UnlockHelper.getTodayAdAction() != adAction) {
                unlockConf.setAdAction(adAction);
                unlockConf.setVipAction(vipAction);
                view.multiAdapter.notifyItemRangeChange(position, model.list.size() - position, R.id.ll_unlock);
            }
            return true;
        }
        return false;
    }

    /**
     * Stops the countdown and marks the row as bought (fee 3, unlock type 3), but only if it is
     * still at position. The snackbar appears once: when auto-unlock is off and no time has been
     * stored yet. The first visible row is selected again if it is this one, and the next two rows
     * are rebound so their unlock state can show.
     */
    public void onUnlockSuccess(MovieItem item, int position) {
        cancelCountdown();
        view.loadingViewContainer.setVisibility(View.GONE);
        Integer payload = R.id.ll_unlock;
        if (position >= 0 && position < getMovieList().size() && item.equals(getMovieList().get(position))
                && !item.getList().isEmpty()) {
            ((VideoItem) item.getList().get(0)).setFee(3);
            ((VideoItem) item.getList().get(0)).setUnlockType(3);
            view.multiAdapter.notifyItemChange(position, payload);
        }
        if (!CacheManager.INSTANCE.get(UserSetting.class).isUnlockSwitch()
                && LocalStorage.get(TimeHolder.class).millis == 0L) {
            LocalStorage.get(TimeHolder.class).millis = SystemClock.uptimeMillis();
            view.showSnackbarUnlock();
        }
        int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
        if (firstVisible >= 0 && firstVisible == position) {
            selectPosition(firstVisible, false);
        }
        int next = position + 1;
        if (next < model.list.size() && model.list.get(next) instanceof MovieItem) {
            view.multiAdapter.notifyItemChange(next, payload);
        }
        next++;
        if (next < model.list.size() && model.list.get(next) instanceof MovieItem) {
            view.multiAdapter.notifyItemChange(next, payload);
        }
    }

    /**
     * Cancels the preload and purchase-loading tasks, which would otherwise use the view after it
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Task<Void> preload = this.preloadTask;
        if (preload != null) {
            preload.cancel();
            this.preloadTask = null;
        }
        Task<Void> purchaseLoading = this.purchaseLoadingTask;
        if (purchaseLoading != null) {
            purchaseLoading.cancel();
            this.purchaseLoadingTask = null;
        }
    }

    /**
     * Reads the current speed, falling back to 1.0 if there is no player or the read throws. The
     * dialog opens with that speed, and the choice is applied through applyPlaySpeed.
     */
    public void showSpeedDialog() {
        if (view == null) {
            return;
        }
        IYLPlayer player = view.player;
        float speed = 1.0F;
        if (player != null) {
            try {
                speed = view.player.getSpeed();
            } catch (Exception e) {
            }
        }
        SpeedSelectDialog.newInstance(Speed.from(speed)).show(view.getChildFragmentManager())
                .setResultListener(selected -> applyPlaySpeed(selected));
    }

    /**
     * Hides the banner container for VIP users. Page type 2 fetches the episodes again and keeps
     * the user's place through applyJumpList; other types reload the first page.
     */
    public void reloadList() {
        if (CacheManager.INSTANCE.get(UserInfo2.class).isVip() && view.getBannerContainer() != null) {
            view.getBannerContainer().setVisibility(View.GONE);
        }
        if (getPageTypeValue() != 2) {
            loadFirstPage();
        } else {
            model.fetchMovieItems(model.movieId).then(list -> onJumpListLoaded(list));
        }
    }

    /**
     * Jumps back to the row nearest the last locked position; if that row is not a MovieItem,
     * nothing happens.
     */
    public void returnToLockedItem() {
        Object o = model.list.get(model.findNearestMovieIndex(model.lastLockedPosition));
        if (!(o instanceof MovieItem)) {
            return;
        }
        jumpToItem((MovieItem) o);
    }

    public void preloadEpisodeAsync(MovieItem now, MovieItem last, int position) {
        postMain(() -> preloadNextEpisode(position, now, last));
    }

    /**
     * Removes all ad rows in descending index order, so each removal leaves the lower indices
     * still valid. Ads at 3 and 8 are removed as 8, then 3. The target episode's index in the
     * ad-free movieList is clamped to the last row and scrolled to; a null item stops after the
     * ads are removed.
     */
    public void jumpToItem(MovieItem jumpItem) {
        view.touchStreamView.setVisibility(View.GONE);
        ArrayList<Integer> adPositions = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < model.list.size(); i++) {
            if (model.list.get(i) instanceof AdRequester) {
                adPositions.add(i);
            }
        }
        for (int i = adPositions.size() - 1; i >= 0; i--) {
            int adPosition = adPositions.get(i);
            model.list.remove(adPosition);
            view.multiAdapter.notifyItemRemove(adPosition);
        }
        if (jumpItem == null) {
            return;
        }
        for (; index < model.movieList.size(); index++) {
            MovieItem item = model.movieList.get(index);
            if (item.getMovieId() == jumpItem.getMovieId() && item.getEpisodeId() == jumpItem.getEpisodeId()) {
                break;
            }
        }
        int target = Math.min(model.list.size() - 1, index);
        model.lastAdPosition = target - 1;
        scrollTo(target);
    }

    /**
     * Reads the saved offset on the IO dispatcher. Offsets of 2000 ms or less become 0, and so do
     * offsets within the last 2000 ms: for a 60000 ms episode, 59000 becomes 0 and 30000 is kept.
     * Progress is saved even when the offset is 0, and the seek happens on the main thread only
     * for a positive offset.
     */
    public void loadPlayOffset(MovieItem movieItem) {
        startTask(new Task2<Boolean>() {
            private void applyOffset(int offset) {
                VideoPresenter.this.view.seekTo(offset);
            }

            @Override
            public Boolean call() {
                MovieEpisodeItem episode = AppDatabase.getInstance().episodeDao()
                        .findEpisode(movieItem.getMovieId(), movieItem.getEpisodeId());
                int offset = 0;
                int saved;
                if (episode == null) {
                    saved = 0;
                } else {
                    saved = episode.playOffset;
                }
                // ignore offsets too close to the start or the end
                if (saved <= 2000) {
                    saved = 0;
                }
                if (saved < movieItem.getTotalDuration() - 2000L) {
                    offset = saved;
                }
                movieItem.setPlayOffset(offset);
                VideoPresenter.this.updateMovieProgress(movieItem);
                if (VideoPresenter.this.view != null && offset > 0) {
                    int finalOffset = offset;
                    TaskScheduler.run(Dispatcher.MAIN, () -> applyOffset(finalOffset));
                }
                return Boolean.FALSE;
            }
        }).startOn(Dispatcher.IO);
    }

    public int getFirstPaidPosition() {
        return model.findFirstPaidPosition();
    }

    /**
     * Rebinds the unlock state from the first visible row down, removes every ad row from the
     * highest index down, stops the banner timer and hides the banner. Page types other than 2
     * stop there. A movie saved in onPause is found again by movieId and episodeId; row 0 is not
     * scrolled to.
     */
    public void refreshAfterChange() {
        int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
        if (firstVisible >= 0) {
            view.multiAdapter.notifyItemRangeChange(firstVisible, model.list.size() - firstVisible, R.id.ll_unlock);
        }
        view.touchStreamView.setVisibility(View.GONE);
        ArrayList<Integer> adPositions = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < model.list.size(); i++) {
            if (model.list.get(i) instanceof AdRequester) {
                adPositions.add(i);
            }
        }
        for (int i = adPositions.size() - 1; i >= 0; i--) {
            int adPosition = adPositions.get(i);
            model.list.remove(adPosition);
            view.multiAdapter.notifyItemRemove(adPosition);
        }
        Task<Void> task = this.autoPlayTask;
        if (task != null) {
            task.cancel();
            this.autoPlayTask = null;
            view.getBannerAdManager().detach(view.getBannerContainer());
        }
        if (view.getBannerContainer() != null) {
            view.getBannerContainer().setVisibility(View.GONE);
        }
        if (getPageTypeValue() != 2) {
            return;
        }
        if (model.savedMovie != null) {
            int found = -1;
            for (int i = 0; i < model.list.size(); i++) {
                Object o = model.list.get(i);
                if (o instanceof MovieItem) {
                    MovieItem item = (MovieItem) o;
                    if (item.getMovieId() == model.savedMovie.getMovieId()
                            && item.getEpisodeId() == model.savedMovie.getEpisodeId()) {
                        found = i;
                        break;
                    }
                }
            }
            if (found > 0) {
                scrollTo(found);
            }
            return;
        }
        // firstVisible was read before the ads were removed, so it may point a few items later
        // than before. If findMovieFrom returns null, nothing is scrolled.
        MovieItem current = model.findMovieFrom(firstVisible);
        if (current == null) {
            return;
        }
        for (; index < model.movieList.size(); index++) {
            MovieItem movie = model.movieList.get(index);
            if (movie.getMovieId() == current.getMovieId() && movie.getEpisodeId() == current.getEpisodeId()) {
                break;
            }
        }
        // Scrolls to whichever comes first: the first paid row or the matched episode's index.
        scrollTo(Math.min(model.findFirstPaidPosition(), index));
    }

    public MovieItem getMovieItem(int position) {
        return model.findMovieBackward(position);
    }

    public void cancelAutoPlay() {
        Task<Void> task = this.autoPlayTask;
        if (task != null) {
            task.cancel();
            this.autoPlayTask = null;
        }
    }

    /**
     * Searches movieList, which getMovieListCopy fills from the list's MovieItems if it is empty;
     * the result is -1 when the item is absent.
     */
    public int getItemIndex(MovieItem item) {
        return getMovieListCopy().indexOf(item);
    }

    /**
     * Each delayed run calls tryAutoPlayNext(true), which can reach startAutoPlay and schedule
     * again, so the banner repeats every interval. The loop ends when the page is not showing or
     * the banner conditions fail.
     */
    public void scheduleAutoPlay() {
        Task<Void> task = this.autoPlayTask;
        if (task != null) {
            task.cancel();
            this.autoPlayTask = null;
        }
        int interval = view.getBannerAdManager().getIntervalSeconds();
        this.autoPlayTask = startTask(new Task2<Void>() {
            private void showBanner() {
                VideoPresenter.this.tryAutoPlayNext(true);
            }

            @Override
            public Void call() {
                if (!VideoPresenter.this.view.isShow()) {
                    return null;
                }
                VideoPresenter.this.postMain(() -> showBanner());
                return null;
            }
        }).delayOn(Dispatcher.MAIN, interval * 1000L);
    }

    /**
     * Only non-VIP users with the stream feed switch not at 2, at or past one row before
     * insertAdPosition, ask for the ad spacing; onPreloadAdInterval then decides whether to
     * request.
     */
    public void checkAdPreload(int viewHolderPosition) {
        Logger.debug("video_ad_stream",
                "\u68c0\u6d4b\u662f\u5426\u53ef\u4ee5\u53d1\u8d77\u9884\u52a0\u8f7d: " + viewHolderPosition
                + " adScreenStartPosition: " + model.insertAdPosition);
        if (!AdRewardController.getInstance().isExpired()) {
            CacheManager cache = CacheManager.INSTANCE;
            if (!cache.get(UserInfo2.class).isVip() && cache.get(AdsCfgBean.class).getVideoFeedSwitch() != 2) {
                if (viewHolderPosition < model.insertAdPosition - 1) {
                    Logger.debug("video_ad_stream",
                            "\u672a\u5230\u9884\u8bf7\u6c42\u4f4d\u7f6e\uff0c\u4e0d\u53d1\u8d77\u9884\u52a0\u8f7d\uff1a"
                            + viewHolderPosition);
                    return;
                }
                view.getInterstitialAdManager().loadInterval(204, 2)
                        .then(interval -> onPreloadAdInterval(viewHolderPosition, interval));
            }
        }
    }

    public int getCurPage() {
        return model.pageNumber;
    }

    /**
     * Requests a pop ad only when none is pending, the start row is reached and the movie-ad
     * config allows pop ads. The response is tied to the row that asked.
     */
    public void checkPopAdPreload(int viewHolderPosition) {
        Logger.debug("video_pop_ad_stream",
                "\u68c0\u6d4b\u662f\u5426\u53ef\u4ee5\u53d1\u8d77\u9884\u52a0\u8f7d: " + viewHolderPosition
                + " adScreenStartPosition: " + model.popAdPosition);
        if (!AdRewardController.getInstance().isExpired()) {
            CacheManager cache = CacheManager.INSTANCE;
            if (!cache.get(UserInfo2.class).isVip() && cache.get(AdsCfgBean.class).getVideoFeedSwitch() != 2) {
                if (viewHolderPosition < model.popAdPosition - 1) {
                    Logger.debug("video_pop_ad_stream",
                            "\u672a\u5230\u8d77\u59cb\u4f4d\u7f6e\uff0c\u4e0d\u53d1\u8d77\u9884\u52a0\u8f7d\uff1a"
                            + viewHolderPosition);
                    return;
                }
                if (popAdRequester != null) {
                    return;
                }
                if (!AdManager2.getInstance().getAdMovie().getMovieData().canShowPop()) {
                    return;
                }
                AdRequest request = new AdRequest(model.movieId, 0, 2);
                popAdRequester = view.getOverlayAdManager().request(request);
                popAdRequester.addResponseListener(response -> onPopAdResponse(viewHolderPosition, response));
            }
        }
    }

    public int getCurrentPosition() {
        return model.currentIndex;
    }

    /**
     * Needs ad unlock to be available, page type 2, a reward config, today's fail count below the
     * limit and no preload already in flight. The request key is movieId + 1 + position, so
     * movieId 1000 at position 4 gives 1005. A page movieId of 0 uses the row's own movieId.
     */
    public void preloadRewardAd(int position) {
        if (!UnlockHelper.isAdUnlockAvailable()) {
            return;
        }
        if (model.pageType != 2) {
            return;
        }
        if (position >= 0 && position < model.list.size()) {
            if (view != null && view.getFeedAdManager() != null) {
                Logger.debug("video_ad_reward",
                        "\u6fc0\u52b1\u89c6\u9891\u5c1d\u8bd5\u9884\u52a0\u8f7d\uff0c\u5e7f\u544a\u6c60\u662f\u5426\u8fbe\u5230\u4e0a\u7ebf:"
                        + view.getFeedAdManager().isFull() + ",\u662f\u5426\u5df2\u7ecf\u6b63\u5728\u9884\u52a0\u8f7d:"
                        + rewardAdLoading);
                if (!RewardUnlockConf.hasConfig()) {
                    Logger.debug("video_ad_reward",
                            "\u6ca1\u6709\u6fc0\u52b1\u89c6\u9891\u914d\u7f6e\uff0c\u4e0d\u53d1\u8d77\u8bf7\u6c42\u3002\u3002\u3002");
                    return;
                }
                if (AdRewardUnlockHelper.getTodayFailTimes(Util.Time.format("yyyy-MM-dd"))
                        >= RewardUnlockConf.getConfigFailTimes()) {
                    Logger.debug("video_ad_reward",
                            "\u5f53\u5929\u8fde\u7eed\u5931\u8d25\u6b21\u6570\u5927\u4e8e\u6216\u7b49\u4e8e\u914d\u7f6e\u7684\u8fde\u7eed\u5931\u8d25\u6b21\u6570\uff0c\u4e0d\u8bf7\u6c42\u3002\u3002\u3002");
                    return;
                }
                if (rewardAdLoading) {
                    Logger.debug("video_ad_reward",
                            "\u6b63\u5728\u9884\u52a0\u8f7d\u4e2d\uff0c\u4e0d\u53d1\u8d77\u8bf7\u6c42\u3002\u3002\u3002");
                    return;
                }
                Object o = model.list.get(position);
                if (!(o instanceof MovieItem)) {
                    return;
                }
                MovieItem item = (MovieItem) o;
                int movieId;
                if (model.movieId == 0) {
                    movieId = item.getMovieId();
                } else {
                    movieId = model.movieId;
                }
                AdRequest request = new AdRequest(movieId, movieId + 1 + position);
                rewardAdLoading = true;
                Logger.debug("video_ad_reward", "\u6fc0\u52b1\u89c6\u9891\u5f00\u59cb\u9884\u52a0\u8f7d -------------- ");
                view.getFeedAdManager().request(request).addResponseListener(response -> onRewardAdPreloaded(response));
            }
        }
    }

    /**
     * Falls back to playingItem when currentIndex is outside the list, so the result can be null.
     */
    public Object getCurrentItemOrNull() {
        if (model.currentIndex >= 0 && model.currentIndex < model.list.size()) {
            return model.list.get(model.currentIndex);
        }
        return model.playingItem;
    }

    /**
     * The banner is shown and its repeat timer started only on page type 2 for non-VIP users.
     */
    public void startAutoPlay() {
        if (model.pageType == 2 && !CacheManager.INSTANCE.get(UserInfo2.class).isVip()) {
            view.showBannerIfNeeded();
            lastBannerShowTime = SystemClock.uptimeMillis();
            scheduleAutoPlay();
        }
    }

    public MovieItem getCurrentMovie() {
        return model.playingItem;
    }

    /**
     * Removes all ad rows and moves the selection back by one for each ad before beforePosition,
     * so the same content row stays selected. beforePosition 7 with ads at 2 and 5 gives 5.
     * lastAdPosition is reset only if an ad was removed.
     */
    public void removeAdEntity(int beforePosition) {
        if (view == null) {
            return;
        }
        ArrayList<Integer> adPositions = new ArrayList<>();
        int target = beforePosition;
        for (int i = 0; i < model.list.size(); i++) {
            if (model.list.get(i) instanceof AdRequester) {
                adPositions.add(i);
                if (i < beforePosition) {
                    target--;
                }
            }
        }
        for (int i = adPositions.size() - 1; i >= 0; i--) {
            int adPosition = adPositions.get(i);
            model.list.remove(adPosition);
            view.multiAdapter.notifyItemRemove(adPosition);
        }
        model.onPageSelected(target >= 0 ? target : 0);
        if (!adPositions.isEmpty()) {
            model.lastAdPosition = -1;
        }
    }

    public int getMovieId() {
        return model.movieId;
    }

    /**
     * Posted to the RecyclerView, so the scroll runs after any pending adapter changes.
     */
    public void scrollTo(int position) {
        if (view == null) {
            return;
        }
        view.recyclerView.post(() -> scrollAndSelect(position));
    }

    public float getPlaySpeed() {
        return playSpeed.getSpeed();
    }

    public void setLastSelectedPosition(int position) {
        lastSelectedPosition = position;
    }

    /**
     * Saves the first paid row and movie, which refreshAfterChange uses to return to the same
     * episode, and stops the countdown.
     */
    @Override
    public void onPause() {
        super.onPause();
        model.savedPosition = model.findFirstPaidPosition();
        model.savedMovie = model.findFirstPaidMovie();
        cancelCountdown();
    }

    public ArrayList<Object> getMovieList() {
        return model.list;
    }

    /**
     * Clears lastBannerShowTime and asks for the banner once after 5 seconds, without the interval
     * limit.
     */
    public void startAutoPlayTimer() {
        lastBannerShowTime = 0L;
        startTask(new Task2<Void>() {
            private void showBanner() {
                VideoPresenter.this.tryAutoPlayNext(true);
            }

            @Override
            public Void call() {
                VideoPresenter.this.postMain(() -> showBanner());
                return null;
            }
        }).delayOn(Dispatcher.MAIN, 5000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown and its timer restarted on resume only when the banner manager
        // already has one ready.
        if (view.getBannerAdManager().isReady()) {
            view.getBannerAdManager().show();
            startAutoPlay();
        }
    }

    public ArrayList<MovieItem> getAllMovies() {
        return model.getRecommendCandidates();
    }

    public void showStatus(int status) {
        postMain(() -> showStatusNow(status));
    }

    public String getTitle() {
        return model.getRecommendTitle();
    }

    /**
     * Stops any countdown and resets the timer display first. When ad unlock is not available, it
     * stops there. If the reward pool holds enough ads one is shown at once; otherwise a request
     * for this episode is made and shown when ready.
     */
    public void playWithAdUnlock(MovieItem data, int position) {
        cancelCountdown();
        postMain(() -> resetTimer(position));
        if (!UnlockHelper.isAdUnlockAvailable()) {
            return;
        }
        view.loadingViewContainer.setVisibility(View.VISIBLE);
        view.loadingOverlay.setVisibility(View.VISIBLE);
        if (view.getFeedAdManager().hasEnoughAds()) {
            Logger.debug("video_ad_reward",
                    "\u5e7f\u544a\u6c60\u6709\u5e7f\u544a\uff0c\u4e14\u8fbe\u5230\u4e0b\u9650\uff0c\u6fc0\u52b1\u89c6\u9891\u5c55\u793a");
            view.getFeedAdManager().show(view.loadingOverlay)
                    .then(response -> handleRewardAdResponse(data, position, response));
        } else {
            Logger.debug("video_ad_reward",
                    "\u5e7f\u544a\u6c60\u672a\u8fbe\u5230\u4e0b\u9650\uff0c\u53d1\u8d77\u8bf7\u6c42\u5e76\u5c55\u793a");
            AdRequest request = new AdRequest(data.getMovieId(), data.getEpisodeId());
            view.getFeedAdManager().requestAndShow(view.loadingOverlay, request)
                    .then(response -> handleRewardRequestResponse(position, response));
        }
    }

    public String getFirstImageUrl() {
        if (model != null && model.movieList != null && !model.movieList.isEmpty()) {
            return model.movieList.get(0).getImgUrl();
        }
        return "";
    }

    /**
     * Needs a network connection and a locked row. A dialog already found by its tag, or a missing
     * activity, stops it. The dialog is queued through DialogManagerCompat instead of shown
     * directly.
     */
    public void showUnlockDialog(int position) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        if (!isPlayable(position)) {
            if (view != null) {
                if (view.getChildFragmentManager().findFragmentByTag(UnlockDialog.class.getName()) != null) {
                    return;
                }
                if (view.getActivity() == null) {
                    return;
                }
                DialogManagerCompat.ofActivity(view.getActivity())
                        .enqueue(FragmentLauncher.of(UnlockDialog.class, 1)
                                .setSuccessListener(dialog -> onUnlockDialogShown(position, dialog)));
            }
        }
    }

    /**
     * Returns the model's own movieList, filling it from the list's MovieItems, in order, only
     * when it is empty.
     */
    public ArrayList<MovieItem> getMovieListCopy() {
        if (model.movieList.isEmpty()) {
            for (Object o : model.list) {
                if (o instanceof MovieItem) {
                    model.movieList.add((MovieItem) o);
                }
            }
        }
        return model.movieList;
    }

    /**
     * Runs only while the page is showing, ad unlock is available and the row is locked. The
     * shared counter drops by one every 900 ms on the main thread, and onCountdownTick handles
     * each new value.
     */
    public void startCountdown(int position) {
        if (view != null && view.isShow()) {
            if (!UnlockHelper.isAdUnlockAvailable()) {
                return;
            }
            if (!isPlayable(position)) {
                cancelCountdown();
                view.multiAdapter.notifyItemChange(position, R.id.text_timer);
                countdownTask = startTask(new Task2<Integer>() {
                    @Override
                    public Integer call() {
                        return --VideoViewHolder.maxVisibleCount;
                    }
                }).then(remaining -> onCountdownTick(position, remaining)).interval(900L).startOn(Dispatcher.MAIN);
            }
        }
    }

    public int getPageTypeValue() {
        return model.pageType;
    }

    /** 1 puts the banner at the bottom, any other value in the side card (BannerConf bannerStyle). */
    public int getBannerStyle() {
        return CacheManager.INSTANCE.getConfig(BannerConf.class).getBannerStyle();
    }

    public void openMultiVideo(Context context, MovieItem data, String trace) {
        if (context != null && data != null) {
            MultiVideoActivity.start(context, data, trace);
        }
    }

    public String getVideoId() {
        return model.videoId;
    }

    public void cancelCountdown() {
        Task<Integer> task = this.countdownTask;
        if (task != null) {
            task.cancel();
            this.countdownTask = null;
        }
    }

    public String getTrace() {
        return model.lastTrace;
    }

    /**
     * Opens at most two unlock-again dialogs in a row: retry 0 and 1 show one, and at 2 the
     * counter resets and false is returned. Type 2 unlocks never show it. The counter goes up even
     * when nextItem is null.
     */
    public boolean showUnlockAgain(int unlockType, MovieItem nextItem, int nextPosition, int preStart) {
        int retry = this.unlockAgainRetry;
        if (retry >= 2) {
            this.unlockAgainRetry = 0;
            return false;
        }
        if (unlockType == 2) {
            return false;
        }
        this.unlockAgainRetry = retry + 1;
        if (nextItem == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("nextItem", nextItem);
        bundle.putInt("preStart", preStart);
        new UnlockAgainDialog().setIndexGetter(this::getItemIndex)
                .showWithArgs(view.getChildFragmentManager(), bundle)
                .setResultListener(result -> onUnlockAgainResult(nextItem, nextPosition, result));
        return true;
    }

    public int getFirstMovieId() {
        if (model != null && model.movieList != null && !model.movieList.isEmpty()) {
            return model.movieList.get(0).getMovieId();
        }
        return 0;
    }

    /**
     * Sets the retry counter to 0 and selects the first visible row again, so its lock state is
     * checked anew.
     */
    public void resetUnlockRetry() {
        unlockAgainRetry = 0;
        int firstVisible = view.layoutManager.findFirstVisibleItemPosition();
        if (firstVisible >= 0) {
            selectPosition(firstVisible, false);
        }
    }

    public void checkRewardPosition(int position) {
        if (!CacheManager.INSTANCE.get(UserSetting.class).isUnlockSwitch()) {
            return;
        }
        checkUnlockAt(position);
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void refreshAdRequesterAsync(Integer position) {
        postMain(() -> refreshAdRequester(position));
    }

    public boolean shouldReportOpen() {
        return model.reportOpen;
    }

    /**
     * Loads follow info with cpId 1 and applies it only if the row at position is still the same
     * item.
     */
    public void refreshFollowState(MovieItem item, int position) {
        loadFollowInfo(item.getMovieId(), 1).then(info -> onFollowInfoLoaded(item, position, info));
    }

    /**
     * Sends the open report only when the page was opened with pageFrom 1. Page type 2 turns off
     * refresh and load-more and loads its list and configs. Page type 3 loads the parent's ranking
     * and returns early without a HotFragment parent. Other types show loading state 2 and load
     * the feed.
     */
    @Override
    public void onStart() {
        if (shouldReportOpen()) {
            BiManager.reportNow(new TrackEvent("72-1-3") {
                {
                    putData("code", "0");
                    putData("movieId", "" + VideoPresenter.this.model.movieId);
                    putData("channelId", ChannelUtil.getChannel());
                }
            });
        }
        model.fragmentCode = view.hashCode();
        // the player's ad scene: loads the pop gate (videoUpDownAdCfg) that checkPopAdPreload reads
        AdManager2.getInstance().showMovie(view.getActivity());
        if (model.pageType == 2) {
            view.refreshLayout.setRefreshEnabled(false);
            view.refreshLayout.setLoadMoreEnabled(false);
            model.loadMovieList();
            model.loadInitConfig();
            model.loadAdConfig();
            view.getBannerAdManager().loadInterval(205, 0).then(interval -> applyExtraAdInterval(interval));
            model.loadSelectDialogRecommend(getCurrentMovie() != null ? getCurrentMovie().getMovieId() : model.movieId);
        } else if (model.pageType == 3) {
            view.refreshLayout.setRefreshEnabled(true);
            view.refreshLayout.setLoadMoreEnabled(false);
            HotFragment parentFragment = (HotFragment) view.getParentFragment();
            if (parentFragment == null) {
                return;
            }
            parentFragment.getRankMovies().thenOn(Dispatcher.MAIN, list -> applyNewList(list));
        } else {
            showStatus(2);
            model.loadMovieFeed(true).then(list -> onFeedListLoaded(list));
        }
    }

    public boolean isMultiPage() {
        return model != null && model.pageType == 2;
    }

    public void updateMovieProgress(MovieItem now) {
        model.saveHistory(now);
    }

    /**
     * Every tap first needs a network connection; the view id picks the action, and page types 1,
     * 2 and 3 change what the title and more buttons do.
     */
    @SuppressLint("NonConstantResourceId")
    public void onItemClick(View ui, int position, MovieItem data) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }
        switch (ui.getId()) {
            case R.id.fl_movie_more:
                if (getPageTypeValue() == 2) {
                    view.showSelectVideoDialog();
                    break;
                }
                if (getPageTypeValue() == 1) {
                    openMultiVideo(ui.getContext(), data, "");
                }
                break;
            case R.id.fl_title_container:
            case R.id.text_movie_title:
            case R.id.text_next:
                if (getPageTypeValue() != 1 && getPageTypeValue() != 3) {
                    break;
                }
                openMultiVideo(ui.getContext(), data, TraceUtils.getTraceFromView(ui));
                break;
            case R.id.image_follow:
            case R.id.text_follow_num:
                toggleFollow(position, data, pageTypeMulti);
                break;
            case R.id.image_like:
            case R.id.text_like_num:
                toggleLike(position, data);
                break;
            case R.id.image_select:
            case R.id.text_movie_select:
                view.showSelectVideoDialog();
                break;
            case R.id.ll_movie_num:
                if (getPageTypeValue() == 2) {
                    view.showSelectVideoDialog();
                    break;
                }
                if (getPageTypeValue() != 1 && getPageTypeValue() != 3) {
                    break;
                }
                openMultiVideo(ui.getContext(), data, TraceUtils.getTraceFromView(ui));
                break;
            case R.id.ll_unlock_ad:
                playWithAdUnlock(data, position);
                break;
            // Buys with coins when the balance covers the first VideoItem's price; otherwise opens
            // the coin recharge page.
            case R.id.ll_unlock_money:
                if (data.getList().isEmpty()) {
                    return;
                }
                if (CacheManager.INSTANCE.get(UserInfo2.class).getAmount()
                        >= ((VideoItem) data.getList().get(0)).getPrice()) {
                    startUnlock(data, position);
                    break;
                }
                openPayPage(ui.getContext(), 1, data.getMovieId());
                break;
            case R.id.ll_unlock_vip:
                openPayPage(ui.getContext(), 0, data.getMovieId());
                break;
            // Marks the landscape switch as manual on MultiVideoActivity before changing the
            // requested orientation.
            case R.id.ll_video_landscape: {
                Context context = ui.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity instanceof MultiVideoActivity) {
                        MultiVideoActivity videoActivity = (MultiVideoActivity) activity;
                        videoActivity.manualLandscape = true;
                        videoActivity.autoLandscape = false;
                    }
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            }
            case R.id.unlock_type2_back:
                showUnlockDialog(position);
                break;
            default: {
                // tap on the video toggles pause / resume
                if (view.player != null
                        && view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    if (view.player.getPlayerState() == PlayerState.PAUSE
                            || view.player.getPlayerState() == PlayerState.PREPARED) {
                        view.player.resume();
                    } else if (view.player.getPlayerState() == PlayerState.START
                            || view.player.getPlayerState() == PlayerState.RESUME) {
                        view.player.pause();
                    } else if (isPlayable(position)) {
                        // Selecting -1 and then the position runs the selection again for the same
                        // row when the player is in no pausable state.
                        selectPosition(-1, false);
                        selectPosition(position, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * A locked row is reported, the shared counter is set to 5, and either the unlock dialog
     * (unlock style 2) or the countdown starts; then auto-purchase is tried and the row is saved
     * as lastLockedPosition. A playable row stops the countdown and clears playingItem when the
     * player state is COMPLETE or later, or earlier than PREPARING. Both paths update the model's
     * index and check multi-page load-more.
     */
    public void selectPosition(int position, boolean fromDialog) {
        if (view == null) {
            return;
        }
        if (!isPlayable(position)) {
            if (position >= 0 && position < model.list.size() && model.list.get(position) instanceof MovieItem
                    && !((MovieItem) model.list.get(position)).getList().isEmpty()) {
                MovieItem item = (MovieItem) model.list.get(position);
                BiReporter.reportSequence(item.getMovieId(), item.getEpisodeId() - item.getMovieId(), 1);
            }
            VideoViewHolder.maxVisibleCount = 5;
            if (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() == 2) {
                showUnlockDialog(position);
            } else {
                startCountdown(position);
            }
            checkAutoUnlock(position);
            model.lastLockedPosition = position;
        } else {
            cancelCountdown();
            if (view.player != null && (view.player.getPlayerState().value >= PlayerState.COMPLETE.value
                    || view.player.getPlayerState().value < PlayerState.PREPARING.value)) {
                model.playingItem = null;
            }
        }
        model.onPageSelected(position);
        checkMultiLoadMore();
    }

    /**
     * A serialized shelf movie overrides the movie_id argument. Saved instance state then restores
     * paging, the index and pageType, taking priority over the arguments.
     */
    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {
        if (bundle != null) {
            model.pageFrom = bundle.getInt("pageFrom", 0);
            model.reportOpen = model.pageFrom == 1;
            model.pageType = bundle.getInt("page_type", 1);
            model.shelfItem = (MovieItem) bundle.getSerializable("movie");
            model.movieId = bundle.getInt("movie_id");
            model.lastEpisodeId = bundle.getInt("playId", -1);
            model.lastTrace = bundle.getString("trace");
            if (model.shelfItem != null) {
                model.videoId = model.shelfItem.getVideoId();
                model.movieId = model.shelfItem.getMovieId();
            }
        }
        if (savedInstanceState != null) {
            model.pageNumber = savedInstanceState.getInt("curPage", 1);
            model.hasMore = savedInstanceState.getBoolean("hasMore", true);
            model.currentIndex = savedInstanceState.getInt("position", 0);
            model.pageType = savedInstanceState.getInt("page_type", 1);
        }
        model.fragmentCode = view.hashCode();
    }

    /**
     * Type 1 releases the interstitial manager. Type 2 resets the pop-shown flag and releases the
     * overlay manager; other types do nothing.
     */
    public void releaseAds(int type) {
        if (type == 1) {
            view.getInterstitialAdManager().release();
        } else if (type == 2) {
            AdManager2.getInstance().getAdMovie().getMovieData().resetAdShown();
            view.getOverlayAdManager().release();
        }
    }

    /**
     * Only feed pages page forward here; types 2 and 3 load more elsewhere.
     */
    public void loadMoreMovie() {
        if (model.pageType != 2 && model.pageType != 3) {
            model.loadMovieFeed(false).then(list -> onMoreMoviesLoaded(list));
        }
    }

    public void refreshLikeItemAt(int position) {
        view.multiAdapter.notifyItemChange(position, R.id.image_like);
    }

    public void checkMultiLoadMore() {
        if (model.pageType == 2) {
            postMain(() -> loadMoreIfNeeded());
        }
    }

    /**
     * Likes the playing episode only if it is not already liked, with the same optimistic update
     * and undo as toggleLike.
     */
    public void likeCurrentMovie() {
        if (!Util.Network.isConnected()) {
            return;
        }
        MovieItem item = getCurrentMovie();
        if (item != null && item.getIsLike() != 1) {
            item.setIsLike(1);
            item.setLikeNum(item.getLikeNum() + 1L);
            view.multiAdapter.notifyItemChange(model.currentIndex, R.id.image_like);
            likeMovie(item.getMovieId(), item.getEpisodeId()).then(s -> onLikeSuccessFromPrompt(item, s))
                    .onFailOn(Dispatcher.MAIN, e -> onLikeError(item, e));
        }
    }

    public void showLoadError() {
        postMain(() -> showNetworkError());
    }

    /**
     * A single movie is added to the id list. Each id is found through indexOf with a probe
     * carrying only the movie id, so matching depends on MovieItem.equals and only the first
     * matching row per id is updated. The event's own follow count is used when it has a movie;
     * otherwise the row's count changes by one.
     */
    public void onFollowEvent(MovieListEvent event) {
        if (model.list.isEmpty()) {
            return;
        }
        if (event.movie != null) {
            if (event.ids == null) {
                event.ids = new ArrayList<>();
            }
            event.ids.add(event.movie.getMovieId());
        }
        if (event.ids == null) {
            return;
        }
        MovieItem probe = new MovieItem();
        for (Integer id : event.ids) {
            probe.setMovieId(id);
            int index = model.list.indexOf(probe);
            if (index >= 0) {
                MovieItem item = (MovieItem) model.list.get(index);
                item.setInShelf(event.isAdd);
                long followNum;
                if (event.isAdd) {
                    MovieItem movie = event.movie;
                    followNum = movie == null ? item.getFollowNum() + 1L : movie.getFollowNum();
                } else {
                    MovieItem movie = event.movie;
                    followNum = movie == null ? item.getFollowNum() - 1L : movie.getFollowNum();
                }
                item.setFollowNum(followNum);
                view.multiAdapter.notifyItemChange(index, R.id.image_follow);
            }
        }
    }

    /**
     * Unfollowing records the id in pendingFollowIds and updates the row before the request.
     * Following clears the id and goes through followMovie. Each path also updates the cloud
     * shelf.
     */
    public void toggleFollow(int position, MovieItem data, int type) {
        if (data.isInShelf()) {
            pendingFollowIds.add(data.getMovieId());
            data.setInShelf(false);
            data.setFollowNum(data.getFollowNum() - 1L);
            view.multiAdapter.notifyItemChange(position, R.id.image_follow);
            removeShelfIds(data.getMovieId()).then(s -> onUnfollowSuccess(data, s))
                    .onFail(e -> onUnfollowFailed(data, position, e));
            deleteCloudBookById(data.getMovieId());
        } else {
            pendingFollowIds.remove(data.getMovieId());
            followMovie(data, position, type);
            addCloudBookShelf(data.getMovieId(), data.getEpisodeId());
        }
    }

    public void updateHolderHash(int position, int hashCode) {
        postMain(() -> postHolderHash(position, hashCode));
    }

    /**
     * Every row with the same movieId and episodeId is updated. Rows already in the event's state
     * are only rebound; others flip and change their count by one.
     */
    public void onLikeEvent(MovieAddEvent event) {
        if (model.list.isEmpty()) {
            return;
        }
        MovieItem movie = event.movie;
        if (movie == null) {
            return;
        }
        int movieId = movie.getMovieId();
        int episodeId = event.movie.getEpisodeId();
        for (int i = 0; i < model.list.size(); i++) {
            Object o = model.list.get(i);
            if (!(o instanceof MovieItem)) {
                continue;
            }
            MovieItem item = (MovieItem) o;
            if (item.getMovieId() == movieId && item.getEpisodeId() == episodeId) {
                if (event.isAdd && item.getIsLike() == 1 || !event.isAdd && item.getIsLike() != 1) {
                    view.multiAdapter.notifyItemChange(i, R.id.image_like);
                } else {
                    item.setIsLike(event.isAdd ? 1 : 2);
                    item.setLikeNum(item.getLikeNum() + (event.isAdd ? 1 : -1));
                    view.multiAdapter.notifyItemChange(i, R.id.image_like);
                }
            }
        }
    }

    /**
     * These interface methods pass this presenter to the matching static request helper and return
     * that helper's task or callback.
     */
    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    public void onMovieSelected(MovieItem movieItem) {
    }

    @Override
    public Task<NotifyEntity> fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int size) {
        return ShelfRequests.fetchRecommend(this, page, size);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {
        return CashRepository.confirmWithdraw(this, tiny, ecpm);
    }

    public int getPageLevel() {
        return 1;
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task<String> removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

    @Override
    public Task<String> likeMovie(int movieId, int episodeId) {
        return FollowLikeHelper.like(this, movieId, episodeId);
    }

    @Override
    public ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfo(long movieId, int cpId) {
        return FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    /**
     * Opens the recharge page for the unlock type (0 VIP, 1 coins) as the personal tab does; a
     * paid result names this page (handlePayResult) and the page closes on success.
     */
    public void openPayPage(Context context, int type, int movieId) {
        // VIP recharge uses RechargeVIPActivity unless the config asks for the common recharge
        // page; every coin request uses RechargeActivity.
        if (type == 0 && !Util.Config.useRechargePage()) {
            RechargeVIPActivity.startForRecharge(context, view.hashCode(), true);
        } else {
            RechargeActivity.startWithFromHash(context, type, view.hashCode(), true);
        }
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    @Override
    public void onFollowChanged2(List<Integer> movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public Task<BenefitTask> loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public ApiCallback loadFollowInfoById(long movieId) {
        return FollowApi.fetchFollowById(this, movieId);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadDramasByIds(List list) {
        return DramaApi.requestDramas(this, list);
    }

    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public void onMoviesLoaded(ArrayList list) {
        FollowCache.cacheMovieIds(this, list);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBookById(this, movieId);
    }

    @Override
    public Task<String> unlikeMovie(int movieId, int episodeId) {
        return FollowLikeHelper.cancelLike(this, movieId, episodeId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public void updateShelfState(List<Integer> movieIds, boolean inShelf) {
        ShelfRequests.updateShelfState(this, movieIds, inShelf);
    }

    @Override
    public Task removeShelfItems(List<MovieItem> list) {
        return ShelfRequests.removeFromShelf(this, list);
    }

    @Override
    public Task fetchLikeInfo(int movieId, int episodeId) {
        return FollowLikeHelper.fetchLikeInfo(this, movieId, episodeId);
    }

    @Override
    public Task<MovieInfo> addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this, item);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }
}
