/*
 * Loads the hot ranking list and forwards every other movie, shelf, like and follow call to static
 * request helpers, passing itself as the first argument. loadMovies can first take a one-shot
 * cached list stored under "rank_movies". Otherwise it asks fetchHotRecommend for data and keeps
 * only the movies of the first data entry. The outcome reaches the caller through a ResultTask
 * wrapped in a scheduled Task. The public lists movies and displayMovies are filled and read by
 * HotPresenter.
 */
package app.hot;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;

import app.main.common.cache.CacheStore;
import app.common.util.mvp.base.BaseModel2;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import app.movie.MovieApi;
import app.movie.MovieSource;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;

public class HotModel extends BaseModel2<HotPresenter> implements MovieSource {

    /**
     * Full ranking from the last load. HotPresenter clears and refills it.
     */
    public ArrayList<MovieItem> movies = new ArrayList<>();
    /**
     * Holds at most the first ten entries of movies for the rank adapter. HotPresenter rebuilds it
     * after each successful load.
     */
    public ArrayList<MovieItem> displayMovies = new ArrayList<>();
    /**
     * True only while a network request from loadMovies is pending. The cache path never sets it,
     * and both network outcomes clear it.
     */
    public boolean loading = false;

    /**
     * Error path of the network load: clears loading, then fails the caller's task with the
     * request error.
     */
    private void failLoad(ResultTask callback, RequestException it) {
        this.loading = false;
        callback.fail(it);
    }

    /**
     * Success path of the network load: clears loading, then completes the caller's task with the
     * extracted list.
     */
    private void completeLoad(ResultTask callback, ArrayList it) {
        this.loading = false;
        callback.complete(it);
    }

    /**
     * With cache true, a stored list is returned first if one exists. Otherwise, or with cache
     * false, it loads from the network. Either way the caller gets the same scheduled Task, so
     * handlers attached to it see the cached list or the network result.
     */
    public Task<ArrayList<MovieItem>> loadMovies(boolean cache) {
        ResultTask callback = new ResultTask<ArrayList<MovieItem>>() {

        };

        // The task is built before any work starts, so it can be returned immediately while the
        // request is still running.
        Task task = TaskScheduler.schedule(callback);

        if (cache) {
            // A cached list is handed out once and then dropped.
            ArrayList movies = (ArrayList) CacheStore.get("rank_movies");
            if (movies != null) {
                CacheStore.remove("rank_movies");
                callback.complete(movies);
                return task;
            }
        }
        // Set only on the network path, after the cache check has fallen through.
        loading = true;
        // Keeps the movies of the first data entry only. For example, data with two entries of 5
        // and 3 movies gives those 5. Null data, empty data, or a first entry with null or empty
        // movies all give a new empty list, so success never passes null.
        MovieApi.fetchHotRecommend(this).map(it -> {
                    if (it.getData() != null && !it.getData().isEmpty() && it.getData().get(0).getMovies() != null && !it.getData().get(0).getMovies().isEmpty())
                        return it.getData().get(0).getMovies();
                    return new ArrayList<>();
                })
                .onSuccess(it -> {
                    completeLoad(callback, it);
                })
                .onRequestError(it -> failLoad(callback, it));
        // Returned while the request is still in flight; the result arrives later through
        // completeLoad or failLoad.
        return task;

    }

    @Override
    public Task fetchCoverUrl() {
        return MovieApi.fetchCoverUrl(this);
    }

    @Override
    public ApiCallback fetchMovieInfo(int movieId) {
        return MovieApi.fetchEpilogueInfo(this, movieId);
    }


    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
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
    public ApiCallback fetchMovieItems(int movieId) {
        return MovieApi.fetchMovieInfoList(this, movieId);
    }

    @Override
    public ApiCallback fetchMovieList(int page, int size) {
        return MovieApi.fetchShelfRecommend(this, page, size);
    }

    @Override
    public ApiCallback fetchRecommend(int movieId, int currSeq) {
        return MovieApi.fetchPopRecommend(this, movieId, currSeq);
    }

    @Override
    public ApiCallback fetchMovieEndInfo(int movieId) {
        return MovieApi.fetchMovieEnd(this, movieId);
    }

    /**
     * Varargs overload; ids arrive as an int array, and zero ids gives an empty array.
     */
    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

    /**
     * Follow and unfollow changes for several ids are written to FollowCache, with follow choosing
     * which.
     */
    @Override
    public void onFollowChanged2(List movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }


    /**
     * Raw response of the same request that loadMovies uses, without the first-entry extraction or
     * the loading flag.
     */
    @Override
    public ApiCallback fetchHotRecommend() {
        return MovieApi.fetchHotRecommend(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public void fetchFirstItem(ResultTask it) {
        MovieApi.fetchFirstMovie(this, it);
    }

    @Override
    public Task fetchLatestMovie() {
        return MovieApi.fetchHistoryMovie(this);
    }

    @Override
    public ApiCallback fetchSimpleInfo(int... movieIds) {
        return MovieApi.fetchSimpleInfo(this, movieIds);
    }


    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }


    /**
     * Records the ids of a loaded batch in FollowCache.
     */
    @Override
    public void onMoviesLoaded(ArrayList it) {
        FollowCache.cacheMovieIds(this, it);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    /**
     * Syncs the in-shelf flag for the given ids through the shelf helper; nothing is returned to
     * wait on.
     */
    @Override
    public void updateShelfState(List movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    @Override
    public Task removeShelfItems(List movieIds) {
        return ShelfRequests.removeFromShelf(this, movieIds);
    }

    @Override
    public Task addItemToShelf(MovieItem it) {
        return ShelfRequests.addItemToShelf(this, it);
    }

    /**
     * totalCnt is passed along with the movie and episode ids to the shelf request.
     */
    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }
}
