/*
 * Presenter for the use-record list: it starts and continues paging in RechargeUseModel, gives the
 * view the model's list, and posts empty-state and insert notices to the view through runOnView.
 */
package app.personal.record.use;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.mvp.BasePresenter;

public class RechargeUsePresenter extends BasePresenter<RechargeUseActivity, RechargeUseModel> {

    /**
     * Fetches the next page without any reset, so repeated calls keep appending until hasMore
     * turns false.
     */
    public void reload() {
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

    /**
     * Returns the model's own list object, so rows the model appends show up here.
     */
    public List<RechargeUseBean.RechargeUseItem> getItems() {
        return model.items;
    }

    @Override
    public void loadData() {
        // Resetting page, hasMore and items before the request makes the first reply insert at
        // position 0.
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadPage();
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void onItemClick(View v, RechargeUseBean.RechargeUseItem item) {
    }
}
