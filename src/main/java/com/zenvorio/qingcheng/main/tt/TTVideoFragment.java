/*
 * Embeds a third-party short-drama player widget in a fragment and surrounds it with unlock, ad,
 * follow and like controls. initDramaSdk initialises the SDK, and on success showDramaWidget
 * builds the drama-detail widget. That widget's listener callbacks (block check, page change,
 * play, pause, completion, showAdIfNeeded) update the presenter's current index and drive the
 * overlay views. When a shown episode needs unlocking, bindUnlockState either buys it at once,
 * opens an unlock dialog, or shows inline buttons whose clicks go through pendingUnlock. A
 * swipe-revealed stream ad, a banner or card ad slot and a countdown ad share state through the
 * scroll and stream listeners registered in initView.
 */
package com.zenvorio.qingcheng.main.tt;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdManagerProxy;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.manager.DialogManagerCompat;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.dialog.OpenVipDialog;
import com.zenvorio.qingcheng.main.AddFollowDialog;
import com.zenvorio.qingcheng.main.multi.MultiVideoFragment;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.SelectVideoDialog;
import com.zenvorio.qingcheng.main.video.UnlockDialog;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.main.video.VideoViewHolder;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.LikeTouchView;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.core.AdHelper;
import app.core.ChannelUtil;
import app.movie.PlayCountFormatter;
import app.drama.DramaClickHandler;
import app.drama.TTVideoPresenter;
import app.page.event.MovieAddEvent;
import app.page.event.MovieUpdateEvent;
import app.page.event.PageStartEvent;
import app.page.event.SyncEvent;
import app.pay.PayRouteKey;
import app.bi.BiManager;
import app.bi.BiReporter;
import app.bi.TrackEvent;
import app.drama.sdk.SdkInitializer;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import app.data.BannerCloseHelper;
import app.data.QuitRecommendConf;
import app.data.UnlockData;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.config.bean.AdsCfgBean;
import app.config.bean.CoinCfgBean;
import app.config.bean.VideoFreeCfgBean;
import app.common.util.ToastUtil;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.core.ui.page.dialog.DialogRequest;
import app.ui.recycle.event.ThrottledClickListener;
import coroutine.task.Logger;
import coroutine.task.flow.Task2;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;
import app.lib.cache.CacheManager;

public class TTVideoFragment extends YLBaseFragment<TTVideoPresenter> {
    /**
     * Single click handler shared by the VIP, coin and ad unlock buttons. Its movieItem, position
     * and callback are set by bindUnlockState for the episode being unlocked and cleared by
     * hideUnlockViews, so it acts only on the most recently bound episode.
     */
    public final DramaClickHandler pendingUnlock = new DramaClickHandler() {
        // Picks an unlock route from the id of the clicked view. The VIP and coin routes open
        // recharge screens, passing this fragment's hashCode, or start a purchase through the
        // presenter. Any other view goes to the ad route with the SDK callback.
        @Override
        public void handleClick(View view, IDPDramaListener.Callback callback) {
            // The network check comes first, so no purchase, recharge screen or ad is started
            // while offline; the user only sees a toast.
            if (!Util.Network.isConnected()) {
                ToastUtil.showShort("网络异常请检查网络");
                return;
            }
            // movieItem is null after hideUnlockViews has run, so a click that arrives once the
            // episode is unlocked does nothing.
            MovieItem movieItem = this.movieItem;
            if (movieItem == null) {
                return;
            }
            // On the VIP button, a user who is already VIP is sent to the general recharge screen
            // with mode 0; anyone else is sent to the VIP purchase screen.
            if (view.getId() == R.id.ll_unlock_vip) {
                if (Util.VipUtil.isVip()) {
                    RechargeActivity.startWithFromHash(view.getContext(), 0, TTVideoFragment.this.hashCode(), true);
                } else {
                    RechargeVIPActivity.startForRecharge(view.getContext(), TTVideoFragment.this.hashCode(), true);
                }
            } else if (view.getId() == R.id.ll_unlock_money) {
                CacheManager cacheManager = CacheManager.INSTANCE;
                // Compares the cached balance with the configured per-episode price. For example,
                // a balance of 30 and a price of 30 buys the episode at the current position; a
                // balance of 29 opens the recharge screen with mode 1.
                if (cacheManager.get(UserInfo2.class).getAmount() >= cacheManager.get(VideoFreeCfgBean.class).getPrice()) {
                    presenter.startBuy(movieItem, this.position);
                } else {
                    RechargeActivity.startWithFromHash(view.getContext(), 1, TTVideoFragment.this.hashCode(), true);
                }
            } else {
                // Reached by the ad button and by any other view passed in, including the
                // unlockAdLayout that the dialog result handlers hand over. The SDK callback
                // travels with the request so the presenter can report the reward.
                presenter.showUnlockAd(movieItem.getThirdMovieId(), this.position, callback);
            }
        }
    };
    /**
     * Root of the inflated layout; the auto-unlock snackbar is anchored to it.
     */
    public ViewGroup rootView;
    /**
     * Created in showDramaWidget. It stays null until the SDK has initialised, which is why
     * applyDramaIndex checks it.
     */
    public IDPWidget dramaWidget;
    /**
     * Player fragment obtained from dramaWidget. It is attached to fragment_container either
     * straight away or later from onShowChanged when the page becomes visible.
     */
    public Fragment dramaFragment;
    public TTStreamLayout streamLayout;
    public TextView touchStreamText;
    public TextView timerText;
    /**
     * True once tryShowStreamAd has accepted a stream ad for the current scroll gesture. It stops
     * repeated requests during the same gesture and lets scroll deltas move the stream layout. It
     * is cleared when the layout is dismissed or the gesture ends with the layout off screen.
     */
    public boolean streamPending = false;
    public FrameLayout adStreamContainer;
    public TextView titleText;
    public TextView movieDesText;
    public TextView movieIndexText;
    public TextView removeAdText;
    public ViewGroup movieInfoLayout;
    public FrameLayout bannerContainer;
    public FrameLayout cardContainer;
    public FrameLayout loadingOverlay;
    public View unlockLayout;
    public View loadingView;
    public View touchStreamLayout;
    public View unlockAdLayout;
    public View unlockVipLayout;
    public TextView unlockAdText;
    public TextView unlockVipText;
    public ImageView unlockCoinImage;
    public ImageView unlockVipImage;
    public TextView unlockMoneyText;
    public View unlockMoneyLayout;
    public View unlockType2BackView;
    /**
     * Kept in a field so the snackbar's own action can check isShown and dismiss it.
     */
    public Snackbar unlockSnackbar;
    public TTFrameLayout fragmentContainer;
    /**
     * cardAdManager, bannerAdManager, streamAdManager and countdownAdManager are created lazily by
     * their getters. Code should go through the getters, because the fields stay null until first
     * use.
     */
    public AdManager cardAdManager;
    private AdManager bannerAdManager;
    private AdManager streamAdManager;
    private AdManager countdownAdManager;
    public DefaultPageView defaultPageView;
    public LikeTouchView likeTouchView;
    public ImageView followImage;
    public TextView followNumText;
    public ImageView likeImage;
    public TextView likeNumText;
    /**
     * Set to true only in showDramaWidget, when the player fragment is attached right away because
     * the page is shown.
     */
    public boolean dramaAttached;
    public LinearLayout followLayout;
    public LinearLayout sideLayout;
    /**
     * True while the AddFollowDialog opened from onBackPressed is on screen; reset when that
     * dialog is dismissed.
     */
    public boolean followDialogShown = false;

