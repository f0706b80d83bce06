/*
 * Drives the drama feed page. loadContent asks the model for the SDK draw widget and swaps its
 * fragment into the page once ready. Each play event copies the playing drama into the shared
 * model.movieItem and starts a once-a-second timer that adds watched time to
 * BiReporter.pendingPlayMs. It then looks up follow and like state and binds a result only if it
 * still concerns the playing drama. Follow and like toggles send shelf or like requests, then
 * refresh that state and post EventBus events carrying the view's hash code. View updates from
 * callbacks go through runOnMain.
 */
package app.drama;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.TTMainFragment;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bi.BiReporter;
import app.common.util.ToastUtil;
import app.follow.FollowLikeHelper;
import app.follow.ShelfDataSource;
import app.follow.ShelfRequests;
import app.follow.TtLikeService;
import app.movie.FollowCache;
import app.page.event.MovieAddEvent;
import app.page.event.MovieListEvent;
import app.common.util.mvp.BasePresenter;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;

import org.greenrobot.eventbus.EventBus;

/**
 * Shelf and like requests below pass this presenter as their first argument to ShelfRequests,
 * FollowLikeHelper or FollowCache.
 */
public class DramaViewPresenter extends BasePresenter<TTMainFragment, DramaPresenter> implements ShelfDataSource, TtLikeService {

    /**
     * Non-null exactly while the watch timer runs; start and stop check it so at most one interval
     * task exists.
     */
    public Task<Void> heartbeatTask;

    public MovieItem getMovieItem() {
        return model.movieItem;
    }

    /**
     * Uptime in ms of the last point already added to the play total. The tick treats 0 as unset
     * and only takes a baseline then.
     */
    private long startTime;


    /**
     * Follow state is refreshed even when the reply has no data; only the toast and the event
     * depend on it.
     */
    private void onAddedToFollow(MovieInfo data) {
        refreshFollow();
        if (data.getData() == null) return;

        ToastUtil.showShort("已添加到在追中");
        // With no view attached the event carries 0 as its source id.
        int viewId = view == null ? 0 : view.hashCode();
        EventBus.getDefault().post(new MovieListEvent(data.getData(), true, viewId));


    }

    /**
     * The toast goes through runOnMain so it shows on the main thread whichever thread reports the
     * error.
     */
    private void onCollectError(Throwable err) {
        runOnMain(() -> ToastUtil.showShort("操作失败，请稍后重试"));

    }

    /**
     * orig is the snapshot made in toggleCollect, so the event describes the drama at toggle time
     * even if play has moved on since.
     */
    private void onCollectAdded(MovieItem orig, String resp) {
        refreshLike();
        int viewId = view == null ? 0 : view.hashCode();
        EventBus.getDefault().post(new MovieAddEvent(orig, true, viewId));
    }

    private void onFollowError(Throwable err) {
        runOnMain(() -> ToastUtil.showShort("操作失败，请稍后重试"));
    }

    private void onCollectRemoved(MovieItem orig, String resp) {
        refreshLike();

        int viewId = view == null ? 0 : view.hashCode();
        EventBus.getDefault().post(new MovieAddEvent(orig, false, viewId));

    }

    /**
     * Unlike the like events, this one carries the live model.movieItem, not a snapshot.
     */
    private void removeFavorite(String resp) {
        refreshFollow();

        int viewId = view == null ? 0 : view.hashCode();

        EventBus.getDefault().post(new MovieListEvent(model.movieItem, false, viewId));

    }

    /**
     * A reply for a drama other than the one now in model.movieItem is dropped.
     */
    private void checkFollowUpdate(TTFollowInfoBean.FollowInfo followInfo) {
        if (followInfo == null) return;
        if (model.movieItem.getThirdMovieId() == followInfo.getThirdMovieId()) {
            runOnMain(() -> updateFollowInfo(followInfo));
        }
    }

    private void openWidgetFragment(IDPWidget widget) {
        // Skips the swap if the page is gone by the time the widget is ready.
        if (!isViewAlive()) return;
        // The SDK widget supplies the fragment that replaces the page content.
        view.replaceContent(widget.getFragment());
    }

    /**
     * Called from the createDrawView task; the fragment swap moves to the main thread.
     */
    private void onWidgetReady(IDPWidget widget) {
        runOnMain(() -> openWidgetFragment(widget));
    }

