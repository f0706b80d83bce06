/*
 * Maps content-provider names to VideoAdCallback loaders, and each loader gets its own key as its
 * constructor argument. The map is filled once per ApiManager instance. getApi and its alias
 * methods look up slot.contentProvider and give null for a name that has no entry. The
 * second-price and bivalence checks all delegate to isSpecialApi. resetRatios and setRatio pass
 * ratios to the loaders through onProgress.
 */
package com.evveza.thirdparty.api.partener;

import java.util.HashMap;
import java.util.Map;

import ad.config.callback.AdCallback;
import ad.config.callback.AdRequest2;
import ad.config.callback.VideoAdCallback;
import ad.bx.BxAdSource;
import app.ads.loader.ppsadx.PpsAdxLoader;
import app.ad.jd.JdNativeAdLoader;
import app.ad.provider.jx.JxAdProvider;
import app.ad.tgssp.loader.TgSspAdLoader;
import com.torbevo.loader.KdxfAdLoader;
import app.ad.bridge.api.ApiAdLoader;
import ad.source.rtb.NativeAdLoader;
import app.ad.loader2.HeytapAdLoader;
import app.ad.api.pdd.PddAdLoader;
import app.ad.thirdparty.api.vendor.s360.S360AdSource;
import ya.b.yg.y0.yj.tairui.TairuiAdapter;
import ya.b.yg.y0.yj.aggregate.AggregateAdLoader;
import app.ad.vivo.GalbeTecAdapter;
import app.ads.youjing.YoujingAdLoader;
import ads.loader.remote.RemoteAdLoader;
import app.ad.request2.AdRequestLoader;
import ya.b.yg.y0.yj.wave.WaveAdLoader;

public class ApiManager {

    /**
     * Keys are matched exactly, including case. "evveza" and "yueyoukuaiyingyong" use the same
     * class but get separate instances.
     */
    public Map<String, VideoAdCallback> apis = new HashMap<String, VideoAdCallback>() {{
        put("pdd", new PddAdLoader("pdd"));
        put("kdxf", new KdxfAdLoader("kdxf"));
        put("yj", new YoujingAdLoader("yj"));
        put("bx", new BxAdSource("bx"));
        put("lx", new app.ad.loader.AdLoader("lx"));
        put("meituan", new NativeAdLoader("meituan"));
        put("jumo", new TgSspAdLoader("jumo"));
        put("jixin", new JxAdProvider("jixin"));
        put("evveza", new RemoteAdLoader("evveza"));
        put("toutiaoapi", new AggregateAdLoader("toutiaoapi"));
        put("huaweiapi", new PpsAdxLoader("huaweiapi"));
        put("tairui", new TairuiAdapter("tairui"));
        put("360api", new S360AdSource("360api"));
        put("jdtgapi", new JdNativeAdLoader("jdtgapi"));
        put("zyghapi", new WaveAdLoader("zyghapi"));
        // pexinapi (app.ad.request.loader.AdLoader) is not built yet; until it is, its entries
        // are dropped like any provider without a loader (hasApi).
        // put("pexinapi", new app.ad.request.loader.AdLoader("pexinapi"));
        put("yydsp", new AdRequestLoader("yydsp"));
        put("yueyoukuaiyingyong", new RemoteAdLoader("yueyoukuaiyingyong"));
        put("local_api_ad", new ApiAdLoader("local_api_ad"));
        put("oppoapi", new HeytapAdLoader("oppoapi"));
        put("vivoapi", new GalbeTecAdapter("vivoapi"));
    }};


    public AdCallback getApi(AdRequest2 slot) {
        // slot must not be null. A null or unknown contentProvider finds no entry and gives null,
        // so callers must check for null.
        return apis.get(slot.contentProvider);
    }

    public boolean isHuaweiApi(String cp) {
        // Putting the constant first makes a null cp give false without an exception.
        return "huaweiapi".equals(cp);
    }

    public boolean hasApi(String cp) {
        // True only for the keys put above; the commented-out "pexinapi" gives false.
        return apis.containsKey(cp);
    }

    /**
     * True when cp maps to a PddAdLoader or the Meituan RTB NativeAdLoader, or when realCp is one of two fixed
     * names; an unknown cp alone gives false.
     */
    public boolean isSpecialApi(String cp, String realCp) {
        VideoAdCallback wrapper = apis.get(cp);
        // An unknown cp gives a null wrapper, so both instanceof tests fail. Examples: ("pdd",
        // null) and ("meituan", null) give true, ("lx", "qhapi") gives true, and ("lx", null)
        // gives false.
        return wrapper instanceof PddAdLoader || wrapper instanceof NativeAdLoader || "yytsapi".equals(realCp) || "qhapi".equals(realCp);
    }

    public void resetRatios() {
        // Writes a ratio of 1.0f to every non-null loader through onProgress.
        for (Map.Entry<String, VideoAdCallback> entry : apis.entrySet()) {
            VideoAdCallback value = entry.getValue();
            if (value != null) {
                value.onProgress(1.0f);
            }
        }
    }

    public void setRatio(String cp, float ratio) {
        VideoAdCallback action = apis.get(cp);
        // An unknown cp is ignored, so no loader's ratio changes.
        if (action == null) {
            return;
        }
        action.onProgress(ratio);
    }

    // The loader for a slot, as the ad code asks for it under these names.
    public AdCallback createLoader(AdRequest2 slot) {
        return getApi(slot);
    }

    public AdCallback prepare(AdRequest2 slot) {
        return getApi(slot);
    }

    public AdCallback withRequest(AdRequest2 slot) {
        return getApi(slot);
    }

    public AdCallback getRewardLoader(AdRequest2 slot) {
        return getApi(slot);
    }

    /** Second-price settlement: the PDD and Meituan RTB loaders settle at the second price. */
    public boolean isSecondPrice(String cp) {
        // realCp is null, so only the loader type decides: "pdd" and "meituan" give true, and
        // every other key gives false.
        return isSpecialApi(cp, null);
    }

    public boolean isSecondPriceSupported(String cp) {
        return isSecondPrice(cp);
    }

    public boolean isSecondPriceBid(String cp) {
        return isSecondPrice(cp);
    }

    /**
     * Gives the same result as isSpecialApi with both names, so a realCp of "yytsapi" or "qhapi"
     * gives true whatever cp is; isBivalencePair, isBivalent and isSameCp below do the same.
     */
    public boolean isBivalence(String cp, String realCp) {
        return isSpecialApi(cp, realCp);
    }

    public boolean isBivalencePair(String cp, String realCp) {
        return isSpecialApi(cp, realCp);
    }

    public boolean isBivalent(String cp, String realCp) {
        return isSpecialApi(cp, realCp);
    }

    public boolean isSameCp(String cp, String realCp) {
        return isSpecialApi(cp, realCp);
    }
}
