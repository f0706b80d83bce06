/*
 * Renders a native ad as a full-screen insert with an image or template video, an icon, a title
 * and description, a button, and an optional row of app details. onCreateView binds the fields and
 * must run before onViewCreated. onViewCreated fills them and builds clickList, which
 * registerViewForInteraction passes to the ad with videoParent and buttonView. For material type 2
 * the template is tried first, and if addTemplateViewL returns false the static image is used as a
 * fallback. The app detail row, with its permission, privacy and intro links, is filled by
 * showVerticalAppInfo only when the ad's app info passes checkAppInfoUnValid.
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

import app.config2.AdManager2;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;

/**
 * 短剧广告
 */
public abstract class TheaterAdView<T extends NativeAd2> extends BaseAdView<T> {

    public RelativeLayout innerContainer;
    public TextView closeView;
    public ImageView imgView;
    public ImageView imgMask;
    public TextView descView;
    public TextView titleView;
    public ImageView iconView;
    public ImageView logoView;
    public ViewGroup buttonView;
    public TextView buttonTextView;
    public TextView verticalAppAuthor;
    public ViewGroup verticalAppInfo;
    public TextView verticalAppVersion;
    public TextView verticalAppPermission;
    public TextView verticalAppPrivacy;
    public TextView verticalAppIntroView;
    public View verticalAppLine1;
    public View verticalAppLine2;
    public View verticalAppLine3;

    public FrameLayout couponMatchGroup;
    public FrameLayout floatGroup;

