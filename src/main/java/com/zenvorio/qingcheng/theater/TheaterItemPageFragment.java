/*
 * Shows one theater channel as a two-column staggered feed whose rows come from the presenter, and
 * plays an inline preview of the presenter's current item through an engine registered under the
 * LITTLE_PLAYER tag. initView wires the pieces in order: error retry and pull-to-refresh call back
 * into the presenter, the adapter picks a holder per render type and decides which types span both
 * columns, and player callbacks flag the current module as changed. playItem needs the row's view
 * holder to be laid out; when it is not, it retries on a later frame through playIfCurrent.
 * Visibility changes resume or pause the current item, and saving state writes the item list to
 * PageCache under page type plus channel id.
 */
package com.zenvorio.qingcheng.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.TheaterPlayerUI;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.theater.holder.TheaterItem1NAdHolder;
import com.zenvorio.qingcheng.theater.holder.TheaterItem1NHolder;
import com.zenvorio.qingcheng.theater.holder.TheaterItemEndHolder;
import com.zenvorio.qingcheng.theater.holder.TheaterRecommendHolder;
import com.zenvorio.qingcheng.theater.holder.VideoRankHolder;
import com.zenvorio.qingcheng.theater.holder.VideoRecommendHolder;
import com.zenvorio.qingcheng.theater.holder.VideoTitleHolder;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.lib.cache.CacheManager;
import app.main.common.codec.UrlCodec;
import app.main.common.storage.LocalStorage;
import app.core.base.storage.PageCache;
import app.task.chain.IntegerTask;
import app.ui.recycle.ActionListener;
import app.ui.recycle.ViewHolderCallback;
import app.ui.recycle.event.ThrottledClickListener;
import app.ui.shape.listener.RefreshListener;
import app.data.VideoPlayConf;
import app.page.event.MovieListEvent;
import app.page.event.SyncEvent;
import app.feed.model.TheaterModule;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import app.player.event.PlayerEventAdapter;
import org.greenrobot.eventbus.Subscribe;

public class TheaterItemPageFragment extends YLBaseFragment<TheaterItemPagePresenter> {


    public YLRecycleAdapter<TheaterModule> adapter;
    public RecyclerView recyclerView;

    /**
     * Reused if an engine is already registered under the LITTLE_PLAYER tag, otherwise created and
     * registered under it in initView; released in onDestroyView.
     */
    public IYLPlayer player;

    public RefreshLayout refreshLayout;

    public DefaultPageView errorView;

    public StaggeredGridLayoutManager layoutManager;
    public AdManager adManager;

    /**
     * Created on first use by getPageListener; the same instance is handed to every type-206 ad
     * holder, and its result removes a row.
     */
    public IntegerTask pageListener;

    public static TheaterItemPageFragment newInstance(TheaterTabInfoBean tabInfoBean) {
        TheaterItemPageFragment fragment = new TheaterItemPageFragment();
        // The tab's list is cleared before the fragment is built and only the channel id (and the
        // name, a partner drama category) goes into the arguments, so item data is not carried in the Bundle.
        tabInfoBean.setList(null);
        Bundle buddle = new Bundle();
        buddle.putInt("channel_id", tabInfoBean.getId());
        buddle.putString("category", tabInfoBean.getDisplayName());
        fragment.setArguments(buddle);
        return fragment;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        // With a null parent the root's layout_* attributes are not applied, which is why the lint
        // warning is suppressed.
        return inflater.inflate(R.layout.fragment_theater_item_page, null);
    }

