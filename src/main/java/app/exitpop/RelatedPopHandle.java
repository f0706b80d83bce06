package app.exitpop;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.core.listener.AdListener2;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import app.ad.insert.InsertScreenManager;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import app.ad.manager.AdLoaderRegistry;

/**
 * The related pop (site 87): once a pop ad of another site (51 enter app, 57 exit read, 84 exit
 * app) has been closed, one site-87 ad is shown in its place, at most once per showing of that pop.
 */
public class RelatedPopHandle extends AdController<AdWrapper, AdListener2> {

    /**
     * Created eagerly with the class. All origin sites share this one instance and its counts.
     */
    private static final RelatedPopHandle instance = new RelatedPopHandle();

    public static RelatedPopHandle getInstance() {
        return instance;
    }

    /** Related pops shown for each origin site since its own pop last showed. */
    private final Map<Integer, Integer> exposedCounts = new HashMap<>();
    /**
     * Weak, so a finished activity is not kept alive just for a later related pop.
     */
    private WeakReference<Activity> currentActivity;

    private RelatedPopHandle() {
        super(87, 0, 0);
        // The site-87 loader comes from the shared registry, so it is created once and reused.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(87, InsertScreenManager.class));
    }

    /** The origin's pop is showing again, so it may be followed by a related pop once more. */
    public void clearExposedCount(int siteId) {
        exposedCounts.remove(siteId);
    }

    public boolean shouldShowForSite(int siteId) {
        Integer count = exposedCounts.get(siteId);
        // A site allows one related pop until clearExposedCount is called for it.
        return count == null || count < 1;
    }

    public void showForSite(Activity activity, int siteId, int startPosition) {
        Integer count = exposedCounts.get(siteId);
        // The count rises before the activity checks, so a call that finds no activity still uses
        // up the site's turn.
        exposedCounts.put(siteId, count == null ? 1 : count + 1);
        if (activity == null || activity.isFinishing()) {
            // A missing or finishing activity falls back to the last created or resumed one, if it
            // is still alive.
            activity = currentActivity != null ? currentActivity.get() : null;
        }
        if (activity == null) {
            return;
        }
        super.attachActivity(activity);
        // The origin id carries the site whose pop was closed.
        requestBuilder = new AdRequest2.AdRequestBuilder().setSiteId(87).setOriginId(siteId)
                .setStartPosition(startPosition).setExtra("");
        // Passing this routes the result to onAdLoad.
        session.loadSlot(activity, requestBuilder.build(), false, this);
    }

    public void onActivityCreated(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onAdLoad(List<AdWrapper> responses) {
        // The activity given to attachActivity in showForSite. A finishing one gets nothing shown.
        Activity host = this.activity;
        if (host == null || host.isFinishing() || responses.isEmpty()) {
            return;
        }
        // Only the first response is shown. Any others are left untouched.
        AdWrapper ad = responses.get(0);
        // Showing must happen on the UI thread, because the load callback may arrive on another
        // thread.
        host.runOnUiThread(() -> {
            if (ad instanceof InsertAd) {
                ((InsertAd) ad).showInsert(host, new InsertCallback() {
                    @Override
                    public void onAdLoaded(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdError(int errorCode, String msg) {
                    }

                    @Override
                    public void onAdExposed(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdClick(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdClose(AdWrapper adWrapper) {
                        // Destroyed on close, so each loaded ad is shown once.
                        adWrapper.destroy();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onStartDownload() {
                    }
                });
            } else if (ad instanceof FullScreenAd) {
                ((FullScreenAd) ad).showFullScreen(host, new FullScreenVideoCallback() {
                    @Override
                    public void playCompletion() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onAdLoaded(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdError(int errorCode, String msg) {
                    }

                    @Override
                    public void onAdExposed(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdClick(AdWrapper adWrapper) {
                    }

                    @Override
                    public void onAdClose(AdWrapper adWrapper) {
                        adWrapper.destroy();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onStartDownload() {
                    }
                });
            }
        });
    }

    @Override
    public void onAdClick2() {
    }

    @Override
    public void onAdError2(int code, String msg) {
    }

    @Override
    public void onAdShow(Context context) {
    }

    @Override
    public void showAd(Context context, boolean recommend, boolean fitter) {
    }
}
