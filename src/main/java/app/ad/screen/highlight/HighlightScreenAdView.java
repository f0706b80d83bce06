/*
 * Builds and themes a full-page card for one native ad: a media area on top (a video template when
 * the material type is 2, otherwise an image), then a title, description, icon, call-to-action
 * button and optional app info rows. Setup runs in two steps. onCreateView binds every child view
 * from the layout, and onViewCreated uses them to size the media from the screen width, fill text
 * and images, and collect clickable views into clickList. registerViewForInteraction then hands
 * those lists to the native ad. The computed viewWidth, viewHeight and adHeight fields also feed
 * getViewSize and the avoid rectangles, updateTheme recolors the bound views, and viewWillAppear
 * may reveal an animated tip.
 */
package app.ad.screen.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.Random;

import app.config2.AdManager2;
import app.ad.popup.AdPopupDialogs;
import ad.sdk.AdSdk;
import ad.error.model.AdExtraInfo;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.hover.view.AvoidRect;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.cache.ad.AdRewardController;
import app.fullscreen.FullScreenAdManager;
import ad.store.AdLocalStore;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.track.AdUtils;

/**
 * 插屏广告
 */
public abstract class HighlightScreenAdView<T extends NativeAd2> extends BaseAdView<T> {

    /**
     * Child views bound in onCreateView; they stay null until then, so onViewCreated, updateTheme
     * and viewWillAppear need onCreateView to have run first.
     */
    public ImageView iconView;
    public ImageView logoView;
    public ImageView adPendant;
    public FrameLayout topGroup;
    public AdRemoveCoverView removeCoverView;
    public ViewGroup screenGroup;
    public FrameLayout couponMatchGroup;
    public TextView titleView, desView;
    public CardView buttonView;
    public HnDownloadButton buttonHonor;
    public TextView buttonStrView;
    public ImageView imgView;
    public ImageView imgMask, buttonMask, iconMask;
    /**
     * Total card height in pixels. Zero means not yet computed, which makes getViewSize compute it
     * lazily; onViewCreated overwrites it with the same formula.
     */
    public int adHeight = 0;
    public TextView appAuthor, appVersion, permissionView, privacyView, appIntroView;

    public ViewGroup appInfo;
    public FrameLayout appLine1, appLine2, appLine3;

    public TextView freeAdTip;
    public CardView innerContainer;
    public TextView verticalAppAuthor, verticalAppVersion, verticalAppPermission, verticalAppPrivacy, verticalAppIntroView;

    public ViewGroup verticalAppInfo;
    public FrameLayout verticalAppLine1, verticalAppLine2;
    public FrameLayout shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;
    public TextView closeView;
    public TextView rewardFreeAdView;
    public LinearLayout trLayout;
    public ImageView zheKouIcon;

    public HighlightScreenAdView(Context context, T nativeAd, AdViewReadyListener adLoaderReadyListener) {
        super(context, nativeAd, adLoaderReadyListener);
    }

    /**
     * Computes the card height and, as a side effect, writes the shared viewWidth and viewHeight
     * fields. The media is 30dp narrower than the screen, and its height is a fixed fraction of
     * that width. Example: on a 1080x2340 px screen at density 3, viewWidth = 1080 - 90 = 990. A
     * horizontal ad gets viewHeight = (int)(990 * 0.5636) = 557, and adding 190dp (570 px) gives
     * 1127.
     */
    private int getAdHeight() {
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        viewWidth = screenWidth - YYUtils.dip2px(getContext(), 30);
        if (viewHeight < 658) {
            titleView.setMaxLines(1);
        }
        if (nativeAd.isVerticalAd()) {
            // A width/height ratio at or below 0.5624 means a screen narrower than 9:16. For
            // example, 1080/2340 ≈ 0.46 takes the 0.94 branch (990 → 930), while a wider screen
            // uses 0.7272 (990 → 719).
            if ((float) screenWidth / screenHeight <= 0.5624) {
                viewHeight = (int) (viewWidth * 0.94f);
            } else {
                viewHeight = (int) (viewWidth * 0.7272f);
            }

        } else {
            viewHeight = (int) (viewWidth * 0.5636f);
        }
        // The extra 50dp (240 instead of 190) is reserved only for a horizontal ad with app info,
        // the case that showHorizontalAppInfo fills. Continuing the example, 557 + 720 = 1277 px.
        if (nativeAd.getAppInfo() == null || nativeAd.isVerticalAd()) {
            return viewHeight + YYUtils.dip2px(getContext(), 190);
        } else {
            return viewHeight + YYUtils.dip2px(getContext(), 240);
        }

    }


