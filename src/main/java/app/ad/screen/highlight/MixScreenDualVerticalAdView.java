/*
 * Builds one half-screen, portrait-proportioned native ad card for a two-ad side-by-side layout,
 * filling it with the ad's image or video, title, description, icon, optional live tag, optional
 * app-info strip, a close button and an optional reward button. onCreateView binds every view from
 * the layout and wires the close and reward clicks. onViewCreated then sizes the card, picks the
 * media path and collects every view that should count as an ad click into clickList.
 * registerViewForInteraction hands clickList to the ad, so it must run after onViewCreated.
 * updateTheme recolours the card and app-info strip.
 */
package app.ad.screen.highlight;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.AdSdk;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.store.AdLocalStore;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.popup.AdPopupDialogs;
import app.ad.track.AdUtils;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;

@SuppressLint("ViewConstructor")
public abstract class MixScreenDualVerticalAdView<T extends NativeAd2> extends BaseAdView<T> {
    /**
     * Bound by onCreateView from the layout; every one of these stays null until that method has
     * run, so onViewCreated, showAppInfo and updateTheme depend on that order.
     */
    public AppCompatImageView imgView;
    public AppCompatImageView pendantView;
    public AppCompatImageView logoView;
    public TextView titleView;
    public TextView descView;
    public ViewGroup bottomMaskView;

    public FrameLayout couponGroup;
    public View clickCover;
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;
    public View adCloseLayout;
    public View adCloseView;
    public CardView innerContainer;

    public AppCompatImageView iconView;
    public ViewGroup topMaskView;

    public TextView appVersion;
    public TextView appAuthor;
    public TextView appPermission;
    public FrameLayout appLine1;
    public TextView appPrivacy;
    public FrameLayout appLine2;
    public TextView appIntroView;
    public ViewGroup appInfo;

    public MixScreenDualVerticalAdView(@NonNull Context context, @NonNull T nativeAd, @NonNull AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_dual_vertical;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_screen_dual_vertical_root);
        clickCover = findViewById(R.id.ad_mix_screen_dual_vertical_click_cover);

        adCloseLayout = findViewById(R.id.ad_mix_screen_dual_vertical_close_layout);
        adCloseView = findViewById(R.id.ad_mix_screen_dual_vertical_close);
        // Closing is left entirely to the ad object; the view does not remove itself here.
        adCloseView.setOnClickListener(v -> nativeAd.onAdClose());

        // The reward button shows only when a reward ad for slot 14 exists, that slot is still
        // within its limit, and no valid fault-tolerant record is stored; any one failing hides
        // it.
        boolean rewardShow = false;
        boolean hasRewardAd = AdRewardController.getInstance().hasAd(14);
        if (hasRewardAd && AdRewardController.getInstance().isWithinLimit(14)) {
            rewardShow = true;
        }
        TacticConfig faultTolerantRecord = AdLocalStore.getValidFaultTolerantRecord();
        if (rewardShow && faultTolerantRecord == null) {
            rewardShow = true;
        } else {
            rewardShow = false;
        }

        TextView rewardView = findViewById(R.id.ad_mix_screen_dual_vertical_reward_video);
        rewardView.setVisibility(rewardShow ? View.VISIBLE : View.GONE);
        if (rewardShow) {
            // The show event is reported only when the button is actually visible, so show and
            // click counts stay comparable.
            AdSdk.reportSimpleEvent("12-66-1", "show");
        } else {
            // With the reward button gone, the close button's end margin is dropped so it sits
            // flush; the cast requires the close view to be a direct child of a LinearLayout in
            // the layout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adCloseView.getLayoutParams();
            lp.setMarginEnd(0);
            adCloseView.setLayoutParams(lp);
        }
        // The listener is attached even when the button is hidden; a GONE view receives no clicks,
        // so it only fires when shown.
        rewardView.setOnClickListener(v -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        imgView = findViewById(R.id.ad_mix_screen_dual_vertical_image);
        descView = findViewById(R.id.ad_mix_screen_dual_vertical_desc);
        logoView = findViewById(R.id.ad_mix_screen_dual_vertical_logo);
        iconView = findViewById(R.id.ad_mix_screen_dual_vertical_icon);
        titleView = findViewById(R.id.ad_mix_screen_dual_vertical_title);
        bottomMaskView = findViewById(R.id.ad_mix_screen_dual_vertical_mask);
        pendantView = findViewById(R.id.ad_mix_screen_dual_vertical_title_pendant);
        shakeGroup = findViewById(R.id.ad_mix_screen_dual_vertical_shake_group);
        shakeView = findViewById(R.id.ad_mix_screen_dual_vertical_shake_view);
        shakeTip = findViewById(R.id.ad_mix_screen_dual_vertical_shake_tip);
        topMaskView = findViewById(R.id.ad_mix_screen_dual_vertical_top_mask);

        appInfo = findViewById(R.id.ad_mix_app_info_1_root);
        appVersion = findViewById(R.id.ad_mix_app_info_1_version);
        appAuthor = findViewById(R.id.ad_mix_app_info_1_author);
        appPermission = findViewById(R.id.ad_mix_app_info_1_permission);
        appLine1 = findViewById(R.id.ad_mix_app_info_1_line);
        appPrivacy = findViewById(R.id.ad_mix_app_info_1_privacy);
        appLine2 = findViewById(R.id.ad_mix_app_info_1_line1);
        appIntroView = findViewById(R.id.ad_mix_app_info_1_intro);
        couponGroup = findViewById(R.id.ad_mix_screen_dual_vertical_coupon);
    }

