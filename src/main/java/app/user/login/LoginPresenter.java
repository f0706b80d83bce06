/*
 * Drives WeChat and QQ sign-in for the login screen, from checking that the app is installed,
 * through the server login and user caching, to launching the view's pending action. WeChat starts
 * with the model's authorization request, and loginWithToken feeds a code into the code login. QQ
 * goes through the Tencent SDK, whose listener callbacks this class receives and forwards to
 * QqLoginHelper. Both routes meet in handleUserInfo, which caches the user, posts a login event
 * and chains further account requests.
 */
package app.user.login;

import android.os.Build;
import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.zenrinex.bean.CashInitEntity;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.R;

import app.common.util.ToastUtil;
import app.benefit.api.NewerPopApi;
import app.benefit.api.WelfareApi;
import app.common.util.mvp.BasePresenter;
import app.core.GlobalState;
import app.data.UserInfo2;
import app.page.event.LoginEvent;
import app.page.event.SyncEvent;
import app.personal.UserInfoSource;
import app.bi.BiReporter;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.ErrorCallback;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<WechatLoginActivity, WechatAuthRequest> implements LoginContract, LoginCallback, UserInfoSource, WelfareApi, NewerPopApi {

    /**
     * Set when the WeChat code request starts and cleared by its success or error handler; while
     * it is set, requestLogin returns before sending.
     */
    public boolean loginInProgress = false;

    private void showUserInfoError(Throwable e) {
        hideLoading();
        Logger.info("getUserInfo", e.getMessage());
    }

    private void onCancellationConfirmed(UserInfo2 userInfo, Boolean confirmed) {
        if (confirmed != null && confirmed) {
            GiveUpActivity.start(getContext(), userInfo.getUserId());
        }
    }

    /**
     * Any status other than 2 runs the view's pending action; status 2 only hides loading.
     */
    private void navigateHomeAfterLogin(UserInfo info) {
        hideLoading();
        if (info.getData().getStatus() != 2) {
            view.launchPendingAction();
        }
    }

    /**
     * Posts to the main thread because the navigation touches the view; the cash-init entity
     * itself is not used.
     */
    private void onCashInitLoaded(UserInfo info, CashInitEntity entity) {
        runOnMain(() -> navigateHomeAfterLogin(info));
    }

    private void navigateHomeOnError(UserInfo info) {
        hideLoading();
        if (info.getData().getStatus() != 2) {
            view.launchPendingAction();
        }
    }

    /**
     * A failed cash-init request still ends in the same navigation, so finishing login does not
     * depend on it.
     */
    private void onCashInitError(UserInfo info, Throwable e) {
        runOnMain(() -> navigateHomeOnError(info));
    }

    private void showLoadingView() {
        view.wxLoginView.setClickable(false);
        view.pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag first so that a later WeChat code can be sent again, then hands the user
     * data to handleUserInfo.
     */
    private void onLoginSuccess(UserInfo info) {
        loginInProgress = false;
        hideLoading();
        handleUserInfo(info.getData());
    }

    private void onLoginNetworkError(RequestException e) {
        loginInProgress = false;
        hideLoading();
        ToastUtil.showShort("网络异常，请检查网络");
    }

    /**
     * Example: codes A then B arrive before A finishes; only A is sent, and B is dropped until A's
     * success or error resets the flag.
     */
    private void requestLogin(String code) {
        showLoading();
        if (loginInProgress) return;
        loginInProgress = true;
        this.loginByWechatCode(code)
                .onSuccess(info -> onLoginSuccess(info))
                .onError((ErrorCallback) e -> onLoginNetworkError(e));
    }

    private void hideLoadingView() {
        view.wxLoginView.setClickable(true);
        view.pbLoading.setVisibility(View.GONE);
    }

    private void onUserInfoSuccess(UserInfo info) {
        // Replaces the user cached in handleUserInfo with the data returned by loadUserInfo.
        app.lib.cache.CacheManager.instance.put(UserInfo2.class, info.getData());
        EventBus.getDefault().post(new SyncEvent());
        BiReporter.reportLogin();
        loadBenefit();
        getCachedNewerPop();
        this.fetchCashInit()
                .onSuccess(entity -> onCashInitLoaded(info, entity))
                .onError(e -> onCashInitError(info, e));
    }

    private void onUserInfoNetworkError(RequestException e) {
        hideLoading();
        Logger.info("getUserInfo", e.getMessage());
    }

    /**
     * The Boolean is registerAccount's result and is ignored; user info is loaded whenever
     * registration succeeds.
     */
    private void fetchUserInfo(Boolean b) {
        this.loadUserInfo()
                .onSuccess(info -> onUserInfoSuccess(info))
                .onError((ErrorCallback) e -> onUserInfoNetworkError(e));
    }

    @Override
    public void onLoginFailed() {
        hideLoading();
    }

    @Override
    public void onUserInfo(UserInfo2 userInfo) {
        hideLoading();
        handleUserInfo(userInfo);
    }

    /**
     * Null returns without touching the loading view, so callers hide it themselves first.
     */
    public void handleUserInfo(UserInfo2 userInfo) {
        if (userInfo == null) {
            return;
        }

        // Status 2 stops the chain: nothing is cached or posted, and the dialog's answer alone
        // decides whether GiveUpActivity opens.
        if (userInfo.getStatus() == 2) {
            hideLoading();
            TwoBtnConfirmDialog.showWithRight(view.getSupportFragmentManager(), view.getResources().getString(R.string.str_give_up_cancellation), view.getResources().getString(R.string.str_give_up_cancellation_content), view.getResources().getString(R.string.str_give_up_cancellation_btn))
                    .setOnDismissListener(b -> onCancellationConfirmed(userInfo, b));
            return;
        }

        app.lib.cache.CacheManager.instance.put(UserInfo2.class, userInfo);
        EventBus.getDefault().post(new LoginEvent(true));
        GlobalState.isDebugOverride = false;
        // The chain runs registerAccount, then loadUserInfo, then fetchCashInit; a failure in
        // either of the first two only hides loading and logs.
        this.registerAccount()
                .onSuccess(this::fetchUserInfo)
                .onError(e -> showUserInfoError(e));
    }

    @Override
    public void onCancel() {
        QqLoginHelper.onQqCancel(this);
    }

    @Override
    public void onComplete(Object response) {
        QqLoginHelper.onQqComplete(this, response);
    }

    @Override
    public void onError(UiError uiError) {
        QqLoginHelper.onQqError(this, uiError);
    }

    @Override
    public void onWarning(int code) {
        QqLoginHelper.onQqWarning(this, code);
    }

    /**
     * Returns early when offline or when QQ is not installed; the SDK login starts only when no
     * valid session exists.
     */
    public void startQqLogin() {
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络。");
            return;
        }
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Util.getApp(), Util.getApp().getPackageName() + ".fileprovider");
        if (!tencent.isQQInstalled(Util.getApp())) {
            ToastUtil.showShort("请先安装QQ");
            return;
        }
        if (!tencent.isSessionValid()) {
            // Passing this as the listener routes results back to onComplete, onError, onCancel
            // and onWarning.
            tencent.login(view, "get_simple_userinfo", this);
        }
    }

    public void showLoading() {
        runOnMain(this::showLoadingView);
    }

    public void startWechatLogin() {
        if(!Util.isAppInstalled("com.tencent.mm")){
            ToastUtil.showShort("请先安装微信");
            return;
        }
        model.sendAuthRequest();
    }

    public void loginWithToken(String token) {
        runOnMain(() -> requestLogin(token));
    }

    public void hideLoading() {
        runOnMain(this::hideLoadingView);
    }

    public int getType() {
        return model.loginType;
    }

    @Override
    public Task<UserInfo> loginByWechatCode(String code) {
        return LoginApi.loginByWechatCode(this, code);
    }

    @Override
    public Task<UserInfo> loginByQq(String openId, String token) {
        return LoginApi.loginByQq(this, openId, token);
    }

    @Override
    public void release() {

    }
}
