/*
 * Drives the hot ranking screen. It asks HotModel for the movie list, copies it into the model on
 * a posted step, and then, in another posted step, updates the fragment's default page and rank
 * adapter. movieFlow is created in the constructor and exposed through getMovieFlow. It is
 * completed with a copy of each non-empty list and failed on load errors. loadData uses the
 * network only, while onLoad takes the cached list first and skips opening the rank when that
 * cache was found while restoring state. Playback, follow and drama calls are forwarded to static
 * helpers with this presenter.
 */
package app.hot;

import app.drama.FollowSource;
import app.drama.sdk.DramaService;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.hot.HotFragment;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ToastUtil;
import app.main.common.cache.CacheStore;
import app.common.util.mvp.BasePresenter;
import app.drama.FollowApi;
import app.drama.sdk.DramaApi;
import app.trace.TraceUtils;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;

public class HotPresenter extends BasePresenter<HotFragment, HotModel> implements MoviePlaySupper, DramaService, FollowSource {

    /**
     * Task other code can wait on for the first ranking result; it is the scheduled side of
     * movieFlowResult.
     */
    public Task<ArrayList<MovieItem>> movieFlow;

    /**
     * Completed with copies of loaded lists or failed with load errors by the handlers below.
     */
    public ResultTask<ArrayList<MovieItem>> movieFlowResult;

    /**
     * Set in onCreate. It is true only when saved state exists and a cached list is present, and
     * it stops onRefreshFinished from opening the rank.
     */
    public boolean fromCache = false;
    /**
     * Restored from the "isClose" saved-state key. When true, onLoad resets the rank header before
     * loading.
     */
    public boolean isClosed = false;


    public HotPresenter() {
        // movieFlowResult is assigned inside the call argument, so both fields refer to the same
        // result before any load starts.
        this.movieFlow = TaskScheduler.schedule(movieFlowResult = new ResultTask<ArrayList<MovieItem>>() {

        });
    }

    /**
     * Unlike onMoviesLoadFailed, this shows state 0 and fails movieFlow even when movies are
     * already on screen.
     */
    private void onLoadFailed(Throwable throwable) {
        view.defaultPageView.showState(0);
        movieFlowResult.fail(throwable);
    }

    private void onErrorCallback(Throwable throwable) {
        post(() -> onLoadFailed(throwable));
    }


    /**
     * With movies: hides the default page, completes movieFlow with a copy, and rebuilds
     * displayMovies from the first ten. For example, 25 movies put indices 0 to 9 into
     * displayMovies, while 7 movies are copied whole. It then refreshes the adapter and opens the
     * rank. An empty list shows state 1 instead.
     */
    private void onMoviesLoaded(ArrayList<MovieItem> movies) {
        if (model.movies.isEmpty()) {
            view.defaultPageView.showState(1);
        } else {
            view.defaultPageView.hide();
            movieFlowResult.complete(new ArrayList<>(movies));
            model.displayMovies.clear();
            if (model.movies.size() <= 10) {
                model.displayMovies.addAll(model.movies);
            } else {
                model.displayMovies.addAll(model.movies.subList(0, 10));
            }
            view.rankAdapter.notifyDataSetChange();
            view.openRank();
        }
    }

    /**
     * model.movies is replaced before the UI step is posted, so the emptiness checks in
     * onMoviesLoaded see the new list.
     */
    private void onMoviesLoaded0(ArrayList<MovieItem> movies) {
        model.movies.clear();
        model.movies.addAll(movies);
        post(() -> onMoviesLoaded(movies));
    }

    /**
     * A failure only fails movieFlow when nothing has been loaded. Once movies exist, the list is
     * kept and a short network-error toast is shown.
     */
    private void onMoviesLoadFailed(Throwable throwable) {
        if (model.movies.isEmpty()) {
            view.defaultPageView.showState(0);
            movieFlowResult.fail(throwable);
        } else {
            ToastUtil.showShort("网络异常，请检查网络");
        }
    }

    private void onMoviesLoadFailedCallback(Throwable throwable) {
        post(() -> onMoviesLoadFailed(throwable));
    }

    /**
     * Same steps as onMoviesLoaded, except openRank is skipped when the screen was restored with a
     * cached list.
     */
    private void onRefreshFinished(ArrayList<MovieItem> movies) {
        if (model.movies.isEmpty()) {
            view.defaultPageView.showState(1);
        } else {
            view.defaultPageView.hide();
            movieFlowResult.complete(new ArrayList<>(movies));
            model.displayMovies.clear();
            if (model.movies.size() <= 10) {
                model.displayMovies.addAll(model.movies);
            } else {
                model.displayMovies.addAll(model.movies.subList(0, 10));
            }
            view.rankAdapter.notifyDataSetChange();
            if (!fromCache)
                this.view.openRank();
        }
    }

