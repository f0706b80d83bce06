/*
 * Drives the follow list screen by keeping the model's movieItems and followList in step and
 * turning load results and events into adapter updates. It also runs edit mode, with item
 * selection and deletion. Network callbacks reach the view through the post methods, which move
 * the work onto the UI thread with runOnUi before they touch the fragment. Edit state lives in
 * model.refreshing, the selected items in model.cachedList, and the select-all toggle in
 * fragment.loaded. The interface overrides at the end forward to static helpers and pass this
 * presenter.
 */
package app.follow.presenter;

import app.drama.FollowSource;
import app.drama.sdk.DramaService;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.follow.FollowFragment;
import com.zenvorio.qingcheng.main.follow.FollowModel;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.R;

import java.util.ArrayList;
import java.util.List;

import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.main.common.ui.mvp.NamedRunnable;
import app.drama.sdk.DramaApi;
import app.page.event.BlankEvent;
import app.page.event.MovieListEvent;
import app.page.event.MovieUpdateEvent;
import app.follow.ShelfDataSource;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import app.drama.FollowApi;
import app.trace.TraceUtils;
import org.greenrobot.eventbus.EventBus;

public class FollowFragmentPresenter extends BasePresenter<FollowFragment, FollowModel> implements MoviePlaySupper, ShelfDataSource, DramaService, FollowSource {

    /**
     * Edit mode is stored in the model's refreshing flag; enterEditMode toggles it and
     * exitEditMode clears it.
     */
    public boolean isEditing() {
        return model.refreshing;
    }

    private void showEmptyView() {
        // State 1 is shown only when movieItems is empty; the refresh indicator is finished either
        // way so it ends whether or not data arrived.
        if (model.movieItems.isEmpty()) {
            fragment.defaultPageView.showState(1);
        }
        fragment.refreshLayout.finishRefresh();
    }

    public boolean hasFollowedMovies() {
        // A head item of holder type 51 is what delete and onFollowEvent insert when followList
        // empties, so it counts as no followed movies.
        return !model.followList.isEmpty() && model.followList.get(0).getHolderType() != 51;
    }

