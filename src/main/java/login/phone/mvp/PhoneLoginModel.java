/*
 * Holds login-screen state and drives code submission. Each submit path guards on requesting, asks
 * the presenter to show the loading state, sends the code, and hands the outcome to
 * presenter.onLoginResult as a LoginResult. loginType and traceId are filled in by the presenter's
 * readArguments.
 */
package login.phone.mvp;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.user.UserInfo;

import app.common.util.mvp.base.BaseModel2;
import app.common.util.Callback2;
import app.common.util.ToastUtil;
import app.data.UserInfo2;
import app.coroutine.task.scheduler.TaskScheduler;
import login.phone.LoginResult;

public class PhoneLoginModel extends BaseModel2<PhoneLoginPresenter> {
    public int loginType;
    public String traceId;
    /**
     * Set from a submit until its result is handled. While it is set, further submits return at
     * once, so repeated taps send only one request; every result handler clears it before
     * notifying the presenter.
     */
    public boolean requesting;

    public void submitBindCode(String phone, String code) {
        if (requesting) return;
        requesting = true;
        presenter.showCodeSending();
        Callback2<LoginResult> callback = result -> dispatchResult(result);
        presenter.loginWithCallback(phone, code, callback);
    }

    public void submitLoginCode(String phone, String code) {
        if (requesting) return;
        requesting = true;
        presenter.showCodeSending();
        presenter
                .loginFlow(phone, code)
                .onSuccess(user -> onUserLoaded(user))
                .onError(e -> onLoginError(e));
    }

    private void onLoginError(Throwable e) {
        ToastUtil.showShort("网络异常，请检查网络");
        requesting = false;
        LoginResult result = new LoginResult(false, e.getMessage(), null);
        presenter.onLoginResult(result);
    }

    private void onUserLoaded(UserInfo info) {
        requesting = false;
        UserInfo2 user = info.getData();
        LoginResult result = new LoginResult(true, "", user);
        presenter.onLoginResult(result);
    }

    private void dispatchResult(LoginResult result) {
        // Posting to Dispatcher.MAIN makes requesting get cleared and the presenter get notified
        // on the main thread.
        TaskScheduler.post(Dispatcher.MAIN, () -> deliverResult(result));
    }

    private void deliverResult(LoginResult result) {
        requesting = false;
        presenter.onLoginResult(result);
    }

    @Override
    public void release() {
        super.release();
    }
}
