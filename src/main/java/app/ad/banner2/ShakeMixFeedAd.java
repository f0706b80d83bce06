/*
 * Feed-style native view that can show a shake control, built on NativeAdViewBase. After the base
 * creates the view, a MediaView video container gets the SDK ad from the holder. An ad sensitivity
 * above zero switches on shake mode, which shows the shake view and puts it in the click list.
 * With shake mode on, viewWillAppear and a resume while the view is showing both call
 * AdBehaviorHelper to set the read-activity evoke hold to false.
 */
package app.ad.banner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.nativeholder.NativeAdHolder;

public class ShakeMixFeedAd extends NativeAdViewBase<NativeAdHolder> {


    /**
     * Turned on at view creation when the sensitivity is positive and never reset; gates both
     * hold-release calls.
     */
    public boolean shakeEnabled;


    public ShakeMixFeedAd(Context context, NativeAdHolder nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (videoParent instanceof MediaView) {
            MediaView mediaView = (MediaView) videoParent;
            mediaView.setNativeAd(nativeAd.getNativeAd());
        }
        // A sensitivity of zero or below leaves the shake view in its base state and keeps it out
        // of clickList.
        if (nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
