/*
 * Static request helpers for the shelf, the cloud shelf, likes and the shelf recommendation feed,
 * each taking a ShelfDataSource as self. Requests that change shelf membership end by calling
 * self.updateShelfState, which patches follow counts and shelf flags in cached recommendation and
 * theater lists on a background task. Most helpers execute their request and return the Task.
 * fetchAllShelf and fetchRecommendPage return an unexecuted ApiCallback for the caller to run. The
 * short methods at the end forward to the main ones under other names.
 */
package app.follow;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import java.util.ArrayList;
import java.util.List;

import app.main.common.storage.LocalStorage;
import app.common.util.storage.RequestCache;
import app.core.GlobalState;
import app.feed.model.TheaterModule;
import coroutine.task.flow.Task2;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 书架、点赞相关请求
 */
public final class ShelfRequests {

    /**
     * Calls through self rather than the static helper, so whatever self.addMovieToShelf does also
     * applies to item adds.
     */
    public static Task<MovieInfo> addItemToShelf(ShelfDataSource self, MovieItem item) {
        return self.addMovieToShelf(
                item.getMovieId(),
                item.getEpisodeId(),
                item.getTotalCnt()
        );
    }

    public static Task<MovieInfo> addMovieToShelf(
            ShelfDataSource self,
            int movieId,
            int episodeId,
            int totalCnt
    ) {
        return HttpClient
                .request(new RequestBuilder2<MovieInfo>() {
                    {
                        url("https://api.example/app/shelf/save");
                        param("movieId", String.valueOf(movieId));
                        param("episodeId", String.valueOf(episodeId));
                        param("source", "");
                        param("totalCnt", String.valueOf(totalCnt));
                        param("offset", "0");
                    }
                })
                .onThread(Dispatcher.IO, data -> {
                    List<Integer> list = new ArrayList<>();
                    list.add(data.getData().getMovieId());
                    self.updateShelfState(list, true);
                })
                .execute();
    }

