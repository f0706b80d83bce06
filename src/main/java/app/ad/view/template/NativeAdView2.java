package app.ad.view.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ad.hover.view.HoverAdView;
import ad.nativead.model.template.TemplateAdContract;

/**
 * Base of the template ad views: inflates layoutId(), lets the subclass place the template's view
 * (onCreateView, onViewCreated), then hands itself to the created listener.
 */
public abstract class NativeAdView2<T extends TemplateAdContract> extends HoverAdView {
    public T nativeAd;
    public NativeAdViewCreatedListener listener;

    public NativeAdView2(Context context, T nativeAd, NativeAdViewCreatedListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        rootView = LayoutInflater.from(context).inflate(layoutId(), null, false);
        initAdView();
        onCreateView();
        onViewCreated();
        if (listener != null) {
            listener.onViewCreated(this);
        }
    }

    public <V extends View> V findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View adView() {
        return rootView;
    }

    @Override
    public TemplateAdContract renderResponse() {
        return nativeAd;
    }
}
