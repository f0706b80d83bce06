/*
 * Default user-info requests for the personal page model, each forwarding this source to the
 * matching UserInfoLoader method. PersonalModel overrides all four with the same calls, but with
 * raw Task return types.
 */
package app.personal;

import com.zenvorio.qingcheng.user.UserInfo;

import app.benefit.api.ZenriNexApi;
import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

/**
 * User information requests of the personal page model.
 */
public interface UserInfoSource extends BaseApi, ZenriNexApi {
    default Task<UserInfo> fetchUserInfo() {
        return UserInfoLoader.fetchUserInfoOnce(this);
    }

    default Task<UserInfo> getUserInfo() {
        return UserInfoLoader.fetchUserInfo(this);
    }

    default Task<UserInfo> loadUserInfo() {
        return UserInfoLoader.loadUserInfo(this);
    }

    default Task<Boolean> registerAccount() {
        return UserInfoLoader.ensureAccountRegistered(this);
    }
}
