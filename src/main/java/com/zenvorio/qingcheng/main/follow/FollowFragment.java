package com.zenvorio.qingcheng.main.follow;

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

import app.follow.presenter.FollowFragmentPresenter;
import app.shelf.ShelfListener;
import app.ui.recycle.ActionListener;

/**
 * The followed list: the shelf's dramas (or an empty-shelf row), then recommendations. Long press
 * enters edit mode; the hosting screen's bar (ShelfListener) selects and deletes.
 */
public class FollowFragment extends YLBaseFragment<FollowFragmentPresenter> {

    public DefaultPageView defaultPageView;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public YLRecycleAdapter<MovieItem> adapter;
    public ShelfListener listener;
    public View endView;
    /** True when every followed drama is selected. */
    public boolean loaded;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_follow, null);
    }

    @Override
    public void initView(View view) {
        defaultPageView = view.findViewById(R.id.default_page_view);
        defaultPageView.setOnRefreshClick(v -> presenter.reload());
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new YLRecycleAdapter<MovieItem>() {
        };
        adapter.itemCreator((ctx, parent, type) -> new FollowHolder(ctx, parent, this))
                .clickListener((v, position, item) -> presenter.onItemClick(v, position, item))
                .longClickListener((v, position, item) -> {
                    // Long press starts editing only when not already editing. It also skips the
                    // empty-shelf row (type 51) and recommended rows, which are not in
                    // getMovieItems().
                    if (!presenter.isEditing() && item.getHolderType() != 51 && presenter.getMovieItems().contains(item)) {
                        presenter.enterEditMode(item);
                    }
                })
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getMovies());
        recyclerView.setAdapter(adapter);
    }

    public void setListener(ShelfListener listener) {
        this.listener = listener;
    }

    public View getEndView(Context context) {
        if (endView == null) {
            endView = LayoutInflater.from(context).inflate(R.layout.item_list_end, recyclerView, false);
        }
        return endView;
    }

    public void clearSelected() {
        // Leaves edit mode, then drops every selection.
        presenter.exitEditMode();
        presenter.clearSelection();
    }

    public void reloadData() {
        presenter.reload();
    }

    public void selectAll() {
        presenter.toggleSelectAll();
    }

    public void delete() {
        // With nothing selected, no confirm dialog appears.
        if (presenter.getSelectedCount() == 0) {
            return;
        }
        // Deletes only on an explicit TRUE. A false or null answer keeps the items.
        new RemoveConfirmDialog().showDialog(getChildFragmentManager()).setOnDismissListener(ok -> {
            if (Boolean.TRUE.equals(ok)) {
                presenter.delete();
            }
        });
    }

    public void notifyVisibilityChanged() {
        // Until the host sets a listener, each notify below does nothing.
        if (listener != null) {
            // The edit button is shown only while at least one drama is followed.
            listener.setEditButtonVisible(presenter.hasFollowedMovies());
        }
    }

    public void notifyCountChanged(int count) {
        if (listener != null) {
            listener.setSelectedIndex(count);
        }
    }

    public void notifyTitleChanged(String title) {
        if (listener != null) {
            listener.setSelectTitle(title);
        }
    }

    public void notifyTabChanged(boolean editing, String title) {
        if (listener != null) {
            listener.showError(editing, title);
        }
    }

    public void notifyHideChanged(boolean hide) {
        if (listener != null) {
            listener.setEditable(hide);
        }
    }

    public void reset() {
        if (listener != null) {
            listener.reset();
        }
    }

    /** One row: drama name and the episode reached; a check mark on a followed drama while editing. */
    static class FollowHolder extends BaseViewHolder<MovieItem> {
        final FollowFragment page;
        TextView name;
        View choose;

        FollowHolder(Context context, ViewGroup parent, FollowFragment page) {
            // Keeps the fragment to reach its presenter at bind time.
            super(context, parent, R.layout.item_follow);
            this.page = page;
        }

        @Override
        public void initView() {
            name = itemView.findViewById(R.id.text_movie_name);
            choose = itemView.findViewById(R.id.item_choose);
        }

        @Override
        public void onBindViewHolder(MovieItem item) {
            name.setText(item.getHolderType() == 51 ? "还没有在追的短剧" : item.getName());
            // A row counts as followed only when it is not the type-51 placeholder and is among
            // the followed items. Recommended rows never show the check mark.
            boolean followed = item.getHolderType() != 51 && page.presenter.getMovieItems().contains(item);
            choose.setVisibility(page.presenter.isEditing() && followed ? View.VISIBLE : View.GONE);
            // Set on every bind, even when hidden, so a recycled row doesn't keep another item's
            // selection.
            choose.setSelected(item.isSelected);
        }
    }
}
