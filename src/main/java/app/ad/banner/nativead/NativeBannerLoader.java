/*
 * Builds its request once in the constructor and sends it each time attachActivity runs. The
 * request goes through the shared loader returned by the registry for site 88, with this object as
 * the callback. onAdLoad renders the first response as a native view, and onNativeViewRendered
 * reports the outcome. Results reach bannerListener only if it is set before the load completes.
 * An empty render response is dropped without any callback.
 */
package app.ad.banner.nativead;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config3.ConfigControl;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.AdSdk;
import ad.sdk.config.SiteConfig;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.listener.ViewAdListener;
import app.ad.manager.AdLoaderRegistry;
import ad.callback.AdWrapper;
import ad.error.model.AdExtraInfo;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdItemView;
import app.ad.log.AdReporter;
import app.ad.sdk.slide.PopAdWrapper;
import app.ad.welfare.pool.WelfareAdPoolManager;

/**
 * Loads one banner ad for site 88 and hands the rendered view to bannerListener. Only the first
 * response is used, and each newly rendered ad destroys the one before it.
 */
public class NativeBannerLoader extends AdController<TemplateAdContract, ViewAdListener> {
    public Listener bannerListener;
    public WeakReference<NativeAd2> lastResponse;

    public NativeBannerLoader() {
        super(88, 0, 0);
        // The session comes from the registry rather than being created here, so it has to be set
        // before attachActivity calls resetAdapterIfIdle and loadSlot on it.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(88, WelfareAdPoolManager.class));

        requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(siteId)
                .setBookId(bookId)
                .setChapterId(chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    @Override
    public void onAdLoad(List<TemplateAdContract> responses) {
        if (responses == null || responses.isEmpty()) {
            if (bannerListener != null) {
                bannerListener.onFail(-1, "responses is nil");
            }
            return;
        }

        // Only the first response is rendered; any further responses are ignored.
        TemplateAdContract response = responses.get(0);
        AdReporter.reportAdPoolResult(response);
        if (response instanceof NativeAd2) {
            // Pop wrappers are still reported to the pool, but only other native ads register
            // their sort eCPM and cp with BiddingManager for this site.
            if (!(response instanceof PopAdWrapper)) {
                BiddingManager.addSiteAd(siteId, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            }
            ((NativeAd2) response).createNativeView(activity, this::onNativeViewRendered);
        } else if (bannerListener != null) {
            bannerListener.onFail(-1, "response is not YYNativeResponse");
        }
    }

    private void onNativeViewRendered(AdItemView view) {
        AdWrapper response = view.renderResponse();
        if (response == null) {
            return;
        }
        AdExtraInfo extra = response.commonParams().getExtra();
        // An ad whose extra has keepAlive set is reported as a render failure and never replaces
        // lastResponse.
        if (extra.keepAlive) {
            if (bannerListener != null) {
                bannerListener.onFail(-1, "render fail");
            }
            return;
        }
        // The old ad is destroyed only after the new one passes the checks above, so a failed
        // render leaves the previous banner intact. If the weak reference was already cleared,
        // nothing is destroyed.
        if (lastResponse != null) {
            AdWrapper oldResponse = lastResponse.get();
            if (oldResponse != null) {
                oldResponse.destroy();
            }
        }
        lastResponse = new WeakReference<>((NativeAd2) response);

        if (bannerListener != null) {
            bannerListener.onSuccess(view);
        }
    }

    @Override
    public void onAdError2(int code, String message) {
        if (bannerListener != null) {
            bannerListener.onFail(code, message);
        }
    }

    @Override
    public void onAdClick2() {

    }

    @Override
    public void onAdShow(Context context) {

    }

    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        AdRequest2 request = requestBuilder.build();
        AdReporter.reportSessionStart(request.requestKey, request.siteId);

        session.resetAdapterIfIdle();

        // Without a site config, loadSlot runs with whatever config the session already holds.
        SiteConfig config = ConfigControl.getInstance().getConfig(siteId);
        if (config != null) {
            session.setCurrentConfig(config);
            session.onAdConfigApplied(AdSdk.getContext(), false);
        }
        session.loadSlot(activity, request, false, this);
    }

    public void setListener(Listener listener) {
        this.bannerListener = listener;
    }

    public interface Listener {
        void onSuccess(AdItemView view);

        void onFail(int errorCode, String msg);
    }
}
