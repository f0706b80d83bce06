/*
 * Builds a full-screen landscape interstitial ad from a NativeAd2, showing either a video template
 * or the first image plus title, description, icon, button and an optional coupon. onCreateView
 * looks up every child view and wires the close button, and onViewCreated fills those views from
 * the ad and collects every tappable view into clickList. registerViewForInteraction hands
 * clickList, rootView, videoParent and the button to the ad. The lookups must run before
 * onViewCreated and showVerticalAppInfo, which use the fields without null checks. Download ads
 * whose app info passes checkAppInfoUnValid also get a row with author, version, permissions,
 * privacy and intro.
 */
package ad.view.mix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.error.model.AdListener2;
import app.ad.popup.AdPopupDialogs;
import app.ad.track.AdUtils;
import app.config2.AdManager2;
import app.ad.coupon.ThemedFrameLayout;

/**
 * 横屏插屏广告视图，图片|视频素材
 */
public abstract class BaseLandscapeInsertView<T extends NativeAd2> extends BaseAdView<T> {
    /**
     * These views stay null until onCreateView assigns them by id from the layout; later code
     * expects each id to exist.
     */
    public RelativeLayout innerContainer;
    public ImageView imgView;
    public TextView closeView;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonTextView;
    public ImageView iconView;
    public View bottomMask;
    public FrameLayout couponMatchGroup;
    public View watchTipGroup;
    public TextView watchTipView;

    //vertical    NativeAd
    public ViewGroup verticalAppInfo;
    /**
     * This app-details row stays in its layout state unless showVerticalAppInfo runs, which needs
     * app info that passes checkAppInfoUnValid.
     */
    public TextView verticalAppAuthor;
    public TextView verticalAppVersion;
    public TextView verticalAppPrivacy;
    public TextView verticalAppPermission;
    public TextView verticalAppIntroView;
    public View verticalAppLine1, verticalAppLine2, verticalAppLine3;
    public FrameLayout floatGroup;

