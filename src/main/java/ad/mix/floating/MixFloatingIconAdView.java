/*
 * Base for floating-icon ads. onCreateView wires a close button that forwards to
 * nativeAd.onAdClose and caches the image and logo views. onViewCreated then uses those views: it
 * picks one image URL, loads it, and adds the root, image and logo to clickList.
 * registerViewForInteraction hands rootView and that list to the ad, so the two creation hooks
 * must run before it.
 */
package ad.mix.floating;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class MixFloatingIconAdView<T extends NativeAd2> extends BaseAdView<T> {
    public ImageView floatingImage;
    public ImageView logoView;

    public MixFloatingIconAdView(@NonNull Context context, @NonNull T ad, @NonNull AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_main_floating_icon_view;
    }

    @Override
    public void onCreateView() {
        ImageView close = findViewById(R.id.ad_mix_main_floating_close);
        // Closing is left entirely to the ad object; the view does not remove or hide itself here.
        close.setOnClickListener(v -> nativeAd.onAdClose());
        floatingImage = findViewById(R.id.ad_mix_main_floating_image);
        logoView = findViewById(R.id.ad_mix_main_floating_logo);
    }

    @Override
    public void onViewCreated() {
        // fall back to the first image when the ad has no icon
        String imageUrl = nativeAd.getIconUrl();
        // For example, an empty icon with images [a, b] gives a; a null icon with a null or empty
        // list leaves imageUrl empty, so nothing is loaded below.
        if(TextUtils.isEmpty(imageUrl) && nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0){
            imageUrl = nativeAd.getImageUrls().get(0);
        }

        // The logo background is set even when no image is loaded.
        logoView.setBackgroundResource(defaultLogo());
        if (!TextUtils.isEmpty(imageUrl)) {
            // The check is case-sensitive and looks only at the string's end, so "x.GIF" or
            // "x.gif?v=1" take the still-image loader.
            if(imageUrl.endsWith(".gif")){
                YYImageUtil.loadResGifImage(getContext(), imageUrl, floatingImage, R.mipmap.yyad_default_screen);
            }else{
                YYImageUtil.loadImage(getContext(), imageUrl, floatingImage, R.mipmap.yyad_default_screen);
            }
        }
        // These views are added on every call, so a second call would list them twice.
        clickList.add(rootView);
        clickList.add(floatingImage);
        clickList.add(logoView);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {

    }

}