    /**
     * Intercepts back once per install-wide setting. If more than 10 episodes were watched, the
     * drama is not followed and the dialog flag in QuitRecommendConf is unset, it shows
     * AddFollowDialog and consumes the press. For example, 11 watched and not followed shows the
     * dialog; exactly 10 falls through to the default back handling.
     */
    @Override
    public boolean onBackPressed() {
        CacheManager cacheManager = CacheManager.INSTANCE;
        boolean isDialogShown = cacheManager.get(QuitRecommendConf.class).isDialogShown();

        if (presenter.getPlayData().getWatchedEpisodes() > 10 && !presenter.isFollowed() && !isDialogShown) {
            // The flag is stored before the dialog appears, so the dialog is never offered again,
            // however it is dismissed.
            cacheManager.get(QuitRecommendConf.class).setDialogShown(true);
            // Stops the presenter's countdown while the dialog covers the player.
            presenter.cancelCountdown();

            AddFollowDialog dialog = new AddFollowDialog();
            followDialogShown = true;
            // The dialog's confirm callback tries to follow the drama. Any dismissal then finishes
            // the activity through onFollowDialogDismissed, which completes the back navigation
            // that was consumed here.
            dialog.setCallback(() -> requestFollow(dialog)).showDialog(getChildFragmentManager()).setDismissListener(dismissType -> onFollowDialogDismissed(dismissType));
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Inflates without a parent, so the layout root's own layout params are not applied; the base
     * fragment places the returned view.
     */
    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tt_video, null);
    }