    public BaseLandscapeInsertView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_video_landspace_insert_view;
    }

    @Override
    public void onCreateView() {
        // The close tap only calls nativeAd.onAdClose; this view does nothing else itself.
        this.closeView = findViewById(R.id.ad_min_video_ls_ad_close);
        closeView.setOnClickListener((v) -> {
            nativeAd.onAdClose();
        });
        this.innerContainer = findViewById(R.id.ad_min_video_ls_root);
        this.imgView = findViewById(R.id.ad_min_video_ls_image);
        titleView = findViewById(R.id.ad_min_video_ls_title);
        descView = findViewById(R.id.ad_min_video_ls_des);
        iconView = findViewById(R.id.ad_min_video_ls_icon_view);
        logoView = findViewById(R.id.ad_min_video_ls_logo);
        buttonTextView = findViewById(R.id.ad_min_video_ls_click_text);
        bottomMask = findViewById(R.id.ad_min_video_ls_mask);
        couponMatchGroup = findViewById(R.id.ad_min_video_ls_coupon_group);
        watchTipGroup = findViewById(R.id.ad_min_video_ls_watch_tip_group);
        watchTipView = findViewById(R.id.ad_min_video_ls_watch_tip);
        verticalAppAuthor = findViewById(R.id.ad_min_video_ls_se_company);
        verticalAppInfo = findViewById(R.id.ad_min_video_ls_se_info);
        verticalAppVersion = findViewById(R.id.ad_min_video_ls_se_version);
        verticalAppLine1 = findViewById(R.id.ad_min_video_ls_se_line1);
        verticalAppPermission = findViewById(R.id.ad_min_video_ls_se_permission);
        verticalAppLine2 = findViewById(R.id.ad_min_video_ls_se_line2);
        verticalAppPrivacy = findViewById(R.id.ad_min_video_ls_se_privacy);
        verticalAppLine3 = findViewById(R.id.ad_min_video_ls_se_line3);
        verticalAppIntroView = findViewById(R.id.ad_min_video_ls_se_intro);

        floatGroup = findViewById(R.id.ad_min_video_ls_float);

    }

    @Override
    public void updateTheme(int skinTheme) {

    }

    @Override
    public void onViewCreated() {
        // Sizes come from the whole screen rather than from a measured view, so the video width
        // below is worked out in screen pixels.
        viewWidth = YYScreenUtil.getWidth(getContext());
        viewHeight = YYScreenUtil.getHeight(getContext());

        logoView.setImageResource(defaultLogo());

        // rootView and the inner container are click targets, so a tap almost anywhere on the ad
        // counts as an ad click.
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        //mix插屏广告 视频|图片
        if (nativeAd.commonParams().getMaterialType() == 2) {
            // By default the video wraps its width and fills the parent's height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A vertical full-height video gets width = height × 0.5625 (9:16), so it fills the
            // height and sits centred; for example, viewHeight 1080 gives 607.5, which the cast
            // cuts to 607.
            if (nativeAd.isVerticalAd() && nativeAd.isFullHeightVideo()) {
                //模板视频屏幕画面只显示居中，填充满高度，
                params = new RelativeLayout.LayoutParams((int) (viewHeight * 0.5625), viewHeight);
            }
            // The CENTER_IN_PARENT rule is added to the same params object that was passed to
            // addTemplateViewL, and only when it reports success.
            if (addTemplateViewL((ViewStub) findViewById(R.id.ad_min_video_ls_video), params) ) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoParent.setLayoutParams(params);
                // A random colour fills the space around the centred video.
                videoParent.setBackgroundColor(AdUtils.randomColor());
                clickList.add(videoParent);
                setTouchSpecificView(videoParent);
            } else {
                //视频转图片
                if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                    // Only the first URL is used. With a null or empty list nothing loads, but
                    // imgView still becomes a click target and touch area.
                    YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
                }
                clickList.add(imgView);
                setTouchSpecificView(imgView);
            }

        } else {
            if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
            setTouchSpecificView(imgView);
        }
        // The group is shown only after a coupon view was actually created and added, so a null
        // from createCouponView leaves the group as the layout defines it.
        if(nativeAd.getCouponInf()!=null) {
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 402);
            if (couponView != null) {
                couponMatchGroup.addView(couponView);
                clickList.add(couponView);
                clickList.add(couponMatchGroup);
                couponMatchGroup.setVisibility(View.VISIBLE);
            }
        }
        YYImageUtil.loadImg(getRunningContext(), nativeAd.getIconUrl(), iconView, R.mipmap.yyad_icon_default);
        clickList.add(iconView);
        String adTitle = this.getAdTitle();
        String adDesc = this.getAdDesc();

        // Index 1 of the result feeds titleView and index 0 the description; download ads override
        // the description just below.
        String[] tdArr = AdUtils.buildTitleAndDesc(getContext(), adTitle, adDesc, 10);
        String title = tdArr[1];
        // An empty title hides the view, but its text is still set to that empty value.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(GONE);
        } else {
            this.titleView.setVisibility(VISIBLE);
        }

        this.titleView.setText(title);
        // Download ads with app info show the raw ad title as the description, falling back to a
        // fixed string when the title is empty.
        if (nativeAd.commonParams().isDownload() && nativeAd.getAppInfo() != null) {
            if (TextUtils.isEmpty(adTitle)) {
                adTitle = "支持正版阅读";
            }
            this.descView.setText(adTitle);
        } else {
            this.descView.setText(tdArr[0]);
        }

        clickList.add(titleView);
        clickList.add(descView);
        clickList.add(watchTipGroup);
        clickList.add(watchTipView);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "插屏 广告商: " + nativeAd.commonParams().getCp()
                    + " 是否是下载类型广告: " + nativeAd.commonParams().isDownload()
                    + " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc()
                    + " isVerticalAd: " + nativeAd.isVerticalAd()
                    + " checkAppInfoUnValid: " + nativeAd.checkAppInfoUnValid() + " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                msg = "插屏 广告商: " + nativeAd.commonParams().getCp() +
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

        // The details row is filled only when app info exists and checkAppInfoUnValid returns
        // false.
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            showVerticalAppInfo();
        }

        // An empty button string from the ad falls back to AdUtils.getButtonText.
        String btnStr = this.nativeAd.buttonStr();
        if (TextUtils.isEmpty(btnStr)) {
            btnStr = AdUtils.getButtonText(nativeAd);
        }
        this.buttonTextView.setText(btnStr);
        clickList.add(buttonTextView);
        setTouchSpecificView(buttonTextView);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // clickList holds only what onViewCreated and showVerticalAppInfo added, so registering
        // before them would leave taps unbound; creativeList and directDownloadList are not filled
        // in this class.
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonTextView, clickList,
                creativeList, directDownloadList, listener);
    }

    /**
     * Makes the download-app row visible and hides each optional entry whose data is missing,
     * together with its separator line.
     */
    private void showVerticalAppInfo() {
        verticalAppInfo.setVisibility(VISIBLE);
        verticalAppAuthor.setVisibility(VISIBLE);
        verticalAppAuthor.setText(nativeAd.getAppInfo().authorName);
        // An empty versionName is set unchanged; only a non-empty one is formatted through
        // getAppVersion.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            verticalAppVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            verticalAppVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }

        clickList.add(verticalAppAuthor);
        clickList.add(verticalAppVersion);

        // Permissions are hidden only when both the URL is empty and the map is null or empty;
        // either one alone keeps the entry.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            verticalAppPermission.setVisibility(GONE);
            verticalAppLine1.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            verticalAppPrivacy.setVisibility(GONE);
            verticalAppLine2.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            verticalAppIntroView.setVisibility(GONE);
            verticalAppLine3.setVisibility(GONE);
        }
        // Listeners are attached even to hidden entries. The cast requires the view's context to
        // be an Activity, otherwise a tap throws ClassCastException.
        verticalAppPermission.setOnClickListener((v) -> {
            AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), nativeAd.getAppInfo());
        });
        verticalAppPrivacy.setOnClickListener((v) -> {
            AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), nativeAd.getAppInfo());
        });
        verticalAppIntroView.setOnClickListener((v) -> {
            AdPopupDialogs.showIntroSheet((Activity) v.getContext(), nativeAd.getAppInfo());
        });
    }
}
