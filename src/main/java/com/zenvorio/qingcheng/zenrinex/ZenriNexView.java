/*
 * Floating box widget that can be dragged inside its parent and snaps to the left or right edge on
 * release. On creation it loads welfare data, keeps the task key, and labels itself with the first
 * level's progress or claim state. It also starts or stops a repeating shake based on cached
 * config and play count. A tap, meaning a touch that moved less than the touch slop, runs the box
 * task: it needs network and a loaded level, then opens the reward dialog once an ad is ready,
 * loading one behind a loading dialog if needed.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdManagerProxy;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.dialog.LoadingDialog;

import java.util.List;

import app.data.PlayCounter;
import app.config.bean.TinyInitConfBean;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.WechatBindApi;
import app.benefit.api.WelfareApi;
import app.benefit.model.BenefitTask;
import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.lib.cache.CacheManager;

/** 可移动的悬浮框 */
public class ZenriNexView extends FrameLayout implements WechatBindApi, ZenriNexApi, WelfareApi {

    /**
     * Translation limits that keep the view inside its parent, plus the midpoint used for
     * snapping; onLayout recomputes all of them.
     */
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int centerX;

    public boolean dragged;
    /**
     * Raw screen coordinates of the press and of the previous move event, used to compute drag
     * deltas and to tell a tap from a drag.
     */
    public float downRawX;
    public float lastX;
    public float downRawY;
    public float lastY;
    public float rawX;
    public float rawY;
    /**
     * Distance in pixels under which a press still counts as a tap, read from ViewConfiguration in
     * onLayout.
     */
    public int touchSlop;

    private TextView btnText;
    private ImageView boxImage;

    /**
     * First level from the last welfare load. It is null until loaded, and startBoxTask refuses to
     * run while it is null.
     */
    private LevelListBean levelBean;

    public LoadingDialog loadingDialog;

    private AdManager adManager;
    /**
     * Key of the benefit task, passed to the reward dialog together with pageCode.
     */
    private String taskKey;
    private int pageCode = 0;
    public AnimatorSet animatorSet;

    /**
     * Posted one second after each shake ends to start the next one, so the shake repeats until
     * stopShake removes it.
     */
    public Runnable rotateRunnable = this::startShake;

    public ZenriNexView(@NonNull Context context) {
        this(context, null);
    }

