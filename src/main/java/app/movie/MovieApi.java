/*
 * Static request helpers behind MovieSource. Each builds an HTTP request with RequestBuilder2 or a
 * background database query, then returns a started Task or ApiCallback, or completes a ResultTask
 * that the caller passed in. fetchEpilogueInfo and fetchPopRecommend keep exclusion lists in
 * CacheManager configs, send them as noMovieIds, and reset them after a fixed age.
 * fetchHistoryMovie chains a local history read, a server lookup and a fallback to the source's
 * first item.
 */
package app.movie;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.main.video.bean.MovieEnd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.main.common.storage.LocalStorage;
import app.core.FirstStartState;
import app.core.GlobalState;
import app.data.QuitRecommendConf;
import app.data.ReadConf;
import app.lib.cache.CacheManager;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 短剧相关接口请求，供 {@link MovieSource} 使用
 */
public final class MovieApi {
    /**
     * Completes the caller's task with the first movie of the default list. A null or empty list
     * fails the task with a RequestException carrying code 0, and request errors go to task.fail.
     */
    public static void fetchFirstMovie(MovieSource dataSource, ResultTask<MovieItem> task) {
        dataSource.fetchDefaultMovies()
                .then(list -> {
                    if (list.getData() == null || list.getData().isEmpty()) {
                        task.fail(new RequestException("无数据", 0));
                    } else {
                        task.complete(list.getData().get(0));
                    }
                })
                .onError(task::fail)
                .start();
    }

    /**
     * Yields one cover URL per call from a list kept in LocalStorage under movie_img. If nothing
     * is cached, it fetches the whole list, stores it, and returns its first URL; an empty
     * response yields an empty string. Otherwise it removes and returns the head of the list read
     * from storage.
     */
    public static Task<String> fetchCoverUrl(MovieSource dataSource) {
        LinkedList<String> urls = (LinkedList<String>) LocalStorage.get("movie_img");
        if (urls == null || urls.isEmpty()) {
            return HttpClient.request(new RequestBuilder2<BaseEntity<ArrayList<String>>>() {
                        {
                            url("https://api.example/app/movie/getMovieImgList");
                        }
                    })
                    .map(res -> {
                        if (res.getData() == null || res.getData().isEmpty()) {
                            return "";
                        }
                        LinkedList<String> arr = new LinkedList<>(res.getData());
                        LocalStorage.put("movie_img", arr);
                        return arr.removeFirst();
                    })
                    .start();
        } else {
            // The URL is already known, so it is delivered through a ResultTask that is scheduled
            // first and completed right after. Callers get a Task just as they do on the network
            // path.
            ResultTask<String> task = new ResultTask<String>() {
            };
            Task<String> task1 = TaskScheduler.schedule(task);
            task.complete(urls.removeFirst());
            return task1;
        }
    }

    /**
     * Requests end-of-series data for the movie, sending the id as a string parameter.
     */
    public static ApiCallback<MovieEnd> fetchMovieEnd(MovieSource ds, int movieId) {
        return HttpClient.request(new RequestBuilder2<MovieEnd>() {
                    {
                        url("https://api.example/app/rec/movieEnd");
                        param("movieId", "" + movieId);
                    }
                })
                .start();
    }

    /**
     * Loads one movie and splits it into one MovieItem per video. A movie with three videos
     * becomes three copies, each holding a one-element list with its video, in the original order.
     * A null data field maps to null.
     */
    public static ApiCallback<ArrayList<MovieItem>> fetchMovieInfoList(MovieSource dataSource, int movieId) {
        return HttpClient.request(new RequestBuilder2<com.zenvorio.qingcheng.main.video.MovieInfo>() {
                    {
                        param("movieId", "" + movieId);
                        url("https://api.example/app/movie/getInfo");
                    }
                })
                .runOn(Dispatcher.IO, info -> {
                })
                .map(info -> {
                    MovieItem movie = info.getData();
                    if (movie == null) {
                        return null;
                    }
                    // The requested id is set before copying and replaces whatever id the response
                    // carried.
                    movie.setMovieId(movieId);
                    ArrayList<MovieItem> arr = new ArrayList<>();
                    for (int i = 0; i < movie.getList().size(); i++) {
                        VideoItem sectionVideo = movie.getList().get(i);
                        MovieItem sectionModel = movie.copy();
                        ArrayList<VideoItem> sections = new ArrayList<>();
                        sections.add(sectionVideo);
                        sectionModel.setList(sections);
                        arr.add(sectionModel);
                    }
                    return arr;
                })
                .start();
    }

