package app.personal;

import com.zenvorio.qingcheng.user.UserInfo;

import app.benefit.api.ZenriNexApi;
import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

/**
 * User information requests of the personal page model.
 */
public interface UserInfoSource extends BaseApi, ZenriNexApi {
    /**
     * fetchUserInfo and getUserInfo each send one user-info request; loadUserInfo may also fetch
     * the cash account.
     */
    Task<UserInfo> fetchUserInfo();
    Task<UserInfo> getUserInfo();
    Task<UserInfo> loadUserInfo();
    Task<Boolean> registerAccount();
}
