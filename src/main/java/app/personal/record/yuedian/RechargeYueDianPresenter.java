package app.personal.record.yuedian;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.yuedian.RechargeYueDianBean;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.mvp.BasePresenter;

/**
 * Connects the YueDian record fragment to its model.
 */
public class RechargeYueDianPresenter extends BasePresenter<YueDianRecordFragment, RechargeYueDianModel> {

    public void reload() {
        // Requests the next page and keeps the current rows.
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

    public List<RechargeYueDianBean.YueDianRecordItem> getItems() {
        return model.items;
    }

    @Override
    public void loadData() {
        // Clears the list and restarts from page 1; a refresh does not check the network first. A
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

    public void onItemClick(View v, RechargeYueDianBean.YueDianRecordItem item) {
    }
}
