package app.personal.record.vip;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.mvp.BasePresenter;

/**
 * Connects the VIP record fragment to its model.
 */
public class RechargeVipPresenter extends BasePresenter<VipRecordFragment, RechargeVipModel> {

    public void reload() {
        // Appends the next page and keeps the rows already loaded.
        model.loadPage();
    }

    public void showEmptyState() {
        // 有网但没有结果
        runOnView(this::applyEmptyState);
    }

    private void applyEmptyState() {
        view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
    }

    public void onItemsInserted(int start, int count) {
        runOnView(() -> notifyItemsInserted(start, count));
    }

    private void notifyItemsInserted(int start, int count) {
        view.adapter.notifyItemRangeInsert(start, count);
    }

    public List<RechargeVipBean.VipRecordItem> getItems() {
        return model.items;
    }

    @Override
    public void loadData() {
        // Restarts paging from page 1 after clearing the list; no network check is made first. A
        // page request still in flight is cancelled, so its page cannot land in the emptied list
        // and the refresh's own request is sent.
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

    public void onItemClick(View v, RechargeVipBean.VipRecordItem item) {
    }
}