    @Override
    public void initView(View view) {
        // Report binding needs the channel id as an int; if the presenter's id string does not
        // parse, the view is left unbound and setup carries on below.
        try {
            int channelId = Integer.parseInt(presenter.getChannelId());
            TraceUtils.bindReport(new ReportHolder(new ReportEvent("85-2-1", true, false), new ReportParams(channelId)), view);
        }catch (Exception e){

        }
        refreshLayout = view.findViewById(R.id.theater_refreshLayout);
        recyclerView = view.findViewById(R.id.theater_item_recyclerview);
        errorView = view.findViewById(R.id.view_error);
        errorView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The loading status is shown before the reload starts, so the retry button is
                // replaced while loadData(false) runs.
                errorView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
                presenter.loadData(false);
            }
        });
        // Pull-down triggers loadData(false); once the refresh animation ends, reloadData is
        // called as well.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(false);
            }

            @Override
            public void onRefreshEnd() {
                presenter.reloadData();
            }
        });
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between columns to fill
        // gaps, so rows keep the column they were first placed in.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets depend on position and render type, with 5dp on both sides. At position
                // 0 a 101 title gets 14dp top and 10dp bottom, and any other first item gets 10dp
                // top and 16dp bottom. Later 101 titles get 20dp top; rank types 3, 13 and 30 get
                // 16dp bottom; 102 gets 10dp bottom. Every other type after the first keeps the
                // zero rect RecyclerView passes in.
                int position = parent.getChildAdapterPosition(view);
                int itemType = adapter.getItemViewType(position);
                int margin = Util.display.dp2px(5);
                int defaultBottom = Util.display.dp2px(10);
                int marginTopAd = Util.display.dp2px(20);
                int marginBottomAd = Util.display.dp2px(16);
                int marginTopRecommend = Util.display.dp2px(14);
                if (position == 0) {
                    if (itemType == 101) {
                        outRect.set(margin, marginTopRecommend, margin, defaultBottom);
                    } else {
                        outRect.set(margin, defaultBottom, margin, marginBottomAd);
                    }
                } else {
                    if (itemType == 101) {
                        outRect.set(margin, marginTopAd, margin, defaultBottom);
                    } else if (itemType == 13 || itemType == 30 || itemType == 3) {
                        outRect.set(margin, 0, margin, marginBottomAd);
                    } else if (itemType == 102) {
                        outRect.set(margin, 0, margin, defaultBottom);
                    }
                }
            }
        });
        adapter = new YLRecycleAdapter<TheaterModule>() {
        }.itemCreator((context, parent, itemType) -> createViewHolder(context, parent, itemType))
                .clickListener((v, position, data) -> onItemClick(v, position, data))
                .itemType((data, position) -> data.getRenderType())
                .viewAttachListener(new ViewHolderCallback<TheaterModule>() {
                    @Override
                    public void onViewHolderAttached(BaseViewHolder<TheaterModule> holder) {
                        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager.LayoutParams clp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                            // Layout params exist only once the holder is attached, so the span is
                            // set here. Types 101, 13, 30, 3, 206, 51 and 7 fill both columns;
                            // every other type, such as 102, gets setFullSpan(false) and takes one
                            // column.
                            clp.setFullSpan(holder.getItemViewType() == 101 ||
                                    holder.getItemViewType() == 13 ||
                                    holder.getItemViewType() == 30 ||
                                    holder.getItemViewType() == 3 ||
                                    holder.getItemViewType() == 206 ||
                                    holder.getItemViewType() == 51 || holder.getItemViewType() == 7);
                        }
                    }

                    @Override
                    public void onViewHolderDetached(BaseViewHolder<TheaterModule> holder) {
                        // When the detached row holds the same video id as the presenter's current
                        // item, the presenter's position is set to -1. Rows whose data is null, or
                        // when there is no current item, are left alone.
                        if (holder.getData() != null && presenter.getCurrentItem() != null &&
                                holder.getData().getVideoId().equals(presenter.getCurrentItem().getVideoId())) {
                            presenter.setPosition(-1);
                        }
                    }
                })
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        presenter.reloadData();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                }).setDataList(presenter.getItems());
        recyclerView.setAdapter(adapter);
        player = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER");
        if (player == null) {
            // New engines are built on the application context and get videoLoop_2(true) before
            // use.
            player = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getContext()), "LITTLE_PLAYER").videoLoop_2(true);
        }
        // Mute is read from the cached VideoPlayConf here, in playItem and in onShowChanged, so
        // each start follows the stored setting.
        player.setMute(CacheManager.INSTANCE.get(VideoPlayConf.class).isMute());
        player.setRadius(6);
        player.setPage("channel");
        player.withController(new TheaterPlayerUI());
        player.setPlayerCallBack(new PlayerEventAdapter() {
            @Override
            public void onBufferEnd(String pager, String videoID, String taskID) {
                //刷新
                TheaterModule module = presenter.getCurrentItem();
                if (module != null) {
                    module.changed = true;
                }
            }

            @Override
            public void onPlayCount(String pager, String videoID, String taskID, int num) {
                super.onPlayCount(pager, videoID, taskID, num);
                TheaterModule module = presenter.getCurrentItem();
                if (module != null) {
                    module.changed = true;
                }
                onPlaybackIdle();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPlaybackIdle();
                }
            }
        });
    }

    private void onPlaybackIdle() {
    }

    private BaseViewHolder<TheaterModule> createViewHolder(Context context, ViewGroup parent, int itemType) {
        // Types 3, 13 and 30 share the rank holder. Any type not listed, including 102, falls back
        // to VideoRecommendHolder; for example type 102 yields a VideoRecommendHolder.
        switch (itemType) {
            case 3:
            case 13:
            case 30:
                return new VideoRankHolder(context, parent);
            case 51:
                return new TheaterItemEndHolder(context, parent);
            case 7:
                // Clicks inside a recommend row go to playOrOpenMovie with 7, the same value as
                // this row's render type.
                return new TheaterRecommendHolder(context, parent, (v, position, data) -> onRecommendClick(v, position, data));
            case 101:
                return new VideoTitleHolder(context, parent);
            case 206:
                // The ad holder receives a supplier, so the AdManager is built only when the
                // holder first asks for it, plus the shared page listener.
                return new TheaterItem1NAdHolder(context, parent, () -> getAdManager(), getPageListener());
        }
        return new VideoRecommendHolder(context, parent);
    }

    private void onItemClick(View v, int position, TheaterModule data) {
        presenter.onItemClick(v, position, data);
    }

    private void onRecommendClick(View v, Integer position, TheaterBaseItemBean data) {
        presenter.playOrOpenMovie(v, data, 7);
    }

    public void notifyItemChanged(int position, Object data) {
        if (adapter != null) {
            adapter.notifyItemChange(position, data);
        }
    }

    public void playItem(TheaterModule theaterModuels, TheaterModule old, int position) {
        // Nothing happens while there is no player or the fragment is hidden. The old video is
        // stopped by id before the new item is checked, so it stops even when the new item turns
        // out to be null or has an empty URL.
        if (player == null || !isShow()) {
            return;
        }
        if (old != null) {
            //停止旧的
            player.checkStop(old.getVideoId());
        }
        if (theaterModuels == null) {
            return;
        }
        String url = theaterModuels.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://")) {
            url = UrlCodec.decode(url, "URL_KEY_PLACEHOLDER");
        }
        // Returns null when the row at this position is not laid out yet, for example right after
        // a data change.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        TaskInfo taskInfo = new TaskInfo.Builder().videoID(theaterModuels.getVideoId()).cacheEnable(false).
                coverID(R.id.fl_cover).
                url(url).build();
        if (viewHolder == null) {
            // The retry runs after the next layout pass. If the holder is still missing and the
            // position still matches, playItem posts another retry.
            recyclerView.post(() -> playIfCurrent(position,theaterModuels,old));
            return;
        }
        // Only rows built as TheaterItem1NHolder host the player; any other holder at this
        // position ends the call without playing.
        if (!(viewHolder instanceof TheaterItem1NHolder)) {
            return;
        }
        player.setMute(CacheManager.INSTANCE.get(VideoPlayConf.class).isMute());
        taskInfo.setCusInt1(theaterModuels.getMovieId());
        taskInfo.setCusInt2(theaterModuels.getEpisodeId());
        // Movie id, episode id and display name go into the custom fields; the other custom values
        // are constants for this page.
        taskInfo.setCusInt3(1);
        taskInfo.setCustomize1(theaterModuels.resolveDisplayName());
        taskInfo.setCusBool1(false);
        taskInfo.setCusInt4(1);
        // The video is attached inside the row's itemView, with fl_cover as the cover view within
        // it.
        player.play(taskInfo, (ViewGroup) viewHolder.itemView);
    }

    private void playIfCurrent(int position, TheaterModule theaterModuels, TheaterModule old) {
        // The retry plays only if the position still equals the presenter's total count.
        // onShowChanged passes that same count as the position, so its retries pass this check
        // unless the count changes in between.
        if (position == presenter.getTotalCount()) {
            presenter.setCurrentItem(theaterModuels);
            playItem(theaterModuels, old, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieListEvent event) {
        // Events stamped with this fragment's hashCode are ignored; all others are passed to the
        // presenter.
        if (event.pageHash == this.hashCode()) {
            return;
        }
        presenter.onFollowStateChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(SyncEvent event) {
        // Clears the cache entry under the same key onSaveInstanceState writes, page type plus
        // channel id, before reloading.
        PageCache.clear(presenter.getPageType() + presenter.getChannelId());
        presenter.loadData(false);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The int page type is concatenated with the channel id string; for example, type 2 and
        // channel "15" give the key "215".
        String id = presenter.getPageType() + presenter.getChannelId();
        PageCache.save(id, presenter.getItems());
        // Every key ever saved is kept in one list under theater_id_list; a key already present is
        // not added again, and the list is written back on each save.
        List<String> idList = (List<String>) LocalStorage.get("theater_id_list");
        if (idList == null) {
            idList = new ArrayList<>();
        }
        if (!idList.contains(id)) {
            idList.add(id);
        }
        LocalStorage.put("theater_id_list", idList);
        // Paging state goes into the Bundle next to the cached items, so a restored page can
        // continue from the same page and size.
        outState.putInt("curPage", presenter.getCurPage());
        outState.putBoolean("hasMore", presenter.hasMore());
        outState.putInt("size", presenter.getSize());
        outState.putInt("pageType", presenter.getPageType());
        super.onSaveInstanceState(outState);
    }

    public AdManager getAdManager() {
        if (adManager == null) {
            // Built on first use; 206 matches the ad render type handled by TheaterItem1NAdHolder.
            adManager = AdManager.forFragment(this, 206);
        }
        return adManager;
    }

    @Override
    public boolean dispatchKeyToChildren(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // Volume-up unmutes only while muted and in START or RESUME, and returns true to
            // consume the key. Otherwise the key goes to super, for the normal volume change.
            // VideoPlayConf is not updated, so the next start reads the stored mute setting again.
            if (player != null && player.getMute() && (player.getPlayerState() == PlayerState.START || player.getPlayerState() == PlayerState.RESUME)) {
                player.setMute(false);
                return true;
            }
        }
        return super.dispatchKeyToChildren(keyCode, event);
    }

    @Override
    public void onShowChanged(boolean visible) {
        super.onShowChanged(visible);
        if (player != null) {
            // When shown, the stored mute setting is applied again and the current item is
            // replayed at the total-count position with no old item to stop; when hidden, the
            // current item is paused by its video id.
            if (visible) {
                player.setMute(CacheManager.INSTANCE.get(VideoPlayConf.class).isMute());
                if (presenter.getCurrentItem() != null) {
                    playItem(presenter.getCurrentItem(), null, presenter.getTotalCount());
                }
            } else {
                if (presenter.getCurrentItem() != null) {
                    player.checkPause(presenter.getCurrentItem().getVideoId());
                }
            }
        }
    }

    public IntegerTask getPageListener() {
        // The task is created and registered with presenter.runTask once, so the success callback
        // is attached a single time however many ad holders ask for it.
        if (pageListener == null) {
            pageListener = new IntegerTask();
            presenter.runTask(pageListener).onSuccess((position)-> applyResult(position));
        }
        return pageListener;
    }

    private void applyResult(Integer position) {
        // A null result leaves the list unchanged; otherwise the presenter removes the row at that
        // position.
        if(position == null){
            return;
        }
        presenter.removeItem(position);
    }
}
