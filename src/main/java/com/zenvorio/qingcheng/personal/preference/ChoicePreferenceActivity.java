/*
 * Preference-tag picker: tags from the presenter are shown three per row, a tap asks the presenter
 * to toggle that tag by index, and the confirm button asks it to save the selection. The error
 * page starts in the loading state, and its retry action sets loading again and calls
 * presenter.loadData. The root view is bound to a report event as it is built, and the close icon
 * finishes the activity.
 */
package com.zenvorio.qingcheng.personal.preference;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.ui.recycle.event.ThrottledClickListener;
import app.preference.ChoicePreferencePresenter;
import app.preference.PreferenceTag;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 选择偏好的页面
 */
public class ChoicePreferenceActivity extends YLBaseActivity<ChoicePreferencePresenter> {

    public YLRecycleAdapter<PreferenceTag> adapter;

    public RecyclerView recyclerView;
    public DefaultPageView errorPageView;
    public TextView tipsView;
    public TextView confirmButton;

    /**
     * Only the index is passed; toggleTag works on the presenter's tag list, which also supplies
     * the adapter's data.
     */
    private void onItemClicked(View view, int index, PreferenceTag item) {
        presenter.toggleTag(index);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        //设置沉浸式
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_choice_preference, null);
    }

    @Override
    public void initView(View viewRoot) {
        // The report holder is bound to viewRoot as soon as the view exists, before any data
        // loads.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("93-1-1", true, false)),
                viewRoot);

        //关闭按钮
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        adapter = new YLRecycleAdapter<PreferenceTag>() {
        }.itemCreator((context, parent, type) -> new PreferenceItemHolder(context, parent))
                .clickListener(this::onItemClicked).setDataList(presenter.getTags());

        recyclerView = viewRoot.findViewById(R.id.recyclerview);
        // Span count 3: with 7 tags the grid shows rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        errorPageView = viewRoot.findViewById(R.id.view_error);
        errorPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
                presenter.loadData();
            }
        });
        // Set before any data arrives, so the page shows loading until something changes its
        // status.
        errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
        tipsView = viewRoot.findViewById(R.id.tv_tips);
        confirmButton = viewRoot.findViewById(R.id.tv_btn);
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.saveSelection();
            }
        });
    }
}
