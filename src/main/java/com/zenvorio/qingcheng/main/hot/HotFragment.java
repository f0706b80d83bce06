package com.zenvorio.qingcheng.main.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.ArrayList;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import app.hot.HotPresenter;
import coroutine.task.flow.Task;

/**
 * The home tab's hot page: the hot-rank feed player (page type 3) with a rank panel over it listing
 * the top dramas; tapping one plays it, tapping the one playing opens the full player.
 */
public class HotFragment extends YLBaseFragment<HotPresenter> {

    public DefaultPageView defaultPageView;
    public View rankContainer;
    public View closeRankContainer;
    public TextView showRankText;
    public RecyclerView rankList;
    public YLRecycleAdapter<MovieItem> rankAdapter;
    public VideoFragment videoFragment;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hot, null);
    }

    @Override
    public void initView(View view) {
        defaultPageView = view.findViewById(R.id.default_page_view);
        defaultPageView.setOnRefreshClick(v -> refreshRank());
        rankContainer = view.findViewById(R.id.rank_container);
        closeRankContainer = view.findViewById(R.id.close_rank_container);
        showRankText = view.findViewById(R.id.text_show_rank);
        showRankText.setOnClickListener(v -> openRank());
        closeRankContainer.setOnClickListener(v -> closeRank());
        rankList = view.findViewById(R.id.rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new YLRecycleAdapter<MovieItem>() {
        };
        // The adapter's rows are the presenter's display list; clicks go to the presenter with the
        // row position.
        rankAdapter.itemCreator((ctx, parent, type) -> new RankHolder(ctx, parent))
                .clickListener((v, position, item) -> presenter.onItemClick(v, position, item))
                .setDataList(presenter.getDisplayMovies());
        rankList.setAdapter(rankAdapter);
        // A restored player is reused; creating another would put two feed players in the same
        // container.
        videoFragment = (VideoFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt("page_type", 3);
            videoFragment.setArguments(args);
            // Attached synchronously, and does not throw if the state was already saved.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, videoFragment).commitNowAllowingStateLoss();
        }
    }

    /** The rank list the hot feed plays, once loaded. */
    public Task<ArrayList<MovieItem>> getRankMovies() {
        return presenter.getMovieFlow();
    }

    public void refreshRank() {
        presenter.loadData();
    }

    public MovieItem getCurrentMovie() {
        // Null until the player fragment and its presenter exist; callers must handle it.
        return videoFragment == null || videoFragment.presenter == null ? null : videoFragment.presenter.getCurrentMovie();
    }

    public void openRank() {
        // The presenter keeps whether the panel is closed; the list and its close button always
        // change visibility together.
        presenter.isClosed = false;
        rankList.setVisibility(View.VISIBLE);
        closeRankContainer.setVisibility(View.VISIBLE);
    }

    public void closeRank() {
        presenter.isClosed = true;
        rankList.setVisibility(View.GONE);
        closeRankContainer.setVisibility(View.GONE);
    }

    /** One rank row: position and drama name. */
    static class RankHolder extends BaseViewHolder<MovieItem> {
        TextView name;

        RankHolder(android.content.Context context, android.view.ViewGroup parent) {
            super(context, parent, R.layout.item_hot_rank);
        }

        @Override
        public void initView() {
            name = itemView.findViewById(R.id.text_movie_name);
        }

        @Override
        public void onBindViewHolder(MovieItem item) {
            // The rank is 1-based: adapter position 0 shows "1  " before the name.
            name.setText((getAdapterPosition() + 1) + "  " + item.getName());
        }
    }
}
