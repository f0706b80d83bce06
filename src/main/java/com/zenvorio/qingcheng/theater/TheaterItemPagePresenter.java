/*
 * Drives one theater tab page. It turns the model's item list and paging flags into adapter
 * notifications, empty or loading page states and refresh-layout switches, and posts view changes
 * through runOnUi. A click can open the rank screen, or add a drama to the followed shelf with an
 * optimistic update that is rolled back on failure. Otherwise it starts playback at an episode
 * taken from server follow info, or from the local watch history when that info is missing or not
 * in the shelf. Shelf and follow requests needed by the two implemented interfaces are delegated
 * to static helpers, with this presenter passed in.
 */
package com.zenvorio.qingcheng.theater;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.rank.RankActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.GlobalState;
import app.page.event.MovieListEvent;
import app.feed.model.TheaterModule;
import app.follow.ShelfDataSource;
import app.follow.ShelfRequests;
import app.drama.FollowApi;
import app.drama.FollowSource;
import app.movie.FollowCache;
import app.trace.TraceUtils;
import app.common.util.ToastUtil;
import app.core.base.storage.PageCache;
import app.common.util.mvp.BasePresenter;
import coroutine.task.Logger;
import app.coroutine.task.flow.CallableTask;
import coroutine.task.flow.Holder;
import coroutine.task.flow.StreamCombiner;
import coroutine.task.flow.Task;
import coroutine.task.flow.VoidTask;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;
import org.greenrobot.eventbus.EventBus;

/**
 * Shared state lives in the model: items, page number, page size, the load-more flag and the
 * selected item. Most view methods dereference the fragment's views without null checks, so they
 * expect the fragment to be attached.
 */
public class TheaterItemPagePresenter extends BasePresenter<TheaterItemPageFragment, TheaterItemPageModel> implements ShelfDataSource, FollowSource {

    public int getSize() {
        return model.pageSize;
    }

    /**
     * Looks up one third-party drama by its id and, on success, opens it at the requested episode.
     * A failed lookup is only logged, so the user sees nothing.
     */
    public void queryAndPlayThird(View view, long thirdId, int movieId, int episodeId) {
        model.loadDramasByIds(new ArrayList<Long>()
        {{
            add(thirdId);
        }}).onSuccess(v -> openDrama(episodeId,movieId,view,v)).onError(e -> Logger.info("Theater","穿山甲查找失败 ："+e.getMessage()));
    }

    /**
     * Opens only the first returned drama, and only while a context is available. An empty or null
     * result, or a missing context, shows a short toast instead.
     */
    private void openDrama(int episodeId, int movieId, View view,List<? extends DPDrama> v){
        if(v != null && v.size() > 0 && getContext() !=null){
            // The index is the episode's offset from the movie id: episodeId 503 with movieId 500
            // gives index 3.
            v.get(0 ).index= episodeId -movieId;
            MultiVideoActivity.startDramaFromView(view,v.get(0),movieId);
        }else{
            ToastUtil.showShort("该剧已下架");
        }
    }
    public boolean hasMore() {
        return model.canLoadMore;
    }

    public void refreshEmptyView() {
        runOnUi(() -> updateEmptyView());
    }
    /**
     * Finishes the refresh spinner in both branches. An empty list shows the empty-page status,
     * whereas updateLoadState shows the default status.
     */
    private void updateEmptyView() {
        if (getItems().isEmpty()) {
            fragment.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
        } else {
            fragment.errorView.hide();
        }
        fragment.refreshLayout.finishRefresh();
    }

 
    public String getChannelId() {
        return model.tabId;
    }

    public void removeItem(Integer position) {
        runOnUi(() -> removeItemAt(position));
    }

    public void notifyRangeChanged(int start, int end) {
        runOnUi(() -> notifyItemsInserted(start, end));
    }

    public void notifyDataChanged() {
        runOnUi(() -> updateLoadState());
    }

    private void setInitialIndex(Integer interval) {
        model.adInterval = interval;
    }

