/*
 * Reacts to events from a rendered ad view by reading its TemplateAdContract and the AdExtraInfo
 * in its common params, then calling AdReporter, FullScreenAdManager or AdManager2 depending on
 * adState.
 */
package ad.sdk.core;

import app.config2.AdManager2;
import ad.error.model.AdExtraInfo;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.view.AdViewHost;
import app.fullscreen.FullScreenAdManager;
import app.ad.log.AdReporter;

public class NativeAdHandler {


    public void onError(AdViewHost nativeView) {
    }

    /**
     * Reports the reward first whatever the state, and forwards to FullScreenAdManager only while
     * the extra info says the ad is running.
     */
    public void reportRender(AdViewHost nativeView){
        TemplateAdContract templateAdContract = nativeView.renderResponse();
        AdReporter.reportAdReward(templateAdContract);
        AdExtraInfo adExtraInfo = templateAdContract.commonParams().getExtra();
        if (!adExtraInfo.isRunning()) {
            return;
        }

        FullScreenAdManager.getInstance().onFullScreenClick(templateAdContract,adExtraInfo.adState);

    }

    /**
     * @param nativeView 广告视图
     * @Description:广告展示
     */
    public void handleShown(AdViewHost nativeView) {
        TemplateAdContract templateAdContract = nativeView.renderResponse();
        // A view with no render response is ignored before any extra info is read.
        if(templateAdContract == null)
            return;
        AdExtraInfo adExtraInfo = templateAdContract.commonParams().getExtra();
        // 状态1时只上报一次
        if (adExtraInfo.adState == 1 && !adExtraInfo.isFromCache) {
            FullScreenAdManager.getInstance().onFullScreenClick(templateAdContract, adExtraInfo.adState);
            // Setting this flag makes later calls with state 1 skip the branch.
            adExtraInfo.isFromCache = true;
        }
        // For state 2, a cache time of zero or less resets the AdManager2 read counter to 0.
        if(FullScreenAdManager.getInstance().getCacheTimeSeconds() <= 0 && adExtraInfo.adState == 2){
            AdManager2.getInstance().getAdRead().setCount(0);
        }
    }

    public void onClose(AdViewHost nativeView) {

    }

    public void onClick(AdViewHost nativeView) {

    }
}
