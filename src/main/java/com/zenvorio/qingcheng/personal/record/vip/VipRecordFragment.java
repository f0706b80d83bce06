/*
 * Screen that lists VIP recharge records in a vertical RecyclerView. The adapter's data list and
 * every RechargeVipViewHolder both come from presenter.getItems(), so the presenter's items drive
 * the rows and also the last-row divider check. The adapter's preload hooks forward to
 * presenter.reload() and presenter.hasMore(). The DefaultPageView refresh button hides that view
 * and calls presenter.loadData().
 */
package com.zenvorio.qingcheng.personal.record.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.personal.record.vip.RechargeVipPresenter;
import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;

public class VipRecordFragment extends YLBaseFragment<RechargeVipPresenter> {
    public RecyclerView recyclerView;
    public YLRecycleAdapter<RechargeVipBean.VipRecordItem> adapter;
    public DefaultPageView defaultPageView;

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);
        // The empty braces create an anonymous subclass of YLRecycleAdapter. The chain installs
        // the holder factory, the click handler, the preload hooks and the data list, all before
        // the adapter is attached to the RecyclerView below.
        adapter = new YLRecycleAdapter<RechargeVipBean.VipRecordItem>(){}
                .itemCreator(this::createViewHolder)
                .clickListener(this::onItemClicked)
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        // The preload start hook triggers presenter.reload(). onEnd returns
                        // presenter.hasMore() to the adapter.
                        presenter.reload();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Retry path from the placeholder: the placeholder is hidden first, then a fresh load is
        // requested.
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                defaultPageView.hide();
                presenter.loadData();
            }
        });
    }

    private BaseViewHolder<RechargeVipBean.VipRecordItem> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Every view type gets the same holder. Each holder gets the presenter's item list so that
        // it can recognise the final row.
        return new RechargeVipViewHolder(context, parent, presenter.getItems());
    }

    private void onItemClicked(View view, int position, RechargeVipBean.VipRecordItem data) {
        // The position argument is dropped; the presenter receives only the clicked view and its
        // record.
        presenter.onItemClick(view, data);
    }


}