    /**
     * Opts into the event bus; the onLoginSuccess and onRechargeSuccess subscribers depend on it.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Looks up every view and wires all listeners. Several listeners use fields, such as
     * streamLayout and touchStreamLayout, that are assigned further down. This only works because
     * the listeners run later, after initView has finished, so new listener code must not call
     * them during setup.
     */
    @Override
    public void initView(View view) {
        rootView = (ViewGroup) view;
        // Binds the "89-1-2" report and the movie id to the root view. Page-change reports read
        // this trace back through TraceUtils.getTraceFromView(getView()).
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("89-1-2", true, false), new ReportParams(presenter.getMovieId())), view);
        // Checks the countdown ad state early so its first price is ready when the stream layout's
        // onShow reads it.
        loadCountdownAd();
        view.findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        unlockType2BackView = view.findViewById(R.id.unlock_type2_back);
        unlockType2BackView.setOnClickListener(this::onUnlockType2BackClicked);
        movieIndexText = view.findViewById(R.id.tv_movie_index);
        fragmentContainer = view.findViewById(R.id.fragment_container);
        // The player container reports vertical drags, and these drags reveal the stream ad. A
        // gesture asks the presenter once for an ad, moves the stream layout by the drag distance
        // while accepted, and on release either animates it back or resets.
        fragmentContainer.setOnTTScrollListener(new TTFrameLayout.ScrollListener() {

            @Override
            public void onScrollStart() {
                // Skips when an ad has already been accepted, so tryShowStreamAd runs at most once
                // until streamPending is cleared.
                if (streamPending) {
                    return;
                }
                streamPending = presenter.tryShowStreamAd();
            }

            // Moves the stream layout by the negative of disY. For example, a translation of 800
            // and a disY of 50 becomes 750, so dragging upward pulls the ad up from below the
            // screen.
            @Override
            public void onScrolled(float disX, float disY) {
                if (!streamPending) {
                    return;
                }
                streamLayout.setVisibility(View.VISIBLE);
                streamLayout.setTranslationY(streamLayout.getTranslationY() - disY);
            }

            // A layout still partly on screen (see isStreamVisible) is handed to animateBack.
            // Otherwise the gesture did not reveal it, and streamPending is cleared for the next
            // gesture.
            @Override
            public void onScrollEnd() {
                if (isStreamVisible()) {
                    streamLayout.animateBack();
                } else {
                    streamPending = false;
                }
            }
        });
        defaultPageView = view.findViewById(R.id.view_default);
        movieInfoLayout = view.findViewById(R.id.fl_movie_info);
        streamLayout = view.findViewById(R.id.ad_stream_parent);
        adStreamContainer = view.findViewById(R.id.ad_stream_container);
        unlockLayout = view.findViewById(R.id.ll_unlock);
        loadingView = view.findViewById(R.id.loading_view_tt);
        unlockAdLayout = view.findViewById(R.id.ll_unlock_ad);
        unlockVipLayout = view.findViewById(R.id.ll_unlock_vip);
        unlockMoneyLayout = view.findViewById(R.id.ll_unlock_money);
        unlockAdText = view.findViewById(R.id.text_unlock_ad);
        unlockVipText = view.findViewById(R.id.text_unlock_vip);
        unlockMoneyText = view.findViewById(R.id.text_unlock_money);
        unlockCoinImage = view.findViewById(R.id.image_unlock_coin);
        unlockVipImage = view.findViewById(R.id.image_unlock_vip);
        followImage = view.findViewById(R.id.image_follow);
        followNumText = view.findViewById(R.id.text_follow_num);
        likeImage = view.findViewById(R.id.image_like);
        likeNumText = view.findViewById(R.id.text_like_num);
        followLayout = view.findViewById(R.id.ll_follow);
        removeAdText = view.findViewById(R.id.text_remove_ad);
        // The remove-ad text requests a countdown ad. Only a response code of 5 hides the stream
        // layout. The stream ad manager is reset on every click, whatever the response.
        removeAdText.setOnClickListener(new ThrottledClickListener() {
            private void handleRemoveAd(AdResponse response) {
                if (response.code == 5) {
                    streamLayout.hide();
                }
            }

            @Override
            public void onThrottledClick(View view) {
                getCountdownAdManager().requestAd(null, null).onSuccess(response -> handleRemoveAd(response));
                getStreamAdManager().reset();
            }
        });
        // Closing the ad uses the same VIP routing as the unlock VIP button: recharge mode 0 for
        // existing VIP users, otherwise the VIP purchase screen.
        view.findViewById(R.id.text_close_ad).setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                if (Util.VipUtil.isVip()) {
                    RechargeActivity.startWithFromHash(view.getContext(), 0, TTVideoFragment.this.hashCode(), true);
                } else {
                    RechargeVIPActivity.startForRecharge(view.getContext(), TTVideoFragment.this.hashCode(), true);
                }
            }
        });
        view.findViewById(R.id.ll_movie_num).setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                // Opens the episode selector only when the current index lies inside the movie
                // list, because showEpisodeSelector reads the item at that index.
                if (presenter.getMovieList().size() > presenter.getCurrentIndex()) {
                    showEpisodeSelector();
                }
            }
        });
        bannerContainer = view.findViewById(R.id.video_banner_container);
        cardContainer = view.findViewById(R.id.video_card_container);
        titleText = view.findViewById(R.id.text_movie_title);
        movieDesText = view.findViewById(R.id.text_movie_des);
        timerText = view.findViewById(R.id.text_timer);

        // An empty click listener makes the loading view clickable, so it swallows taps instead of
        // letting them reach the player underneath.
        loadingView.setOnClickListener(v -> {});
        TextView movieNumText = view.findViewById(R.id.text_movie_num);
        if (presenter.getDrama() != null) {
            // Shows the episode total, for example a total of 80 gives "·共80集". The text is left
            // unset when there is no drama.
            movieNumText.setText(String.format(Locale.getDefault(), "·共%d集", presenter.getDrama().total));
        }

        // Full-size overlay added as the last child, so it draws above every other view when
        // shown; it starts hidden.
        loadingOverlay = AdHelper.createFrameLayoutFor(view.getContext());
        loadingOverlay.setVisibility(View.GONE);
        ((ViewGroup) view).addView(loadingOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (presenter.getDrama() != null && !TextUtils.isEmpty(presenter.getDrama().des)) {
            movieDesText.setText(presenter.getDrama().des);
        }
        // Posted so it runs after layout, when getHeight is measured. Translating by the full
        // height puts the layout just below its slot, which isStreamVisible treats as hidden.
        streamLayout.post(this::hideStreamLayout);
        streamLayout.setOnStateChangeListener(new TTStreamLayout.StateChangeListener() {

            // When the stream ad appears, the touch-forwarding layer is shown and the remove-ad
            // label is offered if the countdown ad has a price. The stream ad manager is then told
            // about the touch text, and the presenter's unlock timer is paused.
            @Override
            public void onShow() {
                touchStreamLayout.setVisibility(View.VISIBLE);
                // A first price above zero is shown as minutes without ads, for example 3 gives "
                // 免3分钟广告"; zero or less hides the label.
                final int price = getCountdownAdManager().getFirstPrice();
                if (price > 0) {

                    removeAdText.setVisibility(View.VISIBLE);
                    removeAdText.setText(String.format(Locale.getDefault(), " 免%d分钟广告", price));
                } else {

                    removeAdText.setVisibility(View.GONE);
                }
                getStreamAdManager().onTextViewClick(touchStreamText);
                presenter.cancelUnlockTimer();
            }

            // Returns everything the stream ad touched to its idle state, then preloads the next
            // ad into the emptied container. Playback is then resumed: the countdown restarts, or
            // a saved SDK callback is told that the reward arrived.
            @Override
            public void onDismiss(boolean scrolled) {
                // Only a dismissal caused by scrolling reports the ad state; the last argument
                // tells whether the host is MainActivity.
                if (scrolled) {
                    getStreamAdManager().reportAdState(true, 2, getActivity() instanceof MainActivity);
                }
                streamPending = false;
                touchStreamLayout.setVisibility(View.GONE);
                adStreamContainer.removeAllViews();
                streamLayout.setVisibility(View.GONE);
                // Restarts the unlock timer only when none is held, so the timer is never started
                // twice.
                if (presenter.unlockTimer == null) {
                    presenter.startUnlockTimer();
                }
                // Views are removed before loading so that the new ad is the only child of the
                // container.
                TTVideoFragment.this.getStreamAdManager().loadAd(adStreamContainer);
                // When isLocked reports false for the current index, the countdown restarts.
                // Otherwise the callback that showAdIfNeeded stored on the stream layout, if any,
                // receives onDramaRewardArrived.
                if (!presenter.isLocked(presenter.getCurrentIndex())) {
                    VideoViewHolder.maxVisibleCount = 5;
                    presenter.startCountdown(presenter.getCurrentIndex());
                } else {
                    IDPDramaListener.Callback callback = (IDPDramaListener.Callback) streamLayout.getTag(R.id.stream_call_back);
                    if (callback != null) {
                        callback.onDramaRewardArrived();
                    }
                }
            }
        });
        // Asks the presenter to flip the follow state of the current episode, using the opposite
        // of the button's selected state. Nothing happens if there is no current movie.
        followImage.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                MovieItem item = presenter.getCurrentMovie();
                if (item == null) return;
                boolean target = !followImage.isSelected();
                presenter.toggleFollow(target, item);
            }
        });
        // Same flip as the follow button, applied to the like state through toggleAdd.
        likeImage.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                MovieItem item = presenter.getCurrentMovie();
                if (item == null) return;
                boolean target = !likeImage.isSelected();
                presenter.toggleAdd(target, item);
            }
        });
        if (presenter.getDrama() != null) {
            titleText.setText(presenter.getDrama().title);
        }
        // All three unlock buttons share pendingUnlock, which tells them apart by view id.
        unlockVipLayout.setOnClickListener(pendingUnlock);
        unlockMoneyLayout.setOnClickListener(pendingUnlock);
        unlockAdLayout.setOnClickListener(pendingUnlock);
        touchStreamLayout = view.findViewById(R.id.video_touch_stream);
        touchStreamText = view.findViewById(R.id.video_touch_stream_txt);
        // Overlay above the stream ad. When the stream ad manager cannot handle the action, the
        // event is moved to its raw screen coordinates shifted up 60dp and sent to the stream
        // layout. The overlay always returns true, so nothing behind it receives the touch.
        touchStreamLayout.setOnTouchListener(new View.OnTouchListener() {

            public final int touchOffset = Util.Dimens.dp(60f);

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!getStreamAdManager().canDoAction(event.getAction())) {
                    event.setLocation(event.getRawX(), event.getRawY() - touchOffset);
                    streamLayout.dispatchTouchEvent(event);
                }
                return true;
            }
        });
        // The like layer passes touches through to the player container. A single tap goes to the
        // unlock back view, and a double tap likes the current episode.
        likeTouchView = view.findViewById(R.id.view_like_touch);
        likeTouchView.setTouchProxyView(fragmentContainer);
        likeTouchView.setSimpleClick(unlockType2BackView);
        likeTouchView.setDoubleCLickListener(this::likeCurrentMovie);
    }

    /**
     * Tapping the back view shown in unlock style 2 runs bindUnlockState again for the current
     * index, using the callback saved in pendingUnlock. This can reopen the unlock dialog.
     */
    private void onUnlockType2BackClicked(View view) {
        bindUnlockState(pendingUnlock.callback, presenter.getCurrentIndex());
    }

    /**
     * Queues UnlockDialog through the activity's dialog manager only when every condition holds.
     * The device must be online, the list non-empty, unlock style 2 configured, no such dialog
     * already attached, the index non-negative, isLocked(index) false and the activity present.
     */
    private void checkUnlockDialog() {
        int index = presenter.getCurrentIndex();
        if (!Util.Network.isConnected() ||
                presenter.getMovieList().size() <= 0 ||
                CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() != 2 ||
                getChildFragmentManager().findFragmentByTag(UnlockDialog.class.getName()) != null ||
                index < 0 ||
                presenter.isLocked(index) ||
                getActivity() == null) {
            return;
        }
        // The dismiss listener is attached only when the dialog manager hands over the dialog, in
        // showUnlockDialog.
        DialogManagerCompat.ofActivity(getActivity()).enqueue(DialogRequest.of(UnlockDialog.class, 1).setSuccessListener(cancelRegistrable -> showUnlockDialog(cancelRegistrable)));
    }

    /**
     * A TRUE result takes the ad-unlock path as if the ad button had been clicked; false and null
     * both show the failure toast.
     */
    private void onUnlockAdResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            pendingUnlock.onThrottledClick(unlockAdLayout);
        } else {
            ToastUtil.showShort("解锁失败，请重新解锁");
        }
    }

    /**
     * Same handling as onUnlockAdResult, used for the dialog that bindUnlockState opens directly.
     */
    private void onUnlockResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            pendingUnlock.onThrottledClick(unlockAdLayout);
        } else {
            ToastUtil.showShort("解锁失败，请重新解锁");
        }
    }

    /**
     * Visible means the translation lies strictly between minus and plus the layout height. With a
     * height of 1000, a translation of 1000 (the parked position) is hidden and 999 is visible. An
     * unmeasured height of 0 is never visible.
     */
    public boolean isStreamVisible() {
        float offset = streamLayout.getTranslationY();
        return offset < streamLayout.getHeight() && offset > -streamLayout.getHeight();
    }

    /**
     * Parks the layout one full height below its slot and removes it from layout.
     */
    private void hideStreamLayout() {
        streamLayout.setTranslationY(streamLayout.getHeight());
        streamLayout.setVisibility(View.GONE);
    }

    /**
     * After a sync event, the presenter rechecks whether the current episode is now unlocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(SyncEvent event) {
        presenter.checkUnlockOnResume();
    }

    /**
     * Recharge results arrive as PayRouteKey events and are handed to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(PayRouteKey event) {
        presenter.onEventPosted(event);
    }

    /**
     * Stops any running slide-in animation on the ad container, then reports the stream ad with
     * whether it was on screen when the view went away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getAdContainer() != null) {
            getAdContainer().animate().cancel();
        }
        getStreamAdManager().trackAdClick(isStreamVisible());
    }

    /**
     * Each time the page is shown, the unlock-dialog check is posted to run after the current
     * frame. If the player fragment was built while the page was hidden, it is attached now.
     */
    @Override
    public void onShowChanged(boolean isShow) {
        super.onShowChanged(isShow);
        if (isShow) {
            fragmentContainer.post(this::checkUnlockDialog);
        }
        if (isShow && !dramaAttached && dramaFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, dramaFragment, "tt_video").commitAllowingStateLoss();
        }
    }

    /**
     * Every dismissal type ends the activity, finishing the back press that onBackPressed
     * consumed.
     */
    private void onFollowDialogDismissed(Integer dismissType) {
        followDialogShown = false;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Follows the current episode's drama. The dialog closes with data 2 only when the presenter
     * reports success; on failure, or with no current movie, it stays open.
     */
    private void requestFollow(AddFollowDialog dialog) {
        MovieItem movieItem = presenter.getCurrentMovie();
        if (movieItem == null) return;

        presenter.addFollow(movieItem).onSuccess(success -> {
            if (Boolean.TRUE.equals(success)) {
                dialog.dismissWithData(2);
            }
        });
    }

    /**
     * Screen mode 1 uses the bottom banner slot; any other mode uses the side card slot.
     */
    public FrameLayout getAdContainer() {
        return presenter.getScreenMode() == 1 ? bannerContainer : cardContainer;
    }

    /**
     * Prepares the unlock UI for one episode. Calls for a position that is no longer current are
     * ignored, so late SDK callbacks cannot overwrite the overlay. It labels and colours the
     * buttons, then chooses one of three paths: automatic purchase, dialog (style 2) or inline
     * buttons.
     */
    public void bindUnlockState(final IDPDramaListener.Callback callback, final int position) {
        if (presenter.getCurrentIndex() != position) {
            return;
        }
        MovieItem item = presenter.getCurrentMovie();
        if (item == null) {
            return;
        }
        int movieId = presenter.getMovieId();
        // Positions are zero-based; reports and labels use one-based episode numbers.
        int episodeId = position + 1;
        BiReporter.reportSequence(movieId, episodeId, 2);
        pendingUnlock.setCallback(callback);
        pendingUnlock.setMovieItem(item);
        pendingUnlock.setPosition(position);
        unlockVipText.setText(CacheManager.INSTANCE.get(UnlockData.class).getBuyVipDesc());
        // With more than one unlock per ad, the label covers a range ending at the item's list
        // index plus one. For example, episode 3 ending at 3 gives "看广告解锁3集", and episode 3 ending
        // at 5 gives "看广告解锁3-5集".
        int adCount = AdsCfgBean.currentUnlockCount();
        if (adCount > 1) {
            int endIndex = presenter.indexOfMovie(item) + 1;
            if (episodeId == endIndex) {
                unlockAdText.setText(String.format(Locale.getDefault(), "看广告解锁%d集", episodeId));
            } else {
                unlockAdText.setText(String.format(Locale.getDefault(), "看广告解锁%d-%d集", episodeId, endIndex));
            }
        } else {
            unlockAdText.setText("看广告解锁本集");
        }
        final int amount = CacheManager.INSTANCE.get(UserInfo2.class).getAmount();
        final int coinCostCount = CacheManager.INSTANCE.get(VideoFreeCfgBean.class).getPrice();
        // Shows the configured price, for example 20 gives "20阅点解锁本集".
        unlockMoneyText.setText(String.format(Locale.getDefault(), "%d阅点解锁本集", coinCostCount));
        // When the balance covers the price, the coin button gets the filled background and dark
        // text while the VIP button is outlined. Otherwise the two styles swap, so the filled
        // style always marks the suggested option.
        if (amount >= coinCostCount) {
            unlockMoneyText.setTextColor(getResources().getColor(R.color.color_614100));
            unlockVipText.setTextColor(getResources().getColor(R.color.color_f1e2c6));
            unlockCoinImage.setImageResource(R.drawable.vector_use_coin_614100);
            unlockVipImage.setImageResource(R.drawable.vector_open_vip_f1e2c6);
            unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
            unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
        } else {
            unlockMoneyText.setTextColor(getResources().getColor(R.color.color_f1e2c6));
            unlockVipText.setTextColor(getResources().getColor(R.color.color_614100));
            unlockCoinImage.setImageResource(R.drawable.vector_use_coin);
            unlockVipImage.setImageResource(R.drawable.vector_open_vip);
            unlockMoneyLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            unlockVipLayout.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
        }
        // With enough balance and auto-unlock switched on, the episode is bought at once and no
        // overlay appears.
        if (amount >= coinCostCount && CacheManager.INSTANCE.get(UserSetting.class).isUnlockSwitch()) {
            presenter.startBuy(item, position);
        } else if (CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockStyle() == 2) {
            unlockLayout.setVisibility(View.GONE);
            unlockType2BackView.setVisibility(View.VISIBLE);
            if (Util.Network.isConnected() && getChildFragmentManager().findFragmentByTag(UnlockDialog.class.getName()) == null) {
                UnlockDialog.show(getChildFragmentManager()).setDismissListener(new DismissCallback<Boolean>() {
                    @Override
                    public void onDismiss(Boolean param) {
                        onUnlockResult(param);
                    }
                });
            }
        } else {
            // Each button's visibility is set separately from its own switch. When only the ad
            // button is left, it gets the outlined background so it still looks like a button.
            unlockVipLayout.setVisibility(UnlockHelper.isVipUnlockAvailable() ? View.VISIBLE : View.GONE);
            unlockMoneyLayout.setVisibility(CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() == 2 ? View.GONE : View.VISIBLE);
            unlockAdLayout.setVisibility(UnlockHelper.isAdUnlockAvailable() ? View.VISIBLE : View.GONE);
            if (unlockVipLayout.getVisibility() == View.GONE && unlockMoneyLayout.getVisibility() == View.GONE && unlockAdLayout.getVisibility() == View.VISIBLE) {
                unlockAdLayout.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            } else {
                unlockAdLayout.setBackground(null);
            }
            unlockLayout.setVisibility(View.VISIBLE);
            // The like layer is disabled while the inline overlay is up; hideUnlockViews enables
            // it again.
            likeTouchView.setEnabled(false);
        }
    }

    /**
     * Clearing movieItem makes later clicks on pendingUnlock return early, and clearing the
     * callback drops the SDK reference for the finished unlock.
     */
    public void hideUnlockViews() {
        unlockType2BackView.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.GONE);
        likeTouchView.setEnabled(true);
        pendingUnlock.setCallback(null);
        pendingUnlock.setMovieItem(null);
    }

    /**
     * Reacts to card or banner ad results. Code 2 reveals the container if hidden. Code 3 hides
     * it, counts a close, pauses the unlock timer and starts the presenter's delayed check. Once
     * the close limit is reached, it also offers the VIP dialog. Other codes are only logged.
     */
    private void onAdResponse(AdResponse response) {
        Logger.debug("video_ad_banner", "TT code=" + response.code);
        if (getAdContainer() == null) {
            return;
        }
        int code = response.code;
        if (code == 2) {
            if (getAdContainer().getVisibility() != View.VISIBLE) {
                showAdContainer();
            }
            return;
        }
        if (code == 3) {
            getAdContainer().setVisibility(View.GONE);
            BannerCloseHelper.increaseCloseCount();
            presenter.cancelUnlockTimer();
            presenter.startDelayedCheck();
            if (BannerCloseHelper.isCloseLimitReached()) {
                OpenVipDialog.show(getChildFragmentManager()).setDismissListener(new DismissCallback<Boolean>() {
                    @Override
                    public void onDismiss(Boolean param) {
                        onUnlockVipResult(param);
                    }
                });
            }
        }
    }

    /**
     * A TRUE dialog result uses the same VIP routing as the unlock buttons; anything else does
     * nothing.
     */
    private void onUnlockVipResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            if (Util.VipUtil.isVip()) {
                RechargeActivity.startWithFromHash(getActivity(), 0, hashCode(), true);
            } else {
                RechargeVIPActivity.startForRecharge(getActivity(), hashCode(), true);
            }
        }
    }

    /**
     * Shows only the slot matching the screen mode and hides the other. The banner fades in while
     * sliding up from 105dp below, and the card fades in while sliding in from 215dp to the left,
     * both over 600ms.
     */
    private void showAdContainer() {
        if (presenter.getScreenMode() == 1) {
            bannerContainer.setTranslationY(Util.Dimens.dp(105f));
            bannerContainer.setAlpha(0f);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.animate().alpha(1f)
                    .translationY(0)
                    .setDuration(600)
                    .start();
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setTranslationX(Util.Dimens.dp(-215f));  // 初始位置
            cardContainer.setAlpha(0f);
            cardContainer.setVisibility(View.VISIBLE);

            cardContainer.animate()
                    .alpha(1f)
                    .translationX(0)
                    .setDuration(600)
                    .start();

            bannerContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Requests a card or banner ad for the current episode. The ids stay 0 when the index is
     * outside the list, and the request is then made with zeros. When a positive start position is
     * configured, episodes whose episodeId minus movieId is below it get no ad. For example, 1002
     * − 1000 = 2 with a start of 3 is skipped.
     */
    public void loadAdForCurrentEpisode() {
        int movieId = 0;
        int episodeId = 0;
        if (getAdContainer() == null) {
            return;
        }
        if (presenter.getMovieList().size() > presenter.getCurrentIndex()) {
            MovieItem item = presenter.getMovieList().get(presenter.getCurrentIndex());
            movieId = item.getMovieId();
            episodeId = item.getEpisodeId();
        }
        if (movieId > 0) {
            int startPosition = CacheManager.INSTANCE.get(AdsCfgBean.class).getAdsStartPosition();
            if (startPosition > 0 && episodeId - movieId < startPosition) {
                return;
            }
        }
        getCardAdManager()
                .requestAd(getAdContainer(), new AdRequest(movieId, episodeId))
                .onSuccess(this::onAdResponse);
    }

    public void loadCountdownAd() {
        getCountdownAdManager().checkState();
    }

    /**
     * Opens the selector with the current episode's id preselected; the value it returns on
     * dismissal goes to applyDramaIndex.
     */
    public void showEpisodeSelector() {
        SelectVideoDialog.newInstance(
                        getChildFragmentManager(),
                        presenter.getMovieList(),
                        presenter.getMovieList()
                                .get(presenter.getCurrentIndex())
                                .getEpisodeId())
                .setDismissListener(this::applyDramaIndex);
    }

    /**
     * Ignores null or negative values and any call made before the widget exists. Otherwise the
     * widget receives the value as is and the presenter gets it minus one. For example, 4 sets
     * widget index 4 and start index 3.
     */
    private void applyDramaIndex(Integer dismissType) {
        if (dismissType == null || dismissType < 0 || dramaWidget == null) {
            return;
        }
        dramaWidget.setCurrentDramaIndex(dismissType);
        presenter.setStartIndex(dismissType - 1);
    }

    /**
     * Builds the player only after the SDK reports success; failures report and show a toast
     * instead.
     */
    public void initDramaSdk() {
        SdkInitializer.getInstance().initDrama()
                .onSuccess(success -> onPlayerReady(success))
                .onError(e -> onPlayerError(e));
    }

    /**
     * On drama pages it reports "72-1-6" with code -1, preferring the cause's message over the
     * throwable's own. The toast is shown in every case.
     */
    private void onPlayerError(Throwable throwable) {
        if (presenter.isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-6") {
                {
                    putData("code", "-1");
                    putData("movieId", "" + presenter.getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                    if (throwable.getCause() != null) {
                        putData("msg", throwable.getCause().getMessage());
                    } else {
                        putData("msg", throwable.getMessage());
                    }
                }
            });
        }
        ToastUtil.showShort("网络异常，请稍后重试");
    }

    /**
     * Reports "72-1-6" with code 0 on drama pages, then builds the player widget.
     */
    private void onPlayerReady(Boolean success) {
        if (presenter.isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-6") {
                {
                    putData("code", "0");
                    putData("movieId", "" + presenter.getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        showDramaWidget();
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs when the dialog manager shows the queued UnlockDialog and routes its result to
     * onUnlockAdResult.
     */
    private void showUnlockDialog(CancelRegistrable cancelRegistrable) {
        cancelRegistrable.setDismissListener(new DismissCallback<Boolean>() {
            @Override
            public void onDismiss(Boolean param) {
                onUnlockAdResult(param);
            }
        });
    }

    /**
     * Offers to turn on auto-unlock after a successful unlock. The action saves the setting in
     * UserSetting, which bindUnlockState reads, then dismisses the snackbar.
     */
    public void showAutoUnlockSnackbar() {
        unlockSnackbar = Snackbar.make(rootView, "解锁成功，是否开启自动解锁？", Snackbar.LENGTH_LONG).setAction("开启", new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View view) {
                CacheManager.INSTANCE.get(UserSetting.class).setUnlockSwitch(true);
                ToastUtil.showShort("已开启自动解锁");
                if (unlockSnackbar != null && unlockSnackbar.isShown()) {
                    unlockSnackbar.dismiss();
                }
            }
        }).setActionTextColor(-1);
        View view = unlockSnackbar.getView();
        // Restyles the message and action views by child position inside SnackbarContentLayout.
        // The count and type check skips the restyle when the action view is missing.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) view).getChildAt(0);
        if (contentLayout.getChildCount() > 1 && contentLayout.getChildAt(1) instanceof TextView) {
            TextView textOk = (TextView) contentLayout.getChildAt(1);
            ((TextView) contentLayout.getChildAt(0)).setTextSize(15);
            textOk.setBackgroundResource(R.drawable.shape_ff865c_18dp);
            textOk.setPadding(0, 0, 0, 0);
            textOk.getLayoutParams().width = Util.Dimens.dp(90f);
            textOk.getLayoutParams().height = Util.Dimens.dp(36f);
            textOk.setTextSize(15);
        }
        unlockSnackbar.getView().setBackgroundResource(R.color.color_222222);
        unlockSnackbar.getView().setPadding(Util.Dimens.dp(10f), Util.Dimens.dp(20f), Util.Dimens.dp(10f), Util.Dimens.dp(30f));
        unlockSnackbar.show();
    }

    /**
     * Builds the SDK drama-detail widget for the presenter's drama at its stored index, with a
     * listener that ties SDK events to the presenter and overlays. Does nothing when no drama is
     * loaded.
     */
    public void showDramaWidget() {
        TTDPDrama dPDrama = presenter.getDrama();
        if (dPDrama == null) {
            return;
        }
        DPDramaDetailConfig dramaConfig = DPDramaDetailConfig.obtain("specific").bottomOffset(2).hideLeftTopTips(true, null).scriptTipsTopMargin(Util.Dimens.dp(80f)).showCellularToast(false).hideMore(true).infiniteScrollEnabled(false).listener(new IDPDramaListener() {

            // Converts the SDK's one-based "index" extra to a position and requests an unlock ad
            // for the next episode ahead of time. It returns true when isLocked reports false for
            // this position or the stream ad is on screen. With no extra, it returns false. For
            // example, index 4 gives position 3 and prefetches for 4.
            @Override
            public boolean isNeedBlock(DPDrama drama, int index, @Nullable Map<String, Object> extra) {
                if (extra == null) {
                    return false;
                }
                int idx = index;
                Object indexObj = extra.get("index");
                if (indexObj instanceof Integer) {
                    idx = ((Integer) indexObj).intValue() - 1;
                }
                if (!presenter.isLocked(idx + 1)) {
                    presenter.requestUnlockAd(idx + 1);
                }
                return !presenter.isLocked(idx) || isStreamVisible();
            }

            // Keeps the presenter's current index in step with the SDK's one-based "index" extra.
            // When isLocked reports true for the new position, the unlock overlay is removed. The
            // like button and a "89-1-3" page report then follow the new episode.
            @Override
            public void onDPPageChange(int position, Map<String, Object> extra) {
                Object indexObj = extra.get("index");
                if (indexObj instanceof Integer) {
                    position = (Integer) indexObj - 1;
                }
                if (presenter.isLocked(position)) {
                    hideUnlockViews();
                }
                presenter.setCurrentIndex(position);
                if (presenter.getCurrentMovie() != null) {
                    likeImage.setSelected(presenter.getCurrentMovie().getIsLike() == 1);
                    BiManager.report(new TrackEvent("89-1-3", TraceUtils.getTraceFromView(getView())) {
                        {
                            setId(presenter.getMovieId());
                            putData("episodeId", "" + presenter.getCurrentMovie().getEpisodeId());
                        }
                    });
                }
            }

            // Records a completed viewing and moves on after the last episode. The movie is
            // captured first, so the background write uses the episode that finished even if the
            // index changes.
            @Override
            public void onDPVideoCompletion(Map<String, Object> extra) {
                MovieItem finishedMovie = presenter.getCurrentMovie();
                if (finishedMovie == null) {
                    return;
                }

                // The history row is inserted on the IO dispatcher. The PageStartEvent is posted
                // after the insert, so receivers see the new row.
                presenter.runAsync(new Task2<Void>() {
                    @Override
                    public Void call() {
                    HistoryBean history = new HistoryBean();
                    history.setImage(finishedMovie.getImgUrl());
                    history.setMovieId(finishedMovie.getMovieId());
                    history.setLastTime(System.currentTimeMillis() / 1000);
                    history.setMovieName(finishedMovie.getName());
                    history.setCurrent(finishedMovie.getEpisodeId());
                    history.setCpId(2);
                    history.setThirdId((int) finishedMovie.getThirdMovieId());
                    history.setCompleteAll(1);
                    AppDatabase.getInstance().getHistoryDao().insert(history);
                    EventBus.getDefault().post(new PageStartEvent(0));
                    return null;
                }}).dispatchOn(Dispatcher.IO);
                BiReporter.reportLoop(presenter.getMovieId(), finishedMovie.getName(), finishedMovie.getEpisodeId(), presenter.isLastMovie(finishedMovie), 2, 1, "TTVideo");
                // At or beyond the last list index, a MultiVideoFragment parent is asked to play
                // the next video; any other parent leaves playback as is.
                if (presenter.getCurrentIndex() >= presenter.getMovieList().size() - 1) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof MultiVideoFragment) {
                        ((MultiVideoFragment) parent).playNextVideo();
                    }
                }
            }

            // Resuming restarts the watch timer with the reported duration, or -1 when absent, and
            // restarts the ad-check loop. It then schedules the info bar to hide again.
            @Override
            public void onDPVideoContinue(Map<String, Object> extra) {
                Object durationObj = extra.get("video_duration");
                int duration = durationObj instanceof Integer ? (int) durationObj : -1;
                presenter.startWatchTimer(duration);
                presenter.startAdCheckLoop(false);
                scheduleMovieInfoHide(presenter.getCurrentMovie());
            }

            // Stops the watch timer and the ad-check loop when the video is over.
            @Override
            public void onDPVideoOver(Map<String, Object> extra) {
                presenter.cancelWatchTimer();
                presenter.stopAdCheckLoop(true);
            }

            // A paused video keeps its title and index visible: the pending hide is cancelled
            // before they are shown.
            @Override
            public void onDPVideoPause(Map<String, Object> extra) {
                super.onDPVideoPause(extra);
                cancelMovieInfoHide();
                movieInfoLayout.setVisibility(View.VISIBLE);
                movieIndexText.setVisibility(View.VISIBLE);
                presenter.stopAdCheckLoop(false);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onDPVideoPlay(Map<String, Object> extra) {
                presenter.unlockingIndex++;
                if (presenter.unlockingIndex >= 5) {
                    presenter.onLikeClick(presenter.getCurrentMovie());
                }
                Object durationObj = extra.get("video_duration");
                int duration = durationObj instanceof Integer ? (int) durationObj : -1;
                presenter.startWatchTimer(duration);
                presenter.startAdCheckLoop(true);
                MovieItem currentMovie = presenter.getCurrentMovie();
                if (currentMovie == null) {
                    return;
                }
                // The watch type of the first sub-item is used, with 1 when the item has no
                // sub-list or an empty one.
                int reportType = currentMovie.getList() != null && currentMovie.getList().size() > 0 ? currentMovie.getList().get(0).getWatchType() : 1;
                BiReporter.reportWatch(currentMovie.getMovieId(), currentMovie.getName(), currentMovie.getEpisodeId(), presenter.isLastMovie(currentMovie), 2, reportType, "TTVideo");
                presenter.syncLike(currentMovie);
                // Both lookups are asynchronous and keep the movie that was playing when they
                // started. The like lookup passes episodeId minus movieId as the episode number.
                presenter.getFollowInfo(currentMovie.getThirdMovieId()).onSuccess(result -> handleFollowInfo(currentMovie, result));
                presenter.fetchLikeInfo((int) currentMovie.getThirdMovieId(), currentMovie.getEpisodeId() - currentMovie.getMovieId()).onSuccess(result -> handleLikeInfo(currentMovie, result));
                presenter.checkAutoRequest(false);
                // Info is shown on every play and hidden again 5 seconds later unless another
                // episode has started.
                movieInfoLayout.setVisibility(View.VISIBLE);
                movieIndexText.setVisibility(View.VISIBLE);
                scheduleMovieInfoHide(presenter.getCurrentMovie());
            }

            // When the server says the drama is already on the shelf, it is added locally and a
            // MovieUpdateEvent announces the change.
            private void handleFollowInfo(MovieItem item, TTFollowInfoBean.FollowInfo result) {
                if (result.getIsInShelf() == 1) {
                    presenter.addItemToShelf(item).onSuccess(newFollowInfo -> EventBus.getDefault().post(new MovieUpdateEvent(item, true, 0)));
                }
            }

            private void handleLikeInfo(MovieItem item, TTLikeInfoBean result) {
                presenter.updateLikeState(result.getData().getIsLike() == 1, item);
            }

            // The presenter rebuilds its drama data from the switch extras, and the title follows
            // the new drama.
            @Override
            public void onDramaSwitch(@Nullable Map<String, Object> extra) {
                super.onDramaSwitch(extra);
                presenter.setDramaData(extra);
                if (presenter.getDrama() != null) {
                    titleText.setText(presenter.getDrama().title);
                }
            }

            // Called for episodes that need unlocking. It resolves the one-based index, shows the
            // info bar, binds the unlock UI and restarts the countdown. If a stream ad is showing
            // or pending, the callback is stored on the stream layout so the stream dismissal can
            // report the reward.
            @Override
            public void showAdIfNeeded(DPDrama drama, final IDPDramaListener.Callback callback, @Nullable Map<String, Object> extra) {
                int position = presenter.getCurrentIndex();
                if (extra != null) {
                    Object indexObj = extra.get("index");
                    if (indexObj instanceof Integer) {
                        position = (int) indexObj - 1;
                    }
                }
                presenter.setCurrentIndex(position);
                cancelMovieInfoHide();
                movieInfoLayout.setVisibility(View.VISIBLE);
                movieIndexText.setVisibility(View.VISIBLE);
                bindUnlockState(callback, position);
                VideoViewHolder.maxVisibleCount = 5;
                presenter.startCountdown(position);
                if (isStreamVisible() || streamPending) {
                    streamLayout.setTag(R.id.stream_call_back, callback);
                }
            }
        });
        // Uses the drama's id and starting index from the presenter.
        dramaWidget = DPSdk.factory().createDramaDetail(DPWidgetDramaDetailParams.obtain().id(dPDrama.id).index(dPDrama.index).detailConfig(dramaConfig).from(DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT));

        if (presenter.isDramaPage()) {
            BiManager.reportNow(new TrackEvent("72-1-7") {
                {
                    putData("code", "0");
                    putData("movieId", "" + presenter.getMovieId());
                    putData("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        // Attached immediately only when the page is shown; otherwise onShowChanged attaches it
        // later.
        dramaFragment = dramaWidget.getFragment();
        if (isShow()) {
            dramaAttached = true;
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, dramaFragment, "tt_video").commitAllowingStateLoss();
        }
    }

    /**
     * Drops the pending info-bar hide, if any.
     */
    public void cancelMovieInfoHide() {
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
    }

    /**
     * At most one pending info-bar hide; both scheduling and cancelling replace it.
     */
    public ScheduledTask delayedTask;

    /**
     * Cancels any earlier hide before scheduling a new one 5 seconds out on the main dispatcher,
     * so only the latest episode's timer can fire. A null item only cancels.
     */
    public void scheduleMovieInfoHide(MovieItem item) {
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
        if (item == null) return;
        delayedTask = TaskScheduler.schedule(Dispatcher.MAIN, () -> hideMovieInfo(item), 5000L);
    }

    /**
     * Hides only when the same MovieItem instance is still current, so a timer from an earlier
     * episode has no effect.
     */
    private void hideMovieInfo(MovieItem item) {
        if (presenter.getCurrentMovie() == item) {
            movieInfoLayout.setVisibility(View.GONE);
            movieIndexText.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores results for any drama other than the one shown, then sets the button state and the
     * formatted follower count.
     */
    public void updateFollowState(TTFollowInfoBean.FollowInfo followInfo) {
        if (followInfo == null || presenter.getDrama() == null || followInfo.getThirdMovieId() != presenter.getDrama().id) {
            return;
        }
        followImage.setSelected(followInfo.getIsInShelf() == 1);
        followNumText.setText(PlayCountFormatter.formatPlayCountWithSuffix(followInfo.getFollowNum()));
    }

    /**
     * Applies only when both the third-party movie id and the episode id match the current
     * episode, so late replies for earlier episodes are dropped.
     */
    public void updateLikeState(TTLikeInfoBean.LikeInfo likeInfo) {
        MovieItem item = presenter.getCurrentMovie();
        if (likeInfo == null || item == null) {
            return;
        }
        if (likeInfo.getThirdMovieId() != item.getThirdMovieId() || item.getEpisodeId() != likeInfo.getEpisodeId()) {
            return;
        }
        likeImage.setSelected(likeInfo.getIsLike() == 1);
        likeNumText.setText(Util.Format.formatCount(likeInfo.getLikeNum()));
    }

    /**
     * Announces the newly liked movie with this fragment's hashCode; the result string is not
     * used.
     */
    private void postFavoriteEvent(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieAddEvent(item, true, hashCode()));
    }

    /**
     * Rolls back the like state set before the request.
     */
    private void onLikeFailed(MovieItem item, Throwable e) {
        presenter.updateLikeState(false, item);
    }

    /**
     * Marks the like before the request returns and undoes it on error. Already liked or missing
     * episodes are left alone, so repeated double taps send nothing.
     */
    private void likeCurrentMovie() {
        MovieItem currentMovie = presenter.getCurrentMovie();
        if (currentMovie == null || currentMovie.getIsLike() == 1) {
            return;
        }
        presenter.updateLikeState(true, currentMovie);
        presenter.likeMovie(currentMovie.getMovieId(), currentMovie.getEpisodeId())
                .onSuccess(result -> postFavoriteEvent(currentMovie, result))
                .onError(e -> onLikeFailed(currentMovie, e));
    }

    /**
     * Each ad manager getter creates its manager for this fragment on first call with its own slot
     * number and returns the cached one after that.
     */
    public AdManager getCountdownAdManager() {
        if (countdownAdManager == null) {
            countdownAdManager = AdManagerProxy.forFragment(this, 77);
        }
        return countdownAdManager;
    }

    public AdManager getCardAdManager() {
        if (cardAdManager == null) {
            cardAdManager = AdManager.forFragment(this, 205);
        }
        return cardAdManager;
    }

    public AdManager getBannerAdManager() {
        if (bannerAdManager == null) {
            bannerAdManager = AdManagerProxy.forFragment(this, 202);
        }
        return bannerAdManager;
    }

    public AdManager getStreamAdManager() {
        if (streamAdManager == null) {
            streamAdManager = AdManager.forFragment(this, 204);
        }
        return streamAdManager;
    }
}
