/*
 * Runs a vertically paging short-video list: a RecyclerView snapped one page at a time shows
 * MovieItem episodes and AdRequester ad pages through one multi-adapter fed from the presenter's
 * movie list. A shared player engine, found by video id or by tag in initPlayer, is bound to the
 * player container each time the fragment becomes visible. Each settled page hands its item view
 * to playEpisode to play into. Player callbacks feed play-duration counting, throttled progress
 * saving and clear-screen toggling. Scroll-idle events drive page selection, ad-page removal,
 * banner display and reward-ad preloading, all keyed on the presenter's current position.
 */
package com.zenvorio.qingcheng.main.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLMultiRecycleAdapter;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.PGCPlayerUI;
import com.zenvorio.player.ylplayer.ui.PgcPopSelector;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.AddFollowDialog;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.widget.CustomRecyclerView;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.common.lambda.Function;
import com.evveza.common.net.NetChangeObserver;
import com.evveza.common.net.NetChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.core.banner.BannerAdListener;
import ad.callback.AdWrapper;
import app.ad.track.AdUtils;
import app.page.event.MovieSelectEvent;
import app.movie.EpisodeSelectView;
import app.movie.ListStateProvider;
import app.movie.PlayerCallback;
import app.movie.VideoFragmentListener;
import app.movie.VideoPresenter;
import app.video.speed.layout.LayoutSize;
import app.bi.BiManager;
import app.bi.TrackEvent;
import app.data.BannerCloseHelper;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.core.player.data.PlayInfo;
import app.player.event.PlayerEventAdapter;
import app.common.util.ToastUtil;
import app.core.util.cache.DataCache;
import app.main.common.codec.UrlCodec;
import app.ui.recycle.ActionListener;
import app.ui.recycle.ViewHolderCallback;
import app.ui.recycle.event.ItemEventHelper;
import app.ui.recycle.event.ItemEventListener;
import app.ui.recycle.event.ThrottledClickListener;
import app.ui.shape.listener.RefreshListener;
import ad.core.AdHelper;
import ad.core.render.AdRequester;
import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;
import app.lib.cache.CacheManager;

/**
 * Implements ListStateProvider: isEnabled and setConverter are its entry points. Most methods here
 * expect presenter to be set and initView to have run, because they dereference layoutManager,
 * recyclerView and the views found there without null checks.
 */
public class VideoFragment extends YLBaseFragment<VideoPresenter> implements ListStateProvider {
    /**
     * Shown as a short toast only on page type 2, when PlayBehaviorTracker.shouldShowNetTip allows
     * it, from both netObserver and onVisibleChanged.
     */
    private static final String NON_WIFI_WARNING = "当前为非wifi状态，请注意流量消耗";
    /**
     * Set by showEpisodeMenu and speedSelector by showSpeedSelector; both are kept so that
     * rotating to portrait and onDestroyView can close them, and isLandscapeContent checks whether
     * either is attached and visible.
     */
    public EpisodeSelectView playMenu;
    public PgcPopSelector speedSelector;
    public AddFollowDialog addFollowDialog;
    public Snackbar snackbar;
    private View fadeView;
    private AdManager overlayAdManager;
    private AdManager interstitialAdManager;
    private AdManager feedAdManager;
    private PlayerCallback updateListener;
    public View rootView;
    public ViewGroup playerContainer;
    public View loadingViewContainer;
    public RefreshLayout refreshLayout;
    public FrameLayout loadingOverlay;
    public CustomRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public YLMultiRecycleAdapter multiAdapter;
    public DefaultPageView defaultPageView;
    public IYLPlayer player;
    public FrameLayout bannerContainer;
    public View bannerCloseView;
    public FrameLayout cardContainer;
    public View bannerRoot;
    public AdManager bannerAdManager;
    public View imagePlayerBottom;
    /**
     * Milliseconds of uptime spent playing. Each player callback and getPlayDuration add the time
     * since lastPlayTime; most of them then move lastPlayTime to now so the same span is not
     * counted twice.
     */
    public long playDuration;
    /**
     * True from showFollowDialog until onFollowDialogResult runs.
     */
    public boolean dialogShowing = false;
    /**
     * Wall-clock time of the last progress save in onProgress, which saves at most once per 2000
     * ms. onBufferEnd resets it to 0, so the first progress report after a stall always saves.
     */
    public long lastProgressTime = 0L;
    /**
     * Overlay shown only over ad pages in portrait; its touch listener forwards every touch to the
     * list so the list can still be paged while an ad covers it.
     */
    public View touchStreamView;
    // 标记是否使用了按 ID 查找到的播放引擎
    public boolean usesCustomEngine = false;
    /**
     * Flips to true on the first view-holder attach, so the initial show tracking and
     * queuePlayEpisode run once. onVisibleChanged also uses it so that a pause the user made
     * survives a later return to the page.
     */
    public boolean firstAttachDone = false;
    /**
     * Holds the inverse of the last setClearScreen argument: true means item overlays and controls
     * are showing. isShowControls and isEnabled report it, and onBufferStart only clears the
     * screen while it is true.
     */
    private boolean clearScreen = true;
    /**
     * Pairs startSpeedBoost with endSpeedBoost, so repeated long-press events boost once and
     * restore once.
     */
    private boolean speedBoosted = false;
    /**
     * Speed in effect before a long-press boost; endSpeedBoost puts it back.
     */
    private float savedSpeed = Speed.x_100.getSpeed();
    /**
     * Whether controls were showing when the boost began; endSpeedBoost shows them again only in
     * that case, so a screen that was already cleared stays cleared.
     */
    private boolean screenCleared = true;
    /**
     * Registered in onStart and unregistered in onStop, so network tips only arrive while the
     * fragment is started.
     */
    private final NetChangeObserver netObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(Util.Network.NetworkType networkType) {
            // The tip is limited to page type 2. The tracker is told whether the new network is
            // Wi-Fi, and the toast is also dropped while the fragment is not showing.
            if (presenter != null && presenter.getPageTypeValue() == 2) {
                if (PlayBehaviorTracker.shouldShowNetTip(networkType == Util.Network.NetworkType.NETWORK_WIFI)) {
                    if (isShow())
                        ToastUtil.showShort(NON_WIFI_WARNING);
                }
            }
        }

