/*
 * Builds a two-part native ad card: a 16:9 image or video on top, and an icon, title and
 * call-to-action row below, plus optional close, reward and app-info controls. onCreateView must
 * run before onViewCreated, updateTheme and registerViewForInteraction, because it assigns every
 * view field they use, the app-info fields included. onViewCreated sizes the media, fills the text
 * and collects tappable views into clickList. registerViewForInteraction then hands clickList,
 * creativeList and directDownloadList to nativeAd, so those lists should be complete before that
 * call. updateTheme recolors from a style table keyed by skin theme.
 */
package app.ad.screen.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.popup.AdPopupDialogs;
import ad.sdk.AdSdk;
import app.cache.ad.AdRewardController;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.hover.view.AvoidRect;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.store.AdLocalStore;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.track.AdUtils;

/**
 * Abstract, so each concrete ad type subclasses it; it calls defaultLogo and defaultIcon but does
 * not override them itself.
 */
public abstract class DualAcrossAdView<T extends NativeAd2> extends BaseAdView<T> {

    public CardView topCardView;

    /**
     * Hidden by onViewCreated, then shown and made clickable only when the ad carries valid app
     * info.
     */
    public View topMaskView;

    //顶部：图文部分
    public AppCompatImageView imgView;

    public TextView descView;

    public AppCompatImageView logoView;

    //底部：标题部分
    public AppCompatImageView iconView;

    public TextView titleView;

    public TextView detailView;

    /**
     * Registered in directDownloadList rather than clickList; updateTheme sets its background for
     * each download state.
     */
    public HnDownloadButton detailHonor;

    public ViewGroup bottomMaskView;

    public AppCompatImageView pendantView;

    public FrameLayout couponGroup;

    // 摇一摇下半拉
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;
    public ViewGroup innerContainer;
    public DualAcrossAdView(Context context, T nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_dual_across;
    }