    public TheaterAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_theater_insert_view;
    }

    @Override
    public void onCreateView() {
        closeView = findViewById(R.id.yyad_about_cover_ad_close);
        // Unlike a view that detaches itself, the close button here only reports the close to the
        // ad and leaves the view hierarchy alone.
        closeView.setOnClickListener(v -> {
            nativeAd.onAdClose();
        });
        innerContainer = findViewById(R.id.ad_min_theater_root);
        imgView = findViewById(R.id.ad_min_theater_image);
        imgMask = findViewById(R.id.ad_min_theater_mask);
        titleView = findViewById(R.id.ad_min_theater_title);
        descView = findViewById(R.id.ad_min_theater_des);
        iconView = findViewById(R.id.ad_min_theater_icon_view);
        logoView = findViewById(R.id.ad_min_theater_logo);
        buttonView = findViewById(R.id.ad_min_theater_click);
        buttonTextView = findViewById(R.id.ad_min_theater_click_text);
        verticalAppAuthor = findViewById(R.id.ad_min_theater_company);
        verticalAppInfo = findViewById(R.id.ad_min_theater_app_group);
        verticalAppVersion = findViewById(R.id.ad_min_theater_version);
        verticalAppLine1 = findViewById(R.id.ad_min_theater_line1);
        verticalAppPermission = findViewById(R.id.ad_min_theater_permission);
        verticalAppLine2 = findViewById(R.id.ad_min_theater_line2);
        verticalAppPrivacy = findViewById(R.id.ad_min_theater_privacy);
        verticalAppLine3 = findViewById(R.id.ad_min_theater_line3);
        verticalAppIntroView = findViewById(R.id.ad_min_theater_intro);
        couponMatchGroup = findViewById(R.id.ad_mix_vieo_screen_element_group);
        floatGroup = findViewById(R.id.ad_mix_vieo_screen_por_float);
    }

    @Override
    public void onViewCreated() {
        // The reported size is the whole screen, matching the full-screen layout.
        viewWidth = YYScreenUtil.getWidth(getContext());
        viewHeight = YYScreenUtil.getHeight(getContext());

        logoView.setImageResource(defaultLogo());

        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        if (nativeAd.commonParams().getMaterialType() == 2) {
            // The params are match-parent wide and wrap-content high (-1 and -2), centered in the
            // parent. The same object is also applied to videoParent once the template is added.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewStub videoStub = findViewById(R.id.ad_min_theater_video);
            // addTemplateViewL reports whether the template was added. On false, the code falls
            // back to the static image path below, so a type 2 ad still shows its first image.
            if (addTemplateViewL(videoStub, params)) {
                videoParent.setLayoutParams(params);
                clickList.add(videoParent);
                setTouchSpecificView(videoParent);
            } else {
                // 静态
                if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                    YYImageUtil.loadImage(getRunningContext(),  nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
                }

                clickList.add(imgView);
                setTouchSpecificView(imgView);
            }
        } else {
            // 静态
            if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                YYImageUtil.loadImage(getRunningContext(),  nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
            setTouchSpecificView(imgView);
        }

        // The dimming mask and the icon are clickable in every branch.
        clickList.add(imgMask);

        // If the icon URL fails to load, the default icon resource is shown in its place.
        YYImageUtil.loadImg(getRunningContext(), nativeAd.getIconUrl(), iconView, R.mipmap.yyad_icon_default);
        clickList.add(iconView);

        // 标题
        String name = getAdTitle();
        // AdUtils returns a two-item array, with the title at index 1 and the description at index
        // 0.
        String[] titleAndDesc = AdUtils.buildTitleAndDesc(getContext(), name, getAdDesc(), 10);
        String title = titleAndDesc[1];
        // Title visibility is decided here from the built title. The download branch below may
        // replace the text but does not change visibility again.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        // A download ad with app info shows the raw ad title, or a fixed fallback when that title
        // is empty, and hides the description. The app detail row then carries the extra
        // information. Without app info, and for all non-download ads, the built description is
        // shown.
        if (nativeAd.commonParams().isDownload()) {
            if (nativeAd.getAppInfo() == null) {
                descView.setText(titleAndDesc[0]);
            } else {
                if (TextUtils.isEmpty(name)) {
                    name = "支持正版阅读";
                }
                titleView.setText(name);
                descView.setVisibility(View.GONE);
            }
        } else {
            descView.setText(titleAndDesc[0]);
        }
        clickList.add(titleView);
        clickList.add(descView);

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

        // The detail row is filled only when app info exists and passes checkAppInfoUnValid;
        // otherwise it keeps whatever visibility the layout gives it.
        if (nativeAd.getAppInfo() != null && !nativeAd.checkAppInfoUnValid()) {
            showVerticalAppInfo();
        }

        String buttonText = nativeAd.buttonStr();
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = AdUtils.getButtonText(nativeAd);
        }
        buttonTextView.setText(buttonText);
        // buttonView, the container, is the click target and touch view. buttonTextView only
        // carries the text, which falls back to AdUtils when buttonStr is empty.
        clickList.add(buttonView);
        setTouchSpecificView(buttonView);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonView, clickList, creativeList, directDownloadList, listener);
    }

    /**
     * Shows the app detail row: the author and version are always displayed and made clickable.
     * Each optional link is hidden together with its divider when its data is missing.
     */
    private void showVerticalAppInfo() {
        verticalAppInfo.setVisibility(View.VISIBLE);
        verticalAppAuthor.setVisibility(View.VISIBLE);
        verticalAppAuthor.setText(nativeAd.getAppInfo().authorName);
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            verticalAppVersion.setText(nativeAd.getAppInfo().versionName);
        } else {
            verticalAppVersion.setText(getAppVersion(nativeAd.getAppInfo().versionName));
        }
        clickList.add(verticalAppAuthor);
        clickList.add(verticalAppVersion);

        // Permissions stay visible if either a permission URL or a non-empty permission map
        // exists. Both must be missing for the entry and line1 to be hidden.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) &&
                (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            verticalAppPermission.setVisibility(View.GONE);
            verticalAppLine1.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            verticalAppPrivacy.setVisibility(View.GONE);
            verticalAppLine2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            verticalAppIntroView.setVisibility(View.GONE);
            verticalAppLine3.setVisibility(View.GONE);
        }

        // The click handlers cast the view's context to Activity, so this row must sit in a view
        // created with an Activity context. Listeners are attached even to entries hidden above,
        // which cannot receive taps while gone.
        verticalAppPermission.setOnClickListener(v-> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), nativeAd.getAppInfo()));
        verticalAppPrivacy.setOnClickListener(v-> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), nativeAd.getAppInfo()));
        verticalAppIntroView.setOnClickListener(v-> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), nativeAd.getAppInfo()));
    }

    @Override
    public void updateTheme(int theme) {
    }
}
