/*
 * Builds requests to the checkAppUpdate endpoint for AppUpdateService. Both methods use the same
 * URL and AppUpdateInfo response type. checkAppUpdateData calls execute and returns its Task.
 * checkAppUpdateInfo instead maps each response through BaseEntity::getData and calls setMode(1)
 * in place of execute.
 */
package app.update;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.update.AppUpdateInfo;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public final class AppUpdateRequests {

    public static Task checkAppUpdateData(AppUpdateService service) {
        return HttpClient.request(new RequestBuilder2<AppUpdateInfo>() {
            {
                setUrl("https://api.backend.example/gateway/gozili/app/pkg/checkAppUpdate");
            }
        }).execute();
    }

    public static Task checkAppUpdateInfo(AppUpdateService service) {
        return HttpClient.request(new RequestBuilder2<AppUpdateInfo>() {
            {
                setUrl("https://api.backend.example/gateway/gozili/app/pkg/checkAppUpdate");
            }
        }).map(BaseEntity::getData).setMode(1);
    }
}