    public View adCloseLayout;
    public View adCloseView;

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_screen_dual_across_root);
        topCardView = findViewById(R.id.ad_mix_screen_dual_across_top);
        topMaskView = findViewById(R.id.ad_mix_screen_dual_across_top_mask);
        adCloseLayout = findViewById(R.id.ad_mix_screen_dual_across_close_layout);
        adCloseView = findViewById(R.id.ad_mix_screen_dual_across_close);
        // A close tap is forwarded to nativeAd.onAdClose; this view does not remove itself.
        adCloseView.setOnClickListener(v -> nativeAd.onAdClose());

        // The reward entry shows only when the reward controller has an ad for id 14 within its
        // limit and no valid fault-tolerant record is stored. When it is hidden, the close view's
        // end margin is cleared; that cast requires the close view's parent to be a LinearLayout.
        boolean showRewardAd = AdRewardController.getInstance().hasAd(14) && AdRewardController.getInstance().isWithinLimit(14);
        boolean showRewardMake = AdLocalStore.getValidFaultTolerantRecord() != null;
        boolean isShowReward = showRewardAd && !showRewardMake;
        TextView rewardView = findViewById(R.id.ad_mix_screen_dual_across_reward_video);
        rewardView.setVisibility(isShowReward ? View.VISIBLE : View.GONE);
        if (isShowReward) {
            AdSdk.reportSimpleEvent("12-66-1", "show");
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adCloseView.getLayoutParams();
            layoutParams.setMarginEnd(0);
            adCloseView.setLayoutParams(layoutParams);
        }
        // The listener is attached in both cases, but a GONE view receives no taps, so the click
        // event is reported only when the entry is shown.
        rewardView.setOnClickListener(v -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        imgView = findViewById(R.id.ad_mix_screen_dual_across_image);
        descView = findViewById(R.id.ad_mix_screen_dual_across_desc);

        logoView = findViewById(R.id.ad_mix_screen_dual_across_logo);

        iconView = findViewById(R.id.ad_mix_screen_dual_across_icon);
        titleView = findViewById(R.id.ad_mix_screen_dual_across_title);
        detailView = findViewById(R.id.ad_mix_screen_dual_across_detail);
        detailHonor = findViewById(R.id.ad_mix_screen_dual_across_detail_honor);
        bottomMaskView = findViewById(R.id.ad_mix_screen_dual_across_mask);

        pendantView = findViewById(R.id.ad_mix_screen_dual_across_pendant);

        couponGroup = findViewById(R.id.ad_mix_screen_dual_across_coupon_group);

        shakeGroup= findViewById(R.id.ad_mix_screen_dual_across_shake_group);
        shakeView = findViewById(R.id.ad_mix_screen_dual_across_shake_view);
        shakeTip = findViewById(R.id.ad_mix_screen_dual_across_shake_tip);

        // These app-info fields are declared lower down but assigned here, so showAppInfo and
        // updateTheme depend on this method having run.
        appInfo = findViewById(R.id.ad_mix_app_info_0_root);
        appVersion = findViewById(R.id.ad_mix_app_info_0_version);
        appAuthor = findViewById(R.id.ad_mix_app_info_0_author);
        appPermission = findViewById(R.id.ad_mix_app_info_0_permission);
        appLine1 = findViewById(R.id.ad_mix_app_info_0_line);
        appPrivacy = findViewById(R.id.ad_mix_app_info_0_privacy);
        appLine2 = findViewById(R.id.ad_mix_app_info_0_line1);
        appIntroView = findViewById(R.id.ad_mix_app_info_0_intro);
        // The download button goes only into directDownloadList, never into clickList.
        directDownloadList.add(detailHonor);
    }

    @Override
    public void onViewCreated() {
        logoView.setBackgroundResource(defaultLogo());
        clickList.add(innerContainer);
        clickList.add(rootView);
        clickList.add(logoView);

        // The media box is the screen width minus 46dp, and its height is 9/16 of that with
        // integer division. For example, a 1080px screen at density 3 gives 1080 - 138 = 942 wide
        // and 942 * 9 / 16 = 529 tall.
        viewWidth = YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 46.0f);
        viewHeight = viewWidth * 9 / 16;

        // 视频素材
        if (nativeAd.commonParams().getMaterialType() == 2) {
            ViewStub stub = findViewById(R.id.ad_mix_screen_dual_across_video_stub);

            addTemplateView(stub);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            videoParent.setLayoutParams(param);
            clickList.add(videoParent);
            setTouchSpecificView(videoParent);
        } else {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            imgView.setLayoutParams(param);
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }

            clickList.add(imgView);
            setTouchSpecificView(imgView);
        }

        // 处理避让区域： 顶部避让，关闭按钮横向处/或者模板视频底部
        if (nativeAd.getChildrenIndex() == 0) {
            adCloseLayout.setVisibility(View.VISIBLE);
            adCloseLayout.measure(0, 0);
            // 关闭按钮避让区域
            addAvoidRectF(new AvoidRect(1, viewWidth - adCloseLayout.getMeasuredWidth(),
                    0, viewWidth, adCloseLayout.getMeasuredHeight()));
            if (nativeAd.commonParams().getMaterialType() == 2) {
                // 模板视频底部边缘避让区域
                int bottomPaddingAdjust = YYUtils.dp2px(20);
                addAvoidRectF(new AvoidRect(2, 0, viewHeight - bottomPaddingAdjust, viewWidth, viewHeight));
            }
        }

        String adDesc = nativeAd.getDesc();
        String adTitle = getAdTitle();

        // With a limit of 9, two returned strings fill the title and the description, and one
        // string fills the title and hides the description. Any other length leaves both views as
        // laid out.
        String[] titles = AdUtils.buildTextPair(getContext(), adTitle, adDesc, 9);
        clickList.add(titleView);

        if (titles.length == 2) {
            descView.setText(titles[1]);
            titleView.setText(titles[0]);
            clickList.add(descView);
        } else if (titles.length == 1) {
            descView.setVisibility(View.GONE);
            titleView.setText(titles[0]);
        }

        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getRunningContext(), nativeAd.getIconUrl(), iconView);
        } else  {
            iconView.setBackgroundResource(defaultIcon());
        }

        clickList.add(iconView);

        // The ad's own button text is used first, with AdUtils.getButtonText as the fallback;
        // render type 5 then replaces either with ad_living.
        String tagStr = nativeAd.buttonStr();

        if (TextUtils.isEmpty(tagStr)) {
            tagStr = AdUtils.getButtonText(nativeAd);
        }

        // 直播广告
        if (nativeAd.getRenderType() == 5) {
            // A ViewStub can be inflated only once, so this branch relies on onViewCreated running
            // once per view. The setMargins call gives the live tag 4dp left and top margins.
            ViewStub stub = findViewById(R.id.ad_mix_screen_dual_across_live_tag_stub);
            View view = stub.inflate();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            int marginTemp = YYUtils.dp2px(4);
            layoutParams.setMargins(marginTemp, marginTemp, 0, 0);
            view.setLayoutParams(layoutParams);

            ImageView gifView = view.findViewById(R.id.ad_mix_live_tag_img);
            YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live, gifView, R.mipmap.yyad_srceen_ad_live);

            clickList.add(view);

            if (getContext() != null) {
                tagStr = getContext().getResources().getString(R.string.ad_living);
            }
        }
        detailView.setText(tagStr);
        clickList.add(detailView);
        clickList.add(descView);

        //添加应用信息
        topMaskView.setVisibility(View.GONE);
        // App info is shown only when getAppInfo is non-null and checkAppInfoUnValid returns
        // false.
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            topMaskView.setVisibility(View.VISIBLE);
            clickList.add(topMaskView);
            showAppInfo();
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // rootView, videoParent and detailView are passed alongside the three lists, and the
        // context is bound after registration.
        nativeAd.registerViewForInteraction(rootView, videoParent, detailView, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int skinTheme) {
        // A skin theme missing from ReadThemeMacro.colorThemes returns early and leaves every
        // color unchanged. Button backgrounds and the arrow are first reset to the day drawables
        // before the night check, so moving from theme 6 to another theme restores them.
        ThemeStyleFull style = ReadThemeMacro.colorThemes.get(skinTheme);
        if (style == null) {
            return;
        }

        topCardView.setCardBackgroundColor(style.innerBackgroundColor);
        titleView.setTextColor(style.titleColor);
        detailView.setTextColor(style.buttonTextColor);
        appVersion.setTextColor(style.honAppInfoColor);
        appAuthor.setTextColor(style.honAppInfoColor);
        appPermission.setTextColor(style.honAppInfoColor);
        appLine1.setBackgroundColor(style.honAppInfoColor);
        appPrivacy.setTextColor(style.honAppInfoColor);
        appLine2.setBackgroundColor(style.honAppInfoColor);
        appIntroView.setTextColor(style.honAppInfoColor);
        appVersion.setAlpha(style.honAppInfoAlpha);
        appAuthor.setAlpha(style.honAppInfoAlpha);
        appPermission.setAlpha(style.honAppInfoAlpha);
        appLine1.setAlpha(style.honAppInfoAlpha);
        appPrivacy.setAlpha(style.honAppInfoAlpha);
        appLine2.setAlpha(style.honAppInfoAlpha);
        appIntroView.setAlpha(style.honAppInfoAlpha);

        detailView.setBackgroundResource(R.drawable.yy_btn_r15);
        //--- honor
        detailHonor.setBackgroundResource(R.drawable.yy_btn_r15);
        detailHonor.setPauseBackgroundResource(R.drawable.yy_btn_progress_r15);
        detailHonor.setStartBackgroundResource(R.drawable.yy_btn_progress_r15);
        detailHonor.setDoneBackgroundResource(R.drawable.yy_btn_progress_r15);
        detailHonor.setInstallBackgroundResource(R.drawable.yy_btn_progress_r15);


        Drawable drawable = ResourcesCompat.getDrawable(rootView.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big, null);

        // 夜间主题
        if (skinTheme == 6) {
            detailView.setBackgroundResource(R.drawable.yy_btn_night_r15);
            detailHonor.setBackgroundResource(R.drawable.yy_btn_night_r15);
            detailHonor.setPauseBackgroundResource(R.drawable.yy_btn_progress_night_r15);
            detailHonor.setStartBackgroundResource(R.drawable.yy_btn_progress_night_r15);
            detailHonor.setDoneBackgroundResource(R.drawable.yy_btn_progress_night_r15);
            detailHonor.setInstallBackgroundResource(R.drawable.yy_btn_progress_night_r15);
            drawable = ResourcesCompat.getDrawable(rootView.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_night, null);
        }
        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }


    // 应用信息相关控件
    public ViewGroup appInfo;
    public TextView appVersion, appAuthor, appPermission, appPrivacy, appIntroView;
    public FrameLayout appLine1;
    public FrameLayout appLine2;

    /**
     * versionName goes through getAppVersion only when it is non-empty; an empty value is set as
     * is. The permission link and its divider hide only when both the URL and the permission map
     * are missing. appLine2 hides when either the privacy text or the intro is empty.
     */
    private void showAppInfo() {
        appInfo.setVisibility(View.VISIBLE);

        appAuthor.setText(nativeAd.getAppInfo().authorName);
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            appVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            appVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }

        clickList.add(appAuthor);
        clickList.add(appVersion);

        // 权限链接和权限集都没有，隐藏权限及其后的竖线
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                &&(nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            appPermission.setVisibility(View.GONE);
            appLine1.setVisibility(View.GONE);
        }

        // 隐私协议为空，中间竖线隐藏
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            appPrivacy.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        // 信息描述引导为空，整个按钮隐藏
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            appIntroView.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        // Each sheet casts the tapped view's context to Activity, so this view must sit in an
        // Activity context rather than the application context.
        appPermission.setOnClickListener(v -> {
            AdPopupDialogs.showPermissionSheet((Activity)v.getContext(), nativeAd.getAppInfo());
        });
        appPrivacy.setOnClickListener(v -> {
            AdPopupDialogs.showPrivacySheet((Activity)v.getContext(), nativeAd.getAppInfo());
        });
        appIntroView.setOnClickListener(v -> {
            AdPopupDialogs.showIntroSheet((Activity)v.getContext(), nativeAd.getAppInfo());
        });
    }

}
