/*
 * Static entry point that turns a slot request into an AdModel and reports it through an
 * AdLoadListener. loadAd branches on modelType. One branch fetches data over HTTP and answers
 * later from the callback. The other branches attach locally cached config, or nothing, and answer
 * before returning. Loaders are obtained through getLoader, and a static map of loaders is torn
 * down by destroyAll.
 */
package app.ad.manager2;

import com.evveza.ad.bean.sign.SignData;

import java.util.HashMap;
import java.util.Map;

import app.ad.manager.model.AdLoader;
import app.ad.manager.model.AdModel;
import sdk.ads.mediation.server.protocol.model.slot.SlotDescriptor;
import app.urlsign.UrlSigner;
import ad.sdk.AdSdk;
import app.ad.core.api.ApiClient;
import app.cache.ad.RewardCache;
import app.reward.cache.SignUtil;
import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import com.google.gson.reflect.TypeToken;

public class AdManager2 {
    /**
     * Shared by all the static methods, keyed by integer id.
     */
    private static final Map<Integer, AdLoader<?>> loaders = new HashMap<>();

    public static void destroyAll() {
        // Calls destroy on each stored loader but leaves the entries in the map.
        for (Map.Entry<Integer, AdLoader<?>> entry : loaders.entrySet()) {
            entry.getValue().destroy();
        }
    }

    public static void refreshSign() {
        // When getLoader(15) yields null, the method returns without loading anything.
        AdLoader<?> loader = getLoader(15);
        if (loader == null) {
            return;
        }
        loader.load();
    }

    public static void loadAd(SlotDescriptor request, AdLoadListener listener) {
        // Only the 5002 branch goes to the network, so only there does onLoaded or onLoadFail fire
        // after loadAd has returned.
        if (request.modelType == 5002) {
            Map<String, String> params = new HashMap();
            // The same params map is passed to both the URL signer and the post call.
            params.put("userPatchTotalCnt", "" + SignUtil.getClickCount(AdSdk.getUserIdValue()));
            String url = UrlSigner.signUrl(AdSdk.getContext(), "https://api.service.example/portal/act/app/sevenSignin/getConf", params);
            ApiClient.post(AdSdk.getContext(), url, params, true,
                    new TypeToken<ApiResponse<SignData>>() {
                    }.getType(), new AdCallback<SignData>() {
                        @Override
                        public void onSuccess(SignData response) {
                            // The model is created only after the response arrives, using the
                            // request and listener captured from the enclosing call.
                            AdModel model = getLoader(request.siteId).createModel(request.modelType);
                            model.data = response;
                            listener.onLoaded(model);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Failure is passed through with the code and message unchanged, and
                            // no model is built.
                            listener.onLoadFail(code, msg);
                        }
                    });

        } else if (request.modelType == 5003) {
            AdModel model = getLoader(request.siteId).createModel(request.modelType);
            // The fully qualified name is needed because app.config2.AdManager2 shares its simple
            // name with this class.
            model.data = app.config2.AdManager2.getInstance().getAdConfig();
            listener.onLoaded(model);
        } else if (request.modelType == 5004) {
            AdModel model = getLoader(request.siteId).createModel(request.modelType);
            model.data = RewardCache.getInstance().getVipCfg();
            listener.onLoaded(model);
        } else if (request.modelType == 5005) {
            AdModel model = getLoader(request.siteId).createModel(request.modelType);
            model.data = RewardCache.getInstance().getWaBaoCfg();
            listener.onLoaded(model);
        } else {
            // Fallback for any other modelType: the model keeps its default null data.
            AdModel model = getLoader(request.siteId).createModel(request.modelType);
            listener.onLoaded(model);
        }
    }

    public static AdLoader<?> getLoader(int slotId) {
        return  null;
    }

}
