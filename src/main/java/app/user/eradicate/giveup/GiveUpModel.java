/*
 * Holds the account's userId and sends two requests with it, abandon and cancelWithdraw, each with
 * the id as the abandonUserId parameter. Each request returns its task for chaining and toasts the
 * error message on failure.
 */
package app.user.eradicate.giveup;

import com.zenvorio.qingcheng.user.UserInfo;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.ToastUtil;
import app.common.util.mvp.base.BaseModel2;

public class GiveUpModel extends BaseModel2<GiveUpPresenter> {

    /**
     * Read from the screen arguments and left null if none were given. It is read when each
     * request builder is constructed, so it must be set before either call.
     */
    public String userId;

    public Task<UserInfo> abandon() {
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                url("https://api.example/app/user/abandon");
                param("abandonUserId", userId);
            }
        }).onError((e) -> {
            ToastUtil.showShort(e.getMessage());
        }).execute();
    }

    public Task<UserInfo> cancelWithdraw() {
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                url("https://api.example/app/user/cancelWithdraw");
                param("abandonUserId", userId);
            }
        }).onError((e) -> {
            ToastUtil.showShort(e.getMessage());
        }).execute();
    }
}
