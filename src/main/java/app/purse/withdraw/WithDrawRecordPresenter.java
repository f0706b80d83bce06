package app.purse.withdraw;

import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordActivity;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.mvp.BasePresenter;

/**
 * Connects the withdraw record screen to its model and forwards list changes to the view.
 */
public class WithDrawRecordPresenter extends BasePresenter<WithDrawRecordActivity, WithDrawRecordModel> {

    public void reload() {
        // Fetches the next page and keeps the items already loaded, unlike loadData.
        model.loadPage();
    }

    public void showEmptyState() {
        runOnView(this::applyEmptyState);
    }

    private void applyEmptyState() {
        view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
    }

    public void showNetworkError() {
        // 没网
        runOnView(this::applyNetworkErrorState);
    }

    private void applyNetworkErrorState() {
        // State 0 is the no-network page, state 1 the empty page.
        view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
    }

    public void onItemsInserted(int start, int count) {
        runOnView(() -> notifyItemsInserted(start, count));
    }

    private void notifyItemsInserted(int start, int count) {
        view.adapter.notifyItemRangeInsert(start, count);
    }

    public List<WithDrawRecordBean.WithDrawItem> getItems() {
        return model.items;
    }

    @Override
    public void loadData() {
        // With no connection the no-network page is shown and the list is left untouched.
        if (!Util.Network.isConnected()) {
            // 没网
            view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
            return;
        }

        // Resets paging before the first page is fetched, so a refresh starts again at page 1 with
        // an empty list; a page request still in flight is cancelled, so its page cannot land in
        // the emptied list and the refresh's own request is sent.
        if (model.inFlight != null) model.inFlight.cancel();
        model.loading = false;
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        runOnView(() -> view.adapter.notifyDataSetChange());
        model.loadPage();
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void onItemClick(View v, WithDrawRecordBean.WithDrawItem item) {
    }
}