    /**
     * Installed as the SDK's enter delegate in loadContent. A known movie id (> 0) opens the
     * player at once; id 0 means it is not resolved yet, so follow info is fetched first.
     * observeFollow's own handler stores the id for a matching drama, and openDramaFromFollow then
     * reads it.
     */
    private void onEnterDrama(Context context, DPDrama dpDrama, int index) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }

        if ( model.movieItem.getMovieId() > 0) {
            MultiVideoActivity.startDramaWithTrace(context, dpDrama, model.movieItem.getMovieId(), "");
        } else {
            model.observeFollow(model.movieItem.getThirdMovieId())
                    .onSuccess(followInfo -> openDramaFromFollow(context, dpDrama, followInfo));
        }
    }

    /**
     * If play moved to another drama before the lookup returned, nothing opens. For example,
     * entering 101 while 202 now plays does nothing.
     */
    private void openDramaFromFollow(Context context, DPDrama dpDrama, TTFollowInfoBean.FollowInfo followInfo) {
        if (followInfo == null ||  followInfo.getThirdMovieId() != model.movieItem.getThirdMovieId()) return;
        MultiVideoActivity.startDramaWithTrace(context, dpDrama, model.movieItem.getMovieId(), "");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops adding playtime while the page is stopped.
        stopWatchTimer();
    }

    private void updateFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {
        // Touches the view, so it must run on the main thread; checkFollowUpdate reaches it
        // through runOnMain.
        view.bindFollowInfo(followInfo);
    }

    public void refreshFollow() {
        model.observeFollow(model.movieItem.getThirdMovieId()).onSuccess(this::checkFollowUpdate);
    }

    /** Rebinds the like state of the movie on screen after a like or unlike. */
    private void refreshLike() {
        // Looks up by the partner id cast to int and the episode index, the same key onDPVideoPlay
        // uses. A reply for another drama is ignored.
        model.fetchLikeInfo((int) model.movieItem.getThirdMovieId(), model.movieItem.getIndex()).onSuccess(info -> {
            if (info.getData() != null && model.movieItem.getThirdMovieId() == info.getData().getThirdMovieId()) {
                runOnMain(() -> view.bindLikeInfo(info.getData()));
            }
        });
    }

    @Override
    public void loadContent() {
        // The enter delegate routes every drama entry from the widget into onEnterDrama. The draw
        // parameter values below go to the SDK as they are.
        DPDramaDetailConfig dramaDetailConfig = DPDramaDetailConfig.obtain("specific");
        dramaDetailConfig.setEnterDelegate((context, dpDrama, index) -> onEnterDrama(context, dpDrama, index));
        model.createDrawView(
                DPWidgetDrawParams.obtain().adOffset(0).bottomOffset(8).drawContentType(4).dramaFree(1).drawChannelType(1)
                        .hideChannelName(true).titleTopMargin(3000).dramaDetailConfig(dramaDetailConfig).hideClose(true, null).listener(new IDPDrawListener() {
                            // The watch timer keeps running here; in this class only pause and
                            // onStop stop it.
                            @Override
                            public void onDPVideoCompletion(Map<String, Object> map) {

                            }

                            @Override
                            public void onDPVideoPause(Map<String, Object> map) {
                                stopWatchTimer();
                            }

                            @Override
                            public void onDPVideoContinue(Map<String, Object> map) {
                                // A no-op if the timer already runs, so repeated continue events
                                // do not reset the baseline.
                                startWatchTimer();
                            }

                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                                // Clearing the id first keeps the previous drama's movie id from
                                // surviving into this one. It stays 0 unless copyFromTT or the
                                // follow lookup sets it, and then onEnterDrama resolves it.
                                model.movieItem.setMovieId(0);
                                model.movieItem.copyFromTT(map);
                                startWatchTimer();
                                // Without a partner id neither lookup runs, though the timer has
                                // already started.
                                if (model.movieItem.getThirdMovieId() <=  0) return;
                                model.observeFollow(model.movieItem.getThirdMovieId()).onSuccess(this::handleFollowInfo);
                                model.fetchLikeInfo((int) model.movieItem.getThirdMovieId(), model.movieItem.getIndex()).
                                        onSuccess(this::handleLikeInfo);
                            }

                            // Binds nothing when the reply has no data or belongs to a drama other
                            // than the playing one.
                            private void handleLikeInfo(final TTLikeInfoBean followInfo) {

                                if (followInfo.getData() == null) return;

                                if (model.movieItem.getThirdMovieId() != followInfo.getData().getThirdMovieId()) return;

                                runOnMain(() -> showLikeInfo(followInfo));

                            }

                            private void showLikeInfo(TTLikeInfoBean o) {
                                view.bindLikeInfo(o.getData());
                            }

                            // History is saved only after follow info confirms the playing drama,
                            // once per matching reply.
                            private void handleFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {

                                if (followInfo == null) return;
                                if (model.movieItem.getThirdMovieId() != followInfo.getThirdMovieId()) return;
                                model.saveHistory(model.movieItem);
                                runOnMain(() -> showFollowInfo(followInfo));

                            }

                            private void showFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {
                                view.bindFollowInfo(followInfo);
                            }
                        })).onSuccess(this::onWidgetReady);
    }


    /**
     * isFollowed is the new state wanted: false removes the current movie id from the shelf, true
     * adds the whole item. Both need the network first.
     */
    public void toggleFollow(boolean isFollowed) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (model.movieItem == null) return;
        if (!isFollowed) {
            removeShelfIds(model.movieItem.getMovieId()).onSuccess(this::removeFavorite).onError(err -> ToastUtil.showShort("操作失败，请稍后重试"));
        } else {
            addItemToShelf(model.movieItem).onSuccess(this::onAddedToFollow).onError(this::onFollowError);
        }
    }


    /**
     * Sends the like or unlike from a snapshot so the success handlers and events keep the ids and
     * fields of the drama toggled.
     */
    public void toggleCollect(boolean isCollected) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (model.movieItem == null) return;
        MovieItem copy = model.movieItem.copy();
        // copy() derives no episode id for a partner drama; the like goes by the episode playing.
        copy.setEpisodeId(model.movieItem.getEpisodeId());
        if (!isCollected) {
            unlikeMovie(copy.getMovieId(), copy.getEpisodeId()).onSuccess(r -> onCollectRemoved(copy, r)).onError(err -> ToastUtil.showShort("操作失败，请稍后重试"));
        } else {
            likeMovie(copy.getMovieId(), copy.getEpisodeId()).onSuccess(r -> onCollectAdded(copy, r)).onError(this::onCollectError);
        }
    }

    /**
     * Runs on the main dispatcher every 1000 ms. Each tick adds the uptime elapsed since the last
     * one to pendingPlayMs. For example, start at 5000 and a tick at 6000 adds 1000 and moves the
     * baseline to 6000. Time between the last tick and a stop is not added.
     */
    public void startWatchTimer() {
        if (heartbeatTask != null) return;
        startTime = SystemClock.uptimeMillis();

        heartbeatTask = TaskScheduler.create(new Task2<Void>() {
            @Override
            public Void call() {
                if (startTime == 0) {
                    startTime = SystemClock.uptimeMillis();
                } else {
                    long nowTime = SystemClock.uptimeMillis();
                    BiReporter.pendingPlayMs += (nowTime - startTime);
                    startTime = nowTime;
                }
                return null;
            }
        }).interval(Dispatcher.MAIN, 1000);

    }

    /**
     * Nulling the field lets the next start create a fresh task with a new baseline.
     */
    public void stopWatchTimer() {
        if (heartbeatTask == null) return;
        heartbeatTask.cancel();
        heartbeatTask = null;
    }

    @Override
    public ApiCallback fetchAllShelf() {

        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int pageSize) {

        return  ShelfRequests.fetchRecommend(this,page,pageSize);
    }

    /**
     * sendLike goes through ShelfRequests, whereas likeMovie below goes through FollowLikeHelper;
     * toggleCollect uses likeMovie.
     */
    @Override
    public Task sendLike( int movieId,  int episodeId) {
        return ShelfRequests.likeMovie(this,movieId,episodeId);
    }

    @Override
    public Task<String> removeShelfIds(int... ints) {
        return  ShelfRequests.removeFromShelfIds(this,ints);
    }

    @Override
    public Task<String> likeMovie( int movieId,int episodeId) {
        return FollowLikeHelper.like(this, movieId, episodeId);
    }

    /**
     * Passes the changed ids and their new follow state to FollowCache.
     */
    @Override
    public void onFollowChanged2(List< Integer > movieIds, boolean follow) {
        FollowCache.updateFollowCache(this,movieIds,follow);
    }

    @Override
    public Task fetchShelfMovies() {
       return  ShelfRequests.fetchShelfList(this);
    }

    @Override
    public Task sendCancelLike( int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this,movieId,episodeId);
    }

    /**
     * Hands a loaded list to FollowCache so it can record the movie ids.
     */
    @Override
    public void onMoviesLoaded(ArrayList<MovieItem> dramaList) {
        FollowCache.cacheMovieIds(this,dramaList);
    }

    @Override
    public void deleteCloudBookById( int movieId) {
        ShelfRequests.deleteCloudBook (this,movieId);
    }

    @Override
    public void addCloudBookShelf( int movieId,  int episodeId) {
        ShelfRequests.   addCloudBookShelf (this,movieId,episodeId);
    }

    @Override
    public void updateShelfState(List<  Integer > movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this,movieIds, inShelf);
    }

    @Override
    public Task<String> removeShelfItems(List<MovieItem> shelfMovieIds) {
        return  ShelfRequests.  removeFromShelf(this,shelfMovieIds);
    }

    /**
     * refreshLike and onDPVideoPlay call the model's typed fetchLikeInfo, not this one.
     */
    @Override
    public Task fetchLikeInfo( int movieId,  int episodeId) {
        return FollowLikeHelper.fetchLikeInfo(this, movieId, episodeId);
    }

    @Override
    public Task addMovieToShelf( int movieId,int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this,movieId,episodeId,totalCnt);
    }

    @Override
    public Task<MovieInfo> addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this, item);
    }

    @Override
    public Task<String> unlikeMovie(int movieId, int episodeId) {
        return FollowLikeHelper.cancelLike(this, movieId, episodeId);
    }


}