    /**
     * Fire-and-forget save to the cloud shelf, with no result returned. The movie and episode ids
     * go out under the bookId and chapterId parameter names.
     */
    public static void addCloudBookShelf(ShelfDataSource self, int movieId, int episodeId) {
        HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        url("https://api.example/app/cloudyShelf/save");
                        param("bookId", String.valueOf(movieId));
                        param("chapterId", String.valueOf(episodeId));
                        param("source", "");
                        param("offset", "");
                        // The update time is the current clock, formatted by Util.Time when the
                        // request is built.
                        param("updateTime", Util.Time.format(System.currentTimeMillis()));
                        param("type", "2");
                    }
                }).execute();
    }

    /**
     * Fire-and-forget delete of a single id from the cloud shelf. self is not used.
     */
    public static void deleteCloudBookById(ShelfDataSource self, int movieId) {
        HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        url("https://api.example/app/cloudyShelf/delete");
                        param("bookIds", String.valueOf(movieId));
                    }
                }).execute();
    }


    /**
     * Sends a like request. Unlike the shelf calls, it touches no cache.
     */
    public static Task<String> likeMovie(ShelfDataSource self, int movieId, int episodeId) {
        return HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        url("https://api.example/app/movie/like");
                        param("movieId", String.valueOf(movieId));
                        param("episodeId", String.valueOf(episodeId));
                    }
                })
                .execute();
    }

    public static Task<String> cancelLike(ShelfDataSource self, int movieId, int episodeId) {
        return HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        url("https://api.example/app/movie/cancelLike");
                        param("movieId", String.valueOf(movieId));
                        param("episodeId", String.valueOf(episodeId));
                    }
                })
                .execute();
    }

    /**
     * Fetches the whole shelf and marks every returned movie as in the shelf on the IO thread. It
     * then saves the list under the follow_movies key in local storage.
     */
    public static Task<MovieList> fetchShelfList(ShelfDataSource self) {
        return HttpClient
                .request(new RequestBuilder2<MovieList>() {
                    {
                        url("https://api.example/app/shelf/getAllList");
                        param("cpId", "1");
                    }
                })
                .onThread(Dispatcher.IO, data -> {
                    for (MovieItem movie : data.getMovieLists()) {
                        movie.setInShelf(true);
                    }
                })
                .then(data -> {
                    LocalStorage.put("follow_movies", data.getMovieLists());
                })
                .execute();
    }

    /**
     * Deletes several shelf items in one request. Once the request succeeds, it clears their
     * cached shelf state.
     */
    public static Task<String> removeFromShelf(
            ShelfDataSource self,
            List<MovieItem> movies
    ) {
        return HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        // Joins the ids with commas and no trailing separator: movies with ids 3
                        // and 7 give "3,7", and an empty list gives an empty string.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < movies.size(); i++) {
                            sb.append(movies.get(i).getMovieId());
                            if (i < movies.size() - 1) {
                                sb.append(',');
                            }
                        }

                        param("movieIds", sb.toString());
                        url("https://api.example/app/shelf/delete");
                    }
                })
                .then(data -> {
                    List<Integer> list = new ArrayList<>();
                    for (MovieItem item : movies) {
                        // Null items are skipped only here, when collecting ids for the cache
                        // update.
                        if (item == null) continue;
                        list.add(item.getMovieId());
                    }

                    self.updateShelfState(list, false);
                })
                .execute();
    }

    /**
     * Sends the same delete request as removeFromShelf, built from bare ids. The same ids are then
     * passed to updateShelfState.
     */
    public static Task<String> removeFromShelfIds(
            ShelfDataSource self,
            int... movieId
    ) {
        return HttpClient
                .request(new RequestBuilder2<String>() {
                    {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < movieId.length; i++) {
                            sb.append(movieId[i]);
                            if (i < movieId.length - 1) {
                                sb.append(',');
                            }
                        }

                        param("movieIds", sb.toString());
                        url("https://api.example/app/shelf/delete");
                    }
                })
                .then(data -> {
                    List<Integer> list = new ArrayList<>();
                    for (int item : movieId) {
                        list.add(item);
                    }

                    self.updateShelfState(list, false);
                })
                .execute();
    }


    /**
     * Builds but does not execute the shelf fetch; the caller runs it. Every returned movie is
     * marked as in the shelf on the IO thread.
     */
    public static ApiCallback<MovieList> fetchAllShelf(ShelfDataSource self) {
        return HttpClient
                .request(new RequestBuilder2<MovieList>() {
                    {
                        url("https://api.example/app/shelf/getAllList");
                        // cpId depends on GlobalState.isInForeground when the request is built,
                        // whereas fetchShelfList always sends 1.
                        param("cpId", GlobalState.isInForeground ? "2" : "1");
                    }
                })
                .onThread(Dispatcher.IO, data -> {
                    for (MovieItem movie : data.getMovieLists()) {
                        movie.setInShelf(true);
                    }
                });
    }

    /**
     * Returns the unexecuted request for one page of shelf recommendations, with page and pageSize
     * sent as strings.
     */
    public static ApiCallback<MovieRecommend> fetchRecommendPage(
            ShelfDataSource self,
            int page,
            int pageSize
    ) {
        return HttpClient
                .request(new RequestBuilder2<MovieRecommend>() {
                    {
                        url("https://api.example/app/rec/shelfBottom");
                        param("page", page + "");
                        param("psize", pageSize + "");
                    }
                });
    }

    /**
     * Adjusts the follow counts and shelf flags of cached items for each id in data: inShelf true
     * counts as an add, false as a removal.
     */
    public static void updateShelfState(ShelfDataSource self, List data, boolean inShelf) {
        // Nothing happens for a null or empty id list, or when no theater id list is stored. In
        // that case the recommendation cache is left untouched too.
        if (data != null && data.size() > 0) {
            List theaterIdList = LocalStorage.get("theater_id_list");
            if (null != theaterIdList && theaterIdList.size() > 0) {
                // The cache edits run as a task scheduled on the IO dispatcher, so the caller
                // returns before any count changes.
                TaskScheduler.submit(new Task2<Void>() {
                    @Override
                    public Void call() {
                        for (Object movieId : data) {
                            // The recommendation cache is read again for each id.
                            List<MovieItem> recommendMovies = RequestCache.get("recommend?source=1");
                            if (null != recommendMovies) {
                                // mem copy:
                                ArrayList<MovieItem> copy = new ArrayList<>(recommendMovies);
                                // The list copy holds the same item objects, so the setters below
                                // change the cached items themselves.
                                for (MovieItem m : copy) {
                                    if (!Integer.valueOf(m.getMovieId()).equals(movieId)) {
                                        continue;
                                    }
                                    // Skips items already in the requested state, so applying the
                                    // same change twice does not count twice. An add needs a flag
                                    // other than 1, and a removal needs flag 1.
                                    if (inShelf && m.getIsInShelf() == 1 || !inShelf && m.getIsInShelf() != 1) {
                                        continue;
                                    }

                                    if (inShelf) {
                                        m.setFollowNum(m.getFollowNum() + 1);
                                        m.setIsInShelf(1);
                                    } else {
                                        // A removal lowers the count by one but never below zero,
                                        // so a count of 0 stays 0.
                                        long num = m.getFollowNum() - 1;
                                        if (num < 0) {
                                            num = 0;
                                        }

                                        m.setFollowNum(num);
                                        m.setIsInShelf(2);
                                    }
                                }
                            }

                            // Each stored theater id is used as a cache key for a list of theater
                            // modules.
                            for (Object item : theaterIdList) {
                                List<TheaterModule> theaterModuleList = RequestCache.get(String.valueOf(item));
                                if (null != theaterModuleList) {
                                    // mem copy:
                                    ArrayList<TheaterModule> copy = new ArrayList<>(theaterModuleList);
                                    for (TheaterModule t : copy) {
                                        // Same rule as above: an add needs a status other than 1,
                                        // and a removal needs status 1. movieId is cast to int, so
                                        // the ids in data must be Integer objects or the cast
                                        // throws.
                                        if (t != null && t.getMovieId() == ((int) movieId)
                                                && !(inShelf && t.getIsInShelf() == 1) && (inShelf || t.getIsInShelf() == 1)) {
                                            if (inShelf) {
                                                t.setFollowNum(t.getFollowNum() + 1);
                                                t.setShelfStatus(1);
                                            } else {
                                                long num = t.getFollowNum() - 1;
                                                if (num < 0) {
                                                    num = 0;
                                                }
                                                t.setFollowNum(num);
                                                t.setShelfStatus(2);
                                            }
                                            // Only the first matching module in each theater list
                                            // is changed, whereas every match in the
                                            // recommendation list is changed.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        return null;
                    }
                }).schedule(Dispatcher.IO, 50L);
            }
        }
    }

    // The names the data sources call these requests by.
    public static Task<MovieInfo> addToShelf(ShelfDataSource self, int movieId, int episodeId, int totalCnt) {
        return addMovieToShelf(self, movieId, episodeId, totalCnt);
    }

    public static void deleteCloudBook(ShelfDataSource self, int movieId) {
        deleteCloudBookById(self, movieId);
    }

    public static ApiCallback<MovieRecommend> fetchRecommend(ShelfDataSource self, int page, int pageSize) {
        return fetchRecommendPage(self, page, pageSize);
    }

    public static ApiCallback<MovieList> fetchShelfListAsync(ShelfDataSource self) {
        return fetchAllShelf(self);
    }

    public static void syncShelfState(ShelfDataSource self, List data, boolean inShelf) {
        updateShelfState(self, data, inShelf);
    }
}
