/*
 * Contract for shelf, like and recommendation requests, extending BaseApi and MovieListCallback.
 * The static helpers in ShelfRequests take an instance as self and call back its updateShelfState
 * and addMovieToShelf. Implementations must therefore support both, because the shelf add and
 * remove requests rely on them to update cached state.
 */
package app.follow;

import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import java.util.List;

import app.common.util.base.BaseApi;
import app.movie.MovieListCallback;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

public interface ShelfDataSource extends BaseApi, MovieListCallback {


    ApiCallback<MovieRecommend> fetchRecommendPage(int page, int pageSize);

    ApiCallback<MovieList> fetchAllShelf();

    Task<String> sendLike(int movieId, int episodeId);

    void deleteCloudBookById(int movieId);

    void addCloudBookShelf(int movieId, int episodeId);

    /**
     * inShelf is true when adding to the shelf and false when removing, which updates cached follow
     * counts accordingly.
     */
    void updateShelfState(List<Integer> movieIds, boolean inShelf);

    /**
     * 追剧
     */
    Task<MovieInfo> addMovieToShelf(
            int movieId,
            int episodeId,
            int totalCnt
    );

    /**
     * Item form of the add. The ShelfRequests helper unpacks the item's movie id, episode id and
     * total count into addMovieToShelf.
     */
    Task<MovieInfo> addItemToShelf(MovieItem item);


    Task<MovieList> fetchShelfMovies();

    Task<String> sendCancelLike(int movieId, int episodeId);

    Task<String> removeShelfItems(List<MovieItem> item);

    /**
     * Varargs form of removal that takes bare movie ids instead of items.
     */
    Task<String> removeShelfIds(int... item);

}
