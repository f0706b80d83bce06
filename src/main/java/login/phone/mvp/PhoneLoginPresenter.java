/*
 * Runs the phone login and bind screen. It reads the login type from the launching intent, sends
 * verification codes, routes submissions to PhoneLoginModel, and turns each LoginResult into UI
 * changes or further account steps. A successful login caches the user, posts LoginEvent and
 * registers the account. It then refetches the user info, caches it again, posts SyncEvent and
 * runs the view's pending action unless the status is 2. UI work is wrapped in runOnUi so request
 * callbacks can call these methods. The remaining overrides forward UserInfoSource calls to
 * CashRepository, WelfareLoader and UserInfoLoader, passing this presenter.
 */
package login.phone.mvp;

import static login.phone.LoginKeys.keyLoginTrace;
import static login.phone.LoginKeys.keyLoginType;
import static login.phone.LoginKeys.loginTypeDefault;
import static login.phone.LoginKeys.loginTypePhone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.personal.PersonalInfo;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.evveza.adreader.util.ApiSigner;
import com.zenvorio.qingcheng.R;

import org.greenrobot.eventbus.EventBus;

import app.benefit.api.CashRepository;
import app.benefit.api.WelfareLoader;
import app.bi.BiReporter;
import app.common.util.mvp.BasePresenter;
import app.common.util.Callback2;
import app.common.util.ToastUtil;
import app.core.GlobalState;
import app.data.UserInfo2;
import app.page.event.LoginEvent;
import app.page.event.SyncEvent;
import app.personal.UserInfoLoader;
import app.personal.UserInfoSource;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.ErrorCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import login.phone.LoginResult;
import login.phone.PhoneLoginApi;
import login.phone.PhoneLoginContract;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginActivity, PhoneLoginModel>
        implements PhoneLoginContract, UserInfoSource {

    /** registerAccount：成功时回调 */
    private void onRegisterSuccess(Boolean ok) {
        // Runs on any successful registration, whatever the Boolean value. A failed user-info
        // fetch restores the login button through onUserInfoFetchFailed.
        fetchUserInfo()
                .onSuccess(info -> saveUserAndLogin(info))
                .onError((ErrorCallback) e -> onUserInfoFetchFailed(e));
    }

    /** registerAccount：异常时回调，恢复按钮 + 打日志 */
    private void onRegisterError(Throwable e) {
        // Restoring matters here because showCodeSending left the button blank and unclickable
        // with the loading view shown, and nothing else undoes that on this path.
        restoreLoginButton();
        Logger.info("registerWB", e.getMessage());
    }

    /** fetchUserInfo：异常时回调，恢复按钮 + 打日志 */
    private void onUserInfoFetchFailed(RequestException e) {
        restoreLoginButton();
        Logger.info("getUserInfo", e.getMessage());
    }

    /** runOnUi 中用户信息加载完成后的处理 */
    private void onUserInfoLoaded(UserInfo info) {
        restoreLoginButton();
        // Status 2 is the same value handleUser checks before showing the cancellation dialog. For
        // it the pending action is skipped; any other status proceeds to view.runPendingAction.
        final int STATUS_CANCELLING = 2;
        UserInfo2 user = info.getData();
        boolean isCancelling = (user.getStatus() == STATUS_CANCELLING);
        if (isCancelling) return;
        view.runPendingAction();
    }

    /** 获取用户信息后：保存 + 广播 + 获取 cashInit */
    private void saveUserAndLogin(UserInfo info) {
        // 写入用户缓存
        CacheManager.instance.put(UserInfo2.class, info.getData());
        // 发送同步事件
        EventBus.getDefault().post(new SyncEvent());
        // 上报登录埋点
        BiReporter.reportLogin();
        // 回到主线程处理状态
        runOnUi(() -> onUserInfoLoaded(info));
        // 初始化现金相关配置
        fetchCashInit();
    }

    /**
     * Called when the cancellation dialog is dismissed. Only a non-null true result opens
     * GiveUpActivity for this user's id; a null or false result does nothing further.
     */
    private void onUserStatusDialogHandled(UserInfo2 user, Boolean restored) {
        final boolean RESTORED = true;
        boolean cancel = (restored != null && restored == RESTORED);
        if (!cancel) return;
        Context context = getContext();
        String userId = user.getUserId();
        GiveUpActivity.start(context, userId);
    }

    /** sendCode：成功时回调 —— runOnUi lambda1 */
    private void onSendCodeSuccess(PersonalInfo info) {
        // Hops to the UI thread, and showMessage then posts again through runOnUi before the toast
        // appears.
        runOnUi(() -> showCodeSentToast());
    }

    private void showCodeSentToast() {
        String msg = "验证码已发送成功，请注意查收！";
        showMessage(msg);
    }

    /** sendCode：失败时回调 —— runOnUi lambda2 */
    private void onSendCodeFailed(RequestException e) {
        runOnUi(() -> showSendCodeError(e));
    }

    /** showSendCodeError lambda1：弹出 Toast */
    private void showSendCodeError(RequestException e) {
        // The exception's details are not shown; every request error gives the same network toast.
        ToastUtil.showShort("网络异常，请检查网络");
    }

    public void showMessage(String msg) {
        runOnUi(() -> showMessageAndDismiss(msg));
    }

    /** showMessage 的 runOnUi lambda1：主线程执行 */
    private void showMessageAndDismiss(String msg) {
        ToastUtil.showShort(msg);
        // After the toast, focus moves to the code input on every showMessage call.
        view.focusCodeInput();
    }

    public void onLoginResult(LoginResult loginResult) {
        // Model handlers call this from request callbacks, so the handling is posted to the UI
        // thread.
        runOnUi(() -> handleLoginResult(loginResult));
    }

    /** onLoginResult 的 runOnUi lambda1：主线程执行 */
    private void handleLoginResult(LoginResult loginResult) {
        // On failure the button is restored and the result message is shown. For a network error
        // from PhoneLoginModel this message is the exception message, shown after the model's own
        // network toast.
        if (!loginResult.isSuccess()) {
            restoreLoginButton();
            ToastUtil.showShort(loginResult.getMessage());
            return;
        } else {
            UserInfo2 userInfo = loginResult.getUser();
            handleUser(userInfo);
        }
    }

    /**
     * A null user leads to no action. Otherwise the user's status decides between the cancellation
     * dialog and the login-completion chain.
     */
    public void handleUser(UserInfo2 userInfo) {
        if (userInfo != null) {
            // Status 2 stops the login here. The button is restored and a confirm dialog is built
            // from the give_up_cancellation strings; the dialog's dismissal result decides whether
            // GiveUpActivity opens.
            if (userInfo.getStatus() == 2) {
                restoreLoginButton();
                String title = view.getResources().getString(R.string.str_give_up_cancellation);
                String content =
                        view.getResources()
                                .getString(R.string.str_give_up_cancellation_content);
                String btn =
                        view.getResources()
                                .getString(R.string.str_give_up_cancellation_btn);
                TwoBtnConfirmDialog dia =
                        TwoBtnConfirmDialog.showWithRight(
                                view.getSupportFragmentManager(), title, content, btn);
                dia.setOnDismissListener(res -> onUserStatusDialogHandled(userInfo, res));
                return;
            }
            // The user is cached and LoginEvent is posted before registration, so listeners see
            // the login even if registerAccount later fails.
            CacheManager.instance.put(UserInfo2.class, userInfo);
            EventBus.getDefault().post(new LoginEvent(true));
            GlobalState.isDebugOverride = false;
            // The button stays in its loading state until onRegisterError, onUserInfoFetchFailed
            // or onUserInfoLoaded restores it.
            registerAccount()
                    .onSuccess(obj -> onRegisterSuccess(obj))
                    .onError(e -> onRegisterError(e));
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // A missing extra yields loginTypeDefault (0), which submitLogin routes to
        // submitLoginCode; any other value goes to submitBindCode.
        model.loginType = view.getIntent().getIntExtra(keyLoginType, loginTypeDefault);
        model.traceId = view.getIntent().getStringExtra(keyLoginTrace);
        // traceId is normalised to an empty string, so later readers of model.traceId never see
        // null from a missing extra.
        if (model.traceId == null) {
            model.traceId = "";
        }
    }

    @Override
    public void loadContent() {
        // loginTypePhone is 1, the same value resetLoginButton checks as a literal, so the initial
        // label and the restored label agree.
        if (model.loginType == loginTypePhone) {
            view.loginButton.setText("绑定");
        }
    }

    public void restoreLoginButton() {
        runOnUi(() -> resetLoginButton());
    }

    /** restoreLoginButton 的 runOnUi lambda1：主线程恢复按钮状态 */
    private void resetLoginButton() {
        view.loginButton.setClickable(true);
        int loginType = model.loginType;
        // For example, loginType 0 restores the text "登录", while 1 (loginTypePhone) restores "绑定".
        boolean isPhoneBind = (loginType == 1);
        String text = isPhoneBind ? "绑定" : "登录";
        view.loginButton.setText(text);

        view.loadingView.setVisibility(View.GONE);
    }

    public void showCodeSending() {
        runOnUi(() -> disableCodeButton());
    }

    /** showCodeSending 的 runOnUi lambda1：禁用按钮并显示 loading */
    private void disableCodeButton() {
        // Clears the text, disables clicks and shows the loading view; resetLoginButton undoes all
        // three steps.
        view.loginButton.setText("");
        view.loginButton.setClickable(false);

        view.loadingView.setVisibility(View.VISIBLE);
    }

    public void sendCode(String phone) {
        // Without a network, the countdown is not started and no request is sent.
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // The countdown starts before the request is sent, whatever its outcome.
        view.startCountdown();
        RequestBuilder2<PersonalInfo> request = new RequestBuilder2<PersonalInfo>() {
            {
                // noinspection SpellCheckingInspection
                setUrl("https://api.backend.example/gateway/uc/app/user/pcode/send");
                // The phone number is encrypted with ApiSigner before it is added, as in
                // PhoneLoginApi.loginByPhone.
                addParam("phone", ApiSigner.encrypt(Util.getContext(), phone));
            }
        };
        // Success goes through onSendCodeSuccess to a toast and focus on the code field; request
        // errors go to onSendCodeFailed and its network toast.
        HttpClient.request(request)
                .onSuccess(info -> onSendCodeSuccess(info))
                .onRequestError(e -> onSendCodeFailed(e))
                .execute();
    }

    public void submitLogin(String phoneNum, String codeNum) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }

        // 根据登录类型执行不同的Model方法
        PhoneLoginModel currentModel = this.model;
        // Only loginTypeDefault (0) uses the Task-based login. Every other type, including bind
        // (1), takes the callback-based bind path.
        if (currentModel.loginType == loginTypeDefault) {
            currentModel.submitLoginCode(phoneNum, codeNum);
        } else {
            currentModel.submitBindCode(phoneNum, codeNum);
        }
    }

    public int getLoginType() {
        return model.loginType;
    }

    /**
     * From here on, each override delegates to a loader, a repository or PhoneLoginApi, passing
     * this presenter as the source.
     */
    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public Task<UserInfo> fetchUserInfo() {
        // Used after registration. It calls fetchUserInfoOnce, unlike getUserInfo below, which
        // calls UserInfoLoader.fetchUserInfo.
        return UserInfoLoader.fetchUserInfoOnce(this);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }

    @Override
    public Task loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {
        return CashRepository.confirmWithdraw(this, tiny, ecpm);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public Task fetchCashInit() {
        // Called at the end of saveUserAndLogin after the refreshed user has been cached.
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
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
    public Task getUserInfo() {
        return UserInfoLoader.fetchUserInfo(this);
    }

    @Override
    public Task loadUserInfo() {
        return UserInfoLoader.loadUserInfo(this);
    }

    @Override
    public Task<Boolean> registerAccount() {
        // Its Task<Boolean> drives onRegisterSuccess and onRegisterError from handleUser.
        return UserInfoLoader.ensureAccountRegistered(this);
    }

    @Override
    public Task<UserInfo> loginFlow(String phone, String pcode) {
        // Same forwarding as the PhoneLoginContract default; submitLoginCode reaches the server
        // through this.
        return PhoneLoginApi.loginByPhone(this, phone, pcode);
    }

    @Override
    public void loginWithCallback(String phone, String pcode, Callback2<LoginResult> loginResultCallback) {
        PhoneLoginApi.loginWithCallback(this, phone, pcode, loginResultCallback);
    }
}