    @Override
    public void onViewCreated() {
        logoView.setBackgroundResource(defaultLogo());
        clickList.add(innerContainer);
        clickList.add(rootView);
        clickList.add(logoView);
        // Card width is half the screen minus 27dp, and height keeps a 9:16 portrait ratio; e.g. a
        // 1080px-wide screen at density 3 gives 540 - 81 = 459px wide and 459 * 16 / 9 = 816px
        // tall.
        viewWidth = YYScreenUtil.getWidth(getContext()) / 2 - YYUtils.dip2px(getContext(), 27);
        viewHeight = viewWidth * 16 / 9;
        clickCover.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

        // LayoutParams must match the parent's type, so the class is chosen by the actual parent;
        // any other parent type keeps the card's existing params and size.
        ViewGroup container = (ViewGroup) innerContainer.getParent();
        if (container instanceof RelativeLayout) {
            innerContainer.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
        } else if (container instanceof FrameLayout) {
            innerContainer.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        } else if (container instanceof LinearLayout) {
            innerContainer.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
        } else if (container instanceof ConstraintLayout) {
            innerContainer.setLayoutParams(new ConstraintLayout.LayoutParams(viewWidth, viewHeight));
        }

        // Material type 2 takes the template path through addTemplateView and sizes videoParent;
        // every other type shows the first image URL in imgView.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView((ViewStub) findViewById(R.id.ad_mix_screen_dual_vertical_video_stub));
            if (nativeAd.isVerticalAd()) {
                videoParent.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            } else {
                // A landscape video is letterboxed at 16:9 and centred inside the portrait card;
                // with the 459px example this is 459 * 9 / 16 = 258px tall.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, (int) (viewWidth * 9.00 / 16.00));
                lp.gravity = Gravity.CENTER;
                videoParent.setLayoutParams(lp);
            }
            // The card height is forced back to viewHeight in this branch.
            ViewGroup.LayoutParams lp2 = innerContainer.getLayoutParams();
            lp2.height = viewHeight;
            innerContainer.setLayoutParams(lp2);

            clickList.add(videoParent);
            // The touchable media view is the one registered in clickList for this branch, so taps
            // on it count as ad clicks.
            setTouchSpecificView(videoParent);
        } else {
            if (nativeAd.isVerticalAd()) {
                imgView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            } else {
                // A landscape image keeps the full width, sizes its own height and is centred with
                // FIT_CENTER, so it is letterboxed rather than cropped.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                imgView.setLayoutParams(lp);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // With no image URLs, imgView is left without an image load.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
            setTouchSpecificView(imgView);
        }

        //展示直播角标
        if (nativeAd.getRenderType() == 5) {
            // Render type 5 inflates the tag stub, offsets it 4dp from the top-left corner and
            // makes it clickable; ViewStub.inflate may run only once, which holds because this
            // method runs once per view.
            View liveTag = ((ViewStub) findViewById(R.id.ad_mix_screen_dual_vertical_live_tag_stub)).inflate();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveTag.getLayoutParams();
            int dp4 = YYUtils.dp2px(4f);
            lp.setMargins(dp4, dp4, 0, 0);
            liveTag.setLayoutParams(lp);
            ImageView centerImg = liveTag.findViewById(R.id.ad_mix_live_tag_img);
            YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live, centerImg, R.mipmap.yyad_srceen_ad_live);
            clickList.add(liveTag);
        }

        // Layout 419 always shows the close button; other layouts show it only for child index 1.
        // Whenever it is shown, the app-info strip is pushed down 28dp, which requires that strip
        // to sit in a FrameLayout.
        if (nativeAd.getLayout() == 419) {
            adCloseLayout.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appInfo.getLayoutParams();
            lp.topMargin = YYUtils.dp2px(28);
            appInfo.setLayoutParams(lp);
        } else {
            if (nativeAd.getChildrenIndex() == 1) {
                //显示关闭按钮
                adCloseLayout.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appInfo.getLayoutParams();
                lp.topMargin = YYUtils.dp2px(28);
                appInfo.setLayoutParams(lp);
            }
        }

