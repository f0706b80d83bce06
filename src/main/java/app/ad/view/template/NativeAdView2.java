package app.ad.view.template;

import android.content.Context;

import ad.hover.view.HoverAdView;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;

/**
 * Base of the template ad views: inflates layoutId(), lets the subclass place the template's view
 * (onCreateView, onViewCreated), then hands itself to the created listener.
 */
public abstract class NativeAdView2<T extends TemplateAdContract> extends HoverAdView implements NativeAdListenerHolder {
    public T nativeAd;
    public NativeAdViewCreatedListener listener;

    public NativeAdView2(Context context, T nativeAd, NativeAdViewCreatedListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        // The fields are set before buildView, so subclass hooks called during it can read
        // nativeAd and listener.
        buildView(context);
        // The listener gets the view only after it is built. A null listener is skipped.
        if (listener != null) {
            listener.onViewCreated(this);
        }
    }

    @Override
    public TemplateAdContract renderResponse() {
        return nativeAd;
    }

    /** Hands the listener to the template ad when it is one that takes a listener. */
    public void setNativeListener(TemplateAdListener listener) {
        // Only ads of the app.ad.template contract take a listener. For others the call does
        // nothing.
        if (nativeAd instanceof app.ad.template.TemplateAdContract) {
            ((app.ad.template.TemplateAdContract) nativeAd).setListener(listener);
        }
    }
}
