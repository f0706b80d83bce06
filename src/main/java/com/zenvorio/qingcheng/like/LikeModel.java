package com.zenvorio.qingcheng.like;

import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;

import java.util.ArrayList;
import java.util.Collections;

import app.common.util.mvp.base.BaseModel2;
import app.drama.sdk.DramaApi;
import app.like.LikePresenter;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/** The liked episodes, a page at a time, newest first. */
public class LikeModel extends BaseModel2<LikePresenter> {
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    public int page = 1;
    public boolean hasMore = true;

    public void loadMore() {
        // The page asked for is captured, so the reply is judged against that page. page moves to
        // requested + 1 only on success, so a failed page is asked for again.
        int requested = page;
        HttpClient.request(new RequestBuilder2<MovieList>() {
            {
                url("https://api.example/app/movie/getLikeList");
                param("page", String.valueOf(requested));
                param("psize", "20");
            }
        }).onSuccess(list -> {
            // The start is taken before adding, so onLoadRange gets the position and count of the
            // new rows.
            int start = movies.size();
            movies.addAll(list.getMovieLists());
            page = requested + 1;
            // Fewer rows than the page size of 20 means the last page. For example, 13 rows end
            // the list.
            presenter.setHasMore(list.getMovieLists().size() >= 20);
            presenter.onLoadRange(start, list.getMovieLists().size());
        }).onError(e -> presenter.onRefreshFailed()).start();
    }

    public Task fetchDramasById(long thirdMovieId) {
        return DramaApi.requestDramas(null, new ArrayList<>(Collections.singletonList(thirdMovieId)));
    }
}
