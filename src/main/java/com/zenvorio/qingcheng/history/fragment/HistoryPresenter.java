/*
 * Presents the watch-history list and its edit mode, sitting between HistoryFragment and a
 * HistoryListPresenter model. The model owns the item list, the selection list removedItems, the
 * loaded flag used here as edit mode, and hasMore. The fragment owns the adapter, page view,
 * footer and the reloadPending flag used as the select-all state. Selection code always writes
 * both each bean's isSelected and removedItems so the two agree. delete removes the selected items
 * locally, refreshes, then asks the model to delete them by movie id.
 */
package com.zenvorio.qingcheng.history.fragment;

import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;
import app.main.common.ui.mvp.NamedRunnable;
import app.history.presenter.list.HistoryListPresenter;
import app.page.event.BlankEvent;
import app.page.event.PageStartEvent;
import app.trace.TraceUtils;
import coroutine.task.Logger;
import org.greenrobot.eventbus.EventBus;

public class HistoryPresenter extends BasePresenter<HistoryFragment, HistoryListPresenter> {

    public List<HistoryBean> getHistoryList(){
        return model.items;
    }

    /**
     * Clearing the old selection first also resets the select-all flag. Edit mode is then flipped,
     * and a non-null item is pre-selected, so entering through a chosen item starts with one row
     * ticked.
     */
    public void startEditMode(HistoryBean item) {
        clearSelection();
        model.loaded = !model.loaded;
        view.onEditModeChanged(isEditMode(),"观看历史");
        if (item != null) {
            item.isSelected = 1;
            model.removedItems.add(item);
        }
        refreshSelectedCount();
        view.adapter.notifyDataSetChange();
        EventBus.getDefault().post(new BlankEvent());
    }

    /**
     * Leaves edit mode without clearing the selection; the bottom bar is told whether the list is
     * now empty.
     */
    public void exitEditMode(){
        model.loaded = false;
        view.onBottomBarHide(model.items.isEmpty());
    }

    public boolean isEditMode() {
        return model.loaded;
    }

    private void refreshSelectedCount() {
        view.setSelectedIndex(model.removedItems.size());
    }

    public boolean hasItems(){
        return model.items.size() != 0;
    }

    private void hideFooter() {
        view.createFootView(getContext()).setVisibility(View.GONE);
    }

    /**
     * Empties removedItems, zeroes every item's isSelected and resets the fragment's select-all
     * flag, so the next toggleSelectAll selects rather than deselects.
     */
    public void clearSelection(){
        model.removedItems.clear();
        if (!model.items.isEmpty()) {
            for (int i = 0; i < model.items.size(); i++) {
                model.items.get(i).isSelected = 0;
            }
        }
        view.reloadPending = false;
        view.reset();
    }

