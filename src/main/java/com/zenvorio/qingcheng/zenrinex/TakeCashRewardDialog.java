/*
 * Runs a cash-reward dialog. The `show` method packs the payout data, key, page code and ad price
 * into arguments, and `onContentReady` reads them back. `initView` builds the amount headline, or
 * closes with FALSE when there is nothing to pay. The confirm button then plays an ad, and a
 * successful ad response starts the reward step. A tiny payout goes through a verification dialog,
 * then a WeChat login if the user is not bound, and finally `withdrawTiny`; any other payout is
 * claimed through `claimReward` with the stored key. The fields `checkWithDraw`, `key` and
 * `highestAdPrice` are shared state that later callbacks read and may replace, and the flow ends
 * in `finishWithData` with TRUE or FALSE.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdManagerProxy;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.main.VerifyDialog;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import java.util.List;
import java.util.Locale;

import app.common.util.ToastUtil;
import app.data.PlayCounter;
import app.data.UserInfo2;
import app.core.feature.benefit.api.CashApi;
import app.benefit.api.WelfareApi;
import app.benefit.model.BenefitTask;
import app.page.event.ExitEvent;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;

import org.greenrobot.eventbus.EventBus;

public class TakeCashRewardDialog extends BaseDialogActivity<Boolean> implements CashApi, WelfareApi {
    /**
     * Payout data from the arguments; replaced in `onCheckWithDrawLoaded` when a check after login
     * returns a tiny entry.
     */
    public CheckWithDrawBean.CheckWithDraw checkWithDraw;
    /**
     * Stored as an int by `show` and cast back to int whenever it is sent to the server.
     */
    public float highestAdPrice;
    private AdManager adManager;
    public View rootView;
    public TextView cashNumText;
    public int pageCode;
    /**
     * Claim key used by `withdrawCash`; `onKeyLoaded` and `onLevelListLoaded` may overwrite it
     * before the claim is sent.
     */
    public String key;
    public FrameLayout adContainer;
    /**
     * Only assigned at the end of `initView`, so the login step depends on `initView` having
     * passed its early returns.
     */
    public ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Created on first use and then reused; the context must be an Activity for the cast to
     * succeed.
     */
    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = AdManagerProxy.forActivity((Activity) getContext(), 202);
        }
        return adManager;
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_take_cash_reward, null);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        // Without payout data or a key there is nothing to claim, so the dialog closes with FALSE
        // before any listener is attached.
        if (checkWithDraw == null || key == null) {
            finishWithData(Boolean.FALSE);
            return;
        }
        adContainer = rootView.findViewById(R.id.ad_container);

        rootView.findViewById(R.id.text_unlock_confirm).setOnClickListener(this::onConfirmClick);

        ImageView imageCancel = rootView.findViewById(R.id.image_cancel);
        imageCancel.setVisibility(View.VISIBLE);
        imageCancel.setOnClickListener(this::onCancelClick);

        cashNumText = rootView.findViewById(R.id.text_cash_num);
        if (checkWithDraw.getTiny() != null) {
            String amountStr = Util.Money.format(checkWithDraw.getTiny().getAmount());
            // The fixed prefix before %s is four characters, so the span from 4 to 4 + length
            // covers exactly the amount; for a formatted amount "0.3", indices 4 to 7 are coloured
            // and enlarged.
            SpannableString spannableString = new SpannableString(String.format(java.util.Locale.getDefault(), "立即提现%s元(最多)", amountStr));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootView.getContext(), com.zenvorio.qingcheng.R.color.color_ED1C24)), 4, amountStr.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new android.text.style.AbsoluteSizeSpan(32, true), 4, amountStr.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cashNumText.setText(spannableString);
        } else if (checkWithDraw.getRedPacket() != null && !TextUtils.isEmpty(checkWithDraw.getRedPacket().getAmountDesc())) {
            String amountDesc = checkWithDraw.getRedPacket().getAmountDesc();
            // The prefix here is three characters, so the spans start at 3.
            SpannableString spannableString = new SpannableString(String.format(java.util.Locale.getDefault(), "可获得%s元(最多)红包奖励", amountDesc));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootView.getContext(), com.zenvorio.qingcheng.R.color.color_ED1C24)), 3, amountDesc.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new android.text.style.AbsoluteSizeSpan(32, true), 3, amountDesc.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cashNumText.setText(spannableString);
        } else {
            // Neither payout kind can be shown, so the dialog closes instead of offering an empty
            // reward.
            finishWithData(Boolean.FALSE);
            return;
        }

        // Registered after the early returns, so it is never set when the dialog closes during
        // setup.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    @Override
    public void onContentReady() {
        Bundle arguments = getDialogArguments();
        if (arguments != null) {
            pageCode = arguments.getInt("pageCode");
            // Written with `putInt` in `show`, so it is read as an int and widened to float.
            highestAdPrice = arguments.getInt("highestAdPrice");
            // The key is the class name, matching the one `show` writes under.
            checkWithDraw = (CheckWithDrawBean.CheckWithDraw) arguments.getSerializable(CheckWithDrawBean.CheckWithDraw.class.getName());
            key = arguments.getString("key");
        }
    }

    private void onConfirmClick(View view) {
        loadAd();
    }

    private void onCancelClick(View view) {
        finishWithData(Boolean.FALSE);
    }

    private void loadAd() {
        getAdManager().showAd(adContainer).onSuccess(this::onAdResponse);
    }

    public void onAdResponse(
            AdResponse adResponse) {
        // code 5 continues to the reward step, 6 and 7 only show a toast
        switch (adResponse.code) {
            case 7:
                ToastUtil.showShort("领取失败，请重试");
                break;
            case 5:
                // The reward step is handed to `runWhenShown` rather than run directly inside the
                // ad callback.
                runWhenShown(this::showVerifyDialog);
                break;
            case 6:
                ToastUtil.showShort("暂无广告");
                break;
        }
    }

    private void showVerifyDialog() {
        // Only tiny payouts need verification; other payouts go straight to `claimReward` with the
        // current key.
        if (checkWithDraw.getTiny() != null) {
            // Hidden while the verification dialog is on top and made visible again in
            // `onVerifyResult`.
            rootView.setVisibility(View.INVISIBLE);
            new VerifyDialog().showIn(getHostFragmentManager()).observe(this::onVerifyResult);
        } else {
            withdrawCash();
        }
    }

    private void onVerifyResult(Boolean success) {
        rootView.setVisibility(View.VISIBLE);
        if (Boolean.TRUE.equals(success)) {
            // A verified but unbound user must log in first; the outcome arrives in
            // `onLoginResult`.
            if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
                loginLauncher.launch(WechatLoginActivity.createIntent(getActivity()));
            } else {
                redeemCash(highestAdPrice);
            }
        } else {
            ToastUtil.showShort("领取失败，请重试");
            finishWithData(Boolean.FALSE);
        }
    }

    private void onLoginResult(ActivityResult result) {
        // Binding is re-read from the cache rather than from the ActivityResult, so only whether
        // the login stored a bound user decides the path.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            Logger.info("TakeCash", "successPrice=" + highestAdPrice);
            // Fetches fresh payout data using the ad price cut to an int and the current effective
            // play count.
            requestCheckWithDraw((int) highestAdPrice, PlayCounter.getEffectivePlayCount())
                    .onSuccess(this::onCheckWithDrawLoaded);
        } else {
            runWhenShown(this::onLoginFailed);
        }
    }

    private void onLoginFailed() {
        ToastUtil.showShort("登录失败，请重试");
        finishWithData(Boolean.FALSE);
    }

    private void onCheckWithDrawLoaded(CheckWithDrawBean bean) {
        // With no tiny payout after login, the flow falls back to benefit data. The key comes from
        // the task and then possibly from the first level, and the chain ends in `withdrawCash`.
        if (bean == null || bean.getData() == null || bean.getData().getTiny() == null) {
            loadBenefit()
                    .onSuccess(this::onKeyLoaded)
                    .map(WelfareApi.LEVEL_LIST_MAPPER)
                    .onSuccess(this::onLevelListLoaded)
                    .onError(error -> ToastUtil.showShort(error.getMessage()));
        } else if (bean.getData().getTiny() != null) {
            // Swaps in the fresh data so `redeemCash` sends the new tiny entry.
            checkWithDraw = bean.getData();
            redeemCash(highestAdPrice);
        } else {
            ToastUtil.showShort("网络异常，请重试");
            finishWithData(Boolean.FALSE);
        }
    }

    private void onKeyLoaded(BenefitTask task) {
        if (task != null) {
            key = task.getKey();
        }
    }

    private void onLevelListLoaded(java.util.List list) {
        if (list != null && !list.isEmpty()) {
            LevelListBean bean = (LevelListBean) list.get(0);
            // The first level's key is taken only when its finish count has reached its count and
            // its reward status is not 4; otherwise the key from the task or from the arguments
            // stays.
            if (bean.getCount() <= bean.getFinishCount() && bean.getRewardStatus() != 4) {
                key = ((LevelListBean) list.get(0)).getKey();
            }
        }
        // Runs whether or not the list gave a new key.
        withdrawCash();
    }

    public void withdrawCash() {
        // Claims with whatever key the earlier steps left, together with the page code from the
        // arguments.
        claimReward(key, pageCode)
                .onSuccess(this::onCashSuccess)
                .onError(this::onCashError);
    }

    private void onCashSuccess(NotifyEntity bean) {
        ToastUtil.showShort("领取成功");
        // The play count is reset and an ExitEvent posted before the benefit data is reloaded and
        // the dialog closes with TRUE.
        PlayCounter.resetPlayCount();
        EventBus.getDefault().post(new ExitEvent());
        loadBenefit();
        finishWithData(Boolean.TRUE);
    }

    private void onCashError(Throwable error) {
        ToastUtil.showShort(error.getMessage());
        finishWithData(Boolean.FALSE);
    }

    public void redeemCash(float successPrice) {
        // The price is truncated toward zero, so 12.9 would be sent as 12.
        withdrawTiny(checkWithDraw.getTiny(), (int) successPrice)
                .onSuccess(this::onRewardSuccess)
                .onError(this::onRewardError);
    }

    private void onRewardSuccess(BaseEntity bean) {
        // Same side effects as `onCashSuccess` except the benefit reload; here the dialog is
        // finished before the count is reset and the event posted.
        ToastUtil.showShort("奖励提现已下发");
        finishWithData(Boolean.TRUE);
        PlayCounter.resetPlayCount();
        EventBus.getDefault().post(new ExitEvent());
    }

    private void onRewardError(Throwable error) {
        ToastUtil.showShort(error.getMessage());
        finishWithData(Boolean.FALSE);
    }

    /**
     * Writes the arguments under the same keys `onContentReady` reads; `successPrice` becomes
     * `highestAdPrice`.
     */
    public static TakeCashRewardDialog show(FragmentManager fragmentManager, CheckWithDrawBean.CheckWithDraw todayWithdrawBean, String key, int pageCode, int successPrice) {
        TakeCashRewardDialog dialog = new TakeCashRewardDialog();
        Bundle args = new Bundle();
        args.putSerializable(CheckWithDrawBean.CheckWithDraw.class.getName(), todayWithdrawBean);
        args.putInt("pageCode", pageCode);
        args.putInt("highestAdPrice", successPrice);
        args.putString("key", key);
        dialog.setArguments(args);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

}
