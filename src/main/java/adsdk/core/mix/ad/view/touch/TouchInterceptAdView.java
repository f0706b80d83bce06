package adsdk.core.mix.ad.view.touch;

import android.content.Context;
import android.view.View;

import java.util.List;

import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.sdk.model.view.base.NativeAd2;

/**
 * An ad view whose clicks come only from one view the subclass names and whose listed views are
 * registered as creatives; both are taken the first time the view appears.
 */
public abstract class TouchInterceptAdView<T extends NativeAd2> extends BaseAdView<T> {
    /**
     * Kept per view instance, so the lists are filled once even when the view appears again.
     */
    private boolean firstAppeared;

    public TouchInterceptAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    public abstract View getClickableView();

    public abstract List<View> getListedViews();

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (!firstAppeared) {
            firstAppeared = true;
            // Runs after the base class has handled the appearance.
            onFirstAppear();
        }
    }

    public void onFirstAppear() {
        View clickable = getClickableView();
        // The contains checks keep each view in the lists only once when it was already added.
        if (clickable != null && !clickList.contains(clickable)) {
            clickList.add(clickable);
        }
        // getListedViews must not return null. Listed views become creatives only, not click
        // views.
        for (View view : getListedViews()) {
            if (!creativeList.contains(view)) {
                creativeList.add(view);
            }
        }
    }
}
