/*
 * Shows a feed of template ads with two one-second timers on the main thread. One timer is a
 * countdown that reveals the close button; the other marks the reward earned when it reaches one.
 * Ads and callbacks come from a static WallListener that must be set before launch; it is read in
 * onCreate and cleared in onDestroy. Closing before the reward opens a confirmation dialog.
 * Reaching the end of the list asks the listener for more ads, with a delayed retry when it holds
 * none.
 */
package com.evveza.ui.activity.wall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.AdSdk;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.ui.activity.base.BaseApiActivity;
import com.evveza.ui.activity.wall.adapter.NativeWallAdapter;
import com.evveza.ui.dialog.TwoBtnConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;
import com.gyf.immersionbar.ImmersionBar;

public class YYAdNativeWallActivity extends BaseApiActivity {


    public final String logTag = "YYWallAct";

    //外围控件
    public RelativeLayout rootLayout;

    //默认内容
    public FrameLayout defaultGroup;
    public RecyclerView recyclerView;


    //倒计时
    public int countDown; //倒计时秒数
    public TextView countDownText; //倒计时时间
    public ImageView countDownClose; //倒计关闭按钮
    public ScheduledTask countDownTask;

    //奖励
    public int rewardDuration; //奖励时长
    public TextView rewardTipPre; //奖励文言
    public TextView rewardTipEnd; //奖励提示尾部
    public TextView rewardTimeText; //奖励时长
    public ScheduledTask rewardTask;

    //回调
    public static WallListener listener;

    public NativeWallAdapter adapter;

    /**
     * paused and dialogShowing stop the reward timer from counting. rewardEarned lets the close
     * button exit without the confirmation dialog.
     */
    public boolean dialogShowing = false, paused = false, rewardEarned = false;
    /**
     * Set by an ad item click and cleared in onResume. While it is set, the reward timer keeps
     * counting even when the activity is paused.
     */
    public boolean adClicked;

    /**
     * Nulling the field after cancel lets this run repeatedly, as both updateCountDown and
     * onDestroy do.
     */
    private void cancelCountDown() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    private void cancelRewardTask() {
        if (rewardTask != null) {
            rewardTask.cancel();
            rewardTask = null;
        }
    }

    private void onCloseClicked() {
        AdSdk.reportSimpleEvent("84-1-1", "click");
        if (rewardEarned) {
            notifyAdClose();
            finish();
            return;
        }
        // tickReward stops counting until onConfirmCloseResult clears this flag.
        dialogShowing = true;
        AdSdk.reportSimpleEvent("84-1-3", "show");
        TwoBtnConfirmDialog
                .showWithButtons(getSupportFragmentManager(), "再看"+ rewardDuration+
                                "秒即可领取奖励", "确认要离开吗？",
                        "坚持退出", "继续观看")
                .setOnDismissListener(this::onConfirmCloseResult);
    }

    private void onConfirmCloseResult(Boolean confirmed) {
        dialogShowing = false;
        // A null or true result keeps the user on the page. Only an explicit false notifies the
        // listener and finishes the activity.
        if (confirmed == null || confirmed) {
            AdSdk.reportSimpleEvent("84-1-5", "click");
            return;
        }

        AdSdk.reportSimpleEvent("84-1-4", "click");
        notifyAdClose();
        finish();
    }

    /**
     * New ads are appended after the existing items. An empty result shows an error toast only on
     * the delayed retry path (scheduleLoadMore true), so an empty immediate load at the end of the
     * list stays silent.
     */
    private void loadWallItems(boolean scheduleLoadMore, boolean changeMask) {
        if (listener == null) {
            return;
        }
        int currentSize = adapter.getItemCount();
        List<TemplateAdContract> list = listener.loadAds(adapter.getRecentCps(), changeMask, this);
        if (list.size() > 0) {
            defaultGroup.setVisibility(View.GONE);
            adapter.appendAds(list);
        } else {
            if (scheduleLoadMore) {
                showLoadError();
            }
        }
    }

    private void showLoadError() {
        // Toasts must be shown from the main thread. The hint text depends on whether the network
        // is connected.
        TaskScheduler.post(Dispatcher.MAIN, () -> {
            String hint = Util.Network.isConnected() ? "加载失败，请重试" : "网络异常，请检查网络";
            android.widget.Toast.makeText(AdSdk.getContext(), hint, android.widget.Toast.LENGTH_SHORT).show();
        });
    }

    private void markAdClicked() {
        this.adClicked = true;
    }

