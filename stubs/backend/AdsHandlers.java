package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Request;

/**
 * Ad configuration endpoints of the backend replacement: the placement config of an ad site
 * (SiteConfig / AdConfig.AdConfigData: adContentList of AdConfig2 items, timeout, siteCfgId ...),
 * one per site in data.json's adSites; a site without one gets an empty list.
 */
public final class AdsHandlers {

    static void register() {
        BackendServer.route("/ad/conf/new_list", AdsHandlers::siteConfig);
    }

    static Object siteConfig(Request req) {
        int siteId = req.intParam("siteId", -1);
        JsonObject conf;
        synchronized (Data.class) {
            JsonObject site = Data.AD_SITES.get(siteId);
            conf = site == null ? new JsonObject() : site.deepCopy();
        }
        if (!conf.has("adContentList")) {
            conf.add("adContentList", new JsonArray());
        }
        for (String list : new String[]{"adContentList", "defaultAdContentList"}) {
            if (conf.has(list)) {
                for (JsonElement item : conf.getAsJsonArray(list)) {
                    item.getAsJsonObject().addProperty("siteId", siteId);
                }
            }
        }
        return conf;
    }
}
