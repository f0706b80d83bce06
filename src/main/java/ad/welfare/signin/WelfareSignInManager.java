/*
 * Pools native ads for one site and hands the best cached one to a waiting loader. beginLoading
 * sends one request per configured ad item, skipping excluded types. notifyAdLoaded drops blocked
 * results and caches the rest in spareAds. stopLoading then either restarts loading when nothing
 * arrived and the adapter is not ready, or calls showCachedAd. spareAds is shared by these paths,
 * and additions and selection lock on the list itself.
 */
package ad.welfare.signin;

import android.content.Context;

import com.evveza.common.YYLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.constant.AdErrorCode;
import ad.sdk.core.content.AdContentItem;
import app.ad.manager.AdRequestHolder;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.sdk.model.view.base.NativeAd2;
import ad.request.AdRequest2;
import app.config2.AdManager2;
import app.ads.block.AdBlockConfig;

public class WelfareSignInManager extends AbsAdPoolManager<NativeAd2> {
    public static final String TAG = "YYWelfareSignInManager";

    private void addToCache(NativeAd2 ad) {
        if (AdManager2.getInstance().getConfig().isDebug()){
            // The load time is formatted only when debug logging is enabled.
            YYLog.logD(TAG,"添加广告到缓存中 cp: " + ad.commonParams().getCp() + " 广告Bidding价格: " + ad.commonParams().getEcpm() + " 广告保价: " + ad.commonParams().getInsuredEcpm() + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ad.commonParams().loadTime())));
        }
        synchronized (spareAds){
            spareAds.add(ad);
        }
    }

    /**
     * Null is ignored; the only caller in this class already holds the spareAds lock.
     */
    private void removeFromCache(NativeAd2 ad) {
        if (ad == null){
            return;
        }
        spareAds.remove(ad);
    }

    /**
     * Returns the current cache size and ignores siteId.
     */
    @Override
    public int getAdCountLimit(int siteId) {
        return spareAds.size();
    }

    /**
     * Polls one active loader first and returns quietly if none is waiting or the loader only
     * preloads. The pool is then sorted and narrowed with selectBest and prepareOptimal,
     * re-sorted, and its first element is delivered.
     */
    private void showCachedAd() {
        Map.Entry<Integer, AdRequestHolder<NativeAd2>> pair = this.pollActiveLoader(true);
        if (pair == null || pair.getValue().preLoadAd){
            return;
        }
        synchronized (spareAds){
            sortByEcpmLatest(spareAds);
            NativeAd2 opt = selectBest(spareAds);
            prepareOptimal(spareAds, opt);
        }
        // The size is read after leaving the lock, so an empty pool here means the loader gets an
        // error instead of an ad.
        if (spareAds.size() <= 0){
            // Error 20005 goes to the polled loader, which has already left the queue.
            if (pair.getValue() != null){
                pair.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return;
        }
        // Sorting again inside this lock keeps index 0 consistent with any changes made since the
        // first block.
        synchronized (spareAds){
            sortByEcpmLatest(spareAds);
            NativeAd2 best = spareAds.get(0);
            // Removing before delivery means the same ad cannot be handed to a second loader.
            this.removeFromCache(best);
            best.setLayout(700);
            best.setChildrenIndex(0);
            List<NativeAd2> list = new ArrayList<>();
            // Tagging with the polled key ties the delivered ad to the loader that asked for it.
            best.commonParams().getExtra().loaderId = pair.getKey();
            list.add(best);
            // The listener always gets a one-element list here.
            pair.getValue().listener.onAdLoad(list);
        }
    }

    @Override
    public int getAdType() {
        return spareAds.size();
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
    }

    @Override
    public void notifyLoadError(int errorCode, String errorMsg, AdRequest2 adSlotParam) {
        if (AdManager2.getInstance().getConfig().isDebug()){
            YYLog.logD(TAG,"广告返回错误 cp: " + adSlotParam.adContentItem.config.cp + " 错误码: " + errorCode + " 错误信息: " + errorMsg + " 是否是开屏: " + (adSlotParam.requestAdType == 11) + " 是否是插屏广告: " + (adSlotParam.requestAdType == 13) + " placeId: " + adSlotParam.adContentItem.config.placeId + " 阶数: " + adSlotParam.adContentItem.config.ecpmLevel + " 阶数: " + adSlotParam.adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + adSlotParam.adContentItem.isBidding());
        }
    }

    @Override
    public void onConfigError(int code, String msg) {
        super.onConfigError(code, msg);
        // After the base handling, the error goes to one waiting loader, if any.
        Map.Entry<Integer, AdRequestHolder<NativeAd2>> pair = this.pollActiveLoader(true);
        if (pair == null){
            return;
        }
        pair.getValue().listener.onAdError2(code, msg);
    }

    @Override
    public void notifyAdLoaded(List<NativeAd2> appAd) {
        for (NativeAd2 ad : appAd) {
            if (AdBlockConfig.isBlocked(ad)) {
                continue;
            }
            addToCache(ad);
        }
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // A null slot returns before the base class sees it.
        if (slot == null) {
            return;
        }
        super.beginLoading(context, slot);
        List<AdContentItem> infoList = getAdInfos(this.siteId);
        List<AdRequest2> requests = new ArrayList<>();
        for (AdContentItem adInfo : infoList) {
            int type = adInfo.config.adType;
            // An unset type of 0 is requested as type 63.
            if (type == 0){
                type = 63;
            }
            // 开屏、插屏类的广告类型不在此处请求
            if (type != 10 && type != 11 && type != 12 && type != 13 && type != 14 && type != 15 && type != 16 && type != 69) {
                // Every request uses the same fixed 1080 and 670 arguments, whatever the item.
                AdRequest2 copy = buildAdSlotParams(adInfo, slot, type, 1080, 670, null).build();
                // Each request key is registered while the list is built, so all keys exist before
                // the first requestNativeAd call.
                addRequestId(copy.requestKey);
                requests.add(copy);
                if (AdManager2.getInstance().getConfig().isDebug()){
                    YYLog.logE(TAG,"开始请求广告 cp: " + adInfo.config.cp + " placeId: " + adInfo.config.placeId + " 数量: " + adInfo.config.reqCount + " 阶数: "+ adInfo.config.ecpmLevel +" 位置: " + adInfo.config.priority + " 请求数量：" + adInfo.config.reqCount);
                }
            }
        }
        for (AdRequest2 t : requests){
            requestNativeAd(t);
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // An empty cache with an unready adapter leads to another beginLoading with the current
        // loader's slot; otherwise cached ads are offered.
        if (spareAds.size() <= 0 && !isAdapterReady()){
            if (AdManager2.getInstance().getConfig().isDebug()){
                YYLog.logE(TAG,"当前请求阶中没有返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
            }
            beginLoading(context, currentLoader.slot);
        }else {
            if (AdManager2.getInstance().getConfig().isDebug()){
                YYLog.logE(TAG,"当前层请求结束，匹配广告: ");
            }
            // This runs even if the cache is empty, in which case showCachedAd reports error 20005
            // to the loader.
            showCachedAd();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
