/*
 * Shows the user's withdrawal records in a vertical list under a title bar, whose back arrow
 * closes the screen. A default page has a refresh button that hides the page and asks the
 * presenter to load data again. The adapter is built over the presenter's item list, so the rows,
 * the click handler and the last-row check all read that same list. Row clicks go to the presenter
 * with the tapped item. The adapter's preload hooks call the presenter's reload and ask it whether
 * more records remain.
 */
package com.zenvorio.qingcheng.personal.purse.record;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;
import app.purse.withdraw.WithDrawRecordPresenter;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Description的中文说明:提现记录
 *
 */
public class WithDrawRecordActivity extends YLBaseActivity<WithDrawRecordPresenter> {
    public RecyclerView recyclerView; //展示提现记录的列表
    public YLRecycleAdapter<WithDrawRecordBean.WithDrawItem> adapter;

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
    private BaseViewHolder<WithDrawRecordBean.WithDrawItem> createViewHolder(Context context, ViewGroup group, int type){
        // Each row gets a callback rather than the list itself, so on every bind it asks the
        // activity whether its position is the final one.
        return new WithDrawRecordViewHolder(context,group,position -> {
            return isLastItem(position);
        });
    }
    /**
     * 详情点击
     */
    private void onItemClick(View view, int position, WithDrawRecordBean.WithDrawItem item) {
        presenter.onItemClick(view, item);
    }
    /**
     * list 是否是最后一条
     */
    private Boolean isLastItem(Integer position){
        // Compares against the presenter's list size at the moment of the call. With 5 items only
        // position 4 returns true. With an empty list, size-1 is -1, so no position matches.
        if(presenter.getItems().size()-1 == position){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 启动
     */
    public static void start(Context context){
        Intent starter = new Intent(context, WithDrawRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        // Sets the status and navigation bars to white with dark icons, and does this before the
        // layout is inflated.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return layoutInflater.inflate(R.layout.activity_withdraw_record,null);
    }

    @Override
    public void initView(View root) {
        View view = root.findViewById(R.id.title_back);
        view.setOnClickListener((v)->{
            onBackClick(v);
        });

        TextView textView = root.findViewById(R.id.title_name);
        textView.setText("提现记录");
        // The shared title layout has a right-side text slot that this screen does not use, so it
        // is hidden.
        View textRightView = root.findViewById(R.id.title_right_tv);
        textRightView.setVisibility(View.GONE);

        recyclerView = root.findViewById(R.id.recycler_view);
        defaultPageView = root.findViewById(R.id.view_default);

        // The item creator, click listener and preload listener are chained onto one anonymous
        // adapter, and its data list is the presenter's item list.
        adapter = new YLRecycleAdapter<WithDrawRecordBean.WithDrawItem>(){}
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
                // The default page is hidden first and the presenter then loads data; what appears
                // next is left to the presenter.
                defaultPageView.hide();  //隐藏
                presenter.loadData();
            }
        });
    }
}
