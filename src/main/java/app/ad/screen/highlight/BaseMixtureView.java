/*
 * Builds a landscape native ad card. onCreateView binds each view from the layout and decides
 * whether the reward button shows. onViewCreated then sizes the media area from the screen width;
 * fills in the image or the template media, the text, the icon, an optional live tag and app info;
 * and gathers every view that should count as a click into clickList. registerViewForInteraction
 * hands rootView, videoParent and that list to the ad, and updateTheme recolours the card. Later
 * steps use fields found in onCreateView and views gathered in onViewCreated, so the calls depend
 * on that order. Subclasses supply the ad type, plus defaultLogo and defaultIcon, which this class
 * calls but does not define.
 */
package app.ad.screen.highlight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.store.AdLocalStore;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.popup.AdPopupDialogs;
import app.ad.track.AdUtils;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;

/**
 * 横版混合广告视图
 */
public abstract class BaseMixtureView<T extends NativeAd2> extends BaseAdView<T> {

    /**
     * The card whose background updateTheme sets; it is also registered as a click area.
     */
    public CardView innerContainer;
    public ViewGroup topGroup;
    public View topMaskView;
    public View adCloseLayout, adCloseView;
    public AppCompatImageView imgView;
    public View videoMask;

    public TextView descView, titleView;

    public AppCompatImageView logoView;
    public AppCompatImageView iconView;

    public ViewGroup bottomMaskView;

    public AppCompatImageView pendantView;

    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;

    /**
     * Strip that onViewCreated sizes to the media width and 36dp high.
     */
    public ViewGroup bottomMask;

    /**
     * Row of app details, shown only when the ad carries app info that passes its validity check;
     * showAppInfo hides its optional links one by one.
     */
    public ViewGroup appInfo;
    public TextView appVersion, appAuthor, appPermission, appPrivacy, appIntroView;
    public FrameLayout appLine1, appLine2;

    public BaseMixtureView(Context context, T nativeData, AdViewReadyListener listener) {
        super(context, nativeData, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_mixture_across;
    }

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_screen_mixture_across_root);
        topGroup = findViewById(R.id.ad_mix_screen_mixture_across_top_group);

        topMaskView = findViewById(R.id.ad_mix_screen_mixture_across_top_mask);
        adCloseLayout = findViewById(R.id.ad_mix_screen_mixture_across_close_layout);
        adCloseView = findViewById(R.id.ad_mix_screen_mixture_across_close);
        adCloseView.setOnClickListener(view -> {
            nativeAd.onAdClose();
        });

        // Same gate as the other ad views: the controller must have an ad within its limit for key
        // 14, and no valid fault-tolerant record may exist.
        boolean canReward = AdRewardController.getInstance().hasAd(14) && AdRewardController.getInstance().isWithinLimit(14);
        TacticConfig fault = AdLocalStore.getValidFaultTolerantRecord();
        canReward = canReward && fault == null;

        TextView reward = findViewById(R.id.ad_mix_screen_mixture_across_reward_video);
        reward.setVisibility(canReward ? View.VISIBLE : View.GONE);
        if (canReward) {
            AdSdk.reportSimpleEvent("12-66-1", "show");
        } else {
            // Without the reward button, the close button's end margin is cleared. The cast
            // requires the close view's parent in the layout to be a LinearLayout; any other
            // parent would throw ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adCloseView.getLayoutParams();
            lp.setMarginEnd(0);
            adCloseView.setLayoutParams(lp);
        }

