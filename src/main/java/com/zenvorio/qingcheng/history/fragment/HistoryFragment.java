/*
 * Shows the watch history in a RecyclerView whose adapter reads the presenter's list, pages
 * further data through the preload listener and draws each row with HistoryViewHolder. Edit mode
 * and selection are read from the presenter. Long presses, back presses, visibility changes and
 * the host's buttons all route into presenter calls. The public forwarding methods pass UI updates
 * to the ShelfListener host when one has been set. An EventBus subscriber hands history-change
 * events from other pages to the presenter.
 */
package com.zenvorio.qingcheng.history.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.history.HistoryViewHolder;
import com.zenvorio.qingcheng.main.follow.RemoveConfirmDialog;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.watched.WatchedFragment;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.recycle.ActionListener;
import app.shelf.ShelfListener;
import app.page.event.PageStartEvent;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

import org.greenrobot.eventbus.Subscribe;

public class HistoryFragment extends YLBaseFragment<HistoryPresenter> {


    /**
     * These are origin tags stored under KEY_FROM; only WATCHED enables long-press editing, and
     * MAIN is not checked here.
     */
    public static final String WATCHED = "watched";
    public static final String MAIN = "main";
    public static final String KEY_FROM = "from";
    public boolean reloadPending = false;

    public DefaultPageView pageView;
    public RecyclerView recyclerView;
    public ShelfListener listener;
    public YLRecycleAdapter<HistoryBean> adapter;

    public View emptyView;
    // 初始化fragment 方便传入参数
    public static HistoryFragment newInstance(String from) {
        // The origin goes into the arguments bundle, which the framework keeps across re-creation,
        // rather than into a field; initView reads it back.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FROM, from);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves edit mode by calling startEditMode with null, the same call that onBackPressed and
     * onVisibilityChanged use.
     */
    public void exitSelection() {
        presenter.startEditMode(null);
    }

    public View createFootView(Context context) {
        // The footer view is inflated once and cached, so every footer holder created afterwards
        // shares it. Inflating against recyclerView without attaching keeps its layout params
        // without adding it, and the view starts hidden.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.item_theater_end, recyclerView, false);
            emptyView.setVisibility(View.GONE);
        }
        return emptyView;
    }

    /**
     * Runs after each visibility hint. The host's edit button follows presenter.hasItems(), and a
     * fragment that stops being visible while editing leaves edit mode.
     */
    public void onVisibilityChanged() {
        if (listener != null && presenter != null) {
            listener.setEditButtonVisible(presenter.hasItems());
        }
        if (!userVisible && presenter != null && presenter.isEditMode()) {
            presenter.startEditMode(null);
        }
    }

    public void selectAll() {
        presenter.toggleSelectAll();
    }

    public void setActivityListener(ShelfListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press to leave edit mode; returning false lets the host
        // handle it normally.
        if (presenter.isEditMode()) {
            presenter.startEditMode(null);
            return true;
        }
        return false;
    }

    public void delete() {
        // With nothing selected the tap is ignored; otherwise deletion waits for the confirm
        // dialog's callback.
        if (presenter.getSelectedCount() == 0) {
            return;
        }
        new RemoveConfirmDialog().showDialog(getChildFragmentManager())
                .setCallback(this::onDeleteConfirmed);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater createView) {
        return createView.inflate(R.layout.fragment_history,null);
    }

    @Override
    public void initView(View rootView) {
        // The page-view trace event differs by host: one id when nested in a WatchedFragment,
        // another otherwise.
        if(getParentFragment() instanceof WatchedFragment){
            TraceUtils.bindReport(new ReportHolder(new ReportEvent("90-1-1",true, false)),rootView);
        }else{
            TraceUtils.bindReport(new ReportHolder(new ReportEvent("86-3-1",true, false)),rootView);
        }

        Bundle arguments = getArguments();
        // Missing arguments give an empty tag, and a missing key gives null; in both cases
        // WATCHED.equals fails, so a long press never starts edit mode.
        String fromTag = arguments != null ? arguments.getString(KEY_FROM) : "";

        recyclerView = rootView.findViewById(R.id.recycler_view);
        pageView = rootView.findViewById(R.id.view_default);
        // Preload: start loads the next page, and end returns hasMore to decide whether more pages load.
        // The adapter shares the presenter's list instead of a copy.
        adapter = new YLRecycleAdapter<HistoryBean>(){}.itemCreator(this::createItemViewHolder).clickListener(this::onItemClicked)
                .longClickListener((view, index, data) -> onItemLongClicked(fromTag, view, index, data)).
                preLoadListener(new ActionListener(){
                    @Override
                    public void onStart() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                }).footCreator(this::createFootViewHolder).setDataList(presenter.getHistoryList());

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setSelectedIndex(int selected) {
        if(listener != null){
            listener.setSelectedIndex(selected);
        }
    }

    public void onBottomBarHide(boolean isHide) {
        if(listener != null){
            listener.setEditable(isHide);
        }
    }

    public void onEditModeChanged(boolean isEdit, String selectTitle) {
        if(listener != null){
            listener.showError(isEdit,selectTitle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChanged(PageStartEvent event){
        // Events carrying this fragment's own hashCode came from this instance and are skipped;
        // all others reach the presenter on the main thread.
        if(event.pageHash == this.hashCode()){
            return;
        }
        presenter.listenHistoryChange();
    }

    public void reset() {
        if(listener != null){
            listener.reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged();
    }


    private BaseViewHolder<HistoryBean> createItemViewHolder(Context context, ViewGroup parent, int viewType) {
        // Each holder gets a method reference rather than a flag, so it reads the presenter's
        // current edit mode at bind time.
        return new HistoryViewHolder(context,parent, this::isSelectionMode);
    }

    public boolean isReusable() {
        return true;
    }

    private void onDeleteConfirmed(Boolean isConfirm) {
        // A null or false result from the dialog is treated as a cancel.
        if (Boolean.TRUE.equals(isConfirm))
            presenter.delete();
    }

    @Override
    public void onUserVisible(boolean isVisible) {
        super.onUserVisible(isVisible);
        // Refreshes the host's edit button on the base class's visibility callback as well as on
        // visibility hints.
        if(listener != null && presenter != null){
            listener.setEditButtonVisible(presenter.hasItems());
        }
    }

    private void onItemClicked(View view, int index, HistoryBean data) {
        presenter.onItemClick(view, data, index);
    }

    private void onItemLongClicked(String from, View view, int index, HistoryBean data) {
        // A long press enters edit mode, passing the pressed item to startEditMode, only when not
        // already editing and when the origin is WATCHED; otherwise it is ignored.
        if (!presenter.isEditMode() && WATCHED.equals(from)) {
            presenter.startEditMode(data);
        }
    }

    private BaseViewHolder createFootViewHolder(Context context, ViewGroup parent, int viewType) {
        // The footer holder binds nothing, and the shared footer view's visibility is not changed
        // here.
        return new BaseViewHolder<String>(createFootView(context)) {
            @Override
            public void initView() {

            }
            @Override
            public void onBindViewHolder(String data) {}
        };
    }
    private Boolean isSelectionMode() {
        return presenter.isEditMode();
    }

    public void updateSelectTitle(String title) {
        if(listener != null){
            listener.setSelectTitle(title);
        }
    }
}
