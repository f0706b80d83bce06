/*
 * Shows the hot-list ranking screen: a RecyclerView of MovieItem rows whose data list comes from
 * the presenter. Row taps go to presenter.onMovieClick, the back button finishes the activity, the
 * rule button opens HotRuleDialog, and an end-of-list footer view is supplied by
 * getTheaterEndView.
 */
package com.zenvorio.qingcheng.hotlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.ui.recycle.event.ThrottledClickListener;
import app.hotlist.HotListView;
import com.gyf.immersionbar.ImmersionBar;

public class HotListActivity extends YLBaseActivity<HotListView> {
    public YLRecycleAdapter<MovieItem> adapter;
    public RecyclerView recyclerView;
    public View theaterEndView;
    public DefaultPageView errorView;

    private void onBackClicked(View view) {
        finish();
    }

    private void onMovieClick(View view, int position, MovieItem data) {
        presenter.onMovieClick(view, data);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Sets light status-bar text and a white navigation bar with dark icons before the layout
        // is inflated.
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarDarkIcon(true).fullScreen(false)
                .hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_hot_list, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.hot_list_back).setOnClickListener(this::onBackClicked);
        // The dialog gets the presenter's title and subtitle; HotRuleDialog dismisses itself when
        // that subtitle is empty.
        view.findViewById(R.id.hot_list_rule).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                HotRuleDialog.newInstance(getSupportFragmentManager(),
                        presenter.getTitle(), presenter.getSubTitle());
            }
        });
        ((TextView) view.findViewById(R.id.hot_list_time))
                .setText("更新时间: " + Util.Time.format(System.currentTimeMillis()));

        // recyclerView is assigned here, before the adapter is built, because getTheaterEndView
        // uses it as the parent when inflating the footer.
        recyclerView = view.findViewById(R.id.hot_list_recyc);
        errorView = view.findViewById(R.id.view_error);

        // The footer holder binds nothing, so its look and visibility come only from the cached
        // view that getTheaterEndView returns.
        adapter = new YLRecycleAdapter<MovieItem>() {
        }.itemCreator((context,parent,viewType) -> new HotListViewHolder(context,parent))
                .clickListener(this::onMovieClick)
                .footCreator((context,parent,viewType) ->
                        new BaseViewHolder<String>(getTheaterEndView(context)) {
                    @Override
                    public void initView() {

                    }

                    @Override
                    public void onBindViewHolder(String data) {

                    }
                })
                .setDataList(presenter.getMovies());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inflates the footer once and caches it, so every call returns the same view. It starts GONE,
     * and recyclerView is passed only for layout params, with attach false.
     */
    public View getTheaterEndView(Context context) {
        if (theaterEndView == null) {
            theaterEndView = LayoutInflater.from(context)
                    .inflate(R.layout.item_theater_end, recyclerView, false);
            theaterEndView.setVisibility(View.GONE);
        }
        return theaterEndView;
    }
}