    public ZenriNexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenriNexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cash_task, this, true);
        btnText = findViewById(R.id.tv_btn);
        boxImage = findViewById(R.id.image_box);
        this.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clickBox(ZenriNexView.this);
            }
        });
        // Loading starts as soon as the view is built, so the label fills in asynchronously.
        loadLevelConfig();
    }

    public void loadLevelConfig() {
        // The raw task sets taskKey, the mapper turns it into the level list, and the list updates
        // the label.
        loadWelfareData(true)
                .then(this::applyTaskConfig)
                .map(WelfareApi.LEVEL_LIST_MAPPER)
                .then(this::updateLevelView);
        // The shake decision does not wait for the load; it uses cached values only.
        refreshShake();
    }

    private void startBoxTask() {

        // Checks run in order: network, then loaded level, then ad readiness.
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }

        if (levelBean == null) {
            ToastUtil.showShort("暂未获取到配置");
            return;
        }

        // A loaded ad goes straight to the reward flow. Otherwise an ad is requested, with a
        // loading dialog shown only when the context can host one.
        if (getAdManager().isLoaded()) {
            showAd();
        } else {
            if (getContext() instanceof FragmentActivity) {
                // Any earlier dialog is dismissed first, so loadingDialog tracks at most one.
                if (loadingDialog != null) {
                    loadingDialog.dismissAllowingStateLoss();
                }

                loadingDialog = new LoadingDialog();
                loadingDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
            }

            getAdManager().createRequest(new AdRequest()).responseObservable
                    .onSuccess(this::onAdResponse)
                    .onError(this::onAdError);
        }
    }

    /**
     * The box's reward: the withdraw check at the loaded ad's price, then the cash reward dialog of
     * the box's task on this page, which shows the ad; the loading dialog closes once it is known,
     * or once the check fails.
     */
    public void showAd() {
        int price = getAdManager().getMaxPrice();
        // Both callbacks run on Dispatcher.MAIN because they touch dialogs; the cast to
        // FragmentActivity requires the view's context to be one.
        fetchCheckWithDraw(price, PlayCounter.getEffectivePlayCount()).onSuccess(Dispatcher.MAIN, bean -> {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
            TakeCashRewardDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                    bean.getData(), taskKey, pageCode, price);
        }).onError(Dispatcher.MAIN, this::onAdError);
    }



    private void onAdResponse(AdResponse response) {
        // Response codes 1, 6 and 7 proceed to the reward flow; any other code only closes the
        // loading dialog.
        switch (response.code) {
            case 1:
            case 7:
            case 6:
                showAd();
                return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Errors from the ad request or the withdraw check only close the loading dialog; nothing is
     * shown to the user.
     */
    private void onAdError(Throwable e) {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public static void clickBox(ZenriNexView v) {
        v.startBoxTask();
    }

    /**
     * Null or empty data keeps the previous level and label.
     */
    private void updateLevelView(List<LevelListBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // levelBean is set before the key check. A level with an empty key therefore still passes
        // the null check in startBoxTask, while the label stays unchanged.
        levelBean = data.get(0);

        if (levelBean == null || TextUtils.isEmpty(levelBean.getKey())) {
            return;
        }

        // A level is finished once finishCount reaches count: reward status 4 shows claimed, and
        // any other status shows claimable. Otherwise the label shows progress; for example,
        // finishCount 2 and count 5 fill the string with 2 and 5.
        if (levelBean.getCount() <= levelBean.getFinishCount()) {
            if (levelBean.getRewardStatus() == 4) {
                btnText.setText("已领取");
            } else {
                btnText.setText("可领取");
            }
            btnText.setTextColor(Color.parseColor("#FFEDB4"));
        } else {
            btnText.setText(Html.fromHtml(getResources().getString(R.string.cash_task_view_content, levelBean.getFinishCount(), levelBean.getCount())));
            btnText.setTextColor(Color.WHITE);
        }
    }

    private void applyTaskConfig(BenefitTask data) {
        // A null task keeps the previous taskKey.
        if (data == null) {
            return;
        }

        taskKey = data.getKey();
    }

    /**
     * pageCode defaults to 0 and is passed unchanged to the reward dialog.
     */
    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    public AdManager getAdManager() {
        if (adManager == null) {
            // Created once on first use; the cast requires the view's context to be an Activity.
            adManager = AdManagerProxy.forActivity((Activity) getContext(), 202);
        }
        return adManager;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Limits are recomputed on every layout because the view's position and the parent's size
        // can change.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // minX moves the left edge to the parent's left and maxX moves the right edge to the
        // parent's right. For example, parent width 1080 with left 900 and right 1050 gives minX
        // -900 and maxX 30.
        minX = -getLeft();
        maxX = ((View) getParent()).getWidth() - getRight();

        minY = -getTop();
        maxY = ((View) getParent()).getHeight() - getBottom();

        // Offset from the screen's left edge that would centre the view; for example, screen width
        // 1080 and view width 150 give 465.
        centerX = Util.Screen.getScreenWidth() / 2 - getWidth() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A new press records its start point and resets the tracking.
            case MotionEvent.ACTION_DOWN:
                canAnimate();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastX = downRawX;
                lastY = downRawY;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                // Each move adds the finger's delta since the previous event to the current
                // translation, then clamps the result to the limits so the view cannot leave its
                // parent.
                float currX = getTranslationX() + rawX - lastX;
                float currY = getTranslationY() + rawY - lastY;

                if (currX > maxX) currX = maxX;
                if (currX < minX) currX = minX;

                if (currY > maxY) currY = maxY;
                if (currY < minY) currY = minY;

                setTranslationX(currX);
                setTranslationY(currY);

                // Updating lastX and lastY makes the next delta relative to this event rather than
                // to the press.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Total movement under the touch slop on both axes counts as a tap. Because this
                // view consumes every event itself, the click has to be fired here.
                if (Math.abs(downRawX - lastX) < touchSlop &&
                        Math.abs(downRawY - lastY) < touchSlop) {
                    performClick();
                }

                // Every release snaps horizontally within 50 ms: a translation right of -centerX
                // goes to maxX, otherwise to minX. With centerX 465, a translation of -400 snaps
                // right and -500 snaps left.
                if (getTranslationX() > -centerX) {
                    animate().setDuration(50).translationX(maxX).start();
                } else {
                    animate().setDuration(50).translationX(minX).start();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parents such as scrolling containers from intercepting, so a drag is not taken
        // over mid-gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void startShake() {
        // A running shake is not restarted, so repeated calls don't stack animations.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }

        animatorSet = new AnimatorSet();
        // Four 200 ms steps rotate the box image from 0 to -15, to 30, to -30, then through -15
        // back to 0, so one shake lasts 800 ms.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(boxImage, "Rotation", 0f, -15f);
        animator0.setDuration(200);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(boxImage, "Rotation", -15f, 30f);
        animator1.setDuration(200);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boxImage, "Rotation", 30f, -30f);
        animator2.setDuration(200);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(boxImage, "Rotation", -30f, -15f, 0f);
        animator3.setDuration(200);

        animatorSet.playSequentially(animator0, animator1, animator2, animator3);
        animatorSet.start();

        // Every end, cancelled or not, schedules the next shake one second later.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(rotateRunnable, 1000);
            }
        });

    }

    public void refreshShake() {
        // The box shakes only when the cached switch is 1 and the effective play count has reached
        // the configured interval; for example, an interval of 3 needs a count of at least 3.
        if (CacheManager.INSTANCE.get(TinyInitConfBean.class).getTinySwitch() == 1 && PlayCounter.getEffectivePlayCount() >= CacheManager.INSTANCE.get(TinyInitConfBean.class).getInterval()) {
            startShake();
        } else {
            stopShake();
        }
    }

    public void stopShake() {
        // The rotation is reset directly because a cancelled animation stays at its current angle.
        boxImage.setRotation(0f);

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        // Callbacks are removed after cancel because cancelling still triggers onAnimationEnd,
        // which posts the next shake.
        removeCallbacks(rotateRunnable);
    }
}
