/*
 * Base for a floating ad that shows only the ad's first image, with no icon fallback and no logo
 * view. onCreateView wires the close button to nativeAd.onAdClose and caches the image view.
 * onViewCreated loads the image and makes the root and image clickable. registerViewForInteraction
 * hands rootView and clickList to the ad.
 */
package ad.mix.floating;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class MixPersonalFloatingAdView<T extends NativeAd2> extends BaseAdView<T> {
    public ImageView floatingImage;

    public MixPersonalFloatingAdView(@NonNull Context context, @NonNull T ad, @NonNull AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_personal_floating_view;
    }

    @Override
    public void onCreateView() {
        ImageView close = findViewById(R.id.ad_mix_personal_floating_close);
        close.setOnClickListener(v -> nativeAd.onAdClose());
        floatingImage = findViewById(R.id.ad_mix_personal_floating_image);
    }

    @Override
    public void onViewCreated() {
        // With a null or empty image list, nothing is loaded and the image view keeps whatever the
        // layout gives it; the root and image are still made clickable below.
        if(nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0){
            String url = nativeAd.getImageUrls().get(0);
            // Unlike the icon view, there is no empty check, so a null first entry throws here.
            if(url.endsWith(".gif")){
                YYImageUtil.loadResGifImage(getContext(), url, floatingImage, R.mipmap.yyad_default_screen);
            }else{
                YYImageUtil.loadImage(getContext(), url, floatingImage, R.mipmap.yyad_default_screen);
            }
        }
        // The root is listed along with the image, so a tap anywhere on the view is passed to the
        // ad as a click.
        clickList.add(rootView);
        clickList.add(floatingImage);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {

    }

}
