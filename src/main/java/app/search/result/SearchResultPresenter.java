package app.search.result;

import android.text.TextUtils;
import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.result.SearchResultFragment;
import com.zenvorio.qingcheng.search.result.SearchResultModel;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.core.GlobalState;
import app.trace.TraceUtils;

/**
 * Presenter of the search results: runs the keyword search page by page (the drama SDK's search
 * in the foreground state, else the server's), shows the loading view while a new search runs and
 * the empty page when nothing is found.
 */
public class SearchResultPresenter extends BasePresenter<SearchResultFragment, SearchResultModel> {

    /**
     * The page is first shown for the keyword the search screen gave it.
     */
    @Override
    public void loadData() {
        // A first load, not a load-more, for the keyword the screen holds.
        search(view.keyword, false);
    }

    /**
     * An empty keyword searches nothing.
     */
    public void search(String keyword, boolean loadMore) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The foreground flag picks the SDK search; otherwise the HTTP search runs with the same
        // arguments.
        if (GlobalState.isInForeground) {
            model.search(keyword, loadMore);
        } else {
            model.searchByHttp(keyword, loadMore);
        }
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public List<MovieItem> getMovies() {
        return model.items;
    }

    /**
     * Clears the model's list in place, so getMovies sees it empty.
     */
    public void clearResults() {
        model.items.clear();
        view.adapter.notifyDataSetChange();
    }

    public void showEmpty() {
        runOnView(() -> {
            view.defaultPageView.hide();
            view.loadingView.setVisibility(View.VISIBLE);
        });
    }

    public void hideEmptyDelayed() {
        // A negative delayMillis is clamped to 0, so the view hides at once.
        runOnView(() -> view.loadingView.postDelayed(() -> view.loadingView.setVisibility(View.GONE),
                Math.max(0, model.delayMillis)));
    }

    /**
     * Nothing found: the empty page, or the retry page when offline.
     */
    public void scheduleLoadingIndicator() {
        // The network state is read when the delay ends, not when it is scheduled; negative delays
        // count as 0.
        runOnView(() -> view.defaultPageView.postDelayed(() -> view.defaultPageView.setPageStatus(
                Util.Network.isConnected() ? DefaultPageView.PAGE_STATUS_EMPTY : DefaultPageView.PAGE_STATUS_STATUS_DEFAULT),
                Math.max(0, model.delayMillis)));
    }

    public void onItemsInserted(int start, int count) {
        runOnView(() -> {
            view.defaultPageView.hide();
            // Start 0 means the list was filled from scratch, so the whole adapter refreshes;
            // later pages only announce the inserted range.
            if (start == 0) {
                view.adapter.notifyDataSetChange();
            } else {
                view.adapter.notifyItemRangeInsert(start, count);
            }
        });
    }

    public void onMovieClick(View v, MovieItem item) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        MultiVideoActivity.startMovieItemWithTrace(v.getContext(), item, TraceUtils.getTraceFromView(v));
    }
}
