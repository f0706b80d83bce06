/*
 * Loads permission details by posting empty form and header maps to a URL through HttpManager and
 * parsing the string reply into a map of PermissionInfoItem. The constructor links the pair
 * through the view's setPresenter. Both callbacks report to the view only while the view field is
 * non-null.
 */
package app.ad.popup.info;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import app.http.HttpManager;

import com.zenvorio.common.Util;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PermissionInfoPresenter implements PermissionInfoContract.Presenter {
    public PermissionInfoContract.View2 view;
    public String cacheKey = "permission_info";

    /**
     * view must be non-null here, since setPresenter is called on it at once.
     */
    public PermissionInfoPresenter(PermissionInfoContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void cancel() {
        // Cancels HTTP work filed under cacheKey; a null cacheKey makes this a no-op.
        if (cacheKey != null) {
            HttpManager.getInstance().cancelByTag(cacheKey);
        }
    }

    @Override
    public void loadInfo(Context context, String url) {
        HttpManager.getInstance().postForm(context, url, new HashMap<>(), new HashMap<>(), new HttpManager.HttpCallback() {
            @Override
            public void onFailure(int errorCode, String msg, Object logParams) {
                if (view != null) {
                    view.showError(errorCode, msg);
                }
            }

            @Override
            public void onResponse(Object response, Object logParams) {
                // The anonymous TypeToken keeps the generic map type at runtime, which
                // HashMap.class alone could not carry.
                Type infoType = new TypeToken<HashMap<String, PermissionInfoItem>>() {
                }.getType();
                // The reply is cast to String, so a response of any other type throws here before
                // the view is told.
                HashMap<String, PermissionInfoItem> infos = Util.Gson.fromJson((String) response, infoType);
                if (view != null) {
                    view.showInfos(infos);
                }
            }
        });
    }

}
