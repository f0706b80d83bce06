/*
 * Compares a configured list of package names with the apps installed on the device and turns the
 * matches into one comma-joined string. setAppListConfig fills configuredPackages.
 * loadMatchedPackages fills matchedPackages, either from a list stored by AdLocalStore or by
 * checking each configured package and saving the result. getMatchedAppList joins the matches and
 * caches the string. All three are synchronized on the one shared instance, and a configuration
 * set after a result exists does not change it.
 */
package app.cache.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.sdk.AdSdk;
import ad.store.AdLocalStore;
import app.ad.track.AdUtils;
import app.config.model.item.AppListConfig;
import app.config2.AdManager2;
import app.model.ad.DateAppList;

/**
 * 已安装应用列表匹配
 */

public class AppListMatcher {
    private static final String TAG = "AppListTag";
    public static AppListMatcher instance = new AppListMatcher();
    /**
     * Filled only by setAppListConfig, which clears and refills this same list; while it is empty,
     * loadMatchedPackages returns an empty result.
     */
    public final List<String> configuredPackages = new ArrayList<>();
    public List<String> matchedPackages = new ArrayList<>();
    /**
     * Set only when at least one package matched, so an empty result is recomputed on the next
     * call.
     */
    public String cachedMatchString;

    private AppListMatcher() {

    }

    public static AppListMatcher getInstance() {
        return instance;
    }

    public synchronized String getMatchedAppList() {

        if(!TextUtils.isEmpty(cachedMatchString)){
            YYLog.logD(TAG, "匹配的安装列表（缓存）: " + cachedMatchString);
            return cachedMatchString;
        }

        // With no configuration, loadMatchedPackages returns a fresh empty list, which replaces
        // this field.
        if(matchedPackages.isEmpty()){
            matchedPackages = loadMatchedPackages("yydsp");
        }

        StringBuilder builder = new StringBuilder();
        for (String pkg : matchedPackages) {
            builder.append(pkg).append(",");
        }
        String result = builder.toString();
        // Each package is followed by a comma, so the last character is cut: a.b and c.d give
        // "a.b,c.d".
        if (result.length() > 0) {
            cachedMatchString = result.substring(0, result.length() - 1);
            YYLog.logD(TAG, "匹配的安装列表: " + cachedMatchString);
            return cachedMatchString;
        }
        YYLog.logD(TAG, "未匹配到匹配的应用列表，配置和安装列表都不为空，但是没有匹配上: ");
        return "";
    }

    public synchronized List<String> loadMatchedPackages(String callByTag) {
        YYLog.logD(TAG, "===================" + callByTag + "请求应用列表====================");
        if(!matchedPackages.isEmpty()){
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "获取到匹配的包名（缓存）: " + new Gson().toJson(matchedPackages);
            }
            return matchedPackages;
        }

        if (configuredPackages.isEmpty()) {
            YYLog.logD(TAG, "未匹配到匹配的应用列表，配置为空@1: ");
            return new ArrayList<>();
        }

        DateAppList dateAppList = AdLocalStore.getScreenAppList();

        if (dateAppList != null && dateAppList.appList != null && !dateAppList.appList.isEmpty()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "获取到本地保存安装列表: " + new Gson().toJson(dateAppList);
            }
            // The stored list is used as it is, without checking its date or intersecting it with
            // configuredPackages.
            matchedPackages.addAll(dateAppList.appList);
        } else {
            for (String configuredPackage : configuredPackages) {
                if (AdUtils.isPackageInstalled(AdSdk.getContext(), configuredPackage)) {
                    matchedPackages.add(configuredPackage);
                }
            }

            DateAppList tem = new DateAppList();
            tem.date = YYUtils.getSimpleDate();
            tem.appList = new ArrayList<>(matchedPackages);

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "保存匹配的应用列表: " + new Gson().toJson(tem);
            }

            // The result is saved even when empty, and an empty stored list sends the next fresh
            // load back to the installation checks.
            AdLocalStore.saveScreenAppList(tem);
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "获取到匹配的包名: " + new Gson().toJson(matchedPackages);
        }
        return matchedPackages;
    }

    public synchronized void setAppListConfig(AppListConfig appListCfg) {//配置已安装应用列表
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "setAppListCfg: " + new Gson().toJson(appListCfg);
        }

        // Splits on commas without trimming, so "a, b" yields " b"; matchedPackages and
        // cachedMatchString are not cleared here.
        configuredPackages.clear();
        if (appListCfg != null && !TextUtils.isEmpty(appListCfg.pkgs)) {
            configuredPackages.addAll(Arrays.asList(appListCfg.pkgs.split(",")));
        }
    }

}