    //显示 app应用信息
    private void showHorizontalAppInfo() {
        // Needs nativeAd.getAppInfo() to be non-null, because every later line dereferences it;
        // onViewCreated calls this only after checking. Vertical ads are handled by
        // showVerticalAppInfo, so this returns without touching the horizontal rows.
        if (nativeAd.isVerticalAd()) {
            return;
        }
        appAuthor.setVisibility(View.VISIBLE);
        appInfo.setVisibility(View.VISIBLE);
        appAuthor.setText(nativeAd.getAppInfo().authorName);
        // The author label, and the version label below when present, join clickList, so they are
        // registered with the other clickable views in registerViewForInteraction.
        clickList.add(appAuthor);
        // An empty version name hides both the version text and its divider appLine1.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            appVersion.setVisibility(View.GONE);
            appLine1.setVisibility(View.GONE);
        } else {
            appVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
            clickList.add(appVersion);
        }
        // The permission entry is hidden only when the URL is empty and the map is also null or
        // empty; either source alone keeps it visible.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionView.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }
        // appLine3 is hidden by either an empty privacy agreement or an empty introduction, so the
        // divider goes when either neighbour goes.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyView.setVisibility(View.GONE);
            appLine3.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            appIntroView.setVisibility(View.GONE);
            appLine3.setVisibility(View.GONE);
        }
        // Each sheet casts the tapped view's context to Activity, so the card must be inflated
        // with an Activity context or these clicks throw ClassCastException.
        permissionView.setOnClickListener(view -> AdPopupDialogs.showPermissionSheet((Activity) view.getContext(), nativeAd.getAppInfo()));
        privacyView.setOnClickListener(view -> AdPopupDialogs.showPrivacySheet((Activity) view.getContext(), nativeAd.getAppInfo()));
        appIntroView.setOnClickListener(view -> AdPopupDialogs.showIntroSheet((Activity) view.getContext(), nativeAd.getAppInfo()));


    }


    /**
     * Vertical counterpart of showHorizontalAppInfo with the same non-null app info precondition.
     * It returns early for horizontal ads, so when onViewCreated calls both methods only one of
     * them fills its rows.
     */
    private void showVerticalAppInfo() {
        if (!nativeAd.isVerticalAd()) {
            return;
        }
        verticalAppInfo.setVisibility(View.VISIBLE);

        verticalAppAuthor.setText(nativeAd.getAppInfo().authorName);
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            verticalAppVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            verticalAppVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }

        // Author and version are added to clickList unconditionally here, unlike the horizontal
        // version, which skips an empty version.
        clickList.add(verticalAppAuthor);
        clickList.add(verticalAppVersion);
        // As in the horizontal rows, the permission entry survives if either the URL or a
        // non-empty map is present; verticalAppLine2 is hidden when either the privacy agreement
        // or the introduction is empty.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            verticalAppPermission.setVisibility(View.GONE);
            verticalAppLine1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            verticalAppPrivacy.setVisibility(View.GONE);
            verticalAppLine2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            verticalAppIntroView.setVisibility(View.GONE);
            verticalAppLine2.setVisibility(View.GONE);
        }
        verticalAppPermission.setOnClickListener(view -> AdPopupDialogs.showPermissionSheet((Activity) view.getContext(), nativeAd.getAppInfo()));
        verticalAppPrivacy.setOnClickListener(view -> AdPopupDialogs.showPrivacySheet((Activity) view.getContext(), nativeAd.getAppInfo()));
        verticalAppIntroView.setOnClickListener(view -> AdPopupDialogs.showIntroSheet((Activity) view.getContext(), nativeAd.getAppInfo()));


    }


    @Override
    public void refreshLayout(boolean orientation, int mode) {
        super.refreshLayout(orientation, mode);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return removeCoverView;
    }

    /**
     * Reports width 0 and the card height. The first call computes the height through getAdHeight
     * only if onViewCreated has not already stored it.
     */
    @Override
    public int[] getViewSize() {
        //获取广告视图大小
        if (adHeight == 0) {
            adHeight = getAdHeight();
        }
        return new int[]{0, adHeight};
    }

    /**
     * Treated as a live ad only when the ad style equals 64; no other field is consulted.
     */
    @Override
    public boolean isContainsLive() {
        return nativeAd.commonParams().getAdStyle() == 64;
    }

    @Override
    public int layoutId() {
        //布局Id
        return R.layout.ad_mix_screen_high_light;
    }

    @Override
    public void onCreateView() {
        // Tapping the close text goes straight to the ad's own close handling.
        closeView = findViewById(R.id.yyad_about_cover_ad_close);
        closeView.setOnClickListener(view -> nativeAd.onAdClose());
        // The reward entry appears only when the reward controller holds an ad for slot 14, that
        // slot is within its limit, and no valid fault-tolerant record is stored. All three must
        // hold.
        boolean reawardValid = AdRewardController.getInstance().hasAd(14)
                && AdRewardController.getInstance().isWithinLimit(14);
        boolean reportValid = AdLocalStore.getValidFaultTolerantRecord() == null;
        boolean hasReward = reawardValid && reportValid;
        rewardFreeAdView = findViewById(R.id.yyad_about_cover_reward_video);
        rewardFreeAdView.setVisibility(hasReward ? View.VISIBLE : View.GONE);
        if (hasReward) {
            AdSdk.reportSimpleEvent("12-66-1", "show");
        } else {
            // With the reward entry hidden, the close button drops its end margin. The cast
            // requires closeView's parent in the layout to be a LinearLayout, so changing that
            // parent type breaks this line.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeView.getLayoutParams();
            lp.setMarginEnd(0);
            closeView.setLayoutParams(lp);
        }
        // The listener is attached even when the entry is hidden. Show and click share one event
        // key and differ only in the second argument.
        rewardFreeAdView.setOnClickListener(view -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        topGroup = findViewById(R.id.ad_mix_screen_high_light_top);
        removeCoverView = findViewById(R.id.ad_mix_screen_high_light_cover_view);
        screenGroup = findViewById(R.id.ad_mix_screen_high_light_linear);
        imgView = findViewById(R.id.ad_mix_screen_high_light_image);
        logoView = findViewById(R.id.ad_mix_screen_high_light_logo);
        adPendant = findViewById(R.id.ad_mix_screen_high_light_pendant);
        couponMatchGroup = findViewById(R.id.ad_mix_screen_high_light_element_group);
        titleView = findViewById(R.id.ad_mix_screen_high_light_title);
        iconView = findViewById(R.id.ad_mix_screen_high_light_icon);
        desView = findViewById(R.id.ad_mix_screen_high_light_desc);
        buttonView = findViewById(R.id.ad_mix_screen_high_light_button);
        buttonStrView = findViewById(R.id.ad_mix_screen_high_light_button_str);
        buttonHonor = findViewById(R.id.ad_mix_screen_high_light_button_honor);
        imgMask = findViewById(R.id.ad_mix_screen_high_light_mask);
        iconMask = findViewById(R.id.ad_mix_screen_high_light_icon_mask);
        buttonMask = findViewById(R.id.ad_mix_screen_high_light_button_mask);
        appAuthor = findViewById(R.id.ad_mix_screen_high_light_app_company);
        appInfo = findViewById(R.id.ad_mix_screen_high_light_app_info);
        appVersion = findViewById(R.id.ad_mix_screen_high_light_app_version);
        appLine1 = findViewById(R.id.ad_mix_screen_high_light_app_line1);
        permissionView = findViewById(R.id.ad_mix_screen_high_light_app_permission);
        appLine2 = findViewById(R.id.ad_mix_screen_high_light_app_line2);
        privacyView = findViewById(R.id.ad_mix_screen_high_light_app_privacy);
        appLine3 = findViewById(R.id.ad_mix_screen_high_light_app_line3);
        appIntroView = findViewById(R.id.ad_mix_screen_high_light_app_intro);
        freeAdTip = findViewById(R.id.ad_mix_screen_high_light_free_tip);

        innerContainer = findViewById(R.id.ad_mix_screen_high_light_inner);


        verticalAppInfo = findViewById(R.id.yyad_screen_vertical_app_info_root);
        verticalAppVersion = findViewById(R.id.yyad_screen_vertical_app_info_version);
        verticalAppAuthor = findViewById(R.id.yyad_screen_vertical_app_info_author);
        verticalAppPermission = findViewById(R.id.yyad_screen_vertical_app_info_permission);
        verticalAppLine1 = findViewById(R.id.yyad_screen_vertical_app_info_line);
        verticalAppPrivacy = findViewById(R.id.yyad_screen_vertical_app_info_privacy);
        verticalAppLine2 = findViewById(R.id.yyad_screen_vertical_app_info_line1);
        verticalAppIntroView = findViewById(R.id.yyad_screen_vertical_app_info_intro);

        shakeGroup = findViewById(R.id.ad_mix_screen_high_light_shake_group);
        shakeView = findViewById(R.id.ad_mix_screen_high_light_shake_view);
        shakeTip = findViewById(R.id.ad_mix_screen_high_light_shake_tip);
        trLayout = findViewById(R.id.ad_mix_screen_high_light_tr);

        zheKouIcon = findViewById(R.id.ad_mix_screen_high_light_zhekou);

        // Only the download button goes into directDownloadList, which registerViewForInteraction
        // passes separately from clickList.
        directDownloadList.add(buttonHonor);
    }


    @Override
    public void onViewCreated() {
        // Repeats the getAdHeight formula and stores the result in adHeight, so a later
        // getViewSize returns it without recomputing.
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        viewWidth = screenWidth - YYUtils.dip2px(getContext(), 30);
        if (viewHeight < 658) {
            titleView.setMaxLines(1);
        }
        if (nativeAd.isVerticalAd()) {
            if ((float) screenWidth / screenHeight <= 0.5624) {
                viewHeight = (int) (viewWidth * 0.94f);
            } else {
                viewHeight = (int) (viewWidth * 0.7272f);
            }

        } else {
            viewHeight = (int) (viewWidth * 0.5636f);
        }
        if (nativeAd.getAppInfo() == null || nativeAd.isVerticalAd()) {
            adHeight = viewHeight + YYUtils.dip2px(getContext(), 190);
        } else {
            adHeight = viewHeight + YYUtils.dip2px(getContext(), 240);
        }
        // Measure specs of 0 are UNSPECIFIED, so trLayout reports its natural size. The avoid
        // rectangle (tag 1) sits 8dp inside the top-right corner of the media. Example: viewWidth
        // 990, padding 24 px and a 200x60 measurement give left 766, top 24, right 966, bottom 84.
        trLayout.measure(0, 0);
        int padding = YYUtils.dp2px(8.0f);
        float trLeft = viewWidth - padding - trLayout.getMeasuredWidth();
        float trTop = padding;
        float trRight = viewWidth - padding;
        float trBottom = padding + trLayout.getMeasuredHeight();
        AvoidRect avoidRect = new AvoidRect(1, trLeft, trTop, trRight, trBottom);
        addAvoidRectF(avoidRect);

        // The cover view and image mask match the media area exactly, so they overlay it without
        // overflowing.
        removeCoverView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

        logoView.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        clickList.add(screenGroup);
        // The image mask becomes clickable only when the slot's content item allows clicks; the
        // icon and button masks are always added.
        if (nativeAd.commonParams().getSlot().adContentItem.isClickable()) {
            clickList.add(imgMask);
        }
        clickList.add(iconMask);
        clickList.add(buttonMask);

        imgMask.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, viewHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // Video path. The next lines use videoParent right after addTemplateView, so that call
        // must leave it set.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            // A vertical video that fills the area gets a 9:16 box. For example, viewHeight 930
            // gives a width of (int)(930 * 0.5625) = 523.
            if (nativeAd.isVerticalAd() && nativeAd.isVideoFill()) {
                params = new FrameLayout.LayoutParams((int) (viewHeight * 0.5625f), viewHeight);
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
            addTemplateView((ViewStub) findViewById(R.id.ad_mix_screen_high_light_video_stub));

            videoParent.setLayoutParams(params);
            // topGroup is pinned to viewHeight so the media row keeps the computed height whatever
            // the template's own size is.
            ViewGroup.LayoutParams resRootParams = topGroup.getLayoutParams();
            resRootParams.height = viewHeight;
            topGroup.setLayoutParams(resRootParams);
            clickList.add(videoParent);
            setTouchSpecificView(videoParent);
            int bottomHeight = YYUtils.dp2px(20);
            // Adds a second avoid rectangle (tag 2): a 20dp strip along the bottom of the media.
            // At density 3 with viewHeight 930, it spans y 870 to 930 across the full width.
            AvoidRect bottomRect = new AvoidRect(2, 0.0f, viewHeight - bottomHeight, viewWidth, viewHeight);
            addAvoidRectF(bottomRect);
        } else {
            if (nativeAd.isVerticalAd()) {
                // Vertical images keep their aspect ratio at the computed height. For example,
                // 720x1280 at viewHeight 930 gives a width of 523. A zero or negative dimension
                // falls back to the 9:16 ratio, and CENTER_CROP trims any mismatch.
                int imgWidth = nativeAd.width();
                int imgHeight = nativeAd.height();
                if (imgWidth > 0 && imgHeight > 0) {
                    params.width = (int) (((float) imgWidth / imgHeight) * viewHeight);
                } else {
                    params.width = (int) (viewHeight * 0.5625f);
                }
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // Horizontal images are stretched to the full width with FIT_XY, so the aspect
                // ratio is not preserved.
                params.width = viewWidth;
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            imgView.setLayoutParams(params);
            // Only the first URL is loaded, with the default screen mipmap as placeholder; a null
            // or empty list leaves imgView without a load request.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);

            setTouchSpecificView(imgView);
        }

        String adTitle = getAdTitle();
        // The helper returns a pair in which index 1 becomes the title and index 0 the
        // description. An empty title hides titleView but still sets its text.
        String[] titleAndDesc = AdUtils.buildTitleAndDesc(getContext(), adTitle, getAdDesc(), 10);
        String title = titleAndDesc[1];
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        // Download ads with app info show the raw ad title as the description, falling back to the
        // fixed string when it is empty; all other ads use the helper's description.
        if ((nativeAd.commonParams().isDownload() && nativeAd.getAppInfo() != null)) {
            if (TextUtils.isEmpty(adTitle)) {
                adTitle = "支持正版阅读";
            }
            desView.setText(adTitle);
        } else {
            desView.setText(titleAndDesc[0]);
        }

        clickList.add(titleView);
        clickList.add(desView);

        // Without an icon URL, the subclass's defaultIcon resource is shown instead.
        String adIcon = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(adIcon)) {
            YYImageUtil.loadImage(getRunningContext(), adIcon, iconView);
        } else {
            iconView.setImageResource(defaultIcon());
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String yyad = "插屏 广告商: " + nativeAd.commonParams().getCp() + " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() + " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc() + " isVerticalAd: " + nativeAd.isVerticalAd() + " checkAppInfoUnValid: " + nativeAd.checkAppInfoUnValid() + " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                String yyad1 = "插屏 广告商: " + nativeAd.commonParams().getCp() + " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() + " 六要素信息: " + nativeAd.getAppInfo() + " 应用名称: " + nativeAd.getAppInfo().appName + " 开发者名称: " + nativeAd.getAppInfo().authorName + " 版本名称: " + nativeAd.getAppInfo().versionName + " 应用大小: " + (nativeAd.getAppInfo().apkSize) + " 权限URL: " + nativeAd.getAppInfo().permissionsUrl + " 权限MAP: " + nativeAd.getAppInfo().permissionsMap + " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement + " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }
        // App info appears only when it exists and checkAppInfoUnValid is false. Both methods are
        // called, and the orientation check inside each ensures only one set of rows is filled.
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            //显示 app应用信息
            showHorizontalAppInfo();
            showVerticalAppInfo();
        }
        // Button text priority: the ad's own string, then the AdUtils default, then, for render
        // type 5, the ad_living string, which overrides both.
        String buttonStr = nativeAd.buttonStr();
        if (TextUtils.isEmpty(buttonStr)) {
            buttonStr = AdUtils.getButtonText(nativeAd);
        }
        if (nativeAd.getRenderType() == 5) {
            // A ViewStub removes itself from the hierarchy on inflate, so this path can run only
            // once per view instance; a second run would find no stub.
            View liveView = ((ViewStub) findViewById(R.id.ad_mix_screen_high_light_live_tag_stub)).inflate();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveView.getLayoutParams();
            int dp4 = YYUtils.dp2px(4);
            lp.setMargins(dp4, dp4, 0, 0);
            liveView.setLayoutParams(lp);
            ImageView liveImg = liveView.findViewById(R.id.ad_mix_live_tag_img);
            YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live, liveImg, R.mipmap.yyad_srceen_ad_live);
            clickList.add(liveView);
            if (getContext() != null) {
                buttonStr = getContext().getResources().getString(R.string.ad_living);
            }
        }
        buttonStrView.setText(buttonStr);

        clickList.add(buttonView);

        // The discount icon is shown only for layout 425 and explicitly hidden otherwise.
        if (null != nativeAd && nativeAd.getLayout() == 425) {
            zheKouIcon.setVisibility(View.VISIBLE);
        } else {
            zheKouIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Passes the lists filled by onCreateView, onViewCreated and the app info methods, so it
     * belongs after them. The context is bound only after registration.
     */
    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // 注册广告事件监听
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonView, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());

    }


    @Override
    public void updateTheme(int theme) {
        // An unknown theme key makes the method return before any view changes, leaving the
        // previous colors in place.
        ThemeStyleFull themeStyle = ReadThemeMacro.colorThemes.get(theme);
        if (themeStyle == null) {
            return;
        }
        topGroup.setBackgroundColor(themeStyle.innerBackgroundColor);
        screenGroup.setBackgroundColor(themeStyle.backgroundColor);
        titleView.setTextColor(themeStyle.titleColor);
        desView.setTextColor(themeStyle.descColor);
        buttonStrView.setTextColor(themeStyle.buttonTextColor);
        // Horizontal app info rows use vecAppInfoColor, while the vertical rows use
        // honAppInfoColor plus honAppInfoAlpha.
        appAuthor.setTextColor(themeStyle.vecAppInfoColor);
        appVersion.setTextColor(themeStyle.vecAppInfoColor);
        appLine1.setBackgroundColor(themeStyle.vecAppInfoColor);
        permissionView.setTextColor(themeStyle.vecAppInfoColor);
        appLine2.setBackgroundColor(themeStyle.vecAppInfoColor);
        privacyView.setTextColor(themeStyle.vecAppInfoColor);
        appLine3.setBackgroundColor(themeStyle.vecAppInfoColor);
        appIntroView.setTextColor(themeStyle.vecAppInfoColor);
        verticalAppAuthor.setTextColor(themeStyle.honAppInfoColor);
        verticalAppVersion.setTextColor(themeStyle.honAppInfoColor);
        verticalAppLine1.setBackgroundColor(themeStyle.honAppInfoColor);
        verticalAppPermission.setTextColor(themeStyle.honAppInfoColor);
        verticalAppLine2.setBackgroundColor(themeStyle.honAppInfoColor);
        verticalAppPrivacy.setTextColor(themeStyle.honAppInfoColor);
        verticalAppIntroView.setTextColor(themeStyle.honAppInfoColor);
        verticalAppAuthor.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppVersion.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppLine1.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppPermission.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppLine2.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppPrivacy.setAlpha(themeStyle.honAppInfoAlpha);
        verticalAppIntroView.setAlpha(themeStyle.honAppInfoAlpha);

        // Default button, close icon and text colors are set first; theme 6 below overwrites them
        // with the night variants.
        buttonView.setCardBackgroundColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn, null));
        buttonHonor.setBackgroundColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn, null));
        Drawable closeDrawable = ResourcesCompat.getDrawable(buttonStrView.getContext().getResources(), R.mipmap.yyad_icon_close_1, null);
        closeView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
        closeView.setTextColor(0xFFFFFFFF);
        rewardFreeAdView.setTextColor(0xFFFFFFFF);
        // Themes 5 and 6 both add a translucent black mask over the image, icon and button, and
        // every other theme clears the masks to transparent. They differ in arrow and discount
        // artwork, and theme 6 also switches the button and close styling.
        if (theme == 5) {
            int maskColor = Color.parseColor("#33000000");
            imgMask.setBackgroundColor(maskColor);
            iconMask.setBackgroundColor(maskColor);
            buttonMask.setBackgroundColor(maskColor);
            Drawable arrowDrawable = ResourcesCompat.getDrawable(buttonStrView.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big, null);
            if (arrowDrawable != null) {
                // setCompoundDrawables draws nothing without bounds, unlike the
                // WithIntrinsicBounds variant used for the close icon, so setBounds must come
                // first.
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                buttonStrView.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            zheKouIcon.setBackgroundResource(R.mipmap.yyad_discount_brown);
        } else if (theme == 6) {
            int maskColor = Color.parseColor("#33000000");
            imgMask.setBackgroundColor(maskColor);
            iconMask.setBackgroundColor(maskColor);
            buttonMask.setBackgroundColor(maskColor);
            Drawable arrowDrawable = ResourcesCompat.getDrawable(buttonStrView.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_night, null);
            if (arrowDrawable != null) {
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                buttonStrView.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            zheKouIcon.setBackgroundResource(R.mipmap.yyad_discount_night);
            buttonView.setCardBackgroundColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn_night, null));
            buttonHonor.setBackgroundColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn_night, null));
            Drawable closeDrawable2 = ResourcesCompat.getDrawable(buttonStrView.getContext().getResources(), R.mipmap.yyad_icon_close_night_1, null);
            closeView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable2, null);
            closeView.setTextColor(0x99FFFFFF);
            rewardFreeAdView.setTextColor(0x99FFFFFF);
        } else {
            imgMask.setBackgroundColor(0x00000000);
            iconMask.setBackgroundColor(0x00000000);
            buttonMask.setBackgroundColor(0x00000000);
            Drawable arrowDrawable = ResourcesCompat.getDrawable(buttonStrView.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big, null);
            if (arrowDrawable != null) {
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                buttonStrView.setCompoundDrawables(null, null, arrowDrawable, null);
            }
            zheKouIcon.setBackgroundResource(R.mipmap.yyad_discount);
        }

        // The tip has its own theme branch: 6, 3 and everything else map to different text colors
        // and backgrounds, independent of the mask branch above.
        if (null != freeAdTip) {
            if (theme == 6) {
                freeAdTip.setTextColor(Color.parseColor("#735D5E"));
                freeAdTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if (theme == 3) {
                freeAdTip.setTextColor(Color.parseColor("#E7BCBD"));
                freeAdTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeAdTip.setTextColor(Color.parseColor("#ffffff"));
                freeAdTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }

        }


    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        // Reads the ad's extra info. When adState is 3, the tip is suppressed unless the
        // full-screen daily limit is 0.
        AdExtraInfo extra = nativeAd.commonParams().getExtra();
        if (extra.adState == 3) {
            if (FullScreenAdManager.getInstance().getDailyLimit() != 0) {
                return;
            }
        }
        // The tip is offered only when clickCount is exactly 1.
        if (extra.clickCount != 1) {
            return;
        }
        // Acting only while the tip is GONE means it is revealed once; later calls find it VISIBLE
        // and do nothing.
        if (freeAdTip.getVisibility() == View.GONE) {
            freeAdTip.setVisibility(View.VISIBLE);
            Random random = new Random();
            // nextInt(10) yields 0 to 9, so values 5 to 9 (half the cases) pick the text that
            // embeds playSeconds. For example, random1 = 7 with playSeconds 3 puts 3 into the
            // message; 0 to 4 pick the other text.
            int random1 = random.nextInt(10);

            String str = (random1 > 4) ? "点击免" + extra.playSeconds + "分钟广告" : "点击领特权";
            freeAdTip.setText(str);

            Animation popGrow = AnimationUtils.loadAnimation(getContext(), R.anim.yyad_pop_grow_from_bottom);
            // Any running animation is cleared first so the pop-grow animation restarts from its
            // beginning.
            freeAdTip.clearAnimation();
            freeAdTip.startAnimation(popGrow);
        }
    }

}
