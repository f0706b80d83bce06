package com.zenvorio.qingcheng.main.follow;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.drama.sdk.DramaApi;
import app.follow.ShelfRequests;
import app.follow.presenter.FollowFragmentPresenter;
import coroutine.task.flow.Task;

/**
 * The followed list: the shelf's dramas first (or the empty-shelf row, holder type 51), then pages
 * of recommendations under them. followList and the head of movieItems stay index-aligned.
 */
public class FollowModel extends BaseModel2<FollowFragmentPresenter> {
    public final ArrayList<MovieItem> movieItems = new ArrayList<>();
    public final ArrayList<MovieItem> followList = new ArrayList<>();
    public final ArrayList<MovieItem> recommendList = new ArrayList<>();
    /** The items selected in edit mode. */
    public final ArrayList<MovieItem> cachedList = new ArrayList<>();
    public int pageIndex = 1;
    public boolean hasMore = true;
    /** True while editing. */
    public boolean refreshing;
    /** True while a page of recommendations is being fetched. */
    private volatile boolean loading;

    public void loadInitial() {
        ShelfRequests.fetchShelfList(presenter).onSuccess(list -> {
            followList.clear();
            followList.addAll(list.getMovieLists());
            // An empty shelf still takes one row, so recommendations never start at index 0 and
            // followList stays aligned with the head of movieItems.
            if (followList.isEmpty()) {
                followList.add(MovieItem.getItem(51));
            }
            // Paging restarts with each shelf load, so loadNextPage below asks for page 1 and
            // appends under the new shelf rows.
            pageIndex = 1;
            hasMore = true;
            recommendList.clear();
            movieItems.clear();
            movieItems.addAll(followList);
            // The presenter gets a copy of the shelf as returned, without the empty-shelf row.
            presenter.onMoviesLoaded(new ArrayList<>(list.getMovieLists()));
            presenter.postMovieList(movieItems);
            loadNextPage();
        }).onError(e -> presenter.postLoadError());
    }

    public void loadNextPage() {
        // One fetch at a time; once an empty page sets hasMore false, nothing more is requested
        // until loadInitial resets it.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        // The page is captured so the callback advances from the page that was asked for, 10 items
        // each.
        int page = pageIndex;
        ShelfRequests.fetchRecommendPage(presenter, page, 10).onSuccess(rec -> {
            ArrayList<MovieItem> movies = new ArrayList<>();
            if (rec.getData() != null && !rec.getData().isEmpty() && rec.getData().get(0).getMovies() != null) {
                movies.addAll(rec.getData().get(0).getMovies());
            }
            pageIndex = page + 1;
            hasMore = !movies.isEmpty();
            loading = false;
            presenter.postAppendMovies(movies);
        }).onError(e -> {
            // pageIndex is left as it was, so the next call asks for the same page again.
            loading = false;
            presenter.showNetworkError();
        }).start();
    }

    @SuppressWarnings("unchecked")
    public Task<List<DPDrama>> queryDramaById(long thirdMovieId) {
        return DramaApi.requestDramas(presenter, new ArrayList<>(Collections.singletonList(thirdMovieId)));
    }
}
