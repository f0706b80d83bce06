/*
 * Shows the wallet balance and animates increases. setMoney and addMoney share currentMoney as the
 * baseline. addMoney takes the new total, not the increment: it shows the difference, counts the
 * balance text up over 1200 ms, and after the next layout pass flies a chain of red-packet icons
 * toward the extract area while a sound plays. The take-cash button runs takeCash, which checks
 * the network, the host activity and the account binding before opening the amount dialog. Its
 * result goes to submitCash, which shows the success dialog, reloads the account and posts the new
 * cash on EventBus.
 */
package com.zenvorio.qingcheng.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.TakeCashDialog;
import com.zenvorio.qingcheng.zenrinex.TakeCashSuccessDlg;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserInfo2;
import app.benefit.api.CashRepository;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.WelfareLoader;
import app.page.event.AmountEvent;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.benefit.model.BenefitTask;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import java.util.List;
import app.lib.cache.CacheManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Money widget: shows the balance, animates increases with flying red packets and a sound, and
 * starts the withdrawal flow. It also implements ZenriNexApi by delegating each fetch to
 * CashRepository or WelfareLoader, passing itself as the API owner.
 */
public class MoneyPackageView extends FrameLayout implements ZenriNexApi {
    /**
     * Highest position in the red-packet chain. Positions start at 0 and the chain stops once this
     * value is reached, so six icons fly in total.
     */
    private final int maxRedPackets=5;

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_money_box, this, true);
        extractLayout = findViewById(R.id.fl_extract);
        // Setting a listener, even an empty one, makes the extract area clickable, so taps on it
        // are consumed here instead of passing to views behind it.
        extractLayout.setOnClickListener(v -> {
        });
        addMoneyLayout = findViewById(R.id.ll_add_money);
        addMoneyText = findViewById(R.id.tv_add_money);
        moneyNumText = findViewById(R.id.tv_money_num);
        addMoneyImage = findViewById(R.id.image_add_money);
        redPackageImage = findViewById(R.id.image_red_package);
        findViewById(R.id.tv_take_cash).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                MoneyPackageView.startTakeCash(MoneyPackageView.this);
            }
        });
        // The bottom margin is half the screen height minus 81dp. For example, on a 2000 px screen
        // at density 3 it is 1000 - 243 = 757 px.
        int halfScreenHeight = (Util.Screen.getScreenHeight() / 2);
        int offset = Util.Screen.dp2px(81);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) addMoneyLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, halfScreenHeight - offset);
    }

    public View extractLayout, addMoneyLayout;
    public TextView addMoneyText;
    public TextView moneyNumText;
    public ImageView addMoneyImage;
    public ImageView redPackageImage;

    /**
     * Last balance passed to setMoney or addMoney. It is 0 until one of them runs, so an addMoney
     * call before any setMoney shows the whole total as the increase.
     */
    private long currentMoney;

    public MoneyPackageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MoneyPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoneyPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The checks run in order and each one stops the flow. With no network a toast is shown. A
     * host that is not a FragmentActivity silently returns, because the dialog needs its fragment
     * manager. An unbound user is sent to the WeChat login screen.
     */
    private void takeCash() {
        if (!Util.Network.isAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            WechatLoginActivity.start(getContext());
            return;
        }

        // The amount chosen in the dialog is handed to submitCash when the dialog is dismissed.
        // submitCash ignores a null or non-positive amount.
        TakeCashDialog.newInstance(((FragmentActivity) getContext()).getSupportFragmentManager()).setOnDismissListener(amount -> {
            submitCash(amount);
        });
    }

    private static void startTakeCash(MoneyPackageView view) {

        view.takeCash();
    }

    /**
     * Flies one red packet icon from the added-money icon to the extract area,
     * then chains the next one until maxRedPackets is reached.
     */
    private void flyRedPacket(int position) {
        // Start point of the icon in this view's coordinates: the container's offset plus the
        // image's offset inside it.
        int startX = addMoneyLayout.getLeft() + addMoneyImage.getLeft();
        int startY = addMoneyLayout.getTop() + addMoneyImage.getTop();
        // Size ratio between the target icon and the source icon. For example, a 40 px red package
        // against an 80 px add-money image gives 0.5.
        float scale = redPackageImage.getWidth() * 1.0f / addMoneyImage.getWidth();
        // The end point is stored as an offset from the start, because the icon is placed at the
        // start by its margins and then moved with translation.
        int endX = extractLayout.getLeft() - startX;
        int endY = extractLayout.getTop() - startY;
        final ImageView redPacket = new ImageView(getContext());
        redPacket.setImageResource(R.mipmap.icon_red_package);
        LayoutParams params = new LayoutParams(addMoneyImage.getWidth(), addMoneyImage.getHeight());
        params.setMargins(startX, startY, 0, 0);
        addView(redPacket, params);
        // A top-left pivot keeps the shrinking icon anchored at its moving corner, so that corner
        // lands on the extract area's top-left.
        redPacket.setPivotY(0);
        redPacket.setPivotX(0);

        redPacket.animate().translationX(endX).translationY(endY).setDuration(300).scaleX(scale).scaleY(scale).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the last icon stays for one more second. It is then removed together with
                // the "+amount" layout, which is hidden. Earlier icons are removed as soon as
                // their 300 ms flight ends.
                if (position == maxRedPackets) {
                    postDelayed(() -> removeRedPacket(redPacket), 1000);
                } else {
                    removeViewInLayout(redPacket);
                }
            }

            private void removeRedPacket(ImageView redPacket) {
                removeView(redPacket);
                addMoneyLayout.setVisibility(GONE);
            }
        }).start();
        // The next icon starts 120 ms later, whether or not this flight has finished, so up to
        // three icons can be in the air at once.
        if (position < maxRedPackets) {
            addMoneyLayout.postDelayed(() -> flyNextRedPacket(position), 120);

        }
    }

    private void flyNextRedPacket(int position) {
        flyRedPacket(position + 1);
    }

    private void startRedPacketAnimation() {
        flyRedPacket(0);
        playRedPacketSound();
    }

    /**
     * A new SoundPool is built on every call. The clip plays once loading completes, with a loop
     * count of 5. The pool is paused and released after 1500 ms, whatever is still playing.
     */
    public void playRedPacketSound() {
        //声音池
        SoundPool sp = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();

        int sid = sp.load(getContext(), R.raw.red_package, 1);

        sp.setOnLoadCompleteListener((soundPool, sampleId, status) -> sp.play(sid, 1f, 1f, 1, 5, 6));
        postDelayed(() -> {
            sp.autoPause(); //停止播放
            sp.release();   //释放资源
        }, 1500);
    }

    /**
     * The extract area's layout params are changed in place. END gravity adds a 16dp end margin,
     * while any other gravity resets the right margin to 0.
     */
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) extractLayout.getLayoutParams();
        lp.gravity = gravity;
        if (gravity == Gravity.END) {
            lp.setMarginEnd(Util.Screen.dp2px(16));
        } else {
            lp.rightMargin = 0;
        }
    }

    /**
     * The success dialog shows the requested amount before the account reload starts. The
     * refreshed cash then goes out as an AmountEvent. The cast relies on the FragmentActivity host
     * that takeCash checked.
     */
    private void submitCash(Integer amount) {
        if (amount == null || amount <= 0) {
            return;
        }
        TakeCashSuccessDlg.show(((FragmentActivity) getContext()).getSupportFragmentManager(), amount);
        fetchCashAccount().onSuccess(it -> {
            if (it.getData() != null) {
                EventBus.getDefault().post(new AmountEvent(it.getData().getCash(), 0));
            }
        }).execute();
    }

    /**
     * Sets both texts and the baseline directly, with no animation.
     */
    public void setMoney(long money) {
        addMoneyText.setText(String.format("%s元", Util.MoneyFormat.formatAddAmount(money)));
        moneyNumText.setText(String.format("%s元", Util.MoneyFormat.formatAmount(money)));
        currentMoney = money;
    }

    /**
     * The argument is the new total. For example, with currentMoney 1200, addMoney(1500) shows the
     * difference of 300 and counts the balance from 1200 to 1500. The baseline is updated at once,
     * so a second call measures from 1500 even while the count-up is still running.
     */
    public void addMoney(long money) {
        addMoneyLayout.setVisibility(VISIBLE);
        addMoneyText.setText(String.format("%s元", Util.MoneyFormat.formatAddAmount(money - currentMoney)));
        animateMoney(currentMoney, money);
        // Posting waits until the layout made visible just above has been measured, because
        // flyRedPacket reads view positions and widths.
        addMoneyLayout.post(() -> {
            startRedPacketAnimation();
        });
        currentMoney = money;

    }

    private void updateMoneyText(ValueAnimator animation) {
        int valLong = (int) animation.getAnimatedValue();
        moneyNumText.setText(String.format("%s元", Util.MoneyFormat.formatAmount(valLong)));
    }

    public void animateMoney(long from, long to) {
        // Both ends are cast to int, so balances above Integer.MAX_VALUE wrap.
        ValueAnimator animator = ValueAnimator.ofInt((int) from, (int) to);
        animator.setDuration(1200);
        animator.addUpdateListener(this::updateMoneyText);
        animator.start();
    }

    /**
     * Each ZenriNexApi method returns the repository's task or callback with this view passed as
     * the owner. None of them run the task here: callers must run it, as submitCash does with
     * execute().
     */
    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {

        return CashRepository.confirmWithdraw(this, tiny, ecpm);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task<CashAccountBean> fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public ApiCallback<String> fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    @Override
    public Task fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public Task<BenefitTask> loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task<List<LevelListBean>> loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task<BenefitTask> loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }
}
