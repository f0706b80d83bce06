package ad.splash.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ad.hover.view.HoverAdView;
import ad.nativead.model.template.TemplateAdContract;
import ya.b.y0.ya.yh.splash.SplashAd2;

/**
 * Base of the splash ad views: inflates layoutId(), lets the subclass fill it, then hands itself to
 * the splash listener.
 */
public abstract class SplashAdView<T extends SplashAd2> extends HoverAdView {
    public T nativeAd;
    public SplashViewListener listener;

    public SplashAdView(Context context, T nativeAd, SplashViewListener listener) {
        // The fields are set before buildView so the subclass's fill code can read the ad and the
        // listener.
        this.nativeAd = nativeAd;
        this.listener = listener;
        buildView(context);
        // The listener receives the view at the end of this constructor, before any subclass
        // constructor body has run.
        if (listener != null) {
            listener.onSplashViewReady(this);
        }
    }

    @Override
    public TemplateAdContract renderResponse() {
        return nativeAd;
    }

    /** Leaves the splash for the click target. */
    public void finishAndJump(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

}
