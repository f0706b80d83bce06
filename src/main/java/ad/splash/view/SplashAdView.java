package ad.splash.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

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
        this.nativeAd = nativeAd;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(layoutId(), null, false);
        initAdView();
        onCreateView();
        onViewCreated();
        if (listener != null) {
            listener.onSplashViewReady(this);
        }
    }

    public <V extends View> V findViewById(int id) {
        return rootView.findViewById(id);
    }

    /** Leaves the splash for the click target. */
    public void finishAndJump(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

    @Override
    public View adView() {
        return rootView;
    }

    @Override
    public TemplateAdContract renderResponse() {
        return null;
    }
}
