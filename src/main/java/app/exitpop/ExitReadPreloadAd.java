/*
 * Loads an insert ad for a given site, book and chapter when an activity is attached, and shows
 * the first ad as soon as it arrives. The constructor fixes the session loader and a request
 * builder that every attach reuses. onAdLoad increments a local counter and posts the show to a
 * handler. Only the shown and loaded callbacks do work; the rest are empty, and showAd never
 * loads.
 */
package app.exitpop;

import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYHandler;

import java.util.List;

import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.simple.SimpleAdListener;
import app.ad.manager.AdLoaderRegistry;
import ad.callback.AdWrapper;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.error.model.AdResponseHelper;
import app.ad.log.AdReporter;
import app.ad.insert.InsertAdLoader;
import ad.store.AdLocalStore;

/**
 * 插屏广告控制器。
 * 广告加载完成后立即展示插屏广告。
 */
public class ExitReadPreloadAd extends AdController<InsertAd, SimpleAdListener> {

    public ExitReadPreloadAd(int siteId, int bookId, int chapterId) {
        super(siteId, bookId, chapterId);
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(siteId, InsertAdLoader.class));
        // Built once with an empty extra; every attachActivity builds a fresh request from this
        // same builder.
        requestBuilder = new AdRequest2.AdRequestBuilder().setSiteId(this.siteId)
                .setBookId(this.bookId).setChapterId(this.chapterId).setOriginId(this.siteId).setExtra("");
    }

    /** 展示首个插屏广告 */
    private void showInsertAd(List<InsertAd> adList) {
        // Uses the inherited activity field at the time the posted task runs, and only the first
        // ad; an empty list throws IndexOutOfBoundsException.
        adList.get(0).showInsert(activity, new InsertCallback() {
            @Override
            public void onAdLoaded(AdWrapper insertAd) {
                AdResponseHelper.handleAdEvent(this, insertAd);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdExposed(AdWrapper insertAd) {}

            @Override
            public void onAdClose(AdWrapper insertAd) {}

            @Override
            public void onAdClick(AdWrapper insertAd) {}

            @Override
            public void onDownloadTipsDialogShow() {}

            @Override
            public void onDownloadTipsDialogDismiss() {}

            @Override
            public void onStartDownload() {}

            @Override
            public void onAdError(int errorCode, String message) {}
        });
    }

    @Override
    public void onAdLoad(List<InsertAd> adList) {
        // Counted on every load, before and regardless of whether the show succeeds.
        AdLocalStore.incrementWelfareInsertCount();
        // Showing is deferred to the shared weak handler rather than run inside the load callback.
        YYHandler.getInstance().weakHandler.post(() -> showInsertAd(adList));
    }

    /** 绑定界面后加载插屏广告 */
    @Override
    public void attachActivity(Activity act) {
        // The base attach runs first; the load then goes through the loader set in the constructor
        // with this controller as listener.
        super.attachActivity(act);
        AdRequest2 request = requestBuilder.build();
        AdReporter.reportSessionStart(request.requestKey, request.siteId);
        session.loadPendingAd();
        session.loadSlot(act, request, false, this);
    }

    @Override
    public void onAdShow(Context context) {}

    @Override
    public void onAdClick2() {}

    @Override
    public void onAdError2(int code, String msg) {}

    /**
     * No-op: this controller loads only through attachActivity.
     */
    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {}
}