        @Override
        public void onNetDisconnected() {
        }
    };
    // 缓冲时是否由播放器自动清屏
    private boolean autoClearedScreen;
    /**
     * Uptime at which the current measured play stretch began; onStart resets it when playback
     * starts.
     */
    public long lastPlayTime = SystemClock.uptimeMillis();
    /**
     * Set when showBannerIfNeeded ran while an ad page filled the screen. The next idle scroll
     * that lands on a non-ad page calls showBannerIfNeeded again and clears it.
     */
    private boolean bannerPending;

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root gets default layout params. initView casts it to
        // ViewGroup to add loadingOverlay, so the layout root must be a ViewGroup.
        return inflater.inflate(R.layout.fragment_video, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        rootView = view;
        playerContainer = view.findViewById(R.id.player_container);
        loadingViewContainer = view.findViewById(R.id.loading_view_container);
        // An empty listener makes the loading container clickable, so taps on it are consumed and
        // do not reach the list underneath.
        loadingViewContainer.setOnClickListener((v) -> {
        });
        refreshLayout = view.findViewById(R.id.view_refresh);
        // Pulling at the top reloads the list; the end callback loads the next page of movies
        // instead.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reloadList(); // 刷新
            }

            @Override
            public void onRefreshEnd() {
                presenter.loadMoreMovie();
            }
        });
        getActivity();
        int ratio = Util.Screen.dp2px(60f);
        // The 60 dp value in pixels is the scroll range over which updateFadeAlpha fades from 0 to
        // fully opaque.
        refreshLayout.setScrollChangeListener((v, x, y, oldx, oldy) -> updateFadeAlpha(ratio, v, x, y, oldx, oldy));

        // Full-size overlay added on top of the fragment's other children and kept hidden until
        // something shows it.
        loadingOverlay = AdHelper.createFrameLayoutFor(view.getContext());
        loadingOverlay.setVisibility(View.GONE);
        ((ViewGroup) view).addView(loadingOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Banner容器
        bannerContainer = view.findViewById(R.id.video_banner_container);
        bannerCloseView = view.findViewById(R.id.video_banner_close);
        // 设置Banner关闭按钮
        bannerCloseView.setOnClickListener(this::closeBanner);

        // 卡片容器
        cardContainer = view.findViewById(R.id.video_card_container);

        // 主容器
        recyclerView = view.findViewById(R.id.recycler_view);
        // The custom list is given isHolderAtStart as its callback, which reports whether the
        // fully visible page beyond the first shows its unlock view.
        recyclerView.setCallback(this::isHolderAtStart);

        defaultPageView = view.findViewById(R.id.view_default);
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
                presenter.reloadList();
            }
        });
        // A one-item view cache, fixed size and no item animator keep only nearby pages alive and
        // let notifyItemChange and notifyItemRemove redraw rows without animations.
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // PagerSnapHelper makes every fling settle on exactly one page. The idle handler below
        // depends on this when it reads findFirstCompletelyVisibleItemPosition as the selected
        // page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(view.getContext()) {
            @Override
            public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                extraLayoutSpace[1] = Util.Screen.getWidth() / 2;
            }
        };
        // Two items are prefetched during scrolling, together with the extra layout space above.
        layoutManager.setInitialPrefetchItemCount(2);
        recyclerView.setLayoutManager(layoutManager);


        // Adapter for movie pages. Holders come from createItemHolder, taps go to the presenter,
        // and gestures go to the multi-click listener below.
        YLRecycleAdapter mAdapter = new YLRecycleAdapter<MovieItem>() {
                }
                .itemCreator((context, parent, viewType) -> createItemHolder(view, context, parent, viewType))
                .clickListener((itemView, position, data) -> {
                    onMovieItemClick(itemView, position, data);
                })
                .multiClickListener(new ItemEventListener<MovieItem>() {
                    @Override
                    public void onItemShow(View itemView, int itemPosition, MovieItem data) {
                        // The same event means different things by orientation. In portrait it
                        // likes the current movie, calling toggleLike only when its first episode
                        // is not liked yet; it uses the presenter's current position, not
                        // itemPosition. In landscape it toggles pause and resume.
                        Configuration configuration = getResources().getConfiguration();
                        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Items with no episode list are ignored in portrait, because the like
                            // state lives on the first episode.
                            if (data == null || data.getList() == null || data.getList().isEmpty())
                                return;
                            VideoItem item = data.getList().get(0);
                            if (item == null) return;
                            if (!item.isLiked())
                                presenter.toggleLike(presenter.getCurrentPosition(), presenter.getCurrentMovie());
                        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            IYLPlayer player = VideoFragment.this.player;
                            if (player == null) return;
                            PlayerState state = player.getPlayerState();
                            // Only START and RESUME count as playing; in other states such as
                            // PREPARED or BUFFERING nothing changes.
                            if (state == PlayerState.START || state == PlayerState.RESUME) {
                                VideoFragment.this.player.pause();
                            } else if (state == PlayerState.PAUSE) {
                                VideoFragment.this.player.resume();
                            }
                        }

                    }

                    @Override
                    public void onItemUp(View itemView, int itemPosition, MovieItem data) {
                        // The entered notification goes out first; then, if the list cannot scroll
                        // further down, the last-episode toast is shown.
                        ItemEventHelper.notifyEntered(this, itemView, itemPosition, data);
                        if (!recyclerView.canScrollVertically(1)) {
                            ToastUtil.showShort("已观看至最后一集");
                        }
                    }

                    @Override
                    public void onItemDown(View itemView, int itemPosition, MovieItem data) {
                        // Mirrors onItemUp: the exit notification goes out first, then the
                        // first-episode toast is shown when the list cannot scroll further up.
                        ItemEventHelper.notifyExited(this, itemView, itemPosition, data);
                        if (!recyclerView.canScrollVertically(-1)) {
                            ToastUtil.showShort("当前已是第一集");
                        }
                    }

                    @Override
                    public void onItemLongPress(View itemView, int position, MovieItem data) {
                        // A long press holds 2x speed for as long as the finger stays down; the
                        // matching end event restores the earlier speed.
                        startSpeedBoost(position);
                    }

                    @Override
                    public void onItemLongPressEnd(View itemView, int position, MovieItem data) {
                        endSpeedBoost(position);
                    }

                    @Override
                    public void onItemDoubleClick(View itemView, int itemPosition, MovieItem data) {
                        // Works only when the player's controller is a PGCPlayerUI, because the
                        // toggle and the values it shows belong to that controller.
                        if (player == null || !(player.getController() instanceof PGCPlayerUI)) return;
                        String currentSpeed = Speed.x_100.getLabel();
                        if (player != null) {
                            currentSpeed = Speed.format(player.getSpeed());
                        }
                        // An item without episodes shows as not liked with no likes.
                        boolean hasLike = !data.getList().isEmpty() && data.getList().get(0).isLiked();
                        // The title is the movie name, a space, then the first episode's name; an
                        // item with no episodes gets a like count of 0 and a title that ends in a
                        // space.
                        long likeNums = data.getList().isEmpty() ? 0 : data.getList().get(0).getLikeNum();
                        String episodeName = data.getList().isEmpty() ? "" : data.getList().get(0).name;
                        String title = data.getName() + " " + episodeName;
                        PGCPlayerUI pgcUI = (PGCPlayerUI) player.getController();
                        pgcUI.showOrHideControllerUI(title, data.isInShelf(), hasLike, likeNums, currentSpeed);
                    }
                })
                .viewAttachListener(new ViewHolderCallback<MovieItem>() {
                    @Override
                    public void onViewHolderAttached(BaseViewHolder<MovieItem> holder) {
                        // Runs for the first holder ever attached. After that, page changes are
                        // handled by the scroll-idle listener.
                        if (!firstAttachDone) {
                            firstAttachDone = true;
                            int firstVisibleForAttach = layoutManager.findFirstCompletelyVisibleItemPosition();
                            // Tracking runs only if the attached holder is the page that is
                            // already fully visible, so off-screen prefetched holders do not log a
                            // show event.
                            if (firstVisibleForAttach >= 0 && holder.getViewHolderPosition() == firstVisibleForAttach) {
                                if (holder instanceof VideoViewHolder) {
                                    MovieItem item = holder.getData();
                                    // Episode id 0 stands in when the item is null or has no
                                    // episodes.
                                    presenter.playBehaviorTracker.setEpisodeId(item == null || item.getList().isEmpty() ? 0 : item.getList().get(0).episodeId);
                                    if (item != null && !item.getList().isEmpty()) {
                                        trackVideoShow(item.getMovieId(),
                                                item.getList().get(0).episodeId);
                                    }
                                }
                            }
                            // This call is not gated by the checks above; it passes the position
                            // before the attached holder's position.
                            queuePlayEpisode(holder.getViewHolderPosition() - 1, holder.getData());
                        }
                    }

                    @Override
                    public void onViewHolderDetached(BaseViewHolder<MovieItem> holder) {
                        // When a page leaves the window, the player is asked to checkStop that
                        // page's video id, so a video scrolled away does not keep its playback
                        // bound to a detached view.
                        if (holder.getData() != null) {
                            IYLPlayer playerUi = player;
                            if (playerUi != null) {
                                playerUi.checkStop(holder.getData().getVideoId());
                            }
                        }
                    }
                });

        // Adapter for ad pages. Taps reach onAdCloseClick, which only acts on the close-ad button.
        YLRecycleAdapter adAdapter = new YLRecycleAdapter<AdRequester>() {
                }
                .clickListener((itemView, position, data) -> {
                    onAdCloseClick(itemView, position, data);
                })
                .itemCreator(this::createAdHolder);

        int noMargin = 0;
        // Both adapters share one list. The multi-adapter starts loading more when the user comes
        // within 3 items of the end, and onEnd tells it whether the presenter has more pages.
        multiAdapter = new YLMultiRecycleAdapter().addAdapters(mAdapter, adAdapter)
                .setPreloadCount(3)
                .setLoadMoreListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        presenter.loadMoreMovie();
                    }

                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                })
                .setAttachListener(new ViewHolderCallback() {
                    // The multi-adapter's own attach callback does nothing; per-holder attach work
                    // lives on the movie adapter.
                    @Override
                    public void onViewHolderAttached(BaseViewHolder holder) {
                    }

                    @Override
                    public void onViewHolderDetached(BaseViewHolder holder) {

                    }
                })
                .setData(presenter.getMovieList());
        recyclerView.setAdapter(multiAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // All selection work waits for SCROLL_STATE_IDLE, when the snap has finished and
                // exactly one page is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动结束时处理完全可见的 item
                    int completelyVisible = VideoFragment.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                    // A negative position means no page is fully visible yet, so selection is
                    // skipped until the next idle.
                    if (completelyVisible < 0) return;
                    updateNextViewState(completelyVisible);
                    // The last-episode toast on reaching the final row is limited to
                    // VideoActivity.
                    if (getActivity() instanceof VideoActivity && completelyVisible == presenter.getMovieList().size() - 1) {
                        ToastUtil.showShort("已观看至最后一集");
                    }
                    if (presenter.getPageTypeValue() == 2) {
                        // On page type 2, every ad entry before the current page is removed. The
                        // loop walks backward so that removing index i does not shift the indexes
                        // still to be checked, and each removal lowers completelyVisible so it
                        // still points at the same page. Example: list [M, A, M, A, M] with page
                        // 4: i=3 removes an ad (page 3), i=1 removes another (page 2), leaving [M,
                        // M, M] with page 2.
                        for (int i = completelyVisible - 1; i >= 0; i--) {
                            // The size check keeps i in range even if the list is shorter than the
                            // adapter position suggests.
                            if (i < presenter.getMovieList().size() && presenter.getMovieList().get(i) instanceof AdRequester) {
                                presenter.getMovieList().remove(i);
                                multiAdapter.notifyItemRemove(i);
                                completelyVisible--;
                            }
                        }
                    }
                    int firstVisibleItemPosition = completelyVisible;
                    if (firstVisibleItemPosition < 0) firstVisibleItemPosition = 0;


                    RecyclerView.ViewHolder curHolder = null;
                    // Only page type 2 looks up the holder here. On other page types curHolder
                    // stays null, so onPageSelected gets null and the ad and non-ad branches below
                    // are skipped.
                    if (presenter.getPageTypeValue() == 2) {
                        curHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                        if (curHolder instanceof VideoViewHolder) {
                            MovieItem item = ((VideoViewHolder) curHolder).getData();
                            // 更新当前item信息
                            presenter.playBehaviorTracker.setEpisodeId(item == null || item.getList().isEmpty() ? 0 : item.getList().get(0).episodeId);
                            if (item != null && !item.getList().isEmpty()) {
                                trackVideoShow(item.getMovieId(),
                                        item.getList().get(0).episodeId);
                            }
                            queuePlayEpisode(firstVisibleItemPosition, ((VideoViewHolder) curHolder).getData());
                        }
                    }
                    // The presenter learns about the selection before lastSelectedPosition is
                    // updated, so inside onPageSelected it can still compare the new page with the
                    // previous one.
                    presenter.onPageSelected(firstVisibleItemPosition, curHolder);
                    // 更新当前位置
                    presenter.setLastSelectedPosition(firstVisibleItemPosition);
                    // On an ad page the touch overlay is shown in portrait only, so swipes still
                    // page the list. Auto play is cancelled, the host's bottom bar is hidden, and
                    // ad preloading is checked for this position.
                    if (curHolder instanceof AdVideoViewHolder) {
                        touchStreamView.setVisibility(VideoFragment.this.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                        presenter.cancelAutoPlay();
                        setHideBottomBar(true);
                        presenter.checkAdPreload(firstVisibleItemPosition);
                    } else if (curHolder != null) {
                        // A banner deferred while an ad page was showing is shown now that a movie
                        // page has settled.
                        if (bannerPending) {
                            showBannerIfNeeded();
                            bannerPending = false;
                        }
                        setHideBottomBar(false);
                        touchStreamView.setVisibility(View.GONE);
                        // A new auto-play task is scheduled only when none is pending, so repeated
                        // idles do not stack tasks.
                        if (presenter.autoPlayTask == null) {
                            presenter.scheduleAutoPlay();
                        }
                        // If the next episode cannot be played yet, its reward ad is preloaded.
                        // Auto unlock of the next episode is checked only when the current one is
                        // itself playable, so unlocks happen in order.
                        if (!presenter.isPlayable(firstVisibleItemPosition + 1)) {
                            presenter.preloadRewardAd(firstVisibleItemPosition + 1);
                            if (presenter.isPlayable(firstVisibleItemPosition)) {
                                presenter.checkAutoUnlock(firstVisibleItemPosition + 1);
                            }
                        }
                        if (curHolder instanceof VideoViewHolder) {
                            VideoViewHolder vh = (VideoViewHolder) curHolder;
                            // Refreshes the settled page's unlock overlay after the playability
                            // checks above.
                            vh.updateUnlockView(vh.getData());
                        }
                    }
                }
            }
        });


        bannerRoot = view.findViewById(R.id.video_banner_root);
        imagePlayerBottom = view.findViewById(R.id.image_player_bottom);
        // Page type 2 sets its starting layout here: the bottom image shows only for multi-page
        // portrait. In that case the player area gets a 60 dp bottom margin and the card banner
        // sits 143 dp up; otherwise both are 0.
        if (presenter.getPageTypeValue() == 2) {
            int orientation = getOrientation();
            int bottomVisibility = orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE;
            if (presenter.isMultiPage()) {
                imagePlayerBottom.setVisibility(bottomVisibility);
            } else {
                imagePlayerBottom.setVisibility(View.GONE);
            }
            int bottomMargin = 0;
            if (presenter.isMultiPage() && orientation == Configuration.ORIENTATION_PORTRAIT)
                bottomMargin = 60;// 设置60dp
            // setContainerBottomMargin applies the margin to the refresh layout as well as to
            // playerContainer, so the list and the player shrink together.
            setContainerBottomMargin(playerContainer, bottomMargin);

            int bannerMargin = noMargin;
            if (presenter.isMultiPage() && orientation == Configuration.ORIENTATION_PORTRAIT)
                bannerMargin = 143;// 设置143dp
            setLayoutBottomMargin(cardContainer, bannerMargin);
        }
        touchStreamView = view.findViewById(R.id.video_touch_stream);
        touchStreamView.setOnTouchListener(new View.OnTouchListener() {
            public final int offset = Util.Screen.dp2px(60f);

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event's location is rewritten to its raw screen coordinates minus 60 dp and
                // then given to the list; returning true keeps the overlay as the touch target.
                // Example at density 3: a touch at raw y 500 px reaches the list at y 320 px.
                event.setLocation(event.getRawX(), event.getRawY() - offset);
                // 触摸事件转交给列表
                recyclerView.dispatchTouchEvent(event);
                return true;
            }
        });
        // The player engine is chosen first, then orientation-based layout is applied (which may
        // close player popups), and the page starts in the loading state until onStart hides it.
        initPlayer();
        resetLayoutForOrientation();
        defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
    }

    /**
     * Alpha follows offset = scrollY + range, clamped to 0..range and divided by range. With range
     * 180 px: scrollY -180 gives 0, -90 gives 0.5, and 0 or more gives 1. Nothing happens while
     * fadeView is null.
     */
    private void updateFadeAlpha(int range, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View fadeView = this.fadeView;
        if (fadeView != null) {
            int offset = scrollY + range;
            if (offset < 0) {
                offset = 0;
            }
            fadeView.setAlpha((offset > range ? range : offset) * 1.0F / range);
        }
    }

    private BaseViewHolder<MovieItem> createItemHolder(View view, Context context, ViewGroup parent, int viewType) {
        // The holder type depends only on the page type: type 2 builds VideoDetailHolder, others
        // VideoViewHolder. Both use the fragment root's context rather than the context passed in.
        return presenter.getPageTypeValue() == 2 ? new VideoDetailHolder(view.getContext(), recyclerView, this)
                : new VideoViewHolder(view.getContext(), recyclerView, this);
    }

    private void onMovieItemClick(View view, int position, MovieItem item) {
        presenter.onItemClick(view, position, item);
    }

    /**
     * The follow dialog is offered on exit only when there are movies, the host is
     * MultiVideoActivity or VideoActivity, the first movie is not yet in the shelf, and the
     * behaviour tracker allows it.
     */
    private boolean shouldShowExitDialog() {
        return presenter != null
                && !presenter.getMovieListCopy().isEmpty()
                && (getActivity() instanceof MultiVideoActivity || getActivity() instanceof VideoActivity)
                && !presenter.getMovieListCopy().get(0).isInShelf()//没收藏时弹出
                && presenter.playBehaviorTracker.shouldShowFollow();
    }


    private void onAdCloseClick(View itemView, int item, AdRequester data) {
        int id = itemView.getId();
        // Only a tap on the close-ad button removes the ad entry; other taps on an ad page are
        // ignored.
        if (id == R.id.text_close_ad) {
            presenter.removeAdEntity(item);
        }
    }

    /**
     * Passed to PGCPlayerUI as its pause callback; it refreshes the movie-info visibility of the
     * fully visible page when that page is a VideoViewHolder.
     */
    private void pauseVisibleHolder() {
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisible >= 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisible);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).updateMovieInfoVisibility();
            }
        }
    }

    /**
     * Passed to PGCPlayerUI as its resume callback; it does the same refresh as
     * pauseVisibleHolder.
     */
    private void resumeVisibleHolder() {
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisible >= 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisible);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).updateMovieInfoVisibility();
            }
        }
    }

    public void seekTo(int time) {
        IYLPlayer player = this.player;
        if (player != null) {
            player.seekTo(time);
        }
    }

    /**
     * The default is screen width times 1.77, capped at screen height. If the player view reports
     * a non-zero size, it starts from the video width and, when width/height is under 1.777, uses
     * height times 1.77 instead, capped at screen height. Example: a 1080x1920 video gives 3398,
     * which a 2340 px screen caps to 2340. A 1920x1080 video has ratio 1.78, so it keeps 1920.
     */
    private Integer computeBannerHeight() {
        int screenHeight = Util.Screen.getHeight();
        int bannerHeight = (int) (Util.Screen.getWidth() * 1.77F);
        if (bannerHeight > screenHeight) {
            bannerHeight = screenHeight;
        }
        if (player != null && player.getCurrentPlayerView() != null) {
            float width = player.getCurrentPlayerView().getPlayData().showWith;
            float height = player.getCurrentPlayerView().getPlayData().showHeight;
            if (width == 0 || height == 0) {
                return bannerHeight;
            } else {
                int videoHeight = (int) width;
                float ratio = width / height;
                if (ratio < 1.777F) {
                    videoHeight = (int) (height * 1.77F);
                }
                return Math.min(videoHeight, screenHeight);
            }
        }
        return bannerHeight;
    }

    private BaseViewHolder createAdHolder(Context context, ViewGroup viewRoot, int type) {
        // Each ad holder gets selectAdItem to refresh its request and computeBannerHeight to size
        // itself against the current video.
        return new AdVideoViewHolder(context, viewRoot, this::selectAdItem, this::computeBannerHeight);
    }

    private void selectAdItem(Integer position) {
        presenter.refreshAdRequesterAsync(position);
    }

    /**
     * While an ad page is the fully visible page, only bannerPending is set. Otherwise the banner
     * is requested with the current item's movie and episode ids, or 0 and 0 when there is no
     * current item. Landscape skips the request, and the result goes to onBannerResponse.
     */
    public void showBannerIfNeeded() {
        if (isAdItemFirst()) {
            bannerPending = true;
            return;
        }
        bannerPending = false;
        Object data = presenter.getCurrentItemOrNull();
        int movieId = 0;
        int episodeId = 0;
        if (data instanceof AdRequester) {
            movieId = ((AdRequester) data).getMovieId();
            episodeId = ((AdRequester) data).getEpisodeId();
        } else if (data instanceof MovieItem) {
            movieId = ((MovieItem) data).getMovieId();
            episodeId = ((MovieItem) data).getEpisodeId();
        }
        String log = "checkAndShowBanner orientation: " + bannerContainer.getResources().getConfiguration().orientation;
        if (bannerContainer.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        getBannerAdManager().load(getBannerContainer(), new AdRequest(movieId, episodeId)).subscribe(this::onBannerResponse);
    }

    /**
     * Only page type 2 can report an ad page here; other types, and a list with no fully visible
     * page, return false.
     */
    public boolean isAdItemFirst() {
        LinearLayoutManager layoutManager = this.layoutManager;
        if (layoutManager != null) {
            int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            // 使用 findFirstCompletelyVisibleItemPosition 确保只处理完全可见的 item
            if (firstVisiblePos >= 0 && presenter.getPageTypeValue() == 2) {
                return recyclerView.findViewHolderForAdapterPosition(firstVisiblePos) instanceof AdVideoViewHolder;
            }
        }
        return false;
    }

    /**
     * Retry posted by playEpisode when the page's holder was not laid out yet. Playback goes ahead
     * only if the page is still the presenter's current one and the first visible row is that
     * page, or no row is visible at all.
     */
    private void playWhenLaidOut(int position, MovieItem data, MovieItem item) {
        if (position == presenter.getCurrentPosition()) {
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePos >= 0 && firstVisiblePos != position) {
                Logger.info("VIDEO_PLAY", "当前位置和要播放位置不符,尝试播放正确的位置");
                return;
            }
            playEpisode(data, item, position);
        }
    }

    /**
     * Run 500 ms after a configuration change, so the new layout is measured before the visible
     * row is resized.
     */
    private void refreshPlayerLayout(){
        refreshVisibleItem();
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Falls back to portrait while the fragment has no activity; PGCPlayerUI gets this as its
     * orientation supplier.
     */
    private Integer getActivityOrientation() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Sends the fully visible row a LayoutSize payload: the player height, plus a footer that is
     * VISIBLE only in portrait when isLandscapeContent is true. Example: portrait, landscape
     * content, player height 608 gives LayoutSize(608, VISIBLE); landscape always gives GONE.
     */
    private void refreshVisibleItem() {
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePos >= 0) {
            int footerVisible = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE;
            footerVisible = isLandscapeContent() ? footerVisible : View.GONE;
            multiAdapter.notifyItemChange(firstVisiblePos, new LayoutSize(getPlayerHeight(), footerVisible));
        }
    }

    /**
     * The player view's display height, or 0 when there is no player or view.
     */
    private int getPlayerHeight() {
        IYLPlayer player = this.player;
        if (player != null && player.getCurrentPlayerView() != null) {
            return this.player.getCurrentPlayerView().getPlayData().showHeight;
        }
        return 0;
    }

    /**
     * Hides the touch overlay, shows the bottom image and banner root only on multi-page portrait,
     * and sets the 60 dp and 143 dp margins for that case (0 otherwise). On portrait it also
     * closes the episode menu, the speed selector and any controller popup, because those are
     * landscape UI.
     */
    private void resetLayoutForOrientation() {
        int orientation = getOrientation();
        int noMargin = 0;
        int bottomVisibility = orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE;
        touchStreamView.setVisibility(View.GONE);
        if (presenter.isMultiPage()) {
            imagePlayerBottom.setVisibility(bottomVisibility);
            bannerRoot.setVisibility(bottomVisibility);
        } else {
            imagePlayerBottom.setVisibility(View.GONE);
            bannerRoot.setVisibility(View.GONE);
        }
        setContainerBottomMargin(playerContainer,
                presenter.isMultiPage() && orientation == Configuration.ORIENTATION_PORTRAIT ? 60 : 0);
        setLayoutBottomMargin(cardContainer,
                presenter.isMultiPage() && orientation == Configuration.ORIENTATION_PORTRAIT ? 143 : noMargin);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            EpisodeSelectView menu = playMenu;
            if (menu != null) {
                menu.slideOut();
            }
            PgcPopSelector selector = speedSelector;
            if (selector != null) {
                selector.dismiss();
            }
            IYLPlayer player = this.player;
            if (player != null && player.getController() instanceof PGCPlayerUI) {
                ((PGCPlayerUI) this.player.getController()).closePopView();
            }
        }
    }

    /**
     * Cancels the presenter's pending auto-play task; does nothing when there is no presenter.
     */
    public void stopPresenterTasks() {
        if (presenter != null) {
            presenter.cancelAutoPlay();
        }
    }

    /**
     * Created on first use with a fixed slot number and reused for the fragment's life; the
     * banner, interstitial and overlay managers follow the same pattern.
     */
    public AdManager getFeedAdManager() {
        if (feedAdManager == null) {
            feedAdManager = AdManager.create(this, 202);
        }
        return feedAdManager;
    }

    public AdManager getBannerAdManager() {
        if (bannerAdManager == null) {
            bannerAdManager = AdManager.create(this, 205);
        }
        return bannerAdManager;
    }

    /**
     * Banner style 1 uses the strip container; any other style uses the card container. The show,
     * hide and response code all go through this choice.
     */
    public FrameLayout getBannerContainer() {
        return presenter.getBannerStyle() == 1 ? bannerContainer : cardContainer;
    }

    public MovieItem getPlayingMovie() {
        if (presenter == null) {
            return null;
        }
        return presenter.getCurrentMovie();
    }

    public String getTraceId() {
        if (presenter != null) {
            return presenter.getTrace();
        }
        return "";
    }

    /**
     * The time since lastPlayTime is added only while the player is in START or RESUME, and
     * lastPlayTime moves forward so the next call does not count it again. Example: lastPlayTime
     * 10000 and now 13500 adds 3500 ms.
     */
    public long getPlayDuration() {
        if (player.getPlayerState() == PlayerState.RESUME || player.getPlayerState() == PlayerState.START) {
            long uptimeMillis = SystemClock.uptimeMillis();
            playDuration += uptimeMillis - lastPlayTime;
            lastPlayTime = uptimeMillis;
        }
        return playDuration;
    }

    /**
     * Any exception from the player leaves the 1x label in place.
     */
    public String getSpeedLabel() {
        String label = Speed.x_100.getLabel();
        try {
            IYLPlayer player = this.player;
            if (player != null) {
                label = Speed.format(player.getSpeed());
            }
        } catch (Exception ignored) {
        }
        return label;
    }

    public int getFragmentHash() {
        return hashCode();
    }

    public AdManager getInterstitialAdManager() {
        if (interstitialAdManager == null) {
            interstitialAdManager = AdManager.create(this, 204);
            // Closing an interstitial goes straight to the next episode; its other events are
            // ignored and it supplies no container.
            interstitialAdManager.setListener(new BannerAdListener() {
                @Override
                public void onAdClose() {
                    playNextEpisode();
                }

                @Override
                public void onAdClick(AdWrapper response) {
                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onAdWillShow() {
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public ViewGroup getAdContainer() {
                    return null;
                }
            });
        }
        return interstitialAdManager;
    }

    /**
     * Page-source value from the presenter's model, or 0 when there is no presenter.
     */
    public int getFromType() {
        if (presenter != null) {
            return presenter.model.pageFrom;
        }
        return 0;
    }

    public AdManager getOverlayAdManager() {
        if (overlayAdManager == null) {
            overlayAdManager = AdManager.create(this, 207);
            // Same wiring as the interstitial manager: closing the overlay ad plays the next
            // episode.
            overlayAdManager.setListener(new BannerAdListener() {
                @Override
                public void onAdClose() {
                    playNextEpisode();
                }

                @Override
                public void onAdClick(AdWrapper response) {
                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onAdWillShow() {
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public ViewGroup getAdContainer() {
                    return null;
                }
            });
        }
        return overlayAdManager;
    }

    public void hideBanner() {
        // Returns early when the active container is already gone, so the card exit animation does
        // not replay.
        if (getBannerContainer().getVisibility() == View.GONE) {
            return;
        }
        if (presenter.getBannerStyle() == 1) {
            bannerContainer.setVisibility(View.GONE);
            bannerCloseView.setVisibility(View.GONE);
        } else {
            // The card fades out while sliding 215 dp left over 600 ms. It is then hidden and its
            // translation reset to 0, so showBannerAnim starts again from a known place.
            cardContainer.animate().alpha(0.0F).translationX(Util.Screen.dp2px(-215.0F)).setDuration(600L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    cardContainer.setVisibility(View.GONE);
                    cardContainer.setTranslationX(0.0F);
                }
            }).start();
        }
    }

    /**
     * The container must use FrameLayout.LayoutParams, or the cast fails; value is in dp. Example:
     * 143 dp at density 2 becomes a 286 px margin.
     */
    public void setLayoutBottomMargin(ViewGroup container, int value) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.bottomMargin = Util.Screen.dp2px(value);
        container.setLayoutParams(layoutParams);
    }

    /**
     * The same dp margin goes on refreshLayout and on the given container, so the list and the
     * player area keep matching bottoms. Both must sit in a FrameLayout.
     */
    public void setContainerBottomMargin(ViewGroup container, int value) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        float margin = value;
        layoutParams.bottomMargin = Util.Screen.dp2px(margin);
        refreshLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.bottomMargin = Util.Screen.dp2px(margin);
        container.setLayoutParams(containerParams);
    }

    /**
     * Called each time the fragment becomes visible: the shared engine moves into this fragment's
     * container with a new PGCPlayerUI wired to this fragment's callbacks. The page label is
     * "main" for page type 1 and "video" otherwise, and speed comes from the presenter. player
     * must be non-null here.
     */
    public void bindPlayer() {
        player.changeContainer(playerContainer);
        PGCPlayerUI ui = new PGCPlayerUI();
        ui.setCallback(this::onNextEpisodeClick, this::pauseVisibleHolder, this::resumeVisibleHolder,
                this::showEpisodeMenu, this::showSpeedSelector, this::resetOrientation, this::getActivityOrientation);
        player.withController(ui);
        player.videoLoop(true);
        player.setPage(presenter.getPageTypeValue() == 1 ? "main" : "video");
        player.setSpeed(presenter.getPlaySpeed());
        player.setPlayerCallBack(new PlayerEventAdapter() {
            @Override
            public void onPause(String pager, String videoID, String taskID) {
                super.onPause(pager, videoID, taskID);
                if (isShow()) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    playDuration += uptimeMillis - lastPlayTime;
                    lastPlayTime = uptimeMillis;
                }
            }

            @Override
            public void onStart(String pager, String videoID, String taskID, PlayInfo data) {
                // On playback start: the visible row is resized to the player, the default page is
                // hidden and the duration clock restarts. MovieSelectEvent carries this fragment's
                // hash, so other fragments can sync the episode while onVideoChange here ignores
                // its own event. Then the total duration is stored and the saved offset loaded.
                refreshVisibleItem();
                String log = "onStart: 视频开始播放了 " + data.getTotalDuration();
                DefaultPageView pageView = defaultPageView;
                if (pageView != null) {
                    pageView.hide();
                }
                lastPlayTime = SystemClock.uptimeMillis();
                MovieItem item = presenter.getCurrentMovie();
                if (item != null) {
                    EventBus.getDefault().post(new MovieSelectEvent(item, VideoFragment.this.hashCode()));
                    item.setTotalDuration(data.getTotalDuration());
                    presenter.loadPlayOffset(item);
                }
            }

            @Override
            public void onBufferEnd(String pager, String videoID, String taskID) {
                super.onBufferEnd(pager, videoID, taskID);
                // Controls are restored only if onBufferStart hid them; a screen the user cleared
                // stays cleared.
                if (autoClearedScreen) {
                    autoClearedScreen = false;
                    setClearScreen(false);
                }
                lastProgressTime = 0L;
                try {
                    PlayerState state = player.getPlayerState();
                    // A stall also ends when playback is paused (by the user, or as the page
                    // hides), and that pause stands; a stall that ends by itself plays on.
                    if (state == PlayerState.PREPARED) {
                        player.resume();
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRelease(String pager, String videoID, String taskID) {
                // Time since lastPlayTime is added when the engine releases this task.
                super.onRelease(pager, videoID, taskID);
                long uptimeMillis = SystemClock.uptimeMillis();
                playDuration += uptimeMillis - lastPlayTime;
            }

            @Override
            public void onProgress(String videoID, long current, long total) {
                super.onProgress(videoID, current, total);
                if (presenter != null && presenter.getCurrentMovie() != null) {
                    MovieItem item = presenter.getCurrentMovie();
                    presenter.playBehaviorTracker.updateProgress(item.getMovieId(), item.getEpisodeId(), current, total);
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastProgressTime >= 2000L) {
                        lastProgressTime = System.currentTimeMillis();
                        item.setPlayOffset(current);
                        item.setTotalDuration(total);
                        presenter.updateMovieProgress(item);
                    }
                }
            }

            @Override
            public void onBufferStart(String pager, String videoID, String taskID) {
                super.onBufferStart(pager, videoID, taskID);
                // When controls are showing they are hidden for the stall and autoClearedScreen
                // records it, so onBufferEnd shows them again.
                if (clearScreen) {
                    autoClearedScreen = true;
                    setClearScreen(true);
                } else {
                    autoClearedScreen = false;
                }
            }

            @Override
            public void onPlayCount(String pager, String videoID, String taskID, int num) {
                // Moves on to the next episode and closes the current duration stretch.
                playNextEpisode();
                long uptimeMillis = SystemClock.uptimeMillis();
                playDuration += uptimeMillis - lastPlayTime;
                lastPlayTime = uptimeMillis;
            }

            @Override
            public void onPlayError(String pager, String videoID, String taskID) {
                // A play error also closes the duration stretch, so the failed stretch is counted
                // up to the error.
                super.onPlayError(pager, videoID, taskID);
                long uptimeMillis = SystemClock.uptimeMillis();
                playDuration += uptimeMillis - lastPlayTime;
                lastPlayTime = uptimeMillis;
            }
        });
    }

    public void initPlayer() {
        // An engine registered under the presenter's video id is tried first. usesCustomEngine
        // turns true whenever that id is non-empty, even if the lookup finds nothing and a tagged
        // engine is used.
        if (!TextUtils.isEmpty(presenter.getVideoId())) {
            player = YLPlayerFactory.findEngineByID(presenter.getVideoId());
            usesCustomEngine = true;
        }
        if (player == null) {
            // Page type 2 and other pages each keep their own single engine under separate tags,
            // created with looping on the first time and found again afterward.
            if (presenter.getPageTypeValue() == 2) {
                if ((player = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER1")) == null) {
                    player = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getContext()), "LITTLE_PLAYER1")
                            .videoLoop(true);
                }
            } else if ((player = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER")) == null) {
                player = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getContext()), "LITTLE_PLAYER")
                        .videoLoop(true);
            }
        }
        // Each new fragment starts at 1x; an exception from the engine is ignored, but the speed
        // text is still set to 1x.
        try {
            player.setSpeed(Speed.x_100.getSpeed());
        } catch (Exception ignored) {
        }
        setSpeedText(Speed.x_100.getSpeed());
    }

    /**
     * Looks at the presenter's current position rather than the fully visible row.
     */
    public boolean isAdHolderVisible() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && presenter != null) {
            return recyclerView.findViewHolderForAdapterPosition(presenter.getCurrentPosition()) instanceof AdVideoViewHolder;
        }
        return false;
    }

    /**
     * False when not added, when either select or speed dialog is showing, or when the episode
     * menu or speed selector is attached and visible. Otherwise it returns the current movie's
     * isLandscape, or true when there is no current movie.
     */
    public boolean isLandscapeContent() {
        if (!isAdded()) {
            return false;
        }
        Fragment selectDialog = getChildFragmentManager().findFragmentByTag(SelectVideoDialog.class.getName());
        Fragment speedDialog = getChildFragmentManager().findFragmentByTag(SpeedSelectDialog.class.getName());
        if (selectDialog instanceof SelectVideoDialog && ((SelectVideoDialog) selectDialog).isShow()
                || speedDialog instanceof SpeedSelectDialog && ((SpeedSelectDialog) speedDialog).isShow()) {
            return false;
        }
        RelativeLayout menu = playMenu;
        if (menu == null || menu.getParent() == null || playMenu.getVisibility() != View.VISIBLE) {
            RelativeLayout selector = speedSelector;
            if (selector == null || selector.getParent() == null || speedSelector.getVisibility() != View.VISIBLE) {
                MovieItem item = presenter.getCurrentMovie();
                if (item != null) {
                    return item.isLandscape();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to show the follow dialog; otherwise the base class handles it.
        if (presenter.getMovieListCopy() != null && !presenter.getMovieListCopy().isEmpty()) {
            if (shouldShowExitDialog()) {
                showFollowDialog(null);
                return true;
            }
            return super.onBackPressed();
        }
        return super.onBackPressed();
    }

    public boolean isShowControls() {
        return clearScreen;
    }

    /**
     * Only pages after the first are checked; it reports whether that fully visible page shows its
     * unlock view.
     */
    public boolean isHolderAtEnd() {
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePos > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            if (holder instanceof VideoViewHolder) {
                return ((VideoViewHolder) holder).isUnlockVisible();
            }
        }
        return false;
    }

    public void playEpisode(MovieItem now, MovieItem last, int position) {
        // Nothing happens unless a player exists and the fragment is showing, so hidden fragments
        // never start playback.
        if (player != null && isShow()) {
            if (last != null) {
                player.checkStop(last.getVideoId());
            }
            if (now != null) {
                String url = now.getUrl();
                // An item with no url gets a failure toast and the previous video is not touched
                // again.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShort("资源不存在，播放失败");
                    return;
                }
                if (!url.startsWith("http://")) {
                    url = UrlCodec.decode(url, "jdg%9%Nb");
                }
                // For a user who is not VIP, an episode whose first entry is not free is not
                // played: the previous video is stopped, or the player is paused when there is
                // none, and the method returns.
                if (!CacheManager.INSTANCE.get(UserInfo2.class).isVip() && now.getList() != null && !now.getList().isEmpty()
                        && !now.getList().get(0).isFree()) {
                    if (last != null) {
                        player.checkStop(last.getVideoId());
                    } else {
                        player.pause();
                    }
                    return;
                }
                TaskInfo info = new TaskInfo.Builder().videoID(now.getVideoId()).cacheEnable(false)
                        .coverID(R.id.fl_cover).url(url).build();
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                // If the target row has no holder yet, the play call is posted to run after layout
                // through playWhenLaidOut, which checks the position again before playing.
                if (holder == null) {
                    recyclerView.post(() -> playWhenLaidOut(position, now, last));
                    return;
                }
                // The watch type defaults to 0 when the item has no episode list.
                int watchType = now.getList() != null && now.getList().size() > 0
                        ? now.getList().get(0).getWatchType() : 0;
                info.setCusInt1(now.getMovieId());
                info.setCusInt2(now.getEpisodeId());
                info.setCusInt3(watchType);
                info.setCustomize1(now.getName());
                info.setCustomize4(presenter.getTrace());
                // The flag is set when episodeId - movieId equals the total count. Example:
                // movieId 100, episodeId 130, totalCnt 30 gives true.
                info.setCusBool1(now.getEpisodeId() - now.getMovieId() == now.getTotalCnt());
                info.setCusInt4(presenter.getPageTypeValue());
                // The global direction is 1 for content that is not landscape and 0 for landscape.
                YLPlayerConfig.INSTANCE.setVideoDirection(!now.isLandscape() ? 1 : 0);
                // Looping is on for every row but the last. Example: with 5 entries, rows 0 to 3
                // loop and row 4 does not.
                player.videoLoop(position < presenter.getMovieList().size() - 1);
                presenter.playBehaviorTracker.recordPlay(now.getMovieId(), now.getEpisodeId());
                // The video renders into the page's own item view. reapplySpeed runs after play,
                // so the new task takes the current speed.
                player.play(info, (ViewGroup) holder.itemView);
                reapplySpeed();
                presenter.checkMovieStatus(now.getMovieId());
                if (updateListener != null) {
                    String episodeName;
                    if (now.getList().isEmpty()) {
                        episodeName = "";
                    } else {
                        episodeName = now.getList().get(0).name;
                    }
                    // The host is told the episode's name, or the movie name when the episode has
                    // none.
                    updateListener.onSuccess(TextUtils.isEmpty(episodeName) ? now.getName() : episodeName);
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return clearScreen;
    }

    public void setUpdateListener(PlayerCallback callback) {
        this.updateListener = callback;
    }

    /**
     * updateListener takes the formatted speed through onError when set; otherwise
     * MultiVideoActivity gets it. VideoActivity and other hosts get nothing.
     */
    public void setSpeedText(float currentSpeed) {
        if (updateListener != null) {
            updateListener.onError(Speed.format(currentSpeed));
        } else if (getActivity() instanceof MultiVideoActivity) {
            ((MultiVideoActivity) getActivity())
                    .updateSpeed(Speed.format(currentSpeed));
        } else if (getActivity() instanceof VideoActivity) {
        }
    }

    /**
     * Same routing as setSpeedText, using onFinished for the listener and hideBottomBar for
     * MultiVideoActivity.
     */
    public void setHideBottomBar(boolean hide) {
        if (updateListener != null) {
            updateListener.onFinished(hide);
        } else if (getActivity() instanceof MultiVideoActivity) {
            ((MultiVideoActivity) getActivity()).hideBottomBar(hide);
        } else if (getActivity() instanceof VideoActivity) {
        }
    }

    private void showBannerAnim() {
        String log = "showBannerAnim: " + String.valueOf(presenter) + " style: " + presenter.getBannerStyle();
        // Style 1 slides the strip up from 105 dp below while fading in over 600 ms and hides the
        // card. Other styles slide the card in from 215 dp to the left and hide the strip.
        if (presenter.getBannerStyle() == 1) {
            bannerContainer.setTranslationY(Util.Screen.dp2px(105.0F));
            bannerContainer.setAlpha(0.0F);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.animate().alpha(1.0F).translationY(0.0F).setDuration(600L).start();
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setTranslationX(Util.Screen.dp2px(-215.0F));
            cardContainer.setAlpha(0.0F);
            cardContainer.setVisibility(View.VISIBLE);
            cardContainer.animate().alpha(1.0F).translationX(0.0F).setDuration(600L).start();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the six speed options, checking the one whose value exactly equals the player's
     * current speed. A new selector is created each time and kept in speedSelector, so rotation
     * and onDestroyView can dismiss it.
     */
    private void showSpeedSelector() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        float speed = Speed.x_100.getSpeed();
        try {
            speed = player.getSpeed();
        } catch (Exception ignored) {
        }
        List list = new ArrayList<>();
        if (list.isEmpty()) {
            list.add(new PGCPlayerUI.SpeedItem("3.0倍速", 3.0F, speed == Speed.x_300.getSpeed()));
            list.add(new PGCPlayerUI.SpeedItem("2.0倍速", 2.0F, speed == Speed.x_200.getSpeed()));
            list.add(new PGCPlayerUI.SpeedItem("1.5倍速", 1.5F, speed == Speed.x_150.getSpeed()));
            list.add(new PGCPlayerUI.SpeedItem("1.25倍速", 1.25F, speed == Speed.x_125.getSpeed()));
            list.add(new PGCPlayerUI.SpeedItem("1.0倍速 (正常)", 1.0F, speed == Speed.x_100.getSpeed()));
            list.add(new PGCPlayerUI.SpeedItem("0.75倍速", 0.75F, speed == Speed.x_075.getSpeed()));
        }
        (speedSelector = new PgcPopSelector<>(context)).setItems(list);
        speedSelector.setListener((PgcPopSelector.OnItemSelectListener<PGCPlayerUI.SpeedItem>) (i, item) -> onSpeedSelected(i, item));
        speedSelector.show(rootView);
    }

    /**
     * Applies the chosen speed if a player exists and confirms it with a toast.
     */
    private void onSpeedSelected(int position, PGCPlayerUI.SpeedItem item) {
        IYLPlayer player = this.player;
        if (player != null) {
            player.setSpeed(item.getSpeed());
        }
        ToastUtil.showShort("已设置为" + item.getSpeed() + "倍速");
    }

    private void startSpeedBoost(int position) {
        // Does nothing while a boost is already active, so repeated long-press events cannot
        // overwrite savedSpeed with the boosted value.
        if (player != null && !speedBoosted) {
            // Stores whether controls were showing, and clears the screen for the boost only in
            // that case.
            if (screenCleared = isShowControls()) {
                setClearScreen(true);
            }
            float speed = Speed.x_100.getSpeed();
            try {
                speed = player.getSpeed();
            } catch (Exception ignored) {
            }
            savedSpeed = speed;
            try {
                PlayerState state = player.getPlayerState();
                // A paused or prepared video is resumed, so the long press always plays at 2x.
                if (state == PlayerState.PAUSE || state == PlayerState.PREPARED) {
                    player.resume();
                }
            } catch (Exception ignored) {
            }
            try {
                float boostedSpeed = Speed.x_200.getSpeed();
                player.setSpeed(boostedSpeed);
                setSpeedText(boostedSpeed);
            } catch (Exception ignored) {
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).showSpeedHint();
            }
            speedBoosted = true;
        }
    }

    private void endSpeedBoost(int position) {
        IYLPlayer player = this.player;
        // Only acts after a matching startSpeedBoost. Speed goes back before controls are shown
        // again, so the speed text shows the restored value.
        if (player != null && speedBoosted) {
            try {
                player.setSpeed(savedSpeed);
                setSpeedText(savedSpeed);
            } catch (Exception ignored) {
            }
            if (screenCleared) {
                setClearScreen(false);
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).hideSpeedHint();
            }
            speedBoosted = false;
        }
    }

    /**
     * Sets clearScreen to the inverse of the flag and sends every row a Boolean payload that is
     * true when overlays should show. Nothing happens when the list is empty.
     */
    private void refreshItemsClear(MovieItem item, boolean clearScreen) {
        if (presenter != null && multiAdapter != null && presenter.getMovieList() != null && !presenter.getMovieList().isEmpty()) {
            this.clearScreen = !clearScreen;
            multiAdapter.notifyItemRangeChange(0, presenter.getMovieList().size(), Boolean.valueOf(!clearScreen));
        }
    }

    /**
     * Reports the show event with movie and episode ids; direction is "1" in landscape and "0"
     * otherwise.
     */
    private void trackVideoShow(int movieId, int episodeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("movieId", String.valueOf(movieId));
        params.put("episodeId", String.valueOf(episodeId));
        params.put("direction", getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0");
        BiManager.report(new TrackEvent("79-1-4") {
            {
                putData("movieId", String.valueOf(movieId));
                addData(params);
            }
        });
    }

    /**
     * Tells the controller whether a next episode exists. When the last entry is an ad, size - 2
     * is treated as the last movie index. Example: 6 entries ending in an ad means position 4 has
     * no next. Otherwise only the last index has no next.
     */
    private void updateNextViewState(int position) {
        IYLPlayer player = this.player;
        if (player != null && player.getController() instanceof PGCPlayerUI) {
            int size = presenter.getMovieList().size();
            if (size == 0) {
                return;
            }
            ArrayList<Object> list = presenter.getMovieList();
            int lastIndex = size - 1;
            boolean lastIsAd = list.get(lastIndex) instanceof AdRequester;
            boolean hasNext = false;
            if (lastIsAd) {
                size -= 2;
                if (position != size) {
                    hasNext = true;
                }
            } else if (position != lastIndex) {
                hasNext = true;
            }
            ((PGCPlayerUI) this.player.getController()).setNextViewState(hasNext);
        }
    }

    /**
     * Reads the current speed and sets it again on the player, falling back to 1x if the read
     * fails.
     */
    private void reapplySpeed() {
        float speed = Speed.x_100.getSpeed();
        try {
            speed = player.getSpeed();
        } catch (Exception ignored) {
        }
        player.setSpeed(speed);
    }

    /**
     * The action turns on the auto-unlock setting, shows a toast and dismisses the bar.
     */
    public void showSnackbarUnlock() {
        snackbar = Snackbar.make(rootView, "解锁成功，是否开启自动解锁？", Snackbar.LENGTH_LONG)
                .setAction("开启", new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        CacheManager.INSTANCE.get(UserSetting.class).setUnlockSwitch(true);
                        ToastUtil.showShort("已开启自动解锁");
                        if (snackbar != null && snackbar.isShown())
                            snackbar.dismiss();
                    }
                })
                .setActionTextColor(Color.WHITE);

        ViewGroup layout = (ViewGroup) snackbar.getView();
        SnackbarContentLayout messageLayout = (SnackbarContentLayout) layout.getChildAt(0);
        // The message and action views are restyled only when the content layout has a second
        // child that is a TextView; child 0 is taken as the message and child 1 as the action
        // button.
        if (messageLayout.getChildCount() > 1 && messageLayout.getChildAt(1) instanceof TextView) {
            TextView messageText = (TextView) messageLayout.getChildAt(0);
            messageText.setTextSize(15f);

            TextView actionButton = (TextView) messageLayout.getChildAt(1);
            actionButton.setBackgroundResource(R.drawable.shape_ff865c_18dp);
            actionButton.setPadding(0, 0, 0, 0);
            actionButton.getLayoutParams().width = Util.Screen.dp2px(90f);
            actionButton.getLayoutParams().height = Util.Screen.dp2px(36f);
            actionButton.setTextSize(15f);
        }

// 设置Snackbar背景和布局
        snackbar.getView().setBackgroundResource(R.color.color_222222);
        snackbar.getView().setPadding(
                Util.Screen.dp2px(10f), // left
                Util.Screen.dp2px(20f),  // top
                Util.Screen.dp2px(10f), // right
                Util.Screen.dp2px(30f) // bottom
        );
        snackbar.show();
    }

    /**
     * Requires a presenter; setClearScreen(true) hides overlays and makes isShowControls return
     * false.
     */
    public void setClearScreen(boolean clearScreen) {
        if (presenter != null) {
            this.clearScreen = !clearScreen;
            refreshItemsClear(presenter.getCurrentMovie(), clearScreen);
        }
    }

    /**
     * The dialog opens for the fully visible row only if that row's item has episodes. Following
     * from the dialog goes to refreshCurrentItem; dismissing it passes the chosen position to the
     * method bound at the end of the chain.
     */
    public void showSelectVideoDialog() {
        if (!presenter.getMovieList().isEmpty()) {
            int lastPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (lastPos >= 0 && lastPos < presenter.getMovieList().size()) {
                MovieItem data = presenter.getMovieItem(lastPos);
                if (data.getList().isEmpty()) return;
                SelectVideoDialog.newInstanceWithRecommend(getChildFragmentManager(),
                                presenter.getMovieListCopy(),
                                data.getEpisodeId(),
                                presenter.getAllMovies(), presenter.getTitle())
                        .setFollowListener(
                                this::refreshCurrentItem)
                        .setFragmentListener(this)
                        .setOnDismissListener(this::playPreviousEpisode);
            }
        }
    }

    /**
     * Builds a new episode menu for the fully visible row, listing the presenter's movie copy with
     * that row's episode marked. An item with no episodes opens nothing.
     */
    public void showEpisodeMenu() {
        Context context = getContext();
        if (context == null) return;
        if (!presenter.getMovieList().isEmpty()) {
            int lastPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (lastPos >= 0 && lastPos < presenter.getMovieList().size()) {
                MovieItem data = presenter.getMovieItem(lastPos);
                if (data.getList().isEmpty()) return;
                playMenu = new EpisodeSelectView(context);
                playMenu.loadEpisodes(presenter.getMovieListCopy(),
                        data.getEpisodeId());
                playMenu.show(rootView, new VideoFragmentListener(this));
            }
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes that arrive before initView has set rootView are ignored.
        if (rootView == null) return;
        // The layout resize is delayed 500 ms so that it runs after the new configuration has been
        // laid out.
        TaskScheduler.postDelayed(Dispatcher.MAIN, this::refreshPlayerLayout, 500L);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (presenter != null) {
                updateNextViewState(presenter.getCurrentPosition());
            }
        }
        // 1. 更新 VideoFragment 的布局与侧边栏（根据新的屏幕方向）
        resetLayoutForOrientation();
        // 2. 通知播放器：方向已变
        if (player != null) {
            // 切换方向
            player.changeOrientation();
            // The controller is hidden after the orientation switch, so it is not left visible in
            // the new layout.
            if (player.getController() instanceof PGCPlayerUI) {
                ((PGCPlayerUI) player.getController()).hiddenController();
            }
        }
        // 3. 通知显示当前item画面
        if (recyclerView != null && presenter != null) {
            int curPos = presenter.getCurrentPosition();
            // Every row except the current one is rebound for the new orientation. The current row
            // only refreshes its info visibility, so the view the player is drawing into is not
            // rebound.
            for (int i = 0; i < presenter.getMovieList().size(); i++) {
                if (i == curPos) {
                    RecyclerView.ViewHolder curHolder = recyclerView.findViewHolderForAdapterPosition(curPos);
                    if (curHolder instanceof VideoViewHolder) {
                        ((VideoViewHolder) curHolder).updateMovieInfoVisibility();
                    }
                } else {
                    multiAdapter.notifyItemChange(i);
                }
            }
        }

        // Page type 2 scrolls back to the current page, since the row sizes may have changed, and
        // refreshes the tracker.
        if (presenter != null && presenter.getPageTypeValue() == 2) {
            presenter.scrollTo(presenter.getCurrentPosition());
            presenter.playBehaviorTracker
                    .refresh();
        }
    }

    /**
     * Toggles follow for the current movie, using the presenter's multi-page flag.
     */
    private void refreshCurrentItem() {
        if (presenter != null) {
            presenter.toggleFollow(presenter.getCurrentPosition(),
                    presenter.getCurrentMovie(), presenter.pageTypeMulti);
        }
    }

    private void playNextEpisode() {
        // Only page type 2 advances, and only when a row exists after the current one. The current
        // video is stopped and the list scrolls smoothly, so the scroll-idle handler selects the
        // new page.
        if (presenter.getMovieList().size() <= presenter.getCurrentPosition() + 1 || presenter.getPageTypeValue() != 2) return;
        if (presenter.getCurrentMovie() != null)
            player.checkStop(presenter.getCurrentMovie().getVideoId());
        recyclerView.smoothScrollToPosition(presenter.getCurrentPosition() + 1);
    }

    private void onNextEpisodeClick() {
        playNextEpisode();
    }

    /**
     * Entry point for code outside the fragment that needs to jump to an episode position.
     */
    public static void onEpisodeSelected(VideoFragment fragment, int index) {
        fragment.playPreviousEpisode(index);
    }

    private void playPreviousEpisode(Integer position) {
        // position is one greater than the index in the presenter's movie copy; null or values
        // below 1 are ignored.
        if (position == null || position - 1 < 0) return;
        Integer resultPosition = position - 1;
        MovieItem prevItem = presenter.getMovieListCopy().get(resultPosition);
        // The copy index is mapped to the full list, which may include ad rows. Jumps past the
        // first paid position show a toast. Example: copy index 2 at full index 3 with first paid
        // position 5 jumps to 3; with first paid position 2, 3 ≥ 3 shows the toast instead.
        int resultIndex = presenter.getMovieList().indexOf(prevItem);
        int maxPosition = presenter.getFirstPaidPosition();
        if (resultIndex >= maxPosition + 1) {
            ToastUtil.showShort("前面的故事也很有趣，不要错过");
            return;
        }
        resultIndex = Math.min(resultIndex, maxPosition);
        // A movie missing from the full list gives -1 and no jump. On a jump the row and its
        // neighbours are rebound and the presenter selects it.
        if (resultIndex >= 0) {
            updateNextViewState(resultIndex);
            presenter.setLastSelectedPosition(resultIndex);
            recyclerView.scrollToPosition(resultIndex);
            if (resultIndex > 1)
                multiAdapter.notifyItemChange(resultIndex - 1);
            multiAdapter.notifyItemChange(resultIndex);
            if (resultIndex < presenter.getMovieList().size() - 1)
                multiAdapter.notifyItemChange(resultIndex + 1);
            presenter.selectPosition(resultIndex, true);
        }

    }

    /**
     * Does not start playback itself. It updates the ad position and reward checks, preloads a
     * reward ad for the next row when that row is not playable, and on page type 1 checks pop-ad
     * preloading for the next row.
     */
    private void queuePlayEpisode(int position, MovieItem item) {
        presenter.onAdPositionChanged(position);
        presenter.checkRewardPosition(position);
        int next = position + 1;
        if (!presenter.isPlayable(next)) {
            presenter.preloadRewardAd(next);
        }
        if (presenter.getPageTypeValue() == 1) {
            presenter.checkPopAdPreload(next);
        }
    }

    @Override
    public void setConverter(Function callBack) {
        // On exit the follow dialog may be shown first, and the callback then runs when it closes.
        // Otherwise the callback runs immediately and the activity finishes.
        if (shouldShowExitDialog()) {
            showFollowDialog(callBack);
            return;
        }
        if (callBack != null) callBack.call();
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Only pages after the first are checked; a fully visible VideoViewHolder there gets
     * postOnMain.
     */
    public void notifyHolderSeen() {
        int visiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (visiblePos > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(visiblePos);
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).postOnMain();
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisibilityToUser) {
        super.onVisibleChanged(isVisibilityToUser);
        if (isVisibilityToUser) {
            if (presenter == null) {
                return;
            }
            // While the follow dialog is open the rest is skipped, so coming back to the page does
            // not rebind or start playback under it.
            if (addFollowDialog != null) {
                if (addFollowDialog.isShow())
                    return;
            }
            if (presenter.getPageTypeValue() == 2) {
                if (PlayBehaviorTracker.shouldShowNetTip(Util.Network.isWifi())) {
                    ToastUtil.showShort(NON_WIFI_WARNING);
                }
            }
            // The player is rebound on every return, because the shared engine may have been moved
            // to another fragment's container.
            bindPlayer();
            // With no player the state is ERROR, so the pause check below cannot match.
            PlayerState state = PlayerState.ERROR;
            if (player != null) {
                state = player.getPlayerState();
            }
            // The video stays paused only when the player is paused, the first attach has
            // happened, and the presenter recorded PAUSE when the page was hidden, so a pause the
            // user made survives.
            if (state == PlayerState.PAUSE && firstAttachDone)
                if (presenter.playerState == PlayerState.PAUSE) {
                    return;
                }
            if (player != null && presenter.getCurrentMovie() != null) {
                playEpisode(presenter.getCurrentMovie(), null, presenter.getCurrentPosition());
            } else if (presenter.getCurrentPosition() >= 0 && presenter.getCurrentMovie() != null) {
                playEpisode(presenter.getCurrentMovie(), null, presenter.getCurrentPosition());
            } else {
                // With no current movie, the fully visible row is selected. If no row is visible,
                // a player between PREPARING and COMPLETE is stopped.
                int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisiblePos >= 0) {
                    presenter.selectPosition(firstVisiblePos, false);
                } else if (player.getPlayerState().value >= PlayerState.PREPARING.value &&
                        player.getPlayerState().value < PlayerState.COMPLETE.value) {
                    player.stop();
                }
            }
            presenter.playBehaviorTracker.setActive(true);
        } else {
            // On hide, the player state is stored for the PAUSE check above, progress is saved and
            // playback paused.
            if (player != null) {
                presenter.playerState = player.getPlayerState();
            } else {
                presenter.playerState = PlayerState.ERROR;
            }
            if (presenter != null) {
                MovieItem data = presenter.getCurrentMovie();
                if (data != null)
                    presenter.updateMovieProgress(data);
            }
            if (player != null)
                player.pause();
        }
    }

    /**
     * Cancels the countdown, pauses the player and opens a new follow dialog. When a dismiss
     * callback is given, which happens on the exit path, the dialog cannot be closed by an outside
     * tap or by back. Requires a non-null player.
     */
    public void showFollowDialog(Function dismissCall) {
        presenter.cancelCountdown();
        dialogShowing = true;
        player.pause();
        AddFollowDialog dialog = addFollowDialog = new AddFollowDialog();
        if (dismissCall != null) {
            dialog.setOutsideCancelable(false);
            addFollowDialog.setBackCancelable(false);
        }
        presenter.playBehaviorTracker.reportFollowShow(presenter.getCurrentMovie());
        addFollowDialog.setCallback(() -> requestFollowReward())
                .showDialog(getChildFragmentManager())
                .setOnDismissListener(integer -> onFollowDialogResult(dismissCall, integer));
    }

    /**
     * Follows the current movie; the result goes to onFollowConfirm.
     */
    private void requestFollowReward() {
        presenter.followMovie(presenter.getMovieItem(presenter.getCurrentPosition()),
                        presenter.getCurrentPosition(),
                        presenter.pageTypeMulti)
                .subscribe(this::onFollowConfirm);
    }

    /**
     * On a successful follow, progress is saved and the dialog closes with result 1.
     */
    private void onFollowConfirm(Boolean followed) {
        if (Boolean.TRUE.equals(followed)) {
            if (presenter != null) {
                MovieItem data = presenter.getMovieItem(presenter.getCurrentPosition());
                if (data != null)
                    presenter.updateMovieProgress(data);
            }
            addFollowDialog.dismissWithData(1);
        }
    }

    /**
     * The dismiss callback runs first and the result is reported. Any code other than -1 finishes
     * the activity; -1 resumes a paused or prepared video. The dialog reference is then cleared,
     * so onVisibleChanged no longer skips playback.
     */
    private void onFollowDialogResult(Function dismissCall, Integer code) {
        if (dismissCall != null) {
            dismissCall.call();
        }
        presenter.playBehaviorTracker.reportFollowResult(presenter.getCurrentMovie(), code);
        dialogShowing = false;
        if (code != -1) {
            if (getActivity() != null)
                getActivity().finish();
        } else {
            try {
                PlayerState state = player.getPlayerState();
                if (state == PlayerState.PAUSE || state == PlayerState.PREPARED)
                    player.resume();
            } catch (Exception ignored) {

            }
        }
        addFollowDialog = null;
    }

    /**
     * Expects the item to have at least one episode entry, since the like state comes from entry
     * 0; only a PGCPlayerUI controller is updated.
     */
    public void updateUserInfo(MovieItem item) {
        if (player.getController() instanceof PGCPlayerUI) {
            boolean hasLike = item.getList().get(0).isLiked();
            long likeNums = item.getList().get(0).getLikeNum();
            ((PGCPlayerUI) player.getController())
                    .updateUserInfoUI(item.isInShelf(), hasLike, likeNums);
        }
    }

    /**
     * A landscape activity is switched to portrait. MultiVideoActivity also gets its manual flag
     * cleared and auto-landscape turned on, so it may rotate again from the sensor.
     */
    private void resetOrientation() {
        Activity activity = getActivity();
        if (activity != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (activity instanceof MultiVideoActivity) {
            ((MultiVideoActivity) activity).manualLandscape = false;
            ((MultiVideoActivity) activity).autoLandscape = true;
        }
    }

    public boolean handleBackKey() {
        // In landscape, back returns to portrait only for landscape content with no ad page
        // current, and always returns false.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLandscapeContent() && !isAdHolderVisible()) {
                resetOrientation();
            }
            return false;
        }
        boolean backToActivity = true;
        int item = layoutManager.findFirstCompletelyVisibleItemPosition();
        // In portrait, a fully visible VideoViewHolder after the first page decides through
        // isSupported whether back may leave; other cases allow it.
        if (item > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(item);
            if (holder instanceof VideoViewHolder) {
                backToActivity = ((VideoViewHolder) holder).isSupported();
            }
        }
        // When leaving is allowed and the follow conditions hold, the dialog is shown and false is
        // returned instead of leaving.
        if (backToActivity && shouldShowExitDialog()) {
            // 弹出追剧界面
            showFollowDialog(null);
        } else {
            return backToActivity;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(MovieSelectEvent event) {
        // Events from this fragment, matched by hash, and events with no episode are ignored.
        if (!event.movie.getList().isEmpty() && event.pageHash != VideoFragment.this.hashCode()) {
            if (presenter.getCurrentMovie() == null) {
                return;
            }
            // When another page plays a different episode of the same movie, the current movie's
            // episode list is replaced by that episode and the current row is rebound. Example:
            // current movie 100 at episode 101 and an event for 100 at 105 makes this row show
            // 105.
            if (presenter.getCurrentMovie().getMovieId() == event.movie.getMovieId() && presenter.getCurrentMovie().getEpisodeId() != event.movie.getEpisodeId()) {
                presenter.getCurrentMovie().getList().clear();
                presenter.getCurrentMovie().getList().add(event.movie.getList().get(0));
                if (presenter.getCurrentPosition() >= 0) {
                    multiAdapter.notifyItemChange(presenter.getCurrentPosition());
                }
            }
        }
    }

    private void onBannerResponse(AdResponse data) {
        if (getBannerContainer() == null) return;
        Logger.debug("banner_test", "code: " + data.code + " visibility: " + getBannerContainer().getVisibility() + " alpha: " + getBannerContainer().getAlpha() + " inMain: " + AdUtils.isMainThread());
        // Response code 2 shows the banner unless the device is in landscape, where both
        // containers are hidden. The entrance animation runs only if the container is not visible
        // yet, and auto play is rescheduled.
        if (data.code == 2) {
            String log = "VideoFragment checkAndShowBanner orientation: " + bannerContainer.getResources().getConfiguration().orientation;
            if (bannerContainer.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getBannerContainer().setVisibility(View.GONE);
                bannerCloseView.setVisibility(View.GONE);
                return;
            }
            bannerCloseView.setVisibility(View.VISIBLE);
            if (getBannerContainer().getVisibility() != View.VISIBLE) {
                // 首次显示时使用动画效果
                showBannerAnim();
            }
            if (presenter != null) {
                presenter.scheduleAutoPlay();
            }
        } else if (data.code == 3) {
            getBannerContainer().setVisibility(View.GONE);
            BannerCloseHelper.increaseCloseCount();
            BannerCloseHelper.isCloseLimitReached();
        }
    }

    /**
     * Empties the strip container and hides its close button; the card container is not affected.
     */
    private void closeBanner(View it) {
        bannerContainer.removeAllViews();
        bannerCloseView.setVisibility(View.GONE);
    }

    /**
     * Passed to the list as its callback in initView; it returns the fully visible page's
     * unlock-view state for pages after the first.
     */
    public boolean isHolderAtStart() {
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePos > 0) {
            RecyclerView.ViewHolder curHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            if (curHolder instanceof VideoViewHolder) {
                return ((VideoViewHolder) curHolder).isUnlockVisible();
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only page type 1 saves state: the movie copy goes to DataCache under a fixed key, and
        // the page number, hasMore and position go into the bundle.
        if (presenter.getPageTypeValue() == 1) {
            DataCache.put("recommend?source=1", presenter.getMovieListCopy());
            outState.putInt("curPage", presenter.getCurPage());
            outState.putBoolean("hasMore", presenter.hasMore());
            outState.putInt("position", presenter.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        NetChangeReceiver.registerObserver(netObserver);
    }

    /**
     * Unregisters the network observer, then saves the current movie's offset and duration as
     * recorded by the behaviour tracker, so stopping keeps the latest progress.
     */
    @Override
    public void onStop() {
        NetChangeReceiver.unRegisterObserver(netObserver);
        MovieItem data = presenter.getCurrentMovie();
        if (data != null) {
            data.setPlayOffset(presenter.playBehaviorTracker.getPlayOffset(data.getMovieId(), data.getEpisodeId()));
            data.setTotalDuration(presenter.playBehaviorTracker.getTotalDuration(data.getMovieId(), data.getEpisodeId()));
            presenter.updateMovieProgress(data);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playMenu != null) {
            playMenu.slideOut();
        }
        if (speedSelector != null) {
            speedSelector.dismiss();
        }
        // The engine is released and the field cleared; methods that check player for null then
        // skip their work.
        if (player != null) {
            player.release();
            player = null;
        }
        if (getBannerContainer() != null) {
            getBannerContainer().animate().cancel();
        }
        int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        boolean adVisible = firstVisiblePos >= 0 && recyclerView.findViewHolderForAdapterPosition(firstVisiblePos) instanceof AdVideoViewHolder;
        // Uses the getter, so a manager is created here if none existed, then destroys it.
        getInterstitialAdManager().onDestroy();
    }
}
