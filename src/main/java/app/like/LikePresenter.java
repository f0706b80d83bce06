/*
 * Presents the liked-movies list. loadData and resetAndReload reset paging on LikeModel and call
 * loadMore. The model reports back through onLoadRange, onRefreshDone, onRefreshFailed and
 * setHasMore, each of which posts its view work to the UI thread. model.movies is the list the
 * adapter shows, so each change to it here is paired with an adapter notification. Item clicks
 * open a movie either directly or after loading its dramas, and updateLikeState keeps the list in
 * step with like changes.
 */
package app.like;

import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.like.LikeFragment;
import com.zenvorio.qingcheng.like.LikeModel;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;

public class LikePresenter extends BasePresenter<LikeFragment, LikeModel> {

    public void onLoadRange(int start, int len) {
        runOnUi(() -> onRangeInserted(start, len));
    }

    public void refreshData() {
        this.model.loadMore();;
    }

    /**
     * Opens the first drama of the list at episodeId. A null or empty list does nothing.
     */
    public void openEpisode(View view, List<? extends DPDrama> list, int movieId, int episodeId) {
        runOnUi(() -> {
            if (list != null && list.size() > 0) {
                DPDrama dPDrama = list.get(0);
                // The episode index is written onto the drama object before it is passed to the
                // activity.
                dPDrama.index = episodeId;
                MultiVideoActivity.startDramaFromView(view, dPDrama, movieId);
            }
        });
    }

    public void onRefreshDone() {
        runOnUi(this::finishRefresh);
    }

    public void onRefreshFailed() {
        runOnUi(this::onRefreshError);
    }

    /**
     * true hides the end view and false shows it, so setHasMore(true) hides it.
     */
    private void setFooterVisible(boolean state) {
        view.createEndView(getContext()).setVisibility(state ? View.GONE : View.VISIBLE);
    }

    private void finishRefresh() {
        view.pageView.showState(1);
        view.refreshLayout.finishRefresh();
    }

    /**
     * The toast always shows, but state 0 replaces the content only when no items are loaded. A
     * failed refresh therefore keeps a non-empty list visible.
     */
    private void onRefreshError() {
        ToastUtil.showShort("网络异常，请检查网络");
        if (model.movies.isEmpty()) {
            view.pageView.showState(0);
        }
        view.refreshLayout.finishRefresh();
    }

    public void onItemClick(View view, int pos, MovieItem item) {
        // Checks connectivity before either path and stops with a toast when offline.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // Items with resource id 1 open directly by movie and episode id. Other items first load
        // their dramas through getThirdMovieId.
        if (item.getResId() == 1) {
            MultiVideoActivity.startMovieById(view.getContext(), item.getMovieId(), item.getEpisodeId(), "");
        } else {
            model.fetchDramasById(item.getThirdMovieId())
                    .then(dramas -> onEpisodesLoaded(view, item, (List<? extends DPDrama>) dramas))
                    .onError(this::onNetworkError);
        }
    }

    private void onEpisodesLoaded(View view, MovieItem item, List<? extends DPDrama> dramas) {
        // The index passed on is the episode id minus the movie id: movie 100 with episode 105
        // gives index 5.
        openEpisode(view, dramas, item.getMovieId(), item.getEpisodeId() - item.getMovieId());
    }

    private void onNetworkError(Throwable throwable) {
        runOnUi(() -> ToastUtil.showShort("网络异常，请检查网络"));
    }

    /**
     * The entry with the same movie and episode id is removed, and when liked it is put back at
     * the top. Liking B in A, B, C gives B, A, C, while unliking B gives A, C.
     */
    public void updateLikeState(MovieItem movieItem, boolean isLiked) {
        // An empty list returns early, so a like made while the list is empty adds nothing.
        if (movieItem == null || model.movies.isEmpty()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < model.movies.size(); i++) {
            MovieItem like = model.movies.get(i);
            if (like.getMovieId() == movieItem.getMovieId() && like.getEpisodeId() == movieItem.getEpisodeId()) {
                index = i;
                break;
            }
        }
        MovieItem followItem = null;
        if (index >= 0) {
            followItem = model.movies.remove(index);
            if (model.movies.isEmpty()) {
                runOnUi(this::showEmptyState);
            }

            int removedIndex = index;
            runOnUi(() -> onItemRemoved(removedIndex));
            // The removed entry gets flag 1 and one more like when liked, or flag 2 and one less
            // like when not.
            followItem.setIsLike(isLiked ? 1 : 2);
            followItem.setLikeNum(followItem.getLikeNum() + (isLiked ? 1 : -1));
        }

        if (isLiked) {
            MovieItem item;
            if (followItem == null) {
                // With no existing entry, a copy of the passed item is inserted.
                item = movieItem.copy();
            } else {
                item = followItem;
            }
            model.movies.add(0, item);

            runOnUi(this::onItemInserted);
        }
    }

    /**
     * Performs the same reset as loadData, but without switching the page view state.
     */
    public void resetAndReload() {
        model.page = 1;
        model.hasMore = true;
        model.movies.clear();
        model.loadMore();
    }

    public void setHasMore(boolean hasMore) {
        model.hasMore = hasMore;
        runOnUi(() -> setFooterVisible(hasMore));
    }

    private void showEmptyState() {
        onRefreshDone();
        view.createEndView(getContext()).setVisibility(View.GONE);
    }

    // ---- Section: UI Update Callbacks ----

    private void onRangeInserted(int positionStart, int itemCount) {
        view.refreshLayout.finishRefresh();

        // An empty list switches the page view to state 1 instead of showing the content.
        if (model.movies.isEmpty()) {
            view.pageView.showState(1);
        } else {
            view.pageView.showContent();
        }

        // A range starting at 0 refreshes the whole adapter. Any later start is inserted as a
        // range.
        if (positionStart == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(positionStart, itemCount);
        }
    }

    private void onItemInserted() {
        view.adapter.notifyItemInsert(0);
    }

    private void onItemRemoved(int index) {
        view.adapter.notifyItemRemove(index);
    }

    public List<MovieItem> getLikeList() {
        return model.movies;
    }

    @Override
    public void loadData() {
        view.pageView.showState(2);
        model.page = 1;
        model.hasMore = true;
        model.movies.clear();
        model.loadMore();
    }

    public boolean hasMore() {
        return model.hasMore;
    }
}
