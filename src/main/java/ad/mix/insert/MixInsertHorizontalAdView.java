/*
 * Lays out a horizontal interstitial ad. The media area's height is computed from the screen size
 * and the ad's orientation. It then shows either a video template or the first image, followed by
 * the title, description, icon, call-to-action label and optional app-publisher details. Each view
 * that should count as a click is appended to the inherited clickList during onViewCreated.
 * registerViewForInteraction passes that list, together with videoParent and the button text, to
 * the ad, so it relies on onCreateView and onViewCreated having run first.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;

/**
 * The base is parameterised with NativeAd2, so nativeAd is typed NativeAd2 whatever T is.
 */
public abstract class MixInsertHorizontalAdView<T extends NativeAd2> extends BaseAdView<NativeAd2> {

    public ImageView mainImage;
    public ImageView maskImage;
    public FrameLayout titleGroup;
    public TextView titleText;
    public ImageView iconImage;
    public ImageView iconMask;
    public TextView descText;
    public CardView buttonCard;
    public TextView buttonText;
    public ImageView buttonMask;
    public TextView appCompanyText;
    public LinearLayout appInfoLayout;
    public TextView appVersionText;
    public FrameLayout appLine1;
    public TextView permissionText;
    public FrameLayout appLine2;
    public TextView privacyText;
    public FrameLayout appLine3;
    public TextView introText;
    public ImageView logoImage;

    public MixInsertHorizontalAdView(@NonNull Context context, @NonNull NativeAd2 ad, @NonNull AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_insert_horizontal_view;
    }

    @Override
    public void onCreateView() {
        mainImage = findViewById(R.id.ad_mix_insert_horizontal_image);
        maskImage = findViewById(R.id.ad_mix_insert_horizontal_mask);
        titleGroup = findViewById(R.id.ad_mix_insert_horizontal_title_group);
        titleText = findViewById(R.id.ad_mix_insert_horizontal_title);
        iconImage = findViewById(R.id.ad_mix_insert_horizontal_icon);
        iconMask = findViewById(R.id.ad_mix_insert_horizontal_icon_mask);
        descText = findViewById(R.id.ad_mix_insert_horizontal_desc);
        buttonCard = findViewById(R.id.ad_mix_insert_horizontal_button);
        buttonText = findViewById(R.id.ad_mix_insert_horizontal_button_str);
        buttonMask = findViewById(R.id.ad_mix_insert_horizontal_button_mask);
        appCompanyText = findViewById(R.id.ad_mix_insert_horizontal_app_company);
        appInfoLayout = findViewById(R.id.ad_mix_insert_horizontal_app_info);
        appVersionText = findViewById(R.id.ad_mix_insert_horizontal_app_version);
        appLine1 = findViewById(R.id.ad_mix_insert_horizontal_app_line1);
        permissionText = findViewById(R.id.ad_mix_insert_horizontal_app_permission);
        appLine2 = findViewById(R.id.ad_mix_insert_horizontal_app_line2);
        privacyText = findViewById(R.id.ad_mix_insert_horizontal_app_privacy);
        appLine3 = findViewById(R.id.ad_mix_insert_horizontal_app_line3);
        introText = findViewById(R.id.ad_mix_insert_horizontal_app_intro);
        logoImage = findViewById(R.id.ad_mix_insert_horizontal_logo);
    }

