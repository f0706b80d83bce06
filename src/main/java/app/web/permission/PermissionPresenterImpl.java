/*
 * Fetches a JSON map of AdDescriptor entries over HTTP and passes it to the view. The constructor
 * registers itself with the view. requestPermission starts the request, and its success and error
 * callbacks route to parseResult and onError.
 */
package app.web.permission;

import android.content.Context;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;
import ad.core.HttpRequests;
import app.ad.model.AdDescriptor;
import coroutine.task.flow.net.RequestBuilder2;

public class PermissionPresenterImpl implements PermissionContract.PermissionPresenter {
    public String cacheKey = "permission_info";

    public PermissionContract.PermissionView view;
    public PermissionPresenterImpl(PermissionContract.PermissionView view) {
        this.view = view;
        // The view must be non-null here, because the presenter registers itself with it at once.
        view.setPresenter(this);
    }

    @Override
    public void requestPermission(Context context, String permission) {
        // The permission argument is used as the request URL; the response body arrives as a
        // String for parseResult.
        HttpRequests.execute(new RequestBuilder2<String>(){{setUrl(permission);}}).onSuccess(s -> parseResult(s)).onError(e -> onError(e)).start();
    }

    @Override
    public void cancel() {

    }

    private void parseResult(String json) {
        // The TypeToken carries the full HashMap<String, AdDescriptor> type, so values are parsed
        // as AdDescriptor rather than as generic maps.
        HashMap<String , AdDescriptor> map = (HashMap<String, AdDescriptor>) Util.JsonHelper.fromJson(json, new TypeToken<HashMap<String , AdDescriptor>>(){}.getType());
        // A null parse result is ignored, so the view receives nothing for that response.
        if(map != null) {
            view.showPermissionInfo(map);
        }
    }

    private void onError(RequestException e) {
        if(view != null) {
            // Forwards the request exception's code and message unchanged.
            view.showError(e.getCode(), e.getMessage());
        }
    }
}