    /**
     * 显示影视列表
     *
     * @param movieItems 影视数据
     */
    private void showMovies(ArrayList<MovieItem> movieItems) {
        if (movieItems.isEmpty()) {
            fragment.defaultPageView.showState(1);
        } else {
            fragment.defaultPageView.hide();
        }

        // Finishing the refresh, redrawing all rows and reporting visibility happen on every call,
        // the empty case included.
        fragment.refreshLayout.finishRefresh();
        fragment.adapter.notifyDataSetChange();
        fragment.notifyVisibilityChanged();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public void postMovieList(ArrayList<MovieItem> movieItems) {
        // The caller may be off the UI thread, so the view update is deferred through runOnUi.
        runOnUi(() -> FollowFragmentPresenter.this.showMovies(movieItems));
    }

    public void postRefreshList() {
        runOnUi(() -> FollowFragmentPresenter.this.refreshMovieList());
    }

    /**
     * 刷新影视列表
     */
    private void refreshMovieList() {
        // Reposts the model's own list, which reaches showMovies after a second runOnUi hop when
        // called from postRefreshList.
        postMovieList(model.movieItems);
    }

    public void postLoadError() {
        runOnUi(this::showLoadError);
    }

    /**
     * 显示加载失败
     */
    private void showLoadError() {
        // With nothing on screen the page switches to state 0; with items already shown they stay
        // and only a toast reports the failure.
        if (model.movieItems.isEmpty()) {
            fragment.defaultPageView.showState(0);
        } else {
            ToastUtil.showShort("网络异常，请检查网络");
        }

        fragment.refreshLayout.finishRefresh();
    }

    public void postFollowEvent(MovieListEvent event) {
        runOnUi(() -> FollowFragmentPresenter.this.onFollowEvent(event));
    }

    public void onItemClick(View view, int position, MovieItem item) {
        if (item.getMovieId() == 0) return;
        // Positions past followList's size hold rows that exist only in movieItems (the appended
        // ones), and these play directly even in edit mode.
        if (position >= getMovieItems().size()) {
            if (!Util.Network.isConnected()) {
                ToastUtil.showShort("网络异常，请检查网络");
                return;
            }
            playEpisodeWithTrace(item.getMovieId(), item.getEpisodeId(), item.getThirdMovieId(), TraceUtils.getTraceFromView(view));
            return;
        }
        // In edit mode a tap toggles selection instead of playing; only that row's choose view is
        // refreshed, and cachedList tracks the selection for delete and the count.
        if (isEditing()) {
            item.isSelected = !item.isSelected;
            fragment.adapter.notifyItemChange(position, R.id.item_choose);
            if (item.isSelected) {
                model.cachedList.add(item);
            } else {
                model.cachedList.remove(item);
            }
            updateSelectionCount();
        } else {
            if (!Util.Network.isConnected()) {
                ToastUtil.showShort("网络异常，请检查网络");
                return;
            }

            // Items with resId 1 open by movie id; all others are looked up by third-party id and
            // played once that query succeeds.
            if (item.getResId() == 1) {
                MultiVideoActivity.startMovieById(view.getContext(), item.getMovieId(), item.getEpisodeId(), TraceUtils.getTraceFromView(view));
            } else {
                model.queryDramaById(item.getThirdMovieId()).onSuccess(items -> FollowFragmentPresenter.this.playDrama(item, view, items)).onError(throwable -> FollowFragmentPresenter.this.onRequestError(throwable));
            }
        }
    }

    /**
     * 更新选择状态
     */
    private void updateSelectionCount() {
        fragment.notifyCountChanged(model.cachedList.size());
    }

    /**
     * 播放短剧
     */
    private void playDrama(MovieItem item, View view, List<DPDrama> items) {
        runOnUi(() -> {
            // A null or empty query result starts nothing; otherwise only the first drama is used.
            if (items != null && items.size() > 0) {
                DPDrama drama = items.get(0);
                // The episode index is episodeId minus movieId; movieId 100 with episodeId 103
                // gives index 3.
                drama.index = item.getEpisodeId() - item.getMovieId();
                MultiVideoActivity.startDramaFromView(view, drama, item.getMovieId());
            }
        });
    }

    private void onRequestError(Throwable throwable) {
        runOnUi(() -> ToastUtil.showShort("网络异常，请检查网络"));
    }

    /**
     * 请求失败
     */
    public void showNetworkError() {
        ToastUtil.showShort("网络异常，请检查网络");
    }

    public void postAppendMovies(ArrayList<MovieItem> movieLists) {
        runOnUi(() -> FollowFragmentPresenter.this.appendMovies(movieLists));
    }

    /**
     * 设置加载视图
     *
     * @param visible 是否可见
     */
    private void setLoadingVisible(boolean visible) {
        fragment.refreshLayout.setLoadMoreEnabled(visible);
        // A true value means more pages exist, so load-more is on and the end view hidden; false
        // turns load-more off and shows the end view.
        int vis = visible ? View.GONE : View.VISIBLE;
        fragment.getEndView(getContext()).setVisibility(vis);
    }

    /**
     * 追加影视列表
     *
     * @param movieItems 影视列表
     */
    private void appendMovies(ArrayList<MovieItem> movieItems) {
        // The old size is taken before adding so the insert range starts at the first new row; 20
        // existing plus 10 new notifies 20 to 29. followList is not extended.
        int count = model.movieItems.size();
        model.movieItems.addAll(movieItems);
        model.recommendList.addAll(movieItems);
        fragment.adapter.notifyItemRangeInsert(count, movieItems.size());
    }

    public void reload() {
        model.loadInitial();
    }

    public void clearSelection() {
        // Clears the selection and resets the select-all flag, so the next toggleSelectAll selects
        // everything.
        model.cachedList.clear();

        if (!model.followList.isEmpty()) {
            for (int i = 0; i < model.followList.size(); i++) {
                model.followList.get(i).isSelected = false;
            }
        }
        fragment.loaded = false;
        fragment.reset();
    }

    /**
     * 选择所有
     */
    public void toggleSelectAll() {
        model.cachedList.clear();
        // With loaded false, every followList item is marked and collected and the title switches
        // to the deselect text; otherwise all marks clear and cachedList stays empty from the
        // clear above.
        if (!fragment.loaded) {
            if (!model.followList.isEmpty()) {
                for (int i = 0; i < model.followList.size(); i++) {
                    model.followList.get(i).isSelected = true;
                    model.cachedList.add(model.followList.get(i));
                }
                fragment.notifyTitleChanged(fragment.recyclerView.getResources().getString(R.string.follow_bottom_select_no));
            }
        } else {
            for (int i = 0; i < model.followList.size(); i++) {
                model.followList.get(i).isSelected = false;
            }
            fragment.notifyTitleChanged(fragment.recyclerView.getResources().getString(R.string.follow_bottom_select));
        }
        fragment.loaded = !fragment.loaded;
        updateSelectionCount();
        // Only the followList rows are refreshed, with the choose-view payload.
        fragment.adapter.notifyItemRangeChange(0, model.followList.size(), R.id.item_choose);
    }

    public int getSelectedCount() {
        return model.cachedList.size();
    }

    public void delete() {
        // The check comes before any local removal, so an offline tap leaves the lists untouched.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }

        if (!model.cachedList.isEmpty()) {
            model.movieItems.removeAll(model.cachedList);
            model.followList.removeAll(model.cachedList);

            // Deleting every followed item puts the type 51 item at the head of both lists, which
            // hasFollowedMovies and exitEditMode read as an empty follow list.
            if (model.followList.isEmpty()) {
                MovieItem item = MovieItem.getItem(51);
                model.followList.add(item);
                model.movieItems.add(0, item);
            }
            postMovieList(model.movieItems);

            ArrayList<Integer> ids = new ArrayList<>();
            for (MovieItem item : model.cachedList) {
                ids.add(item.getMovieId());
            }
            // Listeners get the removed ids with isAdd false, plus the fragment's hash code, or 0
            // without a fragment.
            EventBus.getDefault().post(new MovieListEvent(ids, false, fragment == null ? 0 : fragment.hashCode()));
            exitEditMode();
            // The shelf request runs last, after the lists and listeners are updated, using the
            // same selected items.
            removeShelfItems(model.cachedList);
        }

    }

    public void enterEditMode(MovieItem item) {
        // Selection is cleared first, and the flag is then toggled, so the same call can also
        // leave edit mode.
        clearSelection();

        model.refreshing = !model.refreshing;
        fragment.notifyTabChanged(isEditing(), "在追");

        // A non-null item starts out selected and counted.
        if (item != null) {
            item.isSelected = true;
            model.cachedList.add(item);
        }
        updateSelectionCount();

        fragment.adapter.notifyDataSetChange();
        fragment.refreshLayout.setRefreshEnabled(!model.refreshing);
        EventBus.getDefault().post(new BlankEvent());
    }

    public void resetData() {
        model.movieItems.clear();
        model.followList.clear();
        model.recommendList.clear();
        // Paging restarts at page 1 with more pages assumed, and the emptied list is posted so the
        // view clears.
        model.pageIndex = 1;
        model.hasMore = true;
        postMovieList(model.movieItems);
    }

    private void onFollowEvent(MovieListEvent followEvent) {
        // A single-movie event updates the lists in place; an event carrying only ids triggers a
        // full reload.
        if (followEvent.movie != null) {
            int index = model.followList.indexOf(followEvent.movie);
            if (followEvent.isAdd) {
                // An already-followed movie is taken out and reused with the event's episode, so
                // it moves to the top instead of appearing twice; the same index is removed from
                // both lists, which relies on followed rows leading movieItems in order.
                if (index >= 0) {
                    int episode = followEvent.movie.getEpisodeId();
                    followEvent.movie = model.followList.remove(index);
                    model.movieItems.remove(index);
                    followEvent.movie.setEpisodeId(episode);
                }

                // A head item of holder type 51 is dropped before the real movie is inserted.
                if (!model.followList.isEmpty() && model.followList.get(0).getHolderType() == 51) {
                    model.movieItems.remove(0);
                    model.followList.remove(0);
                }
                model.movieItems.add(0, followEvent.movie);
                model.followList.add(0, followEvent.movie);
                postMovieList(model.movieItems);
                // Scrolling is posted to the RecyclerView so it runs after the pending list
                // update.
                fragment.recyclerView.post(this::scrollToTop);
            } else if (index >= 0) { // 移除记录
                model.movieItems.remove(index);
                model.followList.remove(index);
                fragment.adapter.notifyItemRangeRemove(index, 1);

                // Removing the last followed movie restores the type 51 item at the head, so
                // followList is never left empty.
                if (model.followList.isEmpty()) {
                    MovieItem item = MovieItem.getItem(51);
                    model.followList.add(item);
                    model.movieItems.add(0, item);
                    fragment.adapter.notifyItemInsert(0);
                }
            }

            if (model.movieItems.isEmpty()) {
                fragment.defaultPageView.showState(1);
            } else {
                fragment.defaultPageView.hide();
            }
        } else if (followEvent.ids != null) {
            execute(new NamedRunnable("onRefresh") {
                @Override
                public void run() {
                    FollowFragmentPresenter.this.reload();
                }
            });
        }
    }

    public void exitEditMode() {
        model.refreshing = false;
        fragment.refreshLayout.setRefreshEnabled(true);
        // Passes true when followList is empty or starts with the type 51 item.
        fragment.notifyHideChanged(model.followList.isEmpty() || model.followList.get(0).getHolderType() == 51);
    }

    private void scrollToTop() {
        fragment.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onLoad() {
        // State 2 shows while the initial load runs; offline it goes straight to state 0 without a
        // request.
        if (Util.Network.isConnected()) {
            fragment.defaultPageView.showState(2);
            model.loadInitial();
        } else {
            fragment.defaultPageView.showState(0);
        }
    }

    public List<MovieItem> getMovies() {
        return model.movieItems;
    }

    public ArrayList<MovieItem> getMovieItems() {
        // Returns followList; onItemClick compares tapped positions against its size.
        return model.followList;
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        // The flag is stored at once, while the footer update is posted to the UI thread.
        model.hasMore = hasMore;
        runOnUi(() -> FollowFragmentPresenter.this.setLoadingVisible(hasMore));
    }

    public void onDataLoaded() {
        runOnUi(this::showEmptyView);
    }


    public void onEpisodeUpdated(MovieUpdateEvent event) {
        if (event != null) {
            // A matching followed movie moves to the top, keeping the list's instance but the
            // event's episode, resource id and full flag.
            int index = model.followList.indexOf(event.movie);
            if (index >= 0) {
                int episode = event.movie.getEpisodeId();
                int resId = event.movie.getResId();
                int fullFlag = event.movie.getFullFlag();
                event.movie = model.followList.remove(index);
                model.movieItems.remove(index);
                event.movie.setEpisodeId(episode);
                event.movie.setResId(resId);
                event.movie.setFullFlag(fullFlag);
                // The removal is notified at once; the insert at the head is covered by the full
                // refresh posted next.
                fragment.adapter.notifyItemRemove(index);
                model.movieItems.add(0, event.movie);
                model.followList.add(0, event.movie);
                postMovieList(model.movieItems);
            }
        }
    }



    @Override
    public void onPlayStart() {
        MoviePlaySupper.loadPlayConfig(this);
    }

    /**
     * This and the following overrides forward to static helpers, passing this presenter first.
     */
    @Override
    public ApiCallback fetchRecommendPage(int page, int count) {
        return ShelfRequests.fetchRecommend(this, page, count);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
        return FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    public ApiCallback loadFollowInfoById(long thirdMovieId) {
        return FollowApi.fetchFollowById(this, thirdMovieId);
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    @Override
    public Task loadDramasByIds(List<Long> ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task searchDramaItems(String keyword, int offset) {
        return DramaApi.searchDramas(this, keyword, offset);
    }

    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public Task removeShelfItems(List<MovieItem> items) {
        return ShelfRequests.removeFromShelf(this, items);
    }

    @Override
    public Task addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this, item);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }

    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

    @Override
    public void updateShelfState(List<Integer> movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public void showEpisode(int movieId, int episodeId, String traceMsg) {
        MoviePlaySupper.playEpisode(this, movieId, episodeId, traceMsg);
    }

    @Override
    public int getPlayIndex(MovieItem movieItem, ArrayList<MovieItem> items) {
        return MoviePlaySupper.findPlayIndex(this, movieItem, items);
    }

    @Override
    public void onFollowChanged2(List<Integer> movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public void playEpisodeWithTrace(int movieId, int episodeId, long thirdMovieId, String traceMsg) {
        MoviePlaySupper.playWithFollowCheck(this, movieId, episodeId, thirdMovieId, traceMsg);
    }

    @Override
    public void playEpisodeTrace(long thirdMovieId, int movieId, int episodeId, String traceMsg) {
        MoviePlaySupper.openMovieByThirdId(this, thirdMovieId, movieId, episodeId, traceMsg);
    }

    @Override
    public void onMoviesLoaded(ArrayList<MovieItem> movieItems) {
        FollowCache.cacheMovieIds(this, movieItems);
    }
}
