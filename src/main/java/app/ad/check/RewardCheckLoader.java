/*
 * Pools reward-video and insert ads for a site. beginLoading builds one request per matching
 * config and sends each, and notifyAdLoaded gathers returned ads into the shared spareAds list.
 * stopLoading either starts loading again when nothing came back or hands the pool to
 * dispatchBestAd. dispatchBestAd and onConfigError each poll the active loader and answer its
 * listener, with a single chosen ad or an error, and a chosen ad is removed from spareAds.
 */
package app.ad.check;

import android.content.Context;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.constant.AdErrorCode;
import ad.request.AdRequest2;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

import app.ad.manager.AdRequestHolder;
import app.ad.pool.manager.AbsAdPoolManager;
import app.ad.prime.AdSlot2;
import app.ads.pool.chain.OptimizedAdPool;
import app.config2.AdManager2;

public class RewardCheckLoader extends AbsAdPoolManager<AdWrapper> {
    public static final String TAG = "CheckRewardInfo";


    /**
     * Synchronized on this loader so concurrent dispatch calls run one at a time.
     */
    synchronized private void dispatchBestAd() {
        final Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry = pollActiveLoader(true);
        if (entry == null) return;
        // A preloading loader only gets onAdStart; no ad is taken, so the pool keeps its ads for a
        // later request.
        if (entry.getValue().preLoadAd) {
            entry.getValue().listener.onAdStart();//需要回调onAdStart
            return;
        }
        sortByEcpmLatest(spareAds);
        final AdWrapper bestAd = selectBest(spareAds);
        // An empty list after filtering means nothing fits. The error is reported to the polled
        // loader.
        prepareOptimal(spareAds, bestAd);
        //过滤
        if(spareAds.size() <= 0){
            if(entry.getValue() != null){
                entry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return;
        }

        // The ad at index 0 after sorting and preparing is handed out, and it is removed before
        // the next price is read, so index 0 then holds the following ad.
        AdWrapper adWrapper = spareAds.get(0);
        removeResponse(adWrapper);
        // sortEcpm gets the next ad's price, or this ad's own when it was the last: with A at 900
        // followed by B at 700, A is sent with 700; with A alone, A keeps 900.
        int ecpm = adWrapper.commonParams().getSortEcpm();
        if(spareAds.size() > 0){
            ecpm = spareAds.get(0).commonParams().getSortEcpm();
        }
        String log= "匹配广告，记录使用广告的下一个广告价格是: " + ecpm;
        adWrapper.commonParams().getExtra().sortEcpm = ecpm;

        final List<AdWrapper> selectList = new ArrayList<>();
        // level records the tier key of the polled loader.
        adWrapper.commonParams().getExtra().level = entry.getKey();
        selectList.add(adWrapper);
        // The listener always receives a one-element list.
        entry.getValue().listener.onAdLoad(selectList);
    }

    /**
     * 移除对象
     * @param response
     */
    private void removeResponse(AdWrapper response) {
        if (response == null) {
            return;
        }

        spareAds.remove(response);
    }

    @Override
    public int getAdType() {
        return spareAds.size();
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
    }

    /**
     * Reports the current number of pooled ads, whatever siteId is passed.
     */
    @Override
    public int getAdCountLimit(int siteId) {
        return spareAds.size();
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        // Only logs, and only when the platform config is in debug mode; the error is not passed
        // to any listener here.
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
            YYLog.logD(TAG, "广告返回错误 cp: " + slot.adContentItem.config.cp + " 错误码: " + code + " 错误信息: " + message +
                    " 是否是激励视频: " + (slot.requestAdType == 11) +
                    " 是否是插屏广告: " + (slot.requestAdType == 13) +
                    " placeId: " + slot.adContentItem.config.placeId +
                    " 阶数: " + slot.adContentItem.config.ecpmLevel + " 阶数: " + slot.adContentItem.config.ecpmLevel +
                    " 是否是Bidding竞价:" + slot.adContentItem.isBidding());
    }

    @Override
    public void onConfigError(int code, String message) {
        super.onConfigError(code, message);
        final Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry = pollActiveLoader(true);
        if (entry == null) return;
        // Unlike dispatchBestAd, a preloading loader here gets onAdStart and then still receives
        // the error.
        if (entry.getValue().preLoadAd) {
            entry.getValue().listener.onAdStart();//需要回调onAdStart
        }
        entry.getValue().listener.onAdError2(code, message);
    }

    @Override
    public void notifyAdLoaded(List<AdWrapper> responseList) {
        // Only collects ads; handing one out waits for stopLoading.
        spareAds.addAll(responseList);
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        final List<AdContentItem> adConfigs = getAdInfos(siteId);
        // Returns before super.beginLoading when the site has no configs or there is no slot, so
        // nothing starts.
        if(adConfigs.size() <= 0 || slot == null){
            return;
        }

        super.beginLoading(context, slot);

        List<AdRequest2> requests = new ArrayList<>();
        for (AdContentItem adContent : adConfigs) {
            AdConfig2 c = adContent.config;
            int rewardType = c.adType;
            //未配置类型时默认激励视频
            if(rewardType == 0)
                rewardType = 11;
            //只处理激励视频和插屏广告
            if(rewardType != 11 && rewardType != 13) {
                continue;
            }
            // Only toutiao configs get a wrapped slot, and only when the adapter is an
            // OptimizedAdPool; every other request gets null.
            AdSlot2 slot2 = null;
            if(adapter instanceof OptimizedAdPool){
                if("toutiao".equals(c.cp)) {
                    slot2 = ((OptimizedAdPool) adapter).wrapAd(adContent.config);
                }
            }
            // Every request is built with a 690 by 338 size, pool flag 0 and book id 1.
            AdRequest2 req = buildAdSlotParams(adContent, slot, rewardType, 690, 338, slot2)
                    .setFromPool(0).setBookId(1).build();
            // Every request key is registered before any request is sent, because sending happens
            // in the second loop.
            addRequestId(req.requestKey);
            requests.add(req);
            if (AdManager2.getInstance().getPlatformConfig().isDebug())
                YYLog.logE(TAG, " 缓存池开始请求广告 cp: " + c.cp + " placeId: " +
                        c.placeId + " 数量: " + c.reqCount + " 阶数: " + c.ecpmLevel +
                        " 位置: " + c.priority + " 请求数量：" + c.reqCount);
        }

        for (AdRequest2 request : requests){
            // Type 13 goes out as an insert ad; the only other type left after the filter above is
            // 11, which goes out as a reward ad.
            if(request.requestAdType == 13){
                requestInsertAd(request);
            }else {
                requestRewardAd(request);
            }
        }
    }



    @Override
    public void stopLoading() {
        super.stopLoading();
        // With no pooled ads and the adapter not ready, loading starts over through beginLoading
        // with the current loader's slot instead of dispatching.
        if(spareAds.size() <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug())
                YYLog.logE(TAG, "当前请求阶中没有返回广告，直接请求下一阶: ");
            beginLoading(context, currentLoader.slot);
            return;
        }
        dispatchBestAd();
    }

    @Override
    public void reset() {
        super.reset();
    }
}