    @Override
    public void onViewCreated() {
        logoImage.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(logoImage);
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        // The content width leaves 30dp of horizontal margin; if dip2px(30) is 90 on a
        // 1080-pixel-wide screen, contentWidth is 990.
        int contentWidth = screenWidth - YYUtils.dip2px(getContext(), 30F);
        // media height follows the ad's orientation and the screen's aspect ratio
        int height;
        // A square ad (width equal to height) takes the landscape branch.
        if (nativeAd.width() < nativeAd.height()) {
            float screenRate = screenWidth / (float) screenHeight;
            // Example: 1080x2340 gives a ratio of 0.4615, so height = 990*0.94 = 930; 1080x1920
            // gives 0.5625, just above the cutoff, so height = (int)(990*0.7272) = 719; a
            // landscape ad gets (int)(990*0.5636) = 557.
            if (screenRate <= 0.5624F) {
                height = (int) ((float) contentWidth * 0.94F);
            } else {
                height = (int) (contentWidth * 0.7272F);
            }
        } else {
            height = (int) (contentWidth * 0.5636F);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Material type 2 takes the video path: the video group is handed to addTemplateView, and
        // videoParent, sized afterwards with the same params, becomes clickable.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView(findViewById(R.id.ad_mix_insert_horizontal_video_group));
            videoParent.setLayoutParams(params);
            clickList.add(videoParent);
        } else {
            List<String> images = nativeAd.getImageUrls();
            // Without images, mainImage keeps its layout size, loads nothing and is not clickable.
            if (images != null && images.size() > 0) {
                String firstUrl = images.get(0);
                mainImage.setLayoutParams(params);
                Glide.with(mainImage).load(firstUrl).placeholder(R.mipmap.yyad_default_screen).into(mainImage);
                clickList.add(mainImage);
            }
        }
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        // Element 1 is used as the title and element 0 as the description; 10 is passed through to
        // the helper unchanged.
        String[] titleDesc = AdUtils.buildTitleAndDesc(getContext(), title, desc, 10);
        String titleStr = titleDesc[1];
        // An empty title hides both its group and the text view; the text is still set below, with
        // the empty value.
        if (TextUtils.isEmpty(titleStr)) {
            titleGroup.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            clickList.add(titleText);
        }
        titleText.setText(titleStr);
        descText.setText(titleDesc[0]);
        clickList.add(descText);
        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getContext(), iconUrl, iconImage);
        } else {
            iconImage.setImageResource(defaultIcon());
        }
        // When the ad gives no label, behavior 12 gets the download wording and every other
        // behavior gets the view-details wording.
        String buttonStr = nativeAd.buttonStr();
        if (TextUtils.isEmpty(buttonStr)) {
            if (nativeAd.commonParams().getBehavior() == 12) {
                buttonStr = "立即下载";
            } else {
                buttonStr = "查看详情";
            }
        }
        buttonText.setText(buttonStr);
        clickList.add(buttonCard);
        clickList.add(buttonText);
        // showAppInfo runs last, so the publisher views are appended after all the others in
        // clickList.
        showAppInfo();
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // videoParent is passed whether or not the video path ran.
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonText, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {

    }

    /**
     * Fills the publisher row from the ad's app info, or hides the company text and info row when
     * there is none; in that case it returns before any popup listener is set.
     */
    private void showAppInfo() {
        YYAdAppInfo info = nativeAd.getAppInfo();
        if (info == null) {
            appCompanyText.setVisibility(View.GONE);
            appInfoLayout.setVisibility(View.GONE);
            return;
        }
        appCompanyText.setText(info.authorName);
        // A non-empty version is formatted with getAppVersion; an empty or null one is set as it
        // is.
        if (TextUtils.isEmpty(info.versionName)) {
            appVersionText.setText(info.versionName);
        } else {
            appVersionText.setText(getAppVersion(info.versionName));
        }
        clickList.add(appCompanyText);
        clickList.add(appVersionText);

        // The permission entry is hidden only when there is neither a permissions URL nor any
        // permission entries.
        if (TextUtils.isEmpty(info.permissionsUrl)) {
            if (info.permissionsMap == null || info.permissionsMap.isEmpty()) {
                permissionText.setVisibility(View.GONE);
                appLine1.setVisibility(View.GONE);
            }
        }
        // A missing privacy agreement and a missing introduction both hide appLine2.
        if (TextUtils.isEmpty(info.privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info.introduce)) {
            introText.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        // The popups cast the view's context to Activity, so the view must be inflated with an
        // Activity context or a tap throws ClassCastException; listeners are set even on hidden
        // entries.
        permissionText.setOnClickListener(v -> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), info));
        privacyText.setOnClickListener(v -> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), info));
        introText.setOnClickListener(v -> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), info));
    }
}