    public static ApiCallback<MovieList> fetchSimpleInfo(MovieSource ds, int... movieId) {
        return HttpClient.request(new RequestBuilder2<MovieList>() {
                    {
                        // Joins the ids with commas and no trailing comma: (3, 7, 9) gives 3,7,9,
                        // and no ids gives an empty string.
                        StringBuilder ids = new StringBuilder();
                        for (int i = 0; i < movieId.length; i++) {
                            ids.append(movieId[i]);
                            if (i < movieId.length - 1) {
                                ids.append(',');
                            }
                        }
                        param("movieIds", ids.toString());
                        url("https://api.example/app/movie/getSimpleInfo");
                    }
                })
                .start();
    }

    /**
     * Requests an epilogue movie for the current one while excluding the ids recorded in ReadConf.
     * It then records the returned movie id so that movie is excluded next time.
     */
    public static ApiCallback<MovieInfo> fetchEpilogueInfo(MovieSource ds, int movieId) {
        return HttpClient.request(new RequestBuilder2<MovieInfo>() {
                    {
                        url("https://api.example/app/movie/getEpilogueInfo");
                        ArrayList<Integer> ids = CacheManager.instance.get(ReadConf.class).getWatchMovies();
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < ids.size(); i++) {
                            str.append(ids.get(i).intValue());
                            if (i < ids.size() - 1) {
                                str.append(',');
                            }
                        }
                        param("noMovieIds", str.toString());
                        param("currMovieId", "" + movieId);

                    }
                })
                .then(info -> {
                    if (info.getData() == null) {
                        return;
                    }
                    long time = System.currentTimeMillis();
                    CacheManager cm = CacheManager.instance;
                    // 1000 * 86400 ms is one day, which is 86,400,000 and fits in an int. Once the
                    // list is older than that, it is emptied and its timestamp reset before the
                    // new id is added.
                    if (time - cm.get(ReadConf.class).getWatchCacheTime() > 1000 * 86400) {
                        cm.get(ReadConf.class).getWatchMovies().clear();
                        cm.get(ReadConf.class).setWatchCacheTime(time);
                    }
                    // The id is added only if absent, so the list holds each id at most once.
                    if (!cm.get(ReadConf.class).getWatchMovies().contains(info.getData().getMovieId())) {
                        cm.get(ReadConf.class).getWatchMovies().add(info.getData().getMovieId());
                    }
                })
                .start();
    }

    /**
     * Uses the same exclusion scheme as fetchEpilogueInfo, but with QuitRecommendConf, the episode
     * sequence sent as currSeq, and a three-day window: 1000 * 86400 * 3 = 259,200,000 ms, still
     * within int range. Only movies from the first recommendation group are recorded.
     */
    public static ApiCallback<MovieRecommend> fetchPopRecommend(MovieSource ds, int movieId, int currSeq) {
        return HttpClient.request(new RequestBuilder2<MovieRecommend>() {
                    {
                        url("https://api.example/app/rec/popWindow");
                        ArrayList<Integer> ids = CacheManager.instance.get(QuitRecommendConf.class).getWatchMovies();
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < ids.size(); i++) {
                            str.append(ids.get(i).intValue());
                            if (i < ids.size() - 1) {
                                str.append(',');
                            }
                        }
                        param("noMovieIds", str.toString());
                        param("currMovieId", "" + movieId);
                        param("currSeq", "" + currSeq);
                    }
                })
                .then(data -> {
                    if (data.getData() == null || data.getData().size() == 0) {
                        return;
                    }
                    long time = System.currentTimeMillis();
                    CacheManager cm = CacheManager.instance;
                    if (time - cm.get(QuitRecommendConf.class).getWatchCacheTime() > 1000 * 86400 * 3) {
                        cm.get(QuitRecommendConf.class).getWatchMovies().clear();
                        cm.get(QuitRecommendConf.class).setWatchCacheTime(time);
                    }
                    List<MovieItem> list = data.getData().get(0).getMovies();
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (!cm.get(QuitRecommendConf.class).getWatchMovies().contains(list.get(i).movieId)) {
                                cm.get(QuitRecommendConf.class).getWatchMovies().add(list.get(i).movieId);
                            }
                        }
                    }
                })
                .start();
    }

    public static ApiCallback<MovieRecommend> fetchHotRecommend(MovieSource dataSource) {
        return HttpClient.request(new RequestBuilder2<MovieRecommend>() {
                    {
                        url("https://api.example/app/rec/hot");
                    }
                })
                .start();
    }

    /**
     * Resolves to the movie to resume. The history query runs on IO, using the type-filtered
     * variant while the app is in the foreground. With no history, or an empty server reply, it
     * falls back to dataSource.fetchFirstItem. Otherwise it takes the first server movie, in
     * server order, whose status is not 3 and that has a history row. That movie gets the row's
     * current episode, thirdId and cpId, and the task completes with it. If no movie qualifies, it
     * falls back again.
     */
    public static Task<MovieItem> fetchHistoryMovie(MovieSource dataSource) {
        ResultTask<MovieItem> itemTask = new ResultTask<MovieItem>() {
        };
        // The caller gets the scheduled wrapper of itemTask; each branch below either completes
        // itemTask, fails it, or passes it to fetchFirstItem.
        Task<MovieItem> task = TaskScheduler.schedule(itemTask);
        TaskScheduler.schedule(new Task2<List<HistoryBean>>() {
                    @Override
                    public List<HistoryBean> call() {
                        if (GlobalState.isInForeground) {
                            return AppDatabase.getInstance().getHistoryDao().getRecentHistoryByType(5, 0, 2);
                        } else {
                            return AppDatabase.getInstance().getHistoryDao().getRecentHistory(5, 0);
                        }
                    }
                })
                .then(data -> {
                    if (data == null || data.isEmpty()) {
                        dataSource.fetchFirstItem(itemTask);
                    } else {
                        // Ids of all history rows, in the order the query returned them.
                        int[] arr = new int[data.size()];
                        for (int i = 0; i < arr.length; i++) {
                            arr[i] = data.get(i).getMovieId();
                        }
                        dataSource.fetchSimpleInfo(arr)
                                .then(items -> {
                                    if (items.getData() == null || items.getData().isEmpty()) {
                                        dataSource.fetchFirstItem(itemTask);
                                        return;
                                    }
                                    for (MovieItem m : items.getData()) {
                                        if (m.getStatus() == 3) {
                                            continue;
                                        }
                                        for (HistoryBean bean : data) {
                                            if (bean.getMovieId() == m.getMovieId()) {
                                                m.setEpisodeId(bean.getCurrent());
                                                m.setThirdMovieId(bean.getThirdId());
                                                m.setResId(bean.getCpId());
                                                itemTask.complete(m);
                                                return;
                                            }
                                        }
                                    }
                                    dataSource.fetchFirstItem(itemTask);
                                }).onError(itemTask::fail);
                    }
                })
                .subscribeOn(Dispatcher.IO)
                .onFail(itemTask::fail);


        return task;
    }

    public static ApiCallback<MovieList> fetchShelfRecommend(MovieSource dataSource, int page, int pageSize) {
        return HttpClient.request(new RequestBuilder2<MovieList>() {
                    {
                        url("https://api.example/app/shelf/recommendList");
                        param("psize", "" + pageSize);
                        param("page", "" + page);
                        // firstBoot is 1 on the app's first start and 2 otherwise.
                        param("firstBoot", FirstStartState.isFirstStart() ? "1" : "2");
                    }
                })
                .start();
    }
}
