package com.zenvorio.qingcheng.main.multi;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.util.mvp.base.BaseModel2;
import app.movie.MovieApi;
import app.multivideo.MultiVideoPresenter;

/**
 * State of the player page: the dramas paged through (the one it opened with, then each next drama
 * the server offers), partner dramas by movie id, and the recommendations for leaving the page.
 */
public class MultiVideoModel extends BaseModel2<MultiVideoPresenter> {
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    public final ArrayList<MovieItem> recommends = new ArrayList<>();
    public final HashMap<Integer, DPDrama> dramas = new HashMap<>();
    public MovieItem currentMovie;
    public int tabIndex;
    public boolean finished;
    public int page = 1;
    public int channelId;
    public int lastId = -1;
    public String name;
    public int position;

    /** The next drama after the last one paged to. */
    public void requestMovie() {
        // The next drama is asked for after the last one paged in; with none yet, channelId is the
        // anchor.
        int last = movies.isEmpty() ? channelId : movies.get(movies.size() - 1).getMovieId();
        MovieApi.fetchEpilogueInfo(null, last)
                .onSuccess(info -> {
                    // A response without data is dropped, so no page is added and no error is
                    // shown.
                    if (info.getData() != null) {
                        presenter.onMovieLoaded(info);
                    }
                })
                .onError(e -> presenter.onLoadError((Throwable) e));
    }

    public void refreshRecommend() {
        // How far lastId has moved past channelId, else 1. Example: channelId 100, lastId 105
        // gives 5; lastId -1 gives 1.
        int seq = lastId > channelId ? lastId - channelId : 1;
        MovieApi.fetchPopRecommend(null, channelId, seq).onSuccess(rec -> {
            // Cleared only on success: a failed request keeps the old list, while an empty
            // response empties it.
            recommends.clear();
            if (rec.getData() != null && !rec.getData().isEmpty() && rec.getData().get(0).getMovies() != null) {
                recommends.addAll(rec.getData().get(0).getMovies());
            }
        });
    }
}
