/*
 * Shows consumption records in a vertical list, one row per title with the total points spent on
 * it. The wiring matches the withdrawal record screen, except that a cancel image replaces the
 * titled back bar. The adapter and each row holder are given the presenter's item list, and the
 * holder checks its position against that list to hide the last divider. Row clicks go to the
 * presenter, the preload hooks call reload and hasMore, and the default page's refresh button
 * hides the page and loads again.
 */
package com.zenvorio.qingcheng.personal.record.use;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.ui.recycle.ActionListener;
import app.personal.record.use.RechargeUsePresenter;
import app.ui.recycle.event.ThrottledClickListener;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Description的中文说明:消费记录
 *
 */
public class RechargeUseActivity extends YLBaseActivity<RechargeUsePresenter> {
    public RecyclerView recyclerView; //展示消费记录的列表
    public YLRecycleAdapter<RechargeUseBean.RechargeUseItem> adapter;

    public DefaultPageView defaultPageView;  //默认页

    /**
     * 返回按钮
     */
    private void onBackClick(View view){
        finish();
    }
    /**
     * 创建布局
     */
    private BaseViewHolder<RechargeUseBean.RechargeUseItem> createViewHolder(Context context, ViewGroup group, int type){
        // Passes the presenter's item list when the holder is created, so each bind compares the
        // row position with that list's size.
        return new RechargeUseViewHolder(context,group,presenter.getItems());
    }
    /**
     * 详情点击
     */
    private void onItemClick(View view, int position, RechargeUseBean.RechargeUseItem item) {
        presenter.onItemClick(view, item);
    }
    /**
     * 启动
     */
    public static void start(Context context){
        Intent starter = new Intent(context, RechargeUseActivity.class);
        context.startActivity(starter);
    }

    /**
     * Suppresses the lint warning raised for inflating a layout with a null parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return layoutInflater.inflate(R.layout.activity_recharge_use,null);
    }

    @Override
    public void initView(View root) {
        // The close control here is the image_cancel view, and it finishes the activity the same
        // way a back button would.
        View imageView = root.findViewById(R.id.image_cancel);
        imageView.setOnClickListener(v->{
            onBackClick(v);
        });

        recyclerView = root.findViewById(R.id.recycler_view);
        defaultPageView = root.findViewById(R.id.view_default);

        adapter = new YLRecycleAdapter<RechargeUseBean.RechargeUseItem>(){}
                .itemCreator((context, group, type)->{
                    return createViewHolder(context,group, type);
                })
                .clickListener((view1, position, item)-> {
                    onItemClick(view1,position, item);
                }).preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        presenter.reload();
                    }
                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                }).setDataList(presenter.getItems());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The default page is hidden before the presenter is asked to load data again.
                defaultPageView.hide();  //隐藏
                presenter.loadData();
            }
        });
    }
}
