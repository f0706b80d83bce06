/*
 * Connects HotListActivity's list, footer and status page to the state kept in HotListPresenter.
 * The presenter's callbacks onMoviesInserted, onEmpty, onError and updateHasMore each wrap their
 * UI work in post, and that work reads model.movies. loadData is the entry point that asks the
 * model for data. Clicking a movie checks the network first and then either shows the episode view
 * or starts playback.
 */
package app.hotlist;

import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.hotlist.HotListActivity;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.trace.TraceUtils;

public class HotListView extends BasePresenter<HotListActivity, HotListPresenter> implements MoviePlaySupper {


    public void onMoviesInserted(int itemCount, int itemInsertNum) {
        // The model has already appended the new items when this runs. The adapter therefore sees
        // a list that matches the inserted range.
        post(() -> notifyListChanged(itemCount, itemInsertNum));
    }

    private void notifyListChanged(int itemCount, int itemInsertNum) {
        // An empty status here is a guard: the model only calls this after adding at least one
        // movie.
        if (model.movies.isEmpty()) {
            view.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
        } else {
            view.errorView.hide();
        }

        // A start index of 0 means this is the first batch, so the whole adapter is refreshed.
        // Later batches notify only the new range, beginning at the old list size.
        if (itemCount == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(itemCount, itemInsertNum);
        }
    }

    public void onEmpty() {
        post(this::showEmpty);
    }

    private void showEmpty() {
        // The end footer is hidden so that it does not show alongside the empty page.
        view.getTheaterEndView(getContext()).setVisibility(View.GONE);
        view.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
    }

    public String getSubTitle() {
        return model.subTitle;
    }

    @Override
    public void loadData() {
        model.requestMovies();
    }

    public List<MovieItem> getMovies() {
        return model.movies;
    }

    public String getTitle() {
        return model.title;
    }

    public void onError() {
        post(this::showNetworkError);
    }

    private void showNetworkError() {
        ToastUtil.showShort("网络异常，请检查网络");
        // When movies are already on screen, they stay visible and only the toast appears. The
        // default status page replaces the list only when nothing has loaded.
        if (model.movies.isEmpty()) {
            view.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        }
    }

    public void onMovieClick(View v, MovieItem item) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // A resId of 1 opens the episode view. Any other value plays directly using the
        // third-party movie id. Both paths start at 0 and carry the trace data taken from the
        // clicked view.
        if(item.getResId() == 1) {
            showEpisode(item.getMovieId(), 0, TraceUtils.getTraceFromView(v));
        } else {
            playEpisodeWithTrace(item.getMovieId(), 0, item.getThirdMovieId(), TraceUtils.getTraceFromView(v));
        }

    }

    private void setFooterVisible(boolean show) {
        // The flag is inverted: show == true hides the end view. updateHasMore(false) therefore
        // makes the footer visible.
        view.getTheaterEndView(getContext())
                .setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void updateHasMore(boolean hasMore) {
        post(() -> setFooterVisible(hasMore));
    }
}
