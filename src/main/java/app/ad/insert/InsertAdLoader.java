/*
 * Manages a pool of insert ads. beginLoading sends one request per configured item of type 13 for
 * the slot's site, and notifyAdLoaded appends the returned ads to spareAds. stopLoading then
 * either restarts beginLoading with the current loader's slot, when the pool is empty and the
 * adapter is not ready, or hands a pooled ad to a waiting requester through loadFromCache.
 * spareAds, currentConfig, currentLoader and context are inherited from AbsAdPoolManager.
 */
package app.ad.insert;

import android.content.Context;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config2.AdManager2;
import ad.sdk.core.content.AdContentItem;
import ad.constant.AdErrorCode;
import app.ad.manager.AdRequestHolder;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.request.AdRequest2;
import app.ad.insert.impl.InsertAd;

public class InsertAdLoader extends AbsAdPoolManager<InsertAd> {

    public static final String TAG = "CheckInsertInfo";

    /**
     * 从缓存池中加载广告
     */
    private synchronized void loadFromCache() {
        // Takes a waiting requester entry whose key becomes the delivered ad's extra.siteId;
        // entries marked preLoadAd receive nothing here.
        Map.Entry<Integer, AdRequestHolder<InsertAd>> entry = pollActiveLoader(true);
        if (null == entry || entry.getValue().preLoadAd) {
            return;
        }
        // After sorting, selectBest and prepareOptimal run on the pool, and the ad left at index 0
        // is the one delivered.
        sortByEcpmLatest(spareAds);
        InsertAd response = selectBest(spareAds);
        prepareOptimal(spareAds, response);
        // Error 20005 is reported only when the pool is empty and the adapter is ready; with an
        // empty pool and an adapter not ready, the requester gets no callback here.
        if (spareAds.size() <= 0) {
            if (isAdapterReady()) {
                if (null != entry.getValue()) {
                    entry.getValue().listener.onAdError2(20005,
                            AdErrorCode.noFitAdMessage);
                }
            }
            return;
        }
        InsertAd responseBean = spareAds.get(0);
        // Removed from the pool so a later call does not hand it out again; it goes to the
        // listener as a one-item list.
        removeResponse(responseBean);
        List<InsertAd> trueAdResponses = new ArrayList<>();
        responseBean.commonParams().getExtra().siteId = entry.getKey();
        trueAdResponses.add(responseBean);
        entry.getValue().listener.onAdLoad(trueAdResponses);
    }

    private void removeResponse(InsertAd response) {
        if (null == response) {
            return;
        }
        spareAds.remove(response);
    }

    /**
     * This and getAdCountLimit both report the current pool size, and getAdCountLimit ignores its
     * siteId.
     */
    @Override
    public int getAdType() {
        return spareAds.size();
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "startLoadAd siteCfgId: " + (currentConfig != null ? currentConfig.config.siteCfgId : 0));
        }
    }

    @Override
    public int getAdCountLimit(int siteId) {
        return spareAds.size();
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String errorInfo = "插屏广告返回错误 cp: " + slot.adContentItem.config.cp + " 错误码: " + code + " 错误信息: "
                    + message + " 是否是激励视频: " + (slot.requestAdType == 11)
                    + " 是否是插屏广告: " + (slot.requestAdType == 13)
                    + " placeId: "+ slot.adContentItem.config.placeId
                    + " 阶数: "+ slot.adContentItem.config.ecpmLevel
                    + " 阶数: "+ slot.adContentItem.config.ecpmLevel
                    + " 是否是Bidding竞价:" + slot.adContentItem.isBidding();
        }
    }

    @Override
    public void notifyAdLoaded(List<InsertAd> responses) {
        // Ads are appended unsorted; loadFromCache sorts the pool before choosing.
        spareAds.addAll(responses);
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // siteId 0 is used for the lookup only when slot is null, and the method then returns
        // without loading.
        List<AdContentItem> adInfos = getAdInfos(slot == null ? 0 : slot.siteId);
        //如果当前广告请求配置为空，则结束加载
        if (adInfos.size() <= 0 || null == slot) {
            return;
        }
        super.beginLoading(context, slot);
        List<AdRequest2> slots = new ArrayList<>();
        for (AdContentItem item : adInfos) {
            // 未配置类型时按插屏(13)处理，只请求插屏广告
            int adType = item.config.adType;
            if (adType == 0) {
                adType = 13;
            }
            if (adType != 13) {
                continue;
            }
            // Each request asks for a 690x338 ad from position 0; its key is registered so later results
            // can be matched to it.
            AdRequest2 request2 = buildAdSlotParams(item, slot, adType, 690, 338, null)
                    .setStartAdPosition(0).build();
            addRequestId(request2.requestKey);
            slots.add(request2);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, " 缓存池开始请求广告 cp: " + item.config.cp + " placeId: "
                        + item.config.placeId + " 数量: " + item.config.reqCount
                        + " 阶数: " + item.config.ecpmLevel
                        + " 位置: " + item.config.position
                        + " 请求数量：" + item.config.reqCount);
            }
        }
        // Requests are sent only after every item has been built and its key registered.
        for (AdRequest2 requestSlot : slots) {
            requestInsertAd(requestSlot);
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // An empty pool with the adapter not ready starts loading again with the current loader's
        // slot. Otherwise loadFromCache delivers an ad or reports the no-fit error.
        if (spareAds.size() <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logE(TAG, "当前请求阶中没有返回广告，直接请求下一阶: ");
            }
            beginLoading(context, currentLoader.slot);
        } else {
            loadFromCache();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
