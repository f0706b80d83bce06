/*
 * Shows one ranking as a three-column grid of drama items and passes every user action to the
 * presenter. Pull-to-refresh and the default page's refresh button both call resetRank. The
 * adapter's preload hook calls refreshRank and asks hasMore whether more pages remain. Item taps
 * go to onRankItemClick. The adapter is given the list returned by presenter.getRankList(), so the
 * grid shows whatever the presenter keeps in that list. start is the entry point and puts the rank
 * id and name into the Intent extras.
 */
package com.zenvorio.qingcheng.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;
import app.ui.shape.listener.RefreshListener;
import app.rank.presenter.RankPresenter;

public class RankActivity extends YLBaseActivity<RankPresenter> {

    /**
     * Keys under which start stores the rank id and display name in the launching Intent.
     */
    public static final String EXTRA_RANK_ID = "rank_id";
    public static final String EXTRA_RANK_NAME = "rank_name";

    private AppCompatImageView backButton;
    public TextView titleName;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;
    public YLRecycleAdapter<TheaterBaseItemBean> adapter;

    /**
     * Builds an explicit Intent for this screen and adds the rank id and name before starting it
     * from the given context.
     */
    public static void start(
            Context context,
            int rankId,
            String rankName) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra(EXTRA_RANK_ID,rankId);
        intent.putExtra(EXTRA_RANK_NAME,rankName);
        context.startActivity(intent);
    }


    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater) {
        // Sets up a transparent status bar with dark icons, keeps both bars visible and colours
        // the navigation bar white before the view is returned.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // The layout is inflated with no parent, which is why the InflateParams lint warning is
        // suppressed.
        return inflater.inflate(R.layout.activity_rank, null);
    }

    @Override
    public void initView(View viewRoot) {
        backButton = findViewById(R.id.title_back);
        titleName = findViewById(R.id.title_name);
        // The back arrow only closes this screen, through a throttled listener.
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        refreshLayout = viewRoot.findViewById(R.id.view_refresh);
        // Load-more on the refresh layout is off because further pages come from the adapter's
        // preload listener.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new  RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the ranking from the presenter instead of appending to
                // it.
                presenter.resetRank();
            }

            @Override
            public void onRefreshEnd() {

            }
        });
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        // Three items per row. Fixed size tells RecyclerView that changes to its items never alter
        // its own bounds.
        recyclerView.setLayoutManager(new GridLayoutManager(viewRoot.getContext(), 3));
        recyclerView.setHasFixedSize(true);
        // Each row is a RankViewHolder. Clicks go to onItemClick, and the preload listener pages
        // through the ranking.
        adapter = new YLRecycleAdapter<TheaterBaseItemBean>() {}
                .itemCreator((context, parent, viewType) -> new RankViewHolder(context, parent))
                .clickListener((v, p, itemData) -> onItemClick(v, p, itemData))
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        // Fired by the adapter's preload hook to fetch the next ranking page.
                        presenter.refreshRank();
                    }

                    @Override
                    public boolean onEnd() {
                        // Tells the adapter whether more pages exist; once the presenter reports
                        // false, no further page is requested.
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getRankList());
        recyclerView.setAdapter(adapter);
        defaultPageView = viewRoot.findViewById(R.id.view_default);
        // The empty or error page offers a retry that restarts loading the same way as
        // pull-to-refresh.
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                presenter.resetRank();
            }
        });
    }

    /**
     * The position is not used; the item data and the clicked view are handed to the presenter.
     */
    private void onItemClick(View v, int p, TheaterBaseItemBean itemData) {
        presenter.onRankItemClick(itemData,v);
    }
}
