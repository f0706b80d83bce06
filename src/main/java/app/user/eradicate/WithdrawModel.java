/*
 * Sends the withdraw request and returns its task so callers can chain on it. On success the
 * returned user data replaces the cached UserInfo2, and then LoginEvent(false) is posted. On
 * failure the error message is toasted.
 */
package app.user.eradicate;

import com.zenvorio.qingcheng.user.UserInfo;

import app.lib.cache.CacheManager;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.ToastUtil;
import app.common.util.mvp.base.BaseModel2;
import app.data.UserInfo2;
import app.page.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class WithdrawModel extends BaseModel2<WithdrawPresenter> {

    public Task<UserInfo> withdraw() {
        return HttpClient.request(new RequestBuilder2<UserInfo>() {
            {
                url("https://api.example/app/user/withdrawAndReg");
            }
        }).onSuccess((userInfo) -> {
            CacheManager.INSTANCE.put(UserInfo2.class, userInfo.getData());
            EventBus.getDefault().post(new LoginEvent(false));
        }).onError((e) -> {
            ToastUtil.showShort(e.getMessage());
        }).execute();
    }
}
