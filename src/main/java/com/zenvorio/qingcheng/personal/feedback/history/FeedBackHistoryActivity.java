/*
 * Screen listing past feedback entries. The list's data comes from the presenter: the adapter and
 * every row holder get the list returned by presenter.getItems(), the adapter's pre-load hooks
 * call presenter.refresh and presenter.hasMore, and row taps go to presenter.onItemClick. Rows are
 * drawn by FeedHistoryViewHolder, with an EmptyViewHolder footer. A ClearEvent from EventBus, or
 * the page view's refresh action, hides the page view and calls presenter.loadData to reload. The
 * history button opens FeedBackActivity.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;
import app.page.event.ClearEvent;
import app.feedback.history.FeedHistoryView;
import com.gyf.immersionbar.ImmersionBar;
import org.greenrobot.eventbus.Subscribe;

public class FeedBackHistoryActivity extends YLBaseActivity<FeedHistoryView> {

    private TextView titleView;
    public YLRecycleAdapter<FeedHistoryBean.FeedHistoryItem> adapter;
    public FrameLayout historyButton;
    public RecyclerView recyclerView;
    public DefaultPageView pageView;
    public TextView historyTipView;
    public LoadingView loadingView;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The view type is ignored, so every item row uses the same holder, and each gets the
     * presenter's list to compare its position against.
     */
    private BaseViewHolder<FeedHistoryBean.FeedHistoryItem> createItemViewHolder(Context context, ViewGroup parent, int type) {
        return new FeedHistoryViewHolder(context, parent, presenter.getItems());
    }

    /**
     * The presenter takes the arguments as (view, item, index), not in the callback's order.
     */
    private void onItemClicked(View view, int index, FeedHistoryBean.FeedHistoryItem item) {
        presenter.onItemClick(view, item, index);
    }

    private void onHistoryButtonClicked(View view) {
        FeedBackActivity.launch(this);
    }

    /**
     * 外部启动
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        //设置沉浸式
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_feedback_history, null);
    }

    @Override
    public void initView(View viewRoot) {
        // These lookups go through the activity rather than viewRoot, so they only succeed once
        // the inflated view is the content view.
        findViewById(R.id.title_back).setOnClickListener(this::onBackClicked);
        titleView = findViewById(R.id.title_name);
        historyButton = findViewById(R.id.feedback_history_btn);
        historyTipView = findViewById(R.id.feedback_history_tv);
        loadingView = findViewById(R.id.loading);
        //初始化界面
        titleView.setText(getString(R.string.feed_back_history_title));

        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        pageView = viewRoot.findViewById(R.id.view_default);

        // setDataList gets the presenter's list, the same source each FeedHistoryViewHolder
        // measures for its last-row check.
        adapter = new YLRecycleAdapter<FeedHistoryBean.FeedHistoryItem>() {
        }.itemCreator(this::createItemViewHolder)
                .footCreator((context, parent, type) -> new EmptyViewHolder(context, parent))
                .clickListener(this::onItemClicked)
                .preLoadListener(new ActionListener() {

                    // The pre-load callback starts a presenter refresh, and onEnd reports
                    // presenter.hasMore() back to the adapter.
                    @Override
                    public void onStart() {
                        presenter.refresh();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                }).setDataList(presenter.getItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Retry from the default page: it is hidden first, then presenter.loadData runs.
        pageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                pageView.hide();
                presenter.loadData();
            }
        });

        historyButton.setOnClickListener(this::onHistoryButtonClicked);
    }

    /**
     * Runs on the main thread because it touches pageView; a ClearEvent reloads the list just as
     * the retry action does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackHistoryRefresh(ClearEvent event) {
        pageView.hide();
        //页面刷新
        presenter.loadData();
    }

    //是否使用EventBus
    @Override
    public boolean useEventBus() {
        // Opts this page into EventBus, which the @Subscribe handler above depends on.
        return true;
    }
}