        String desc = nativeAd.getDesc();
        String title = nativeAd.getTitle();
        // A two-element result fills title and description; one element fills only the title and
        // hides the description; any other length leaves both views as the layout defined them.
        // The title is clickable in every case, the description only when filled.
        String[] txtPair = AdUtils.buildTextPair(getContext(), title, desc, 0);
        clickList.add(titleView);
        if (txtPair.length == 2) {
            descView.setText(txtPair[1]);
            titleView.setText(txtPair[0]);
            clickList.add(descView);
        } else if (txtPair.length == 1) {
            descView.setVisibility(View.GONE);
            titleView.setText(txtPair[0]);
        }

        // An empty or null icon URL falls back to the default icon resource; the icon is clickable
        // either way.
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getRunningContext(), nativeAd.getIconUrl(), iconView);
        } else {
            iconView.setBackgroundResource(defaultIcon());
        }

        clickList.add(iconView);

        // The full-card cover counts as a click area only when the slot's content item is
        // clickable, so otherwise taps on blank areas are not ad clicks.
        if (nativeAd.commonParams().getSlot().adContentItem.isClickable()) {
            clickList.add(clickCover);
        }

        // The top mask is hidden first so it appears only together with a present and valid
        // app-info block.
        topMaskView.setVisibility(View.GONE);
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            topMaskView.setVisibility(View.VISIBLE);
            clickList.add(topMaskView);
            showAppInfo();
        }
    }

    /**
     * Fills the app-info strip and hides each entry, with its divider, when its data is missing.
     * Assumes getAppInfo() is non-null, which onViewCreated checks before calling.
     */
    private void showAppInfo() {
        appInfo.setVisibility(View.VISIBLE);
        appAuthor.setText(nativeAd.getAppInfo().authorName);

        // An empty version name is set as is; only a non-empty one goes through getAppVersion.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            appVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            appVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }

        clickList.add(appAuthor);
        clickList.add(appVersion);

        // The permission entry needs either a URL or a non-empty permission map; with neither, it
        // and the first divider are hidden.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            appPermission.setVisibility(View.GONE);
            appLine1.setVisibility(View.GONE);
        }

        // The second divider is hidden when either privacy or intro is missing, so it shows only
        // when both entries are present.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            appPrivacy.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            appIntroView.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        // Each sheet casts the view's context to Activity, so this view must be created with an
        // Activity context or a click throws ClassCastException.
        appPermission.setOnClickListener(v -> AdPopupDialogs
                .showPermissionSheet((Activity) v.getContext(), nativeAd.getAppInfo()));

        appPrivacy.setOnClickListener(v -> AdPopupDialogs
                .showPrivacySheet((Activity) v.getContext(), nativeAd.getAppInfo()));

        appIntroView.setOnClickListener(v -> AdPopupDialogs
                .showIntroSheet((Activity) v.getContext(), nativeAd.getAppInfo()));
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Passes the click list built in onViewCreated, so calling this earlier would register
        // fewer click views.
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int skinTheme) {
        // An unknown theme id leaves every colour unchanged.
        ThemeStyleFull themeStyle = ReadThemeMacro.colorThemes.get(skinTheme);
        if (themeStyle == null) {
            return;
        }


        innerContainer.setCardBackgroundColor(themeStyle.innerBackgroundColor);

        // All app-info texts and both dividers share one colour and one alpha, so the strip
        // changes as a unit.
        appVersion.setTextColor(themeStyle.honAppInfoColor);
        appAuthor.setTextColor(themeStyle.honAppInfoColor);
        appPermission.setTextColor(themeStyle.honAppInfoColor);
        appLine1.setBackgroundColor(themeStyle.honAppInfoColor);
        appPrivacy.setTextColor(themeStyle.honAppInfoColor);
        appLine2.setBackgroundColor(themeStyle.honAppInfoColor);
        appIntroView.setTextColor(themeStyle.honAppInfoColor);

        appVersion.setAlpha(themeStyle.honAppInfoAlpha);
        appAuthor.setAlpha(themeStyle.honAppInfoAlpha);
        appPermission.setAlpha(themeStyle.honAppInfoAlpha);
        appLine1.setAlpha(themeStyle.honAppInfoAlpha);
        appPrivacy.setAlpha(themeStyle.honAppInfoAlpha);
        appLine2.setAlpha(themeStyle.honAppInfoAlpha);
        appIntroView.setAlpha(themeStyle.honAppInfoAlpha);
    }
}
