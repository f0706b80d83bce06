/*
 * Gates and loads welfare ads built on ad placement config 88. hasWelfareAd and isTabEnabled both
 * give false while the platform reports ready or show is false. Otherwise they need config 88 to
 * exist with a non-empty adContentList, and isTabEnabled also needs the tab in tabPositionList.
 * loadWelfareAd creates the NativeBannerLoader lazily and reuses it on later calls.
 */
package com.evveza.scene.welfare;

import android.app.Activity;

import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.lambda.Function1;
import com.evveza.scene.base.AdVirtualScene;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ad.banner.nativead.NativeBannerLoader;
import ad.sdk.config.SiteConfig;
import ad.base.view.AdItemView;
import app.config2.AdManager2;
import app.config3.ConfigControl;

public class YYAdWelfare extends AdVirtualScene {

    // Made on first load: the loader takes its session from AdLoaderRegistry, whose pools read
    // AdManager2 while they are built, and AdManager2 builds this scene.
    public NativeBannerLoader adLoader;
    /**
     * Starts true; setShow(false) makes both checks give false without reading config.
     */
    public boolean show = true;

    /**
     * These values are what isTabEnabled looks for in tabPositionList.
     */
    public interface WelfareTab {
        int TAB_ONE = 1;
        int TAB_TWO = 2;
        int TAB_THREE = 3;
        int TAB_FOUR = 4;
        int TAB_FIVE = 5;
    }


    public YYAdWelfare() {
        super(4);
    }

    @Override
    public void init() {
        super.init();
        ConfigControl.getInstance().loadConfig(88);//预先请求一次 88 号广告位配置
    }

    public boolean hasWelfareAd() {
        if (AdManager2.getInstance().isPlatformReady() || !show) return false;

        //是否有福利的广告配置
        SiteConfig config = ConfigControl.getInstance().getConfig(88);
        // A missing config, or one with null or empty adContentList, means no welfare ad.
        if (config == null || config.adContentList == null
                || config.adContentList.isEmpty()) return false;
        return true;
    }

    public void loadWelfareAd(Activity activity, Function1<AdItemView> successCallback, Function failCallback) {
        // Built only once, so later calls reuse this loader rather than making a new one.
        if (adLoader == null) {
            adLoader = new NativeBannerLoader();
        }
        // Each call sets a listener that wraps this call's callbacks; a null callback is skipped,
        // and onFail drops the code and message.
        adLoader.setListener(new NativeBannerLoader.Listener() {
            @Override
            public void onSuccess(AdItemView wrap) {
                if (successCallback != null) {
                    successCallback.call(wrap);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (failCallback != null) {
                    failCallback.call();
                }
            }
        });
        adLoader.attachActivity(activity);
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isTabEnabled(int tab) {
        if (AdManager2.getInstance().isPlatformReady() || !show) return false;

        //是否有福利的广告配置且配置了tab展示
        SiteConfig config = ConfigControl.getInstance().getConfig(88);
        if (config == null || config.adContentList == null
                || config.adContentList.isEmpty()) return false;

        // A null list gives an empty set and so false; duplicates do no harm. Example: with
        // tabPositionList [1, 3], tab 3 gives true and tab 2 gives false.
        Set<Integer> set = new HashSet<>();
        List<Integer> list = config.tabPositionList;
        if (list != null) set.addAll(list);

        return set.contains(tab);
    }
}
