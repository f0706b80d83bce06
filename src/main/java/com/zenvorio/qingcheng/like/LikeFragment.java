package com.zenvorio.qingcheng.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.like.LikePresenter;
import app.ui.recycle.ActionListener;

/** The liked-episode list; tapping one plays that episode. */
public class LikeFragment extends YLBaseFragment<LikePresenter> {

    public DefaultPageView pageView;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public YLRecycleAdapter<MovieItem> adapter;
    public View endView;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_like, null);
    }

    @Override
    public void initView(View view) {
        pageView = view.findViewById(R.id.default_page_view);
        // The retry on the default page reloads through the presenter.
        pageView.setOnRefreshClick(v -> presenter.loadData());
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new YLRecycleAdapter<MovieItem>() {
        };
        // Rows come only from LikeHolder, and the view type is ignored.
        adapter.itemCreator((ctx, parent, type) -> new LikeHolder(ctx, parent))
                .clickListener((v, position, item) -> presenter.onItemClick(v, position, item))
                .preLoadListener(new ActionListener() {
                    // Near the end the list calls presenter.refreshData(), and onEnd reports
                    // whether presenter.hasMore() still holds.
                    @Override
                    public void onStart() {
                        presenter.refreshData();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getLikeList());
        recyclerView.setAdapter(adapter);
    }

    /** The "no more" row under the list. */
    public View createEndView(Context context) {
        // Inflated once and reused. recyclerView is given only for layout params; the view is not
        // attached to it.
        if (endView == null) {
            endView = LayoutInflater.from(context).inflate(R.layout.item_list_end, recyclerView, false);
        }
        return endView;
    }

    /** One liked episode: drama name and episode. */
    static class LikeHolder extends BaseViewHolder<MovieItem> {
        TextView name;

        LikeHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_hot_rank);
        }

        @Override
        public void initView() {
            name = itemView.findViewById(R.id.text_movie_name);
            name.setTextColor(name.getResources().getColor(R.color.color_222222));
        }

        @Override
        public void onBindViewHolder(MovieItem item) {
            // The episode number is episodeId minus movieId. For example, movie 1000 and episode
            // 1005 show "name  第5集".
            name.setText(item.getName() + "  第" + (item.getEpisodeId() - item.getMovieId()) + "集");
        }
    }
}