    private void onRefreshFinished0(ArrayList<MovieItem> movies) {
        model.movies.clear();
        model.movies.addAll(movies);
        post(() -> onRefreshFinished(movies));
    }

    /**
     * Two posted hops: the model lists are replaced inside the first, then the UI step is posted
     * from it.
     */
    private void onRefreshFinishedCallback(ArrayList<MovieItem> movies) {
        post(() -> onRefreshFinished0(movies));
    }

    /**
     * Network-only load; any cached list is left in place for onLoad.
     */
    public void loadData() {
        model.loadMovies(false).onSuccess(this::onLoadSuccess).onError(this::onLoadFail);
    }

    /**
     * The model is updated on the posting thread, not on whichever thread completed the task.
     */
    private void onLoadSuccess(ArrayList<MovieItem> t) {
        post(() -> onMoviesLoaded0(t));
    }

    private void onLoadFail(Throwable error) {
        post(() -> onMoviesLoadFailed(error));
    }


    public Task<ArrayList<MovieItem>> getMovieFlow() {
        return this.movieFlow;
    }

    /**
     * Clicking the movie and episode that are already current opens MultiVideoActivity directly.
     * Any other item goes through showEpisode. Both pass the trace read from the clicked view.
     * Nothing happens once the view is gone.
     */
    public void onItemClick(View view, int position, MovieItem movie) {
        if (this.view == null) return;

        MovieItem current = this.view.getCurrentMovie();
        if (current != null && movie.getMovieId() == current.getMovieId() && current.getEpisodeId() == movie.getEpisodeId()) {
            MultiVideoActivity.startMovieItemWithTrace(getContext(), movie, TraceUtils.getTraceFromView(view));
        } else {
            this.showEpisode(movie.getMovieId(), movie.getEpisodeId(), TraceUtils.getTraceFromView(view));
        }
    }

    /**
     * A closed rank header is reset to full scale with no offset, and its close container is
     * hidden. The load then takes the cached list if one exists, and that list is removed from the
     * cache once handed out.
     */
    @Override
    public void onLoad() {
        if (this.isClosed) {
            view.showRankText.setScaleX(1);
            view.showRankText.setScaleY(1);
            view.rankContainer.setTranslationY(0);
            view.closeRankContainer.setVisibility(View.GONE);
        }

        model.loadMovies(true).onSuccess(movies -> onRefreshFinishedCallback(movies)).onError(this::onErrorCallback);

    }

    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // The cache entry is only read here, not removed, so loadMovies(true) can still hand it
        // out later.
        this.fromCache = savedInstanceState != null && CacheStore.get("rank_movies") != null;

        if (savedInstanceState != null) {
            this.isClosed = savedInstanceState.getBoolean("isClose");
        }
    }

    /**
     * Returns the model's live list, not a copy.
     */
    public ArrayList<MovieItem> getMovies() {
        return model.movies;
    }

    /**
     * Live list of at most ten entries, rebuilt after each load.
     */
    public ArrayList<MovieItem> getDisplayMovies() {
        return model.displayMovies;
    }


    @Override
    public void onPlayStart() {
        MoviePlaySupper.loadPlayConfig(this);
    }

    @Override
    public void showEpisode(int movieId, int episodeId, String trace) {
        MoviePlaySupper.playEpisode(this, movieId, episodeId, trace);
    }

    @Override
    public void playEpisodeTrace(long thirdMovieId, int movieId, int episodeId, String trace) {
        MoviePlaySupper.openMovieByThirdId(this, thirdMovieId, movieId, episodeId, trace);
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
        return FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    /**
     * Play index lookup is delegated to MoviePlaySupper with the given item and list.
     */
    @Override
    public int getPlayIndex(MovieItem i, ArrayList list) {
        return MoviePlaySupper.findPlayIndex(this, i, list);
    }

    @Override
    public void playEpisodeWithTrace(int movieId, int episodeId, long thirdMovieId, String trace) {
        MoviePlaySupper.playWithFollowCheck(this, movieId, episodeId, thirdMovieId, trace);
    }

    @Override
    public ApiCallback loadFollowInfoById(long id) {
        return FollowApi.fetchFollowById(this, id);

    }

    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task loadDramasByIds(List ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    /**
     * Draw widget creation goes through DramaApi with the given parameters.
     */
    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

}
