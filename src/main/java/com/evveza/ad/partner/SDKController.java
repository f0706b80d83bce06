/*
 * Manages the ad-network SDK adapters: it creates one adapter per network key, initializes it, and
 * caches it for reuse. It also keeps per-placement lists of distinct weights for ad sites 15 and
 * 5. resolveProviderKey turns a network name into a cache key, so every network that the
 * ApiManager supports shares the NEW_API_KEY adapter. getOrCreateProvider uses that key to look up
 * or build the adapter. Several helpers act on the GDT or Baidu adapter only when one is already
 * in the cache. They never create one.
 */
package com.evveza.ad.partner;

import android.app.Activity;

import com.evveza.ad.partner.grm.GrmController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.sdk.core.content.RefreshConfig;
import ad.sdk.config.AdConfig2;
import app.ads.adapter.AdSdkAdapter;
import ad.vendor.baidu.BaiduAdapter;
import ad.sdk.base.AbstractAdSdk;
import app.ad.beizi.BeiZiSdkAdapter;
import app.ad.partner.domob.DoMobAdapter;
import app.ad.adapter.ptg.PtgAdSdkProvider;
import ads.adapter.gdt.core.GdtController;
import ads.honor.adapter.HonorAdapter;
import app.ad.sdk.partner.huichuan.HuichuanAdProvider;
import ad.jd.adapter.JdAdapter;
import app.ad.kuaishou.KuaishouProvider;
import app.ad.galtedor.GaltedorAdapter;
import app.ad.oppo.OppoAdProvider;
import ya.b.y0.yg.qm.QmAdProvider;
import app.ad.sigmob.SigmobSdkAdapter;
import app.ad.tanx.TanxController;
import ad.sdk.data.coupon.TTAdProvider;
import app.ad.adapter.vivo.VivoAdapter;
import app.ad.sdk.AdSdkProvider;
import app.config2.AdManager2;

/**
 * 广告商管理类
 */
public class SDKController implements AdSdk.SdkController {

    /** 广告商SDK缓存 */
    public HashMap<String, AbstractAdSdk> adapterCache = new HashMap<>();
    /** 开关状态 */
    public boolean enabled;
    /** 广告位 15 的各广告商排序值缓存 */
    public HashMap<String, List<Integer>> site15Ids = new HashMap<>();
    /** 广告位 5 的各广告商排序值缓存 */
    public HashMap<String, List<Integer>> site5Ids = new HashMap<>();

    /**
     * 广告商适配器列表
     */
    public final HashMap<String, Class<? extends AbstractAdSdk>> providerClasses = new HashMap<String, Class<? extends AbstractAdSdk>>()
    {
        {
            // Keys are the names resolveProviderKey returns; every network (cp) that ApiManager
            // supports collapses onto NEW_API_KEY, so those share one AdSdkAdapter instance.
            put("NEW_API_KEY", AdSdkAdapter.class);
            put("toutiao", TTAdProvider.class);
            put("guangdiantong", GdtController.class);
            put("baidu", BaiduAdapter.class);
            put("kuaishou", KuaishouProvider.class);
            put("qtt", QmAdProvider.class);
            put("jdsdk", JdAdapter.class);
            put("vivo", VivoAdapter.class);
            put("oppo", OppoAdProvider.class);
            put("galtedor", GaltedorAdapter.class);
            put("hcsdk", HuichuanAdProvider.class);
            put("tanxsdk", TanxController.class);
            put("domob", DoMobAdapter.class);
            put("SHBZ", BeiZiSdkAdapter.class);
            put("honor", HonorAdapter.class);
            put("sigmobsdk", SigmobSdkAdapter.class);
            put("fanweisdk", PtgAdSdkProvider.class);
            put("gromore", GrmController.class);
            put("yyxxq", AdSdkProvider.class);
        }
    };

    public SDKController() {
    }

    // 目前所有广告商返回同一个值
    private String getSecretKey(String cp) {
        if ("honor".equals(cp)) {}
        return "secret_key";
    }

    /**
     * 按广告位刷新各广告商的排序值缓存
     * @param siteId 广告位 ID
     * @param adContentList 广告配置列表
     * @param fromPool 是否来自缓存池
     */
    @Override
    public void refreshAdContents(int siteId, RefreshConfig adContentList, boolean fromPool) {
        if(adContentList == null) return;
        List<AdConfig2> adContents = adContentList.getAdConfigs();
        // An empty config list returns here and leaves both weight caches unchanged.
        if (adContents.size() <= 0) {
            return;
        }
        // Entries are removed through the iterator, so the list returned by getAdConfigs is itself
        // filtered. Later readers of that RefreshConfig see the reduced list.
        Iterator<AdConfig2> iterator  = adContents.iterator();
        while (iterator.hasNext()) {
            AdConfig2 item = iterator.next();
            // Entries with a zero width or height are dropped, as are type 10 entries whose
            // network (cp) ApiManager does not support.
            if (item.width == 0 || item.height  == 0 || (10 == item.adType && !ad.config.AdManager2.getApiManager().hasApi(item.cp))) {
                iterator.remove();
                continue;
            }
            // For site 15, type 67 entries coming from the pool are dropped as well. The same type
            // is kept when fromPool is false or for any other site.
            if(siteId == 15 && fromPool && 67 == item.adType) {
                iterator.remove();
                continue;
            }
        }
        Map<String, List<Integer>> dataMap = new HashMap<>();
        for (AdConfig2 content : adContents) {
            // Groups the surviving entries by placeId. The first entry for a placeId starts a new
            // list, and that list is stored on its first add.
            List<Integer> list = dataMap.get(content.placeId);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Duplicate weights for a placeId are kept once. For example, weights 3, 10, 3 become
            // [3, 10].
            if(!list.contains(content.cpWeight)) {
                list.add(content.cpWeight);
                dataMap.put(content.placeId, list);
            }
        }
        // 排序值从大到小
        Iterator entryIterator = dataMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry m = (Map.Entry) entryIterator.next();
            // The comparator's arguments are swapped, which gives descending order. For example,
            // [3, 10, 7] becomes [10, 7, 3].
            Collections.sort((List<Integer>) m.getValue(), (o2, o1) -> Float.compare(o1, o2));
        }

