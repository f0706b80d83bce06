/*
 * Renders a native ad as a compact banner card. onCreateView looks up the child views and wires
 * the close button, so it must run before onViewCreated, which reads those fields. onViewCreated
 * fills the views from nativeAd and collects every tappable view into the inherited clickList.
 * registerViewForInteraction then hands rootView, videoContainer, actionButton and the shared
 * lists to the ad, so it should come after onViewCreated has filled clickList. showAppInfo is an
 * empty public hook that subclasses can override; onViewCreated calls it only for valid app info.
 */
package ad.view.mix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.config2.AdManager2;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.track.AdUtils;

/**
 * mix广告横幅样式
 */
public abstract class BannerAdView<T extends NativeAd2> extends BaseAdView<T> {
    public FrameLayout cardContainer;
    public ImageView adImageView;
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    public ImageView logoView;
    public View videoContainer;
    public View infoDivider1;
    public TextView permissionView;
    public View infoDivider2;
    public TextView privacyView;
    public View infoDivider3;
    public TextView introView;

    public BannerAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onCreateView() {
        // Closing removes every child of rootView's parent, not just this banner, and then reports
        // the close to the ad. Each step is skipped when its reference is null, so a view that is
        // not yet attached still reports the close.
        findViewById(R.id.iv_banner_close).setOnClickListener(v -> {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            if (nativeAd != null) {
                nativeAd.onAdClose();
            }
        });
        // These lookups fill the public fields that onViewCreated and registerViewForInteraction
        // read; calling either of those first would meet null fields.
        cardContainer = findViewById(R.id.view_card_banner);
        adImageView = findViewById(R.id.image_ad);
        titleView = findViewById(R.id.tv_banner_title);
        descView = findViewById(R.id.tv_banner_desc);
        actionButton = findViewById(R.id.tv_btn);
        logoView = findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void onViewCreated() {
        // The reported size is fixed at 196dp by 60dp, whatever the layout measures.
        viewWidth = YYUtils.dp2px(196.0F);
        viewHeight = YYUtils.dp2px(60.0F);
        logoView.setBackgroundResource(defaultLogo());

        // Each view added to clickList is later passed to registerViewForInteraction, so a tap on
        // any of them counts as an ad click.
        clickList.add(rootView);
        clickList.add(cardContainer);
        clickList.add(logoView);

        // Material type 2 inflates the template into the video stub and makes videoContainer the
        // touch target. Any other type shows the first image URL instead.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            ViewStub videoStub = findViewById(R.id.video_container_stub);
            addTemplateView(videoStub);
            clickList.add(videoContainer);
            setTouchSpecificView(videoContainer);
        } else {
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                // Glide loads the bitmap asynchronously, so the image view stays empty until
                // onResourceReady runs. A failed load only defers to the default handling and sets
                // no fallback image.
                Glide.with(this.getRunningContext())
                        .asBitmap()
                        .load(nativeAd.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(
                                    @NonNull final Bitmap resource,
                                    @Nullable final Transition<? super Bitmap> transition) {
                                // adjustViewBounds lets the bitmap's aspect ratio decide the image
                                // view's bounds.
                                adImageView.setAdjustViewBounds(true);
                                adImageView.setImageBitmap(resource);
                            }
                        });
            }
            // The image view is registered as clickable and touch target even when no URL exists
            // and nothing is loaded.
            clickList.add(adImageView);
            setTouchSpecificView(adImageView);
        }
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDesc());
        clickList.add(titleView);
        clickList.add(descView);

        // When the ad supplies no button text, whether null or empty, AdUtils derives one from the
        // ad.
        String buttonText = nativeAd.buttonStr();
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = AdUtils.getButtonText(nativeAd);
        }
        actionButton.setText(buttonText);
        clickList.add(actionButton);


        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg;
            msg = "插屏" +
                    " 广告商: " + nativeAd.commonParams().getCp() +
                    " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() +
                    " 标题: " + nativeAd.getTitle() +
                    " 描述: " + nativeAd.getDesc() +
                    " isVerticalAd: " + nativeAd.isVerticalAd() +
                    " checkAppInfoUnValid: " + nativeAd.checkAppInfoUnValid() +
                    " 六要素信息: " + nativeAd.getAppInfo()
            ;
            if (nativeAd.getAppInfo() != null) {
                msg = "插屏" +
                        " 广告商: " + nativeAd.commonParams().getCp() +
                        " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() +
                        " 六要素信息: " + nativeAd.getAppInfo() +
                        " 应用名称: " + nativeAd.getAppInfo().appName +
                        " 开发者名称: " + nativeAd.getAppInfo().authorName +
                        " 版本名称: " + nativeAd.getAppInfo().versionName +
                        " 应用大小: " + nativeAd.getAppInfo().apkSize +
                        " 权限URL: " + nativeAd.getAppInfo().permissionsUrl +
                        " 权限MAP: " + nativeAd.getAppInfo().permissionsMap +
                        " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement +
                        " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }

        // The app info hook runs only when app info is present and checkAppInfoUnValid returns
        // false.
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            showAppInfo();
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, videoContainer, actionButton, clickList, creativeList, directDownloadList, listener);
    }

    public void showAppInfo() {

    }

    @Override
    public void updateTheme(int theme) {
    }
}
