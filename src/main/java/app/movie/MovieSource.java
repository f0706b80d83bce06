/*
 * Movie data contract that combines BaseApi and ShelfDataSource. Most methods return a request
 * handle, either ApiCallback or Task, for the caller to chain. fetchDefaultMovies is a fixed call
 * to fetchMovieList.
 */
package app.movie;

import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;
import com.zenvorio.qingcheng.main.video.bean.MovieEnd;

import java.util.ArrayList;

import app.common.util.base.BaseApi;
import app.follow.ShelfDataSource;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

/**
 * 短剧数据接口
 */
public interface MovieSource extends BaseApi, ShelfDataSource {

    Task<String> fetchCoverUrl();

    ApiCallback<com.zenvorio.qingcheng.main.video.MovieInfo> fetchMovieInfo(int movieId);

    ApiCallback<ArrayList<MovieItem>> fetchMovieItems(int movieId);

    ApiCallback<MovieList> fetchMovieList(int page, int pageSize);

    /** The default movies: the first page of the movie list. */
    default ApiCallback<MovieList> fetchDefaultMovies() {
        // Page 1 with 20 items per page.
        return fetchMovieList(1, 20);
    }

    ApiCallback<MovieRecommend> fetchRecommend(int movieId, int currSeq);

    ApiCallback<MovieEnd> fetchMovieEndInfo(int movieId);

    ApiCallback<com.zenvorio.qingcheng.main.video.MovieRecommend> fetchHotRecommend();

    /**
     * Reports through the caller's ResultTask rather than returning a handle; fetchHistoryMovie
     * hands its own task here as the fallback.
     */
    void fetchFirstItem(ResultTask<MovieItem> task);

    Task<MovieItem> fetchLatestMovie();

    ApiCallback<MovieList> fetchSimpleInfo(int... movieId);
}
