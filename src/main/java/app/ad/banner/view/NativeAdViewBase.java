package app.ad.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.track.AdUtils;

/**
 * The normal banner card (ad_mix_banner_normal): image or video, logo, title, description, button and
 * the app's download information, filled from the ad.
 */
public abstract class NativeAdViewBase<T extends NativeAd2> extends BaseAdView<T> {
    public View innerContainer;
    public ImageView imageView;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public View buttonHonor;
    public TextView couponView;
    public View couponPendView;
    public ImageView adPendant;
    public View shakeView;
    public View shakeGroup;
    public View liveTag;
    public View appInfoGroup;
    public TextView appIntroView;
    public TextView appPermissionView;
    public TextView appPrivacyView;

    public NativeAdViewBase(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_normal;
    }

    @Override
    public void onCreateView() {
        // Every id must exist in the inflated layout, because onViewCreated uses these views
        // without null checks.
        innerContainer = findViewById(R.id.ad_mix_banner_normal_card);
        imageView = findViewById(R.id.ad_mix_banner_normal_image);
        logoView = findViewById(R.id.ad_mix_banner_normal_logo);
        titleView = findViewById(R.id.ad_mix_banner_normal_title);
        descView = findViewById(R.id.ad_mix_banner_normal_desc);
        buttonView = findViewById(R.id.ad_mix_banner_normal_btn_name);
        buttonHonor = findViewById(R.id.ad_mix_banner_normal_btn_honor);
        couponView = findViewById(R.id.ad_mix_banner_normal_coupon);
        adPendant = findViewById(R.id.ad_mix_banner_normal_pendant);
        shakeView = findViewById(R.id.ad_mix_banner_normal_shake);
        shakeGroup = findViewById(R.id.ad_mix_banner_normal_shake_group);
        liveTag = findViewById(R.id.ad_mix_banner_normal_live);
        appInfoGroup = findViewById(R.id.ad_mix_banner_normal_app_info_group);
        appIntroView = findViewById(R.id.ad_mix_banner_normal_app_intro);
        appPermissionView = findViewById(R.id.ad_mix_banner_normal_app_permission);
        appPrivacyView = findViewById(R.id.ad_mix_banner_normal_app_privacy);
    }

    /**
     * Fills the card from the ad; subclasses add their network's extras after calling this.
     */
    @Override
    public void onViewCreated() {
        Context context = getContext();
        // The default logo is set first so it shows while the remote logo loads or when there is
        // none.
        logoView.setImageResource(defaultLogo());
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(context, nativeAd.getLogoUrl(), logoView, defaultLogo());
        }
        titleView.setText(getAdTitle());
        descView.setText(getAdDesc());
        String button = nativeAd.buttonStr();
        // The ad's own button text wins, and AdUtils supplies one when it is empty.
        buttonView.setText(TextUtils.isEmpty(button) ? AdUtils.getButtonText(nativeAd) : button);
        // Material type 2 inflates the video stub and hides the image. The video parent, once
        // created, becomes both clickable and a creative.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView((ViewStub) findViewById(R.id.ad_mix_banner_normal_video_stub));
            imageView.setVisibility(View.GONE);
            if (videoParent != null) {
                clickList.add(videoParent);
                creativeList.add(videoParent);
            }
        } else {
            List<String> images = nativeAd.getImageUrls();
            // Uses the first image, or the icon when the image list is null or empty.
            YYImageUtil.loadImage(context, images == null || images.isEmpty() ? nativeAd.getIconUrl() : images.get(0), imageView, defaultIcon());
            clickList.add(imageView);
            creativeList.add(imageView);
        }
        // The app info group shows only when the ad has app info and checkAppInfoUnValid returns
        // false.
        boolean hasAppInfo = nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid();
        appInfoGroup.setVisibility(hasAppInfo ? View.VISIBLE : View.GONE);
        // The whole card and its texts take clicks, but only the button also starts a direct
        // download.
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(titleView);
        clickList.add(descView);
        clickList.add(buttonView);
        directDownloadList.add(buttonView);
    }

    /**
     * Keeps the title and description group centred: an empty description is taken out so the title
     * sits in the middle of the card.
     */
    public void handleCenterGroup() {
        // The description is kept while the coupon is visible, even when empty.
        boolean noDesc = TextUtils.isEmpty(descView.getText()) && couponView.getVisibility() != View.VISIBLE;
        if (noDesc) {
            descView.setVisibility(View.GONE);
        }
        // Re-lays the group so the space of the hidden description is given back.
        if (titleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleView.getParent()).requestLayout();
        }
    }

    /** Re-lays the card after it was moved to a new parent and re-themed. */
    public void refreshUI() {
        // A description hidden earlier stays hidden, because this path only hides it and never
        // shows it again.
        handleCenterGroup();
    }
}
