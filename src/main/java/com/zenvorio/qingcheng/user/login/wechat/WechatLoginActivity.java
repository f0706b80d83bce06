/*
 * Shows a WeChat or QQ login screen, and goes to phone login instead when the WeChat app is not
 * installed. Callers can attach a pending action Intent and an optional condition as extras. These
 * are passed on to phone login, or started by launchPendingAction when the condition is absent or
 * true. Both login buttons first check the network, then require the consent checkbox. Without
 * consent they open a privacy dialog, and agreeing there ticks the box and starts the same login.
 * QQ results pass through onActivityResult into the Tencent SDK, and EventBus token events are
 * consumed and handed to the presenter.
 */
package com.zenvorio.qingcheng.user.login.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.login.PrivacyDialog;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;

import org.greenrobot.eventbus.ThreadMode;

import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.user.login.LoginPresenter;
import app.ui.widget.PrivacyLinkSpan;
import app.page.event.TokenEvent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatLoginActivity extends YLBaseActivity<LoginPresenter> {

    /**
     * These views are assigned in initView and stay null until it runs.
     */
    public TextView tvTip;
    public TextView wxLoginView;
    public CheckBox cbCheck;
    public ProgressBar pbLoading;

    public static Intent createIntent(Context context) {
        // The check is on WeChat's package name, so without WeChat the caller gets a phone login
        // Intent, not one for this class.
        boolean isWechatInstalled = Util.isAppInstalled("com.tencent.mm");
        if (!isWechatInstalled) {
            return PhoneLoginActivity.createIntent(context);
        }
        return new Intent(context, WechatLoginActivity.class);
    }

    private void returnToPhoneLogin() {
        // Forwards the caller's action and condition so phone login can finish the same pending
        // navigation; a missing condition extra reads back as null.
        if (getIntent() != null){
            Intent action = getIntent().getParcelableExtra("action");
            if (action != null){
                PhoneLoginActivity.startWithCondition(this,action,(FunctionGet) getIntent().getSerializableExtra("condition"));
                finish();
                return;
            }
        }
        // Reached when no action was attached, for example after start(Context); this activity
        // finishes either way, so back does not return here.
        PhoneLoginActivity.start(this);
        finish();
    }

    public static void start(Context context){
        boolean isWechatInstalled = Util.isAppInstalled("com.tencent.mm");
        if (!isWechatInstalled) {
            PhoneLoginActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, WechatLoginActivity.class);
        context.startActivity(intent);
    }

    public static void startWithAction(Context context,Intent action){
        startWithActionAndCondition(context, action, null);
    }

    /**
     * When WeChat is missing, the action and condition go straight to phone login and this screen
     * never opens.
     */
    public static void startWithActionAndCondition(Context context,Intent action,FunctionGet<Boolean> condition){
        boolean isWechatInstalled = Util.isAppInstalled("com.tencent.mm");
        if (!isWechatInstalled) {
            PhoneLoginActivity.startWithCondition(context,action,condition);
            return;
        }
        Intent intent = new Intent(context, WechatLoginActivity.class);
        intent.putExtra("action",action);
        // The condition is only stored when present, so launchPendingAction reads an absent extra
        // as null and starts the action unconditionally.
        if (condition != null) {
            intent.putExtra("condition", condition);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void launchPendingAction() {
        if (getIntent() != null) {
            Intent action = getIntent().getParcelableExtra("action");
            if (action != null) {
                FunctionGet<Boolean> condition = (FunctionGet<Boolean>)getIntent().getSerializableExtra("condition");
                // The condition is evaluated here at launch time, not when it was stored, so it
                // can reflect the logged-in state.
                if (condition == null || condition.get().booleanValue()) {
                    startActivity(action);
                }
            }
        }

        // Finishes even when there is no action or the condition returns false.
        finish();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_wechat_login, null);
    }


    @Override
    public void initView(View rootView) {
        // reset() clears bar settings left over from another screen before this screen's colours
        // are applied.
        ImmersionBar.with(this)
                .reset()
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.color_login_background).init();

        rootView.findViewById(R.id.image_back).setOnClickListener(this::onBackClick);
        cbCheck = rootView.findViewById(R.id.cb_check);


        wxLoginView = rootView.findViewById(R.id.tv_wx_login);
        ThrottledClickListener loginClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                wechatLogin();
            }
        };
        wxLoginView.setOnClickListener(loginClickListener);
        rootView.findViewById(R.id.tv_phone).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                returnToPhoneLogin();
            }
        });

        TextView qqLoginView = rootView.findViewById(R.id.tv_qq);
        qqLoginView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                qqLogin();
            }
        });

        tvTip = rootView.findViewById(R.id.tv_tip1);

        // Index layout: the prefix takes 0–6, 《用户协议》 takes 7–12, 和 is at 13, 《登录政策》 takes 14–19, a
        // space is at 20, 《隐私政策》 takes 21–26, and a trailing space is at 27, for 28 chars in all.
        // Changing the text means recomputing every span below.
        String originString = "我已阅读并同意《用户协议》和《登录政策》 《隐私政策》 ";
        SpannableString spannableString = new SpannableString(originString);
        // Opaque grey covers everything from index 7 to the end (7–27), while the prefix keeps the
        // TextView's own colour.
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF999999), 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String tipMain = "我已阅读并同意";
        String tipMainUserPolicy = "《用户协议》";
        String tipLoginPolicy = "《登录政策》";

        // Covers 7 up to 13 (exclusive), which is exactly 《用户协议》.
        spannableString.setSpan(
                new PrivacyLinkSpan(1, WechatLoginActivity.this),
                tipMain.length(),
                tipMain.length() + tipMainUserPolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the "+ 1" skips the "和" between the first two links
        spannableString.setSpan(
                new PrivacyLinkSpan(3, WechatLoginActivity.this),
                tipMain.length() + tipMainUserPolicy.length() + 1,
                tipMain.length() + tipMainUserPolicy.length() + 1 + tipLoginPolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Covers 20 up to 27, so it includes the space at 20 but leaves out the trailing space at
        // 27.
        spannableString.setSpan(
                new PrivacyLinkSpan(5, WechatLoginActivity.this),
                tipMain.length() + tipMainUserPolicy.length() + 1 + tipLoginPolicy.length(),
                spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // A transparent highlight hides the background flash that LinkMovementMethod draws on a
        // tapped span.
        tvTip.setHighlightColor(Color.TRANSPARENT);
        tvTip.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the link spans.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });

        pbLoading = rootView.findViewById(R.id.pb_loading);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void qqLogin() {
        // Connectivity is checked before consent, so no privacy dialog appears while offline.
        boolean isNetworkConnected = Util.Network.isConnected();
        if (!isNetworkConnected){
            ToastUtil.showShort("网络异常，请检查网络。");
            return;
        }
        if (cbCheck.isChecked()) {
            presenter.startQqLogin();
        } else {
            // Uses the same dialog as the WeChat path; only the dismiss callback differs.
            PrivacyDialog privacyDialog = PrivacyDialog.showPrivacy(getSupportFragmentManager(),presenter.getType(), 2);
            privacyDialog.setOnDismissListener(this::onQqPrivacyAgreed);
        }
    }

    private void onQqPrivacyAgreed(Boolean isAgree) {
        // A dismissal with false or null leaves the box unticked and starts nothing.
        if (Boolean.TRUE.equals(isAgree)) {
            cbCheck.setChecked(true);
            presenter.startQqLogin();
        }
    }

    private void onWechatPrivacyAgreed(Boolean isAgree) {
        if (Boolean.TRUE.equals(isAgree)) {
            cbCheck.setChecked(true);
            // Ticking the box first means a later tap on the button goes straight to login without
            // the dialog.
            presenter.startWechatLogin();
        }
    }

    private void wechatLogin() {
        boolean isNetworkConnected = Util.Network.isConnected();
        if (!isNetworkConnected){
            ToastUtil.showShort("网络异常，请检查网络。");
            return;
        }
        if (cbCheck.isChecked()) {
            presenter.startWechatLogin();
        } else {
            PrivacyDialog privacyDialog = PrivacyDialog.showPrivacy(getSupportFragmentManager(),presenter.getType(), 2);
            privacyDialog.setOnDismissListener(this::onWechatPrivacyAgreed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The super call comes first so any base-class result handling still runs for request
        // codes other than QQ's.
        super.onActivityResult(requestCode, resultCode, data);
        // request code used by the Tencent QQ login flow
        if (requestCode == 11101) {
            // The presenter is passed as the Tencent callback, so it receives the QQ login
            // outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, presenter);
        }
    }

    /**
     * POSTING delivers the event on the poster's thread, which is the only mode where
     * cancelEventDelivery is allowed. Priority 89 places this handler ahead of lower-priority
     * subscribers.
     */
    @Subscribe(priority = 89, threadMode = ThreadMode.POSTING)
    public void onGetLoginToken(TokenEvent tokenEvent) {
        try {
            // Cancelling stops lower-priority subscribers from also receiving this token. EventBus
            // throws if cancelling is not permitted, so the failure is logged and login still goes
            // on.
            EventBus.getDefault().cancelEventDelivery(tokenEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty token is ignored, but the event has already been consumed.
        if (!TextUtils.isEmpty(tokenEvent.token)) {
            presenter.loginWithToken(tokenEvent.token);
        }
    }

}