    public void delete(){
        // While offline nothing is removed and the user only sees a toast.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (!model.removedItems.isEmpty()) {

            // Items leave the local list before the model call, so the screen updates at once; if
            // the list becomes empty the footer is hidden too.
            model.items.removeAll(model.removedItems);
            if(model.items.size() == 0){
                runOnUi(() -> hideFooter());
            }

            // 删完刷新列表
            notifyDataChanged(0, 0);

            // Ids come from removedItems, which still holds the deleted beans here; exitEditMode
            // runs last.
            ArrayList<Integer> deleteIdList = new ArrayList<>();
            for(HistoryBean item : model.removedItems){
                deleteIdList.add(item.getMovieId());
            }
            EventBus.getDefault().post(new PageStartEvent(view != null ? view.hashCode() : 0));
            model.deleteHistory(deleteIdList);
            exitEditMode();
        }
    }

    public int getSelectedCount() {
        return model.removedItems.size();
    }

    /**
     * reloadPending acts as the all-selected state. When set, every item is deselected and the
     * title becomes follow_bottom_select; otherwise every item is selected into removedItems and
     * the title becomes follow_bottom_select_no. The flag flips even on an empty list, where
     * nothing gets selected.
     */
    public void toggleSelectAll() {
        model.removedItems.clear();

        if (view.reloadPending) {
            for(int i = 0; i < model.items.size(); i++) {
                model.items.get(i).isSelected = 0;
                model.removedItems.remove(model.items.get(i));
            }
            view.updateSelectTitle(view.getResources().getString(R.string.follow_bottom_select));
        } else {
            if (!model.items.isEmpty()) {
                for(int i = 0; i < model.items.size(); i++) {
                    model.items.get(i).isSelected = 1;
                    model.removedItems.add(model.items.get(i));
                }
                view.updateSelectTitle(view.getResources().getString(R.string.follow_bottom_select_no));
            }
        }
        view.reloadPending = !view.reloadPending;
        refreshSelectedCount();
        view.adapter.notifyDataSetChange();
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void setHasMore(boolean hasMore) {
        model.hasMore = hasMore;
        runOnUi(() -> updateFooter(hasMore));
    }

    private void updateFooter(boolean hasMore) {
        view.createFootView(getContext()).setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }

    /**
     * A positionStart of 0 means a full refresh; any other start inserts itemCount rows, e.g. (20,
     * 10) inserts rows 20 to 29. The work is posted to the UI thread.
     */
    public void notifyDataChanged(int positionStart, int itemCount) {
        runOnUi(() -> applyDataChanged(positionStart,itemCount));
    }

    private void applyDataChanged(int positionStart, int itemCount) {
        if(model.items.isEmpty()){
            // Page status 1 is the empty state; loadData() sets status 2 before loading.
            view.pageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
        }else{
            view.pageView.hide();
        }
        if(positionStart == 0){
            view.adapter.notifyDataSetChange();
        }else{
            view.adapter.notifyItemRangeInsert(positionStart,itemCount);
        }

        Showable _v = view;
        view.onUserVisible(_v.isShow());

    }

    public void loadMore() {
        model.loadHistory(false);
    }

    @Override
    public void loadData() {
        view.pageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
        model.loadHistory(true);
    }

    public void listenHistoryChange() {
        execute(new NamedRunnable("historyChange") {
            @Override
            public void run() {
                model.loadHistory(true);
            }
        });
    }

    public void onEmpty() {
        runOnUi(() -> showEmptyState());
    }

    private void showEmptyState() {
        view.createFootView(getContext()).setVisibility(View.GONE);
        view.pageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
    }

    /**
     * In edit mode a tap toggles isSelected, mirrors it into removedItems and refreshes only that
     * row with the item_choose payload. Otherwise, and only when online, cpId 1 launches
     * MultiVideoActivity, cpId 2 goes through openDrama, and other cpId values do nothing.
     */
    public void onItemClick(View itemView, HistoryBean item, int position) {
        if (isEditMode()) {
            if (item.isSelected== 0) {
                item.isSelected = 1;
            } else {
                item.isSelected = 0;
            }
            view.adapter.notifyItemChange(position, R.id.item_choose);
            if (item.isSelected == 1) {
                model.removedItems.add(item);
            } else {
                model.removedItems.remove(item);
            }
            refreshSelectedCount();
        } else {
            if (!Util.Network.isConnected()) {
                ToastUtil.showShort("网络异常，请检查网络");
                return;
            } else {
                if (item.getCpId() == 1) {
                    if(item.completeAll==0) {
                        MultiVideoActivity.launch(itemView.getContext(), item.getMovieId(), item.getCurrent(), TraceUtils.getTraceFromView(itemView));
                    }else{
                        MultiVideoActivity.launch(itemView.getContext(), item.getMovieId(), item.getMovieId() + 1, TraceUtils.getTraceFromView(itemView));
                    }
                } else if (item.getCpId() == 2) {
                    if (item.completeAll == 0) {
                        // The index is the current episode's offset from the movie id, e.g.
                        // current 105 with movie id 100 gives 5; a completed item (completeAll not
                        // 0) starts at 0.
                        openDrama(itemView, item.getThirdId(),  item.getMovieId(),item.getCurrent() - item.getMovieId());
                    } else {
                        openDrama(itemView, item.getThirdId(),  item.getMovieId(), 0);
                    }
                }
            }
        }
    }

    /**
     * Looks up a single album by wrapping albumId in a one-element list; failures are only logged,
     * so the tap then has no visible effect.
     */
    public void openDrama(View itemView, long albumId, int movieId,int current) {
        model.loadDramasByIds(new ArrayList<Long>() {{
            add(albumId);
        }}).onSuccess(videoList -> {
            playDrama(current,itemView,movieId,videoList);
        }).onError(throwable -> {
            Logger.info("history", "穿山甲查找失败 ：" + throwable.getMessage());
        });
    }

    /**
     * Only the first result is played, with its index set to current on the UI thread; a null or
     * empty result returns without any feedback.
     */
    private void playDrama(int current,View activity, int id, List<? extends DPDrama> cpVideo) {
        if (cpVideo == null || cpVideo.isEmpty()) {
            return;
        }
        runOnUi(() -> {
            cpVideo.get(0).index = current;
            MultiVideoActivity.launchDrama(activity.getContext(), cpVideo.get(0), id);
        });
    }
}