        // Only sites 15 and 5 have caches. For any other siteId the map is built and then dropped,
        // though the input list has still been filtered.
        if(siteId == 15) {
            this.site15Ids.clear();
            this.site15Ids.putAll(dataMap);
        } else if(siteId == 5) {
            this.site5Ids.clear();
            this.site5Ids.putAll(dataMap);
        }
    }

    /**
     * 统一广告商的名字和标示
     */
    public String resolveProviderKey(String cp) {
        // 如果存在于 API 中，则说明都属于同一个广告商，都用 NEW_API_KEY 来区分
        if (ad.config.AdManager2.getApiManager().hasApi(cp)) {
            // For example, a cp that hasApi accepts maps to NEW_API_KEY and so to AdSdkAdapter. An
            // unsupported name such as "baidu" is returned as it is.
            return "NEW_API_KEY";
        }
        return cp;
    }

    /**
     * 根据广告商的名字，获取或创建一个对应的广告商实例
     */
    @Override
    public synchronized AbstractAdSdk getOrCreateProvider(AdConfig2 adContent) {
        // Outside ad mode this returns null without touching the cache. The method is
        // synchronized, so two callers cannot both create an instance for the same key.
        if (!AdSdk.isAdMode()) return null;
        String placeId = adContent.cp;
        String appId = adContent.appKey;
        // The cache lookup uses the resolved key, so API-supported networks reuse one instance;
        // the first caller's appId and extras are the ones used for init.
        String key = resolveProviderKey(placeId);
        AbstractAdSdk result = adapterCache.get(key);
        if (null == result) {
            try {
                // A key with no registered class leaves result null. Nothing is cached, so a later
                // call looks it up again.
                Class<? extends AbstractAdSdk> clazz = providerClasses.get(key);
                if (null != clazz) {
                    // newInstance needs a public no-arg constructor. Any Throwable from
                    // construction or init is caught below, and the put that follows is then
                    // skipped.
                    result = clazz.newInstance();

                    // 统一 SDK 初始化
                    result.init(AdSdk.getApplicationInstance(), AdSdk.getContext(), appId, adContent.extra, AdManager2.getInstance().getPlatformConfig().isDebug());

                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String message = "广告商SDK初始化 广告商: " + placeId + " 应用ID: " + appId;
                    }
                    // The instance is cached only after init returns.
                    adapterCache.put(key, result);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdSdk.reportError(e);
            }
        }

        // Applies to both new and cached GDT instances, so setWxOpenIdExtra runs on every request
        // for that adapter.
        if(result instanceof GdtController){
            GdtController gdtController=(GdtController)result;
            gdtController.setWxOpenIdExtra();
        }
        return result;
    }

    /**
     * 获取 yyxxq 对应的广告商实例
     * @return yyxxq 对应的广告商实例
     */
    public AdSdkProvider getYyxxqProvider() {
        // Builds a minimal config only to drive getOrCreateProvider. Its appKey takes effect only
        // if no yyxxq instance is cached yet.
        AdConfig2 oadContent = new AdConfig2();
        oadContent.cp = "yyxxq";
        oadContent.appKey = "";

        // This is null outside ad mode, or when creating the instance failed.
        return (AdSdkProvider) getOrCreateProvider(oadContent);
    }

    /**
     * 已创建广点通实例时，用当前 Activity 调用其开屏展示
     * @param activity 上下文
     */
    public void notifyGuangdiantongActivity(Activity activity) {
        // Reads the cache only. Until getOrCreateProvider has created the "guangdiantong" adapter,
        // this does nothing.
        GdtController gdtController = (GdtController) adapterCache.get("guangdiantong");
        if (null != gdtController) {
            gdtController.showSplashAd(activity);
        }
    }

    /**
     * 开关是否开启
     * @return 开关状态
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 已创建百度实例时，在当前 Activity 上注册其广告
     * @param activity 上下文
     * @param rightMarginDp 右边距(dp)
     * @param bottomMarginDp 下边距(dp)
     */
    public void showBaiduBanner(Activity activity, int rightMarginDp, int bottomMarginDp) {
        // As with GDT, this acts only on an already-cached Baidu adapter and never creates one.
        BaiduAdapter baiduAdapter = (BaiduAdapter) adapterCache.get("baidu");
        if(null != baiduAdapter) {
            baiduAdapter.registerSplashFocusAd(activity, rightMarginDp, bottomMarginDp);
        }
    }

    /**
     * 关闭开关
     */
    public void disable() {
        this.enabled = false;
    }

    /**
     * 开启开关
     */
    public void enable() {
        this.enabled = true;
    }
}