    /**
     * Out-of-range positions are ignored, so a removal that runs after the list has shrunk does
     * nothing.
     */
    private void removeItemAt(Integer position) {
        if (position >= 0 && position < model.items.size()) {
            // intValue() is required here. Passing the Integer itself would call
            // List.remove(Object), which searches for an equal element instead of removing by
            // index.
            model.items.remove(position.intValue());
            fragment.adapter.notifyItemRemove(position);
        }
    }

    private void notifyItemsInserted(int start, int end) {
        // A start of 0 means the list was rebuilt from the top. The whole adapter is refreshed,
        // and the position reset is posted to the recycler view's queue so that it runs after the
        // pending refresh.
        if (start == 0) {
            fragment.adapter.notifyDataSetChange();

            fragment.recyclerView.post(() -> resetPosition());
        } else {
            // end is exclusive: start 20 and end 40 notify 20 inserted rows.
            fragment.adapter.notifyItemRangeInsert(start, end - start);
        }

        // An empty result also turns off both pull-to-refresh and load-more, leaving only the
        // empty page.
        if (model.items.isEmpty()) {
            fragment.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
            fragment.refreshLayout.setEnableRefresh(false);
            fragment.refreshLayout.setEnableLoadMore(false);
        } else {
            fragment.errorView.hide();
        }
    }

    private void resetPosition() {
        setPosition(0);
    }

    private void updateLoadState() {
        if (getItems().isEmpty()) {
            fragment.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        } else {
            fragment.errorView.hide();
        }
        fragment.refreshLayout.finishRefresh();
    }

