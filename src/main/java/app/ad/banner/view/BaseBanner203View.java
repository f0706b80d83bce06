/*
 * Abstract banner view that inflates one layout, binds its inner container, image, logo and
 * pendant views, and registers them as click targets with the native ad. onCreateView looks up the
 * views that onViewCreated then fills, so it must run first, and registerViewForInteraction hands
 * the click list built in onViewCreated to the ad.
 */
package app.ad.banner.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class BaseBanner203View<T extends NativeAd2> extends BaseAdView<T> {

    public ViewGroup innerContainer;
    
    public ImageView imgView;

    public ImageView logoView;

    public ImageView adPendant;

    public BaseBanner203View(Context context, T nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_banner_203_inner);
        imgView = findViewById(R.id.ad_mix_banner_203_img);
        logoView = findViewById(R.id.ad_mix_banner_203_logo);
        adPendant = findViewById(R.id.ad_mix_banner_203_pendant);
    }

    @Override
    public void onViewCreated() {
        // The logo comes from defaultLogo() rather than from the ad's data.
        logoView.setBackgroundResource(defaultLogo());

        clickList.add(innerContainer);
        clickList.add(rootView);
        clickList.add(logoView);
        
        // Only the first image URL is shown; with a null or empty list nothing is loaded, yet the
        // image view is still added as a click target below.
        if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
            YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
        }
        clickList.add(imgView);
    }

    @Override
    public void updateTheme(int theme) {
        
    }


    @Override
    public void setAdVisible(boolean widthMatch, int height) {
        super.setAdVisible(widthMatch, height);
    }

    @Override
    public void registerViewForInteraction(AdListener2 adInteractionListener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, adInteractionListener);
    }
}