    private void setupRecycler() {
        if (listener == null || recyclerView == null) {
            return;
        }
        // The first load passes an empty history and changeMask true. An empty result reveals the
        // placeholder, but the adapter is still created so that later loads can append to it.
        List<TemplateAdContract> acts = listener.loadAds(new ArrayList<>(),true, this);
        if (acts.isEmpty()) {
            defaultGroup.setVisibility(View.VISIBLE);
        }
        adapter = new NativeWallAdapter(
                acts,
                new WeakReference<>(this),
                this::markAdClicked
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The end of the list is detected two ways. onScrolled fires when a downward scroll can go
        // no further. The idle check catches a drag that ended at the bottom without any scroll
        // delta, which scrolledOnce guards. reachedEnd blocks repeat triggers until the next drag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public boolean reachedEnd = false;
            public boolean scrolledOnce = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reachedEnd = false;
                    scrolledOnce = false;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !reachedEnd && !scrolledOnce
                        && !recyclerView.canScrollVertically(1)) {
                    reachedEnd = true;
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledOnce = true;
                if (!reachedEnd && dy > 0
                        && !recyclerView.canScrollVertically(1)) {
                    reachedEnd = true;
                    onScrolledToEnd();
                }
            }
        });
    }

    /**
     * If the listener holds no ads, a retry is scheduled three seconds later. A load is still
     * attempted immediately in every case.
     */
    public void onScrolledToEnd() {
        if (listener != null && listener.getAdCount() == 0) {
            scheduleLoadMore();
        }
        loadWallItems(false, true);
    }

    private void loadMoreFromTask() {
        loadWallItems(true, false);
    }

    private void scheduleLoadMore() {
        TaskScheduler.schedule(Dispatcher.MAIN,
                this::loadMoreFromTask,
                3000L);
    }

    private void startCountDown() {
        cancelCountDown();
        updateCountDown();
    }

    private void startReward() {
        cancelRewardTask();
        updateReward();
    }

    private void tickCountDown() {
        countDown--;
        updateCountDown();
    }

    private void tickReward() {
        // Precedence makes this (!paused && !dialogShowing) || adClicked. The timer counts while
        // the page is visible with no dialog open, or at any time after an ad click until the next
        // onResume.
        if (!paused && !dialogShowing || adClicked) {
            rewardDuration--;
        }
        updateReward();
    }

    private void onCloseButtonClick(View v) {
        onCloseClicked();
    }

    @SuppressLint("SetTextI18n")
    private void updateCountDown() {
        // Each call shows the value and schedules the next tick one second later. For example,
        // countDown 5 shows 5S to 2S, then the call with 1 hides the text and shows the close
        // button. The default of 0 shows the button at once.
        countDownText.setText(countDown + "S");
        if (countDown <= 1) {
            cancelCountDown();
            countDownText.setVisibility(View.GONE);
            countDownClose.setVisibility(View.VISIBLE);
            return;
        }
        countDownTask = TaskScheduler.schedule(Dispatcher.MAIN, this::tickCountDown, 1000L);
    }

    private void updateReward() {
        rewardTimeText.setText(String.valueOf(rewardDuration));
        // A rewardDuration of 30 reaches one after 29 counted ticks. Ticks skipped while paused or
        // while the dialog is open lengthen the wait, since each skipped tick still reschedules.
        if (rewardDuration <= 1) {
            cancelRewardTask();
            rewardTimeText.setVisibility(View.GONE);
            rewardTipEnd.setVisibility(View.GONE);
            rewardTipPre.setText("已获得奖励");
            rewardEarned = true;
            noOp();
            if (listener != null) {
                listener.onRewardEarned();
            }
            AdSdk.reportSimpleEvent("84-1-2", "show");

            return;
        }
        rewardTask = TaskScheduler.schedule(Dispatcher.MAIN, this::tickReward, 1000L);
    }

    private void notifyAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyad_activity_native_wall);

        Intent intent = getIntent();
        // Missing extras fall back to 0 seconds for the close countdown and 30 for the reward.
        if (intent != null){
            countDown = intent.getIntExtra("countDown",0);
            rewardDuration = intent.getIntExtra("rewardDuration",30);
            String info = "倒计时时间: "+countDown+" 激励产生时间: "+rewardDuration;
        }

        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.yyad_color_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .fullScreen(false)
                .init();

        rootLayout = findViewById(R.id.ad_native_wall_root);

        // The listener gets the root view before any other view is looked up. A listener set after
        // onCreate misses this call.
        if (null != listener) {
            listener.attachRootView(rootLayout);
        }

        defaultGroup = findViewById(R.id.ad_native_wall_default_group);
        recyclerView = findViewById(R.id.ad_native_wall_recycle);

        countDownText = findViewById(R.id.ad_native_wall_count_down_time);

        rewardTipPre = findViewById(R.id.ad_native_wall_reward_tip_pre);
        rewardTipEnd = findViewById(R.id.ad_native_wall_reward_tip_end);
        rewardTimeText = findViewById(R.id.ad_native_wall_reward_time);

        countDownClose = findViewById(R.id.ad_native_wall_count_down_close);
        countDownClose.setOnClickListener(this::onCloseButtonClick);

        // setupRecycler must run after defaultGroup and recyclerView are found, since it uses
        // both.
        startCountDown();
        startReward();
        setupRecycler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A new launch needs setListener again before its onCreate. Cancelling both tasks stops
        // pending ticks from touching views after destroy.
        listener = null;
        cancelCountDown();
        cancelRewardTask();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page clears adClicked, so the reward timer again counts only while
        // visible and with no dialog open.
        paused = false;
        adClicked = false;
    }

    public interface WallListener {
        /**
         * 拉取广告填充信息流
         * @return 模板广告内容
         */
        @NonNull
        List<TemplateAdContract> loadAds(List<String> historyCpsIds, boolean changeMask, Activity context);

        /**
         * 获取获得的广告数量
         * @return 广告数量
         */
        int getAdCount();

        /**
         * 获得激励
         */
        void onRewardEarned();

        /**
         * 用户主动关闭
         */
        void onAdClose();

        /**
         * 关联Activity
         */
        void attachActivity(Activity activity);


        /**
         * 关联RootView
         */
        void attachRootView(View rootView);
    }//end: WallListener

    /**
     * 设置监听器
     */
    public static void setListener(WallListener listener) {
        // Must be called before the activity is created, because onCreate and setupRecycler read
        // it there.
        YYAdNativeWallActivity.listener = listener;
    }


    public static void noOp() {
    }
}