    /**
     * Mirrors a follow or unfollow event into the loaded items. Matching entries get shelf status
     * 1 when added or 2 when removed, and their follow count moves by one.
     */
    public void onFollowStateChanged(MovieListEvent event) {
        if (model.items.isEmpty())
            return;
        // A single movie on the event is appended to the id list, which is created if absent, so
        // both event shapes go through one loop.
        if (event.movie != null) {
            if (event.ids == null)
                event.ids = new ArrayList<>();
            event.ids.add(Integer.valueOf(event.movie.getMovieId()));
        }
        if (event.ids == null) {
            return;
        }
        for (Integer movieId : event.ids) {
            for (int i = 0; i < model.items.size(); i++) {
                TheaterModule item = model.items.get(i);
                // Type 1 items are matched on their own movie id, and their watch-button row is
                // refreshed with a payload. Other types are checked entry by entry in their nested
                // list.
                if (item.getType() == 1) {
                    if (item.getMovieId() == movieId) {
                        item.setShelfStatus(event.isAdd ? 1 : 2);
                        item.setFollowNum(event.isAdd ? item.getFollowNum() + 1 : item.getFollowNum() - 1);
                        fragment.adapter.notifyItemChange(i, R.id.tv_watch);
                    }
                } else {
                    if (item.getTheaterItems() != null && item.getTheaterItems().size() > 0) {
                        for (TheaterBaseItemBean bean : item.getTheaterItems()) {
                            if (bean.getMovieId() == movieId) {
                                bean.setIsInShelf(event.isAdd?1:2);
                                bean.setFollowNum(event.isAdd ?  bean.getFollowNum()+1 :  bean.getFollowNum()-1);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Rejects clicks while offline, then routes by the clicked view. The rank-more button opens
     * the ranking screen, the watch container adds the drama to the shelf, and any other view
     * starts playback.
     */
    public void onItemClick(View view, int pos, TheaterModule bean) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (view.getId() == R.id.item_rank_more) {
            RankActivity.start(view.getContext(), bean.getItemId(),bean.getDisplayName());
            return;
        }
        if (bean.getTheaterItems() == null || bean.getTheaterItems().isEmpty()) return;
        TheaterBaseItemBean item;
        // Types 1, 11 and 2 use the first entry. Other types read the entry index from the clicked
        // view's rank_item_index tag and stop when the tag is missing.
        if (bean.getType() ==1 || bean.getType() ==11 || bean.getType() ==2) {
            item = bean.getTheaterItems().get(0);
        } else {
            Integer tag = (Integer) view.getTag(R.id.rank_item_index);
            if (tag == null) {
                return;
            }
             item = bean.getTheaterItems().get(tag);
        }

        if (view.getId() == R.id.ll_watch_container) {
            if (bean.getIsInShelf() == 1) {
                return;
            }
            //添加到追剧

            MovieItem mo = new MovieItem();
            mo.setMovieId(item.getMovieId());
            mo.setThirdMovieId(item.getThirdMovieId());
            mo.setFirstSid(item.getFirstSid());
            mo.setEpisodeId(item.getFirstSid());
            mo.setTotalCnt(item.getTotalCnt());
            mo.setResId(item.getCpId());
            // The button shows the followed state and a raised count before the request returns.
            // onWatchError puts status 2 back if the request fails.
            bean.setShelfStatus(1);
            item.setFollowNum(bean.getFollowNum()+1);
            fragment.notifyItemChanged(pos, R.id.tv_watch);
            addItemToShelf(mo).onSuccess(movie -> onFollowAdded(movie)).onError(e -> onWatchError(bean, pos, e));
        } else {
            playOrOpenMovie(view, item,bean.getType());
        }
    }

    private void onFollowAdded(MovieInfo movie) {
        ToastUtil.showShort("已添加到在追中");
        // The event carries the added movie data and the fragment's hash code, or 0 when the
        // fragment is null.
        EventBus.getDefault().post(new MovieListEvent(movie.getData(), true, fragment == null ? 0 : fragment.hashCode()));
    }

    /**
     * The rollback touches views, so it is posted through runOnUi instead of running in the
     * callback.
     */
    private void onWatchError(TheaterModule bean, int pos, Throwable e) {
        runOnUi(() -> onWatchFailed(bean, pos));
    }

    private void onWatchFailed(TheaterModule bean, int pos) {
        bean.setShelfStatus(2);
        fragment.notifyItemChanged(pos, R.id.tv_watch);
        ToastUtil.showShort("网络异常，请检查网络");
    }


    public int getCurPage() {
        return model.pageNumber;
    }

    /**
     * Keeps only entries of type 3 and removes the rest in place through the iterator, avoiding
     * the ConcurrentModificationException that a for-each removal would throw.
     */
    private void filterType3(List<TheaterListTypeBean> list) {
        for (Iterator<TheaterListTypeBean> iterator = list.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getType() != 3) {
                iterator.remove();
            }
        }
    }

    @Override
    public  void initData()
    {
        // The interval is stored on the model whenever it arrives; loading does not wait for it.
        fragment.getAdManager().fetchInterval(206, 0).onSuccess((v) -> setInitialIndex(v));
        // Online, the page shows the loading status and loads with cache allowed. Offline, it
        // shows the default status and loads nothing.
        if (Util.Network.isConnected()) {
            fragment.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
            loadData(true);
        } else {
            if (fragment.errorView != null) {
                fragment.errorView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
            }
        }
    }

    public void setCurrentItem(TheaterModule bean) {
        model.selectedItem = bean;
    }

    /**
     * The flag is stored at once so that hasMore answers immediately, while the refresh layout is
     * switched later on the UI thread.
     */
    public void setHasMore(boolean isHasMore) {
        model.canLoadMore = isHasMore;
        runOnUi(() -> setLoadMoreEnabled(isHasMore));
    }

    private void setLoadMoreEnabled(boolean isHasMore) {
        fragment.refreshLayout.setEnableLoadMore(isHasMore);
    }

    public void playOrOpenMovie(View view, TheaterBaseItemBean bean, int movieType) {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // When GlobalState.isInForeground is set, the drama object already attached to the entry
        // is played at index 1, and no episode lookup happens.
        if (GlobalState.isInForeground) {
            if (bean.getTtBean() == null) {
                ToastUtil.showShort("数据异常，请刷新");
                return;
            }
            bean.getTtBean().index=1;
            MultiVideoActivity.startDramaFromView(view,bean.getTtBean(),bean.getMovieId());
            return;
        }
        MovieItem item = new MovieItem().copyFromTheater(bean);
        // Follow info is requested by the internal movie id for cpId 1, and by the third-party id
        // for any other cpId.
        Task<Integer> itemTask = loadFollowInfo(bean.getCpId()==1?item.getMovieId():item.getThirdMovieId(), bean.getCpId()).withPriority(1);
        // holder is an empty task with a 1000 ms timeout, combined with the follow request by
        // StreamCombiner.ofFirst. playFromHistory then checks whether the follow request actually
        // produced a result.
        Task<VoidTask> holder = TaskScheduler.submit(new VoidTask()).observeOn(Dispatcher.MAIN).timeout(1000L);
        StreamCombiner.ofFirst(itemTask, holder).onResult(Dispatcher.MAIN,(integer)-> playFromHistory(itemTask,item,movieType,view,bean,integer)).start();
    }

    /**
     * An in-shelf follow result supplies the episode id. Otherwise the episode is read from the
     * local history table on the IO dispatcher and passed to playMovie on the main thread.
     */
    private void playFromHistory(Task<Integer> itemTask,MovieItem item,int type,View view,TheaterBaseItemBean bean,Integer integer){
        if (itemTask.getHolders() != null && !itemTask.getHolders().isEmpty()
                && ((TTFollowInfoBean.FollowInfo) ((Holder) itemTask.getHolders().getFirst()).value).getIsInShelf() == 1) {
            int episodeId= ((TTFollowInfoBean.FollowInfo) ((Holder) itemTask.getHolders().getFirst()).value).getEpisodeId();
            // An episode id not greater than the movie id is replaced by movieId + 1: movie 500
            // with episode 0 becomes 501.
            if(episodeId<= item.getMovieId()){
                episodeId=item.getMovieId()+1;
            }
            // Only type 1 with the entry's own episode opens the full item with trace data. cpId 2
            // goes through the third-party lookup, and every other case opens by movie and episode
            // id.
            if(episodeId == item.getEpisodeId() && type ==1){
                MultiVideoActivity.startMovieItemWithTrace(fragment.getContext(),item,TraceUtils.getTraceFromView(view));
            }else{
                if(bean.getCpId() == 2){
                    queryAndPlayThird(view,item.getThirdMovieId(),item.getMovieId(),episodeId);
                }else{
                    MultiVideoActivity.startMovieById(fragment.getContext(),item.getMovieId(),episodeId,TraceUtils.getTraceFromView(view));
                }
            }
            return;
        }

        runInBackground(new CallableTask<Integer>()
        {
            @Override
            public Integer call() {
                HistoryBean history = AppDatabase.getInstance().getHistoryDao().findByMovieId(item.getMovieId());
                // For any non-negative movie id, the -1 returned when there is no history falls
                // into playMovie's movieId + 1 fallback.
                return history == null ? -1 : history.getCurrent();
            }
        }).onResult(Dispatcher.MAIN, episodeId -> playMovie(item,type,view,bean,episodeId)).subscribeOn(Dispatcher.IO);
    }

    /**
     * Makes the same episode choice as the in-shelf branch of playFromHistory, applied to the
     * history result.
     */
    private void playMovie(MovieItem item, int type,View view,TheaterBaseItemBean bean,Integer episodeId) {
        if(episodeId <= item.getMovieId()){
            episodeId= item.getMovieId() + 1;
        }
        if(type ==1 && episodeId == item.getEpisodeId()){
            MultiVideoActivity.startMovieItemWithTrace(fragment.getContext(),item,TraceUtils.getTraceFromView(view));
            return;
        }
        if(bean.getCpId() == 2){
            queryAndPlayThird(view,item.getThirdMovieId(),item.getMovieId(),episodeId);
            return ;
        }
        MultiVideoActivity.startMovieById(fragment.getContext(),item.getMovieId(),episodeId,TraceUtils.getTraceFromView(view));
    }

    public int getTotalCount() {
        return model.currentPosition;
    }

    public void setPosition(int position) {
        model.setCurrentPosition(position);
    }

    public TheaterModule getCurrentItem() {
        return model.selectedItem;
    }

    public List<TheaterModule> getItems() {
        return model.items;
    }

    /**
     * isInForeground selects the model path: a refresh with its first argument true, or a plain
     * page load. canUseCache is passed to both.
     */
    public void loadData(boolean canUseCache) {
        if (GlobalState.isInForeground) {
            model.refresh(true, canUseCache);
        } else {
            model.loadData(canUseCache);
        }
    }

    /**
     * Reload never uses the cache. When isInForeground is clear, it asks the model for the next
     * page instead of refreshing.
     */
    public void reloadData() {
        if (GlobalState.isInForeground) {
            model.refresh(false, false);
        } else {
            model.loadMore();
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // Saved state is restored first. The arguments then override the tab id and the page type,
        // with page type 2 when that argument is absent.
        if (savedInstanceState != null) {
            model.pageNumber = savedInstanceState.getInt("curPage", 1);
            model.canLoadMore = savedInstanceState.getBoolean("hasMore", true);
            model.pageSize = savedInstanceState.getInt("size", model.pageSize);
            model.cacheKeyType = savedInstanceState.getInt("pageType", model.cacheKeyType);
        }

        if (arguments != null) {
            // The channel id is stored as a string. A missing argument yields "0". A partner page's
            // tab is its drama category, which the category request takes.
            model.tabId = GlobalState.isInForeground ? arguments.getString("category") : arguments.getInt("channel_id")+"";
            model.cacheKeyType = arguments.getInt("pageType", 2);
        }
        // Without a cached page for this tab, paging restarts at page 1 even if a saved page
        // number was restored.
        if (PageCache.get(model.tabId) == null) {
            model.pageNumber = 1;
        }
    }

    public int getPageType() {
        return model.cacheKeyType;
    }

    /**
     * Hands the fragment the new item, the previous item and the position, on the UI thread.
     */
    public void postItemChange(TheaterModule now,TheaterModule last,int position) {
        runOnUi(()-> notifyItemChanged(now,last,position));
    }

    private void notifyItemChanged(TheaterModule now, TheaterModule last, int position) {
        fragment.playItem(now, last, position);
    }

    /**
     * Each interface method below passes this presenter to a static ShelfRequests, FollowApi or
     * FollowCache helper and returns that helper's result unchanged.
     */
    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int pageNumber, int pageSize) {
        return ShelfRequests.fetchRecommend(this,pageNumber,pageSize);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this,movieId,episodeId);
    }

    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this,ids);
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this,movieId,cpId);
    }

    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
        return FollowApi.fetchShelfInfo(this,movieId,cpId);
    }

    @Override
    public void onFollowChanged2(List movieIds , boolean follow) {
        FollowCache.updateFollowCache(this,movieIds, follow);
    }

    @Override
    public ApiCallback loadFollowInfoById(long movieId) {
        return FollowApi.fetchFollowById(this,movieId);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this,movieId,episodeId);
    }

    @Override
    public void onMoviesLoaded(ArrayList list) {
        FollowCache.cacheMovieIds(this,list);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this,movieId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this,movieId,episodeId);
    }

    @Override
    public void updateShelfState(List movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this,movieIds,inShelf);
    }

    @Override
    public Task removeShelfItems(List movieIds) {
        return ShelfRequests.removeFromShelf(this,movieIds);
    }

    @Override
    public Task<MovieInfo> addItemToShelf(MovieItem item) {
        return ShelfRequests.addItemToShelf(this,item);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this,movieId,episodeId,totalCnt);
    }
}
