/*
 * Renders a native ad for the sign-in page as a portrait card with a logo, a description and
 * either a template video or an image. onCreateView binds the four fields, which onViewCreated
 * then fills and sizes. Every shown element goes into clickList, which registerViewForInteraction
 * passes to the ad with videoParent and no button.
 */
package app.ad.mix.render.self.view.signin;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

/**
 * @desc: 签到页广告自渲染试图
 */
public abstract class SignInAdView<T extends NativeAd2> extends BaseAdView<T> {

    public ViewGroup innerContainer;
    public ImageView logoView;
    public TextView descView;
    public ImageView imgView;

    public SignInAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_sign_in;
    }

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_sign_in_root);
        logoView = findViewById(R.id.ad_mix_sign_in_logo);
        descView = findViewById(R.id.ad_mix_sign_in_desc);
        imgView = findViewById(R.id.ad_mix_sign_in_image);
    }

    @Override
    public void onViewCreated() {
        // The width is 240dp in pixels, and the height is derived at a 9:16 portrait ratio using
        // integer math. For example, 720px wide gives 720 * 16 / 9 = 1280px high. Multiplying
        // first keeps the result from losing precision before the division.
        viewWidth = YYUtils.dip2px(getContext(), 240.0F);
        viewHeight = viewWidth * 16 / 9;

        logoView.setBackgroundResource(defaultLogo());
        descView.setText(nativeAd.getDesc());
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        clickList.add(descView);

        // For material type 2, the template is inflated into the stub and videoParent is given the
        // computed size. Otherwise the image view gets that size and loads the first image URL, if
        // any.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            ViewStub fullScreenVideo = findViewById(R.id.ad_mix_sign_in_video_stub);
            addTemplateView(fullScreenVideo);

            videoParent.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            clickList.add(videoParent);
        } else {
            imgView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {
    }

}
