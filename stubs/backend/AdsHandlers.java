package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Request;

/**
 * Ad configuration endpoints of the backend replacement: the placement config of an ad site
 * (SiteConfig / AdConfig.AdConfigData: adContentList of AdConfig2 items, timeout, siteCfgId ...),
 * one per site in data.json's adSites; a site without one gets an empty list. The touch, time-limit
 * and place-value configs are drawn from those site configs; pop configs, reward notifies and
 * sign-in/coin/red-packet claims (counted per user) complete the ad endpoints the app calls.
 */
public final class AdsHandlers {

    /** The pop windows: 1 enter app, 2 exit reader, 3 exit app (AppPopAdBean / AppPopAdConf). */
    static final JsonObject POP = BackendServer.GSON.fromJson("{\"popTime\":30,\"popCount\":3,\"popInterval\":60,"
            + "\"reqTime\":0,\"readTime\":0,\"popStartChapter\":1,\"popEndChapter\":999}", JsonObject.class);
    /** The users' activity tags that get pop ads (a device's login answers tag 1, StatsHandlers). */
    static final String ACTIVE_TAG_RANGE = "[1,2,3]";
    /** Reward claims per user and ad site (reward notify, sign-in by video, coin reward). */
    static final Map<String, Integer> REWARDS = new HashMap<>();

    static void register() {
        BackendServer.route("/ad/conf/new_list", AdsHandlers::siteConfig);
        BackendServer.route("/ad/conf/touch", AdsHandlers::touch);
        BackendServer.route("/ad/conf/readInit", req -> BackendServer.GSON.fromJson(
                "{\"ivcTouchCfg\":{\"timeLimit\":30,\"hitPercent\":0},"
                        // the player's pop (site 207): no daily cap, from the first episode, every 2 episodes
                        + "\"videoUpDownAdCfg\":{\"timeLimit\":-1,\"firstReadTime\":0,\"nonFirstReadTime\":2,\"count\":0,\"ecpm\":0}}", JsonObject.class));
        BackendServer.route("/ad/conf/touch668", AdsHandlers::timeLimits);
        // the ad layer's start configs (YYAdSplash): the hot start (HotStartCfg, from the app config's
        // hotStartCfg) and the app init (AppConfig), whose tag range the pop configs need
        BackendServer.route("/app/basic/getAppInfo", req -> Data.appConf.getAsJsonObject("hotStartCfg").deepCopy());
        BackendServer.route("/ad/conf/appInit", req -> BackendServer.GSON.fromJson(
                "{\"activeTagList\":" + ACTIVE_TAG_RANGE + "}", JsonObject.class));
        BackendServer.route("/ad/conf/place_value_list", AdsHandlers::placeValues);
        BackendServer.route("/app/pop/getCfg", req -> POP.deepCopy());
        BackendServer.route("/app/pop/getCfgMap", req -> {
            JsonObject set = new JsonObject();
            // AppPopAdBean: popTime 1 pops on the first day only, 2 on any day
            JsonObject pop = POP.deepCopy();
            pop.addProperty("popTime", 2);
            for (String k : new String[]{"1", "2", "3"}) {
                set.add(k, pop.deepCopy());
            }
            return set;
        });
        BackendServer.route("/app/video/notify", req -> reward(req, "video"));
        BackendServer.route("/act/app/signin/byVideo", req -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("extra", "{\"signDate\":\"" + req.param("signDate") + "\",\"times\":" + reward(req, "signin") + "}");
            return extra;
        });
        BackendServer.route("/app/coin/reward", req -> {
            JsonObject coin = new JsonObject();
            coin.addProperty("times", reward(req, "coin"));
            coin.addProperty("coins", 10);
            return coin;
        });
        BackendServer.route("/app/redPacket/finishRedPacketTask", req -> reward(req, "redPacket"));
    }

    /** Counts one reward claim of the user for the kind and site; answers the count so far. */
    static synchronized int reward(Request req, String kind) {
        return REWARDS.merge(req.user() + "/" + kind + "/" + req.params.get("siteId"), 1, Integer::sum);
    }

    /** The touch strategy (TouchConf / AdStrategyConfig): one cp entry for each network the site configs name. */
    static Object touch(Request req) {
        JsonObject conf = BackendServer.GSON.fromJson("{\"id\":1,\"limitCnt\":10,\"slideEnable\":1,\"areaSlideEnable\":0,"
                + "\"rtlSwitch\":0,\"aheadCacheTime\":0,\"fullScreenInterval\":60,\"fullScreenStartTime\":30,"
                + "\"areaInterval\":60,\"areaStartTime\":30,\"multiIsTouch\":0}", JsonObject.class);
        JsonArray cps = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject item : siteItems()) {
            String cp = item.get("cp").getAsString();
            if (seen.add(cp)) {
                JsonObject c = new JsonObject();
                c.addProperty("cpId", cp);
                c.addProperty("cpLimitCnt", 10);
                c.addProperty("ecpm", item.has("ecpmLevel") ? item.get("ecpmLevel").getAsInt() : 0);
                cps.add(c);
            }
        }
        conf.add("cpList", cps);
        return conf;
    }

    /** The timed pop slots (TimeLimitConfig "1".."6"): one per configured site, in site order. */
    static Object timeLimits(Request req) {
        JsonObject conf = new JsonObject();
        int n = 0;
        synchronized (Data.class) {
            for (Integer site : Data.AD_SITES.keySet()) {
                if (++n > 6) {
                    break;
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("id", n);
                slot.addProperty("adSite", site);
                slot.addProperty("popTime", POP.get("popTime").getAsInt());
                slot.addProperty("times", POP.get("popCount").getAsInt());
                slot.addProperty("readTimeEnd", Integer.MAX_VALUE);
                slot.addProperty("readChapterEnd", Integer.MAX_VALUE);
                conf.add(String.valueOf(n), slot);
            }
        }
        return conf;
    }

    /** The place values (ScreenRatioConfig): every configured place with its cp and price. */
    static Object placeValues(Request req) {
        JsonObject conf = new JsonObject();
        conf.addProperty("type", 1);
        JsonArray places = new JsonArray();
        for (JsonObject item : siteItems()) {
            JsonObject p = new JsonObject();
            p.add("cp", item.get("cp"));
            p.add("place_id", item.get("placeId"));
            p.addProperty("ecpm", item.has("ecpmLevel") ? item.get("ecpmLevel").getAsInt() : 0);
            places.add(p);
        }
        conf.add("place_list", places);
        return conf;
    }

    /** Every adContentList item of every configured site. */
    static List<JsonObject> siteItems() {
        List<JsonObject> items = new ArrayList<>();
        synchronized (Data.class) {
            for (JsonObject site : Data.AD_SITES.values()) {
                if (site.has("adContentList")) {
                    for (JsonElement e : site.getAsJsonArray("adContentList")) {
                        items.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return items;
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
                    // a placement names the site it belongs to, unless the operator gave it one (a wall's pool)
                    if (!item.getAsJsonObject().has("siteId")) {
                        item.getAsJsonObject().addProperty("siteId", siteId);
                    }
                    // and carries the neutral price weight (100: prices sort as they are) unless its data gives one
                    if (!item.getAsJsonObject().has("cpWeight")) {
                        item.getAsJsonObject().addProperty("cpWeight", 100);
                    }
                }
            }
        }
        return conf;
    }
}
