/*
 * Lays out a vertical interstitial ad. It shows a video template filling the height or, otherwise,
 * the first image over a blurred copy of itself. A bottom card holds the title, description, icon
 * and call-to-action label, and an app-info block is revealed only when the ad carries publisher
 * details. onViewCreated appends each clickable view to the inherited clickList.
 * registerViewForInteraction hands that list, videoParent and the button text to the ad, so both
 * creation hooks must come first.
 */
package ad.mix.insert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.GlideBlurTransformation;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;

/**
 * Because the base is BaseAdView<NativeAd2>, nativeAd is typed NativeAd2 and T does not narrow it.
 */
public abstract class MixInsertVerticalAdView<T extends NativeAd2> extends BaseAdView<NativeAd2> {

    public ImageView mainImage;
    public ImageView blurImage;
    public ViewGroup appInfoRoot;
    public TextView authorText;
    public FrameLayout appLine1;
    public TextView versionText;
    public FrameLayout appLine2;
    public TextView permissionText;
    public TextView privacyText;
    public TextView introText;
    public CardView bottomCard;
    public TextView titleText;
    public ImageView iconImage;
    public ImageView iconMask;
    public TextView descText;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMask;
    public ImageView logoImage;

    public MixInsertVerticalAdView(@NonNull Context context, @NonNull NativeAd2 ad, @NonNull AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_insert_vertical_view;
    }

    @Override
    public void onCreateView() {
        blurImage = findViewById(R.id.ad_mix_insert_vertical_blur_img);
        mainImage = findViewById(R.id.ad_mix_insert_vertical_img);
        appInfoRoot = findViewById(R.id.yyad_screen_vertical_app_info_root);
        permissionText = findViewById(R.id.yyad_screen_vertical_app_info_permission);
        appLine1 = findViewById(R.id.yyad_screen_vertical_app_info_line);
        privacyText = findViewById(R.id.yyad_screen_vertical_app_info_privacy);
        appLine2 = findViewById(R.id.yyad_screen_vertical_app_info_line1);
        introText = findViewById(R.id.yyad_screen_vertical_app_info_intro);
        authorText = findViewById(R.id.yyad_screen_vertical_app_info_author);
        versionText = findViewById(R.id.yyad_screen_vertical_app_info_version);
        bottomCard = findViewById(R.id.ad_mix_insert_vertical_bottom_card);
        titleText = findViewById(R.id.ad_mix_insert_vertical_title);
        iconImage = findViewById(R.id.ad_mix_insert_vertical_icon);
        iconMask = findViewById(R.id.ad_mix_insert_vertical_icon_mask);
        descText = findViewById(R.id.ad_mix_insert_vertical_desc);
        buttonCard = findViewById(R.id.ad_mix_insert_vertical_button);
        buttonText = findViewById(R.id.ad_mix_insert_vertical_button_str);
        buttonMask = findViewById(R.id.ad_mix_insert_vertical_button_mask);
        logoImage = findViewById(R.id.ad_mix_insert_vertical_logo);
    }

    @Override
    public void onViewCreated() {
        logoImage.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(logoImage);
        // The whole bottom card is clickable, not just its children.
        clickList.add(bottomCard);
        // For video (material type 2), videoParent is centred at full height with a wrap-content
        // width, instead of the computed height used by the horizontal view.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView(findViewById(R.id.ad_mix_insert_vertical_video_group));
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoParams.gravity = Gravity.CENTER;
            videoParent.setLayoutParams(videoParams);
            clickList.add(videoParent);
        } else {
            // With no images, neither image view loads anything or is listed as clickable.
            List<String> images = nativeAd.getImageUrls();
            if (images != null && images.size() > 0) {
                String firstUrl = images.get(0);
                Glide.with(mainImage).load(firstUrl).into(mainImage);
                // the same image, blurred, fills the background
                RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                // Both numbers go straight to the transformation; the blurred request is given
                // high priority, and the sharp image uses default options.
                GlideBlurTransformation blurTransformation = new GlideBlurTransformation(getContext(), 15, 10);
                options.transform(blurTransformation);
                Glide.with(blurImage).load(firstUrl).apply(options).into(blurImage);
                clickList.add(mainImage);
                clickList.add(blurImage);
            }
        }
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        String[] titleDesc = AdUtils.buildTitleAndDesc(getContext(), title, desc, 10);
        String titleStr = titleDesc[1];
        // Only the title text is hidden here, since this layout has no separate title group.
        if (TextUtils.isEmpty(titleStr)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            clickList.add(titleText);
        }
        // The text is set even when hidden, so an empty title leaves an empty view.
        titleText.setText(titleStr);
        descText.setText(titleDesc[0]);
        clickList.add(descText);
        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getContext(), iconUrl, iconImage);
        } else {
            iconImage.setImageResource(defaultIcon());
        }
        // The icon and its mask are always clickable, even when the default icon is shown.
        clickList.add(iconImage);
        clickList.add(iconMask);
        String buttonStr = nativeAd.buttonStr();
        if (TextUtils.isEmpty(buttonStr)) {
            // An empty label becomes the download wording for behavior 12 and the view-details
            // wording otherwise.
            if (nativeAd.commonParams().getBehavior() == 12) {
                buttonStr = "立即下载";
            } else {
                buttonStr = "查看详情";
            }
        }
        buttonText.setText(buttonStr);
        clickList.add(buttonCard);
        clickList.add(buttonText);
        clickList.add(buttonMask);
        // Publisher views are appended last, after all the ad content views.
        showAppInfo();
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonText, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {

    }

    /**
     * With no app info, the method returns at once and leaves appInfoRoot as the layout sets it;
     * otherwise it makes the block visible and fills it in.
     */
    private void showAppInfo() {
        YYAdAppInfo info = nativeAd.getAppInfo();
        if (info == null) {
            return;
        }
        appInfoRoot.setVisibility(View.VISIBLE);
        authorText.setText(info.authorName);
        // An empty or null version is set as it is, and only a non-empty one goes through
        // getAppVersion.
        if (TextUtils.isEmpty(info.versionName)) {
            versionText.setText(info.versionName);
        } else {
            versionText.setText(getAppVersion(info.versionName));
        }
        clickList.add(authorText);
        clickList.add(versionText);

        // The permission entry and its separator are hidden only when both the URL and the
        // permission map are missing.
        if (TextUtils.isEmpty(info.permissionsUrl)) {
            if (info.permissionsMap == null || info.permissionsMap.isEmpty()) {
                permissionText.setVisibility(View.GONE);
                appLine1.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(info.privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        // Both this check and the privacy check hide appLine2.
        if (TextUtils.isEmpty(info.introduce)) {
            introText.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        // The Activity cast means a tap throws unless the view lives in an Activity context;
        // listeners are attached even to hidden entries.
        permissionText.setOnClickListener(v -> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), info));
        privacyText.setOnClickListener(v -> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), info));
        introText.setOnClickListener(v -> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), info));
    }
}
