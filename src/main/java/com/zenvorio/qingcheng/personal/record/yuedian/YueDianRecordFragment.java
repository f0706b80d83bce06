/*
 * Screen that lists yuedian recharge records. Its structure matches the VIP record screen: the
 * same fragment layout, a vertical RecyclerView whose adapter and holders both read
 * presenter.getItems(), preload hooks forwarding to presenter.reload() and presenter.hasMore(),
 * and a DefaultPageView refresh button that hides the placeholder and calls presenter.loadData().
 * Only the item type, holder and presenter differ.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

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

import app.personal.record.yuedian.RechargeYueDianPresenter;
import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;

public class YueDianRecordFragment extends YLBaseFragment<RechargeYueDianPresenter> {
    public RecyclerView recyclerView;
    public YLRecycleAdapter<RechargeYueDianBean.YueDianRecordItem> adapter;
    public DefaultPageView defaultPageView;

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);
        // Anonymous subclass configured by the builder chain. The holder factory, click handler,
        // preload hooks and data list are all set before the adapter is attached below.
        adapter = new YLRecycleAdapter<RechargeYueDianBean.YueDianRecordItem>(){}
                .itemCreator(this::createViewHolder)
                .clickListener(this::onItemClicked)
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        // The preload start hook asks the presenter to reload. onEnd returns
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

        // Retry from the placeholder: it is hidden first, then the presenter starts a new load.
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                defaultPageView.hide();
               presenter.loadData();
            }
        });
    }

    private BaseViewHolder<RechargeYueDianBean.YueDianRecordItem> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // A single holder type is used for every view type. The presenter's list is handed in for
        // the last-row check.
        return new RechargeYueDianViewHolder(context, parent, presenter.getItems());
    }

    private void onItemClicked(View view, int position, RechargeYueDianBean.YueDianRecordItem data) {
        // Only the clicked view and record reach the presenter; the position is not used.
        presenter.onItemClick(view, data);
    }

}