        reward.setOnClickListener(view -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });


        imgView = findViewById(R.id.ad_mix_screen_mixture_across_image);
        videoMask = findViewById(R.id.ad_mix_screen_mixture_across_video_mask);

        descView = findViewById(R.id.ad_mix_screen_mixture_across_desc);
        logoView = findViewById(R.id.ad_mix_screen_mixture_across_logo);
        iconView = findViewById(R.id.ad_mix_screen_mixture_across_icon);

        titleView = findViewById(R.id.ad_mix_screen_mixture_across_title);

        bottomMaskView = findViewById(R.id.ad_mix_screen_dual_across_mask);

        pendantView = findViewById(R.id.ad_mix_screen_mixture_across_pendant);

        shakeGroup = findViewById(R.id.ad_mix_screen_mixture_across_shake_group);
        shakeView = findViewById(R.id.ad_mix_screen_mixture_across_shake_view);
        shakeTip = findViewById(R.id.ad_mix_screen_mixture_across_shake_tip);

        bottomMask = findViewById(R.id.ad_mix_screen_mixture_across_btm_mask);

        appInfo = findViewById(R.id.ad_mix_app_info_2_root);
        appVersion = findViewById(R.id.ad_mix_app_info_2_version);
        appAuthor = findViewById(R.id.ad_mix_app_info_2_author);
        appPermission = findViewById(R.id.ad_mix_app_info_2_permission);
        appLine1 = findViewById(R.id.ad_mix_app_info_2_line);
        appPrivacy = findViewById(R.id.ad_mix_app_info_2_privacy);
        appLine2 = findViewById(R.id.ad_mix_app_info_2_line1);
        appIntroView = findViewById(R.id.ad_mix_app_info_2_intro);
    }

    @Override
    public void onViewCreated() {
        logoView.setBackgroundResource(defaultLogo());
        // clickList is filled throughout onViewCreated and showAppInfo, then handed to the ad in
        // registerViewForInteraction.
        clickList.add(innerContainer);
        clickList.add(rootView);
        clickList.add(logoView);

        // Media is half the screen width less 27dp, with a 16:9 height. On a 1080-pixel-wide
        // screen at density 3 that is 540 - 81 = 459 pixels wide, and 459 * 9 / 16 = 258 high
        // after integer division.
        viewWidth = YYScreenUtil.getWidth(getContext()) / 2 - YYUtils.dip2px(getContext(), 27);
        viewHeight = viewWidth * 9 / 16;

        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) bottomMask.getLayoutParams();
        layoutParam.width = viewWidth;
        layoutParam.height = YYUtils.dp2px(36);
        bottomMask.setLayoutParams(layoutParam);

        // Material type 2 gets its media from addTemplateView on the stub and sizes videoParent;
        // any other type shows the first image URL in imgView.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            ViewStub videoStub = findViewById(R.id.ad_mix_screen_mixture_across_video_stub);
            addTemplateView(videoStub);
            if (nativeAd.isVerticalAd()) {
                // A vertical ad keeps a 9:16 box centred inside the 16:9 area; with a height of
                // 258, 0.5625 * 258 truncates to 145 pixels wide.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (0.5625 * viewHeight), viewHeight);
                layoutParams.gravity = Gravity.CENTER;
                videoParent.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                videoParent.setLayoutParams(layoutParams);
            }
            // The mask always covers the full 16:9 area, and topGroup gets the same height, so the
            // card keeps one size for vertical and horizontal media.
            videoMask.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            videoMask.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams videoParam = topGroup.getLayoutParams();
            videoParam.height = viewHeight;
            topGroup.setLayoutParams(videoParam);

            clickList.add(videoParent);
            // The mask becomes a click and touch target only when the slot's content item is
            // clickable; otherwise videoParent is the only media view registered.
            if (nativeAd.commonParams().getSlot().adContentItem.isClickable()) {
                clickList.add(videoMask);
                setTouchSpecificView(videoMask);
            }
        } else {
            if (nativeAd.isVerticalAd()) {
                // Vertical images keep their own width at the fixed height and are centred.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, viewHeight);
                layoutParams.gravity = Gravity.CENTER;
                imgView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                imgView.setLayoutParams(layoutParams);
            }
            // With no image URLs nothing is loaded and imgView stays empty; with several, only the
            // first is used.
            if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
            setTouchSpecificView(imgView);
        }
        // For layout 406 at child index 1, the close layout becomes visible and the app info row
        // moves down by 28dp.
        if (nativeAd.getLayout() == 406 && nativeAd.getChildrenIndex() == 1) {
            adCloseLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appInfo.getLayoutParams();
            params.topMargin = YYUtils.dp2px(28);
            appInfo.setLayoutParams(params);
        }

        // A live tag is inflated from its stub when the render type is 5 or the ad is a
        // LiveCouponAd whose isLiveAd is true. The tag gets a 4dp left and top margin, its image
        // is loaded through loadResGifImage, and it is registered for clicks.
        if (nativeAd.getRenderType() == 5 ||
                (nativeAd instanceof LiveCouponAd && ((LiveCouponAd) nativeAd).isLiveAd())) {
            ViewStub liveTagStub = findViewById(R.id.ad_mix_screen_mixture_across_live_tag_stub);
            View liveTag = liveTagStub.inflate();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) liveTag.getLayoutParams();
            int dp4 = YYUtils.dp2px(4);
            params.setMargins(dp4,dp4,0,0);
            liveTag.setLayoutParams(params);

            ImageView imageView = (ImageView)liveTag.findViewById(R.id.ad_mix_live_tag_img);
            YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live,
                    imageView, R.mipmap.yyad_srceen_ad_live);
            clickList.add(liveTag);
        }

        final String desc = nativeAd.getDesc();
        final String title = nativeAd.getTitle();
        // buildTextPair decides how the title and description are split. A two-element result
        // fills both views; a one-element result hides the description and uses that element as
        // the title; any other length leaves both views as the layout set them.
        final String[] text = AdUtils.buildTextPair(getContext(), title, desc, 0);
        clickList.add(titleView);
        if (text.length == 2) {
            descView.setText(text[1]);
            titleView.setText(text[0]);
            clickList.add(descView);
        } else if (text.length == 1) {
            descView.setVisibility(View.GONE);
            titleView.setText(text[0]);
        }
        // Titles of two characters or fewer, an empty one included, get a fixed suffix appended
        // after a space. For example, a title "AB" becomes "AB", a space, then the suffix.
        String shortTitle = titleView.getText().toString();
        if (shortTitle.length() <= 2) {
            shortTitle = shortTitle + " 支持正版阅读";
            titleView.setText(shortTitle);
        }
        // Falls back to the subclass's default icon when the ad has no icon URL.
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getRunningContext(), nativeAd.getIconUrl(), iconView);
        } else {
            iconView.setBackgroundResource(defaultIcon());
        }

        clickList.add(iconView);

        // The top mask is hidden by default. It is shown, along with the app info row, only when
        // app info exists and checkAppInfoUnValid does not reject it.
        topMaskView.setVisibility(View.GONE);
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            topMaskView.setVisibility(View.VISIBLE);
            clickList.add(topMaskView);
            showAppInfo();
        }
    }

    private void showAppInfo() {
        appInfo.setVisibility(View.VISIBLE);
        appAuthor.setText(nativeAd.getAppInfo().authorName);
        // An empty version name is set as it is; any other value is formatted through
        // getAppVersion.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            appVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            appVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }
        clickList.add(appAuthor);
        clickList.add(appVersion);
        // The permission link stays visible if either a permissions URL or a non-empty permissions
        // map exists; hiding it also hides appLine1.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            appPermission.setVisibility(View.GONE);
            appLine1.setVisibility(View.GONE);
        }
        // appLine2 is hidden when either the privacy text or the introduction is missing, so it
        // shows only when both links show.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            appPrivacy.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            appIntroView.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        // Each link opens its sheet on the hosting screen; the cast requires the view's context to
        // be an Activity.
        appPermission.setOnClickListener(v -> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), nativeAd.getAppInfo()));
        appPrivacy.setOnClickListener(v -> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), nativeAd.getAppInfo()));
        appIntroView.setOnClickListener(v -> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), nativeAd.getAppInfo()));
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Passes rootView, videoParent, the gathered clickList and the creative and
        // direct-download lists to the ad together with the listener, then binds the view's
        // context.
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int color) {
        // A theme key with no entry gives null and leaves all colours unchanged.
        ThemeStyleFull theme = ReadThemeMacro.colorThemes.get(color);
        if (theme == null) {
            return;
        }
        innerContainer.setCardBackgroundColor(theme.backgroundColor);
        topGroup.setBackgroundColor(theme.innerBackgroundColor);

        titleView.setTextColor(theme.titleColor);
        // App info texts and both divider lines share the theme's app info colour, and below they
        // share its alpha too.
        appVersion.setTextColor(theme.honAppInfoColor);
        appAuthor.setTextColor(theme.honAppInfoColor);
        appPermission.setTextColor(theme.honAppInfoColor);
        appLine1.setBackgroundColor(theme.honAppInfoColor);
        appPrivacy.setTextColor(theme.honAppInfoColor);
        appLine2.setBackgroundColor(theme.honAppInfoColor);
        appIntroView.setTextColor(theme.honAppInfoColor);

        appVersion.setAlpha(theme.honAppInfoAlpha);
        appAuthor.setAlpha(theme.honAppInfoAlpha);
        appPermission.setAlpha(theme.honAppInfoAlpha);
        appLine1.setAlpha(theme.honAppInfoAlpha);
        appPrivacy.setAlpha(theme.honAppInfoAlpha);
        appLine2.setAlpha(theme.honAppInfoAlpha);
        appIntroView.setAlpha(theme.honAppInfoAlpha);
    }
}
