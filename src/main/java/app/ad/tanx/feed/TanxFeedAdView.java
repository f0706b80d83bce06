/*
 * Declares a native ad contract whose implementations accept a TanxAdView to bind.
 */
package app.ad.tanx.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

import ad.sdk.model.view.base.NativeAd2;

public interface TanxFeedAdView extends NativeAd2 {
    void bindAdView(TanxAdView adView);
}
