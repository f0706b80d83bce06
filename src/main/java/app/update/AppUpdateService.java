/*
 * Default methods let any BaseApi implementer fetch update info by passing itself to
 * AppUpdateRequests; getUpdateData returns the task that maps each response to its data part.
 */
package app.update;

import com.zenvorio.qingcheng.update.AppUpdateInfo;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

public interface AppUpdateService extends BaseApi {

    // 获取更新信息
    default Task<AppUpdateInfo> getUpdateInfo() {
        return AppUpdateRequests.checkAppUpdateData(this);
    }

    // 获取更新信息
    default Task<AppUpdateInfo.Data> getUpdateData() {
        return AppUpdateRequests.checkAppUpdateInfo(this);
    }
}
