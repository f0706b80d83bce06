/*
 * Drives the feedback history screen. initData resets the model's paging state and loads the first
 * page, and refresh asks for the next page. The model's callbacks hop to the UI thread through
 * runOnUi. From there, private helpers hide the loading view, set the page status and change the
 * tip text. The adapter reads rows through getItems.
 */
package app.feedback.history;

import android.view.View;

import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.mvp.BasePresenter;

public class FeedHistoryView extends BasePresenter<FeedBackHistoryActivity, FeedHistoryListPresenter> {

    /**
     * Reached only when the very first page is empty, because the model reports empty results only
     * while its list is empty.
     */
    private void showEmptyState() {
        view.loadingView.setVisibility(View.GONE);
        view.pageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
        view.historyTipView.setText("我要反馈");
    }

    private void showLoadError() {
        view.loadingView.setVisibility(View.GONE);
        view.pageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        view.historyTipView.setText("我要反馈");
    }

    /**
     * On the first page (previousSize 0) the whole adapter is refreshed. Later pages only insert
     * the new range, for example positions 20 to 39 for a second page of 20.
     */
    private void appendItems(final int previousSize, final int itemCount) {
        view.loadingView.setVisibility(View.GONE);
        if (previousSize == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(previousSize, itemCount);
        }
        view.historyTipView.setText("继续反馈");

    }

    public void refresh() {
        model.loadNextPage();
    }

    public void onEmptyResult() {
        runOnUi(() -> showEmptyState());
    }

    public void onLoadFailed() {
        runOnUi(() -> showLoadError());
    }

    public void onItemsLoaded(final int previousSize, final int itemCount) {
        runOnUi(() -> appendItems(previousSize, itemCount));
    }

    /**
     * A position equal to the item count, one past the last item, opens nothing.
     */
    public void onItemClick(View v, FeedHistoryBean.FeedHistoryItem data, int position) {
        if (position != model.items.size()) {
            FeedBackHistoryDetailActivity.start(getContext(), data.problem, data.reply);
        }
    }

    /**
     * Returns the model's own list, so the adapter sees every addAll and clear.
     */
    public List<FeedHistoryBean.FeedHistoryItem> getItems() {
        return model.items;
    }

    /**
     * Clearing items before loading makes handleResult report a previousSize of 0, so appendItems
     * does a full refresh rather than a range insert.
     */
    @Override
    public void initData() {
        view.loadingView.setVisibility(View.VISIBLE);
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadNextPage();
    }

    public boolean hasMore() {
        return model.hasMore;
    }
}
