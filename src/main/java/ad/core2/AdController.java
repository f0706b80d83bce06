/*
 * Base controller tying a site, book and chapter to a loader session, a typed listener and the
 * current AdViewHost. onAdRequest looks up the registered loader for siteId and, once that
 * loader's config is ready, consumes the readiness flag. It then either calls showAd or calls
 * onAdShow, depending on whether the loader's site matches the session's site. Pause, resume,
 * theme and destroy calls are forwarded to adView when one is set. Subclasses supply onAdLoad.
 */
package ad.core2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.core.listener.AdListener2;
import app.ad.manager.AdListenerUtils;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import app.ad.view.AdViewHost;
import ad.callback.AdWrapper;

public abstract class AdController<T extends AdWrapper, L extends AdListener2> implements AdLoadListener<T> {

    public Activity activity;
    public int siteId;
    public BaseAdManager<? extends AdWrapper> session;
    public L listener;
    public AdRequest2.AdRequestBuilder requestBuilder;
    public int bookId;
    public int chapterId;
    public AdViewHost adView;
    public int skinTheme;
    public List<AdViewHost> adViews = new ArrayList<>();
    public List<AdViewHost> cachedViews = new ArrayList<>();

    /**
     * Leaves siteId, bookId and chapterId at 0.
     */
    @Deprecated
    public AdController(){
    }
    public AdController(int siteId, int bookId, int chapterId) {
        this.siteId = siteId;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public abstract void onAdLoad(List<T> response);

    @Override
    public void onAdRequest(Context context) {
        // The loader is looked up again on every call, so a registry change takes effect on the
        // next request.
        BaseAdManager<? extends AdWrapper> loader = AdLoaderRegistry.getInstance().getLoader(siteId);
        // A missing loader, a config that is not ready, or a null session each makes the request a
        // silent no-op.
        if (loader == null) {
            return;
        }
        if (!loader.configReady) {
            return;
        }
        if (session == null) {
            return;
        }
        // Clearing configReady before acting means repeated calls do nothing until configReady is
        // set true again, so each readiness drives at most one show.
        loader.configReady = false;
        // In redirect mode, only a loader on the session's own site shows the ad, with flags false
        // and true. The early return keeps redirect mode from falling through to onAdShow.
        if (loader.needsRedirect()) {
            if (loader.siteId == session.siteId) {
                showAd(context, false, true);
            }
            return;
        }
        // Without redirect the test is reversed. For example, a loader on site 5 with a session on
        // site 7 calls onAdShow, while a session on site 5 does nothing.
        if (loader.siteId != session.siteId) {
            onAdShow(context);
        }
    }

    @Override
    public void onAdStart(){
        
    }

    @Override
    public void onAdClose2() {
        AdListenerUtils.attachListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public boolean isAdReady() {
        // Always reports ready unless a subclass overrides it.
        return true;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only activity is nulled. The session and adView references stay set after reset and
     * onDestroy.
     */
    public void release() {
        if (session != null) {
            session.reset();
        }
        if (adView != null) {
            adView.onDestroy();
        }
        activity = null;
    }

    public void onPause() {
        // Pause and resume do nothing until adView is set.
        if (adView == null) {
            return;
        }
        adView.onPause();
    }

    public void onResume() {
        if (adView == null) {
            return;
        }
        adView.onResume();
    }

    /**
     * attachActivity, setActivity and setHostActivity all write the same activity field and have
     * no other effect.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHostActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setSession(BaseAdManager<? extends AdWrapper> session) {
        this.session = session;
    }

    public void setSkinTheme(int skinTheme) {
        // The theme is stored even without a view, but only an adView present now receives
        // updateTheme.
        this.skinTheme = skinTheme;
        if (adView == null) {
            return;
        }
        adView.updateTheme(skinTheme);
    }
}
