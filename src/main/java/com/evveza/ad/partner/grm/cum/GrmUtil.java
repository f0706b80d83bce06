/*
 * Holds process-wide static registries. Read-only ad configs are indexed by appKey and by placeId;
 * uploadReadOnlyData fills them from a refresh config, and the splash and draw loaders read them.
 * A separate concurrent map is a one-shot store of TemplateAdBeans, written by addTemplateAdBean
 * and consumed by getTemplateAdBean.
 */
package com.evveza.ad.partner.grm.cum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.sdk.config.AdConfig2;
import app.ad.sdk.core.content.RefreshConfig;

public class GrmUtil {
    public static ConcurrentHashMap<String, TemplateAdBean> templateAdBeanMap = new ConcurrentHashMap();
    public static Map<String, AdConfig2> appKeyMap = new HashMap<>();
    public static Map<String, AdConfig2> placeIdMap = new HashMap<>();

    public static void addTemplateAdBean(String key, TemplateAdBean adBean) {
        templateAdBeanMap.put(key, adBean);
    }

    /**
     * Returns null when the key is absent. A found bean is removed, so a second call with the same
     * key returns null.
     */
    public static TemplateAdBean getTemplateAdBean(String key) {
        TemplateAdBean bean = null;
        if (templateAdBeanMap.containsKey(key)) {
            bean = templateAdBeanMap.get(key);
            templateAdBeanMap.remove(key);
        }
        return bean;
    }

    public static AdConfig2 getAdConfigByAppKey(String key) {
        return appKeyMap.get(key);
    }

    /**
     * Returns null unless a read-only config with this placeId has been registered.
     */
    public static AdConfig2 getAdConfigByPlaceId(String key) {
        return placeIdMap.get(key);
    }


    /**
     * Registers only read-only configs from the site's ad content list and its default list. Nothing
     * is ever cleared, so entries from earlier refreshes stay, and a later config with the same
     * appId or placeId replaces the older one.
     */
    public static void uploadReadOnlyData(RefreshConfig mRefreshConfig) {
        if (mRefreshConfig == null) {
            return;
        }
        List<AdConfig2> chapterList = mRefreshConfig.config.adContentList;
        if (chapterList != null) {
            for (AdConfig2 config : chapterList) {
                // Configs that are not read-only are skipped. Each kept config goes into both
                // maps, so a lookup by its appKey or its placeId returns the same object.
                if (config.isReadOnly()) {
                    appKeyMap.put(config.appKey, config);
                    placeIdMap.put(config.placeId, config);
                }
            }
        }
        List<AdConfig2> bannerList = mRefreshConfig.config.defaultAdContentList;
        if (bannerList != null) {
            for (AdConfig2 config : bannerList) {
                if (config.isReadOnly()) {
                    appKeyMap.put(config.appKey, config);
                    placeIdMap.put(config.placeId, config);
                }
            }
        }
    }
}
