/*
 * Horizontal interstitial layout that binds one native ad. renderAd fills the ad logo, either
 * sizes and adds a video player or loads the first image, then sets the title, description, icon
 * and button text. After that, bindAppInfo shows the developer, the version and the permission,
 * privacy and introduction links. Views that react to clicks are appended to clickViews along the
 * way, and the button card is also registered in exposeViews. initViews runs from the base
 * constructor, so every view field is set before renderAd uses it.
 */
package ad.insert.horizontal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.zenvorio.common.Util;

import java.util.List;

import app.ad.track.AdUtils;
import app.ad.popup.AdPopupDialogs;
import ad.insert.base.BaseInsertView;
import app.video.player.VideoPlayer2;
import ya.b.yg.y0.yg.config.VideoConfig;

public class HorizontalInsertView extends BaseInsertView {
    public ImageView image;
    public FrameLayout videoGroup;
    public ImageView mask;

    public FrameLayout titleGroup;
    public TextView title;
    public ImageView icon;
    public ImageView iconMask;

    public TextView desc;

    public CardView buttonView;
    public TextView buttonText;
    public ImageView buttonMask;

    public TextView appCompany;
    public LinearLayout appInfoLayout;
    public TextView appVersion;
    public FrameLayout appLine1;
    public TextView appPermission;
    public FrameLayout appLine2;
    public TextView appPrivacy;
    public FrameLayout appLine3;
    public TextView appIntro;
    public ImageView logo;

    public HorizontalInsertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no app metadata the developer line and the info row are hidden; otherwise each link is
     * hidden only when its own data is missing.
     */
    private void bindAppInfo() {
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null) {
            appCompany.setVisibility(View.GONE);
            appInfoLayout.setVisibility(View.GONE);
            return;
        }

        appCompany.setText(appInfo.authorName);

        // An empty or null version is shown as it is, which also keeps null away from
        // formatVersion; only non-empty names get the prefix.
        if (TextUtils.isEmpty(appInfo.versionName)) {
            appVersion.setText(appInfo.versionName);
        } else {
            appVersion.setText(formatVersion(appInfo.versionName));
        }

        clickViews.add(appCompany);
        clickViews.add(appVersion);

        // The permission link stays visible when either a URL or a non-empty map is present, and
        // it disappears only when both are missing.
        if (TextUtils.isEmpty(appInfo.permissionsUrl)) {
            if (appInfo.permissionsMap == null || appInfo.permissionsMap.isEmpty()) {
                appPermission.setVisibility(View.GONE);
                appLine1.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(appInfo.privacyAgreement)) {
            appPrivacy.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(appInfo.introduce)) {
            appIntro.setVisibility(View.GONE);
            appLine2.setVisibility(View.GONE);
        }

        // Each listener casts the view context to Activity, so this view must sit directly in an
        // Activity; all three sheets receive the same appInfo captured here.
        appPermission.setOnClickListener(v -> AdPopupDialogs.showPermissionSheet((Activity) v.getContext(), appInfo));
        appPrivacy.setOnClickListener(v -> AdPopupDialogs.showPrivacySheet((Activity) v.getContext(), appInfo));
        appIntro.setOnClickListener(v -> AdPopupDialogs.showIntroSheet((Activity) v.getContext(), appInfo));
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_insert_horizontal_view;
    }

    @Override
    public void renderAd() {
        // The whole view is clickable, and later steps add sub-views only when they are shown or
        // populated.
        clickViews.add(this);

        // A non-zero getRating() is used directly as a background resource id. Otherwise the logo
        // URL is loaded, and with neither the logo is hidden and left out of the click list.
        if (nativeAd.getRating() != 0) {
            logo.setBackgroundResource(nativeAd.getRating());
            clickViews.add(logo);
        } else if(!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logo);
            clickViews.add(logo);
        }else {
            logo.setVisibility(View.GONE);
        }

        int width = YYScreenUtil.getWidth(getContext());
        int height = YYScreenUtil.getHeight(getContext());

        // For a 1080 px wide screen where 30 dp converts to 90 px, padding is 990. Portrait
        // material on a 1080x2340 screen gives a ratio of 0.46, at most 0.5624, so the height is
        // (int)(990 * 0.94) = 930. On a 1080x1920 screen the ratio 0.5625 just exceeds the limit,
        // giving (int)(990 * 0.7272) = 719. Landscape material gives (int)(990 * 0.5636) = 557.
        int padding = width - YYUtils.dip2px(getContext(), 30.0F);
        ViewGroup.LayoutParams lp;
        if (nativeAd.width() < nativeAd.height()) {
            float ratio = (float) width / height;
            float scale = ratio <=  0.5624f ? 0.94f : 0.7272f;
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (padding * scale));
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (padding * 0.5636f));
        }


        // These centered params are used only when the video player is added; the image branch
        // keeps the layout's own size.
        FrameLayout.LayoutParams fl = new LayoutParams(lp.width, lp.height);
        fl.gravity = Gravity.CENTER_HORIZONTAL;

        if (nativeAd.getMaterialType() == 2) {
            // Material type 2 gets a player that autoplays only on Wi-Fi, and both the container
            // and the player are registered for clicks.
            VideoConfig config = new VideoConfig.Builder().setAutoPlay(Util.Network.isWifiConnected())
                    .setLoadingStyle(0).build();
            VideoPlayer2 player = nativeAd.createVideoPlayer(getContext(), config);
            videoGroup.addView(player, fl);
            clickViews.add(videoGroup);
            clickViews.add(player);
        } else {
            List<String> imageUrls = nativeAd.getImageUrls();
            // Only the first image URL is shown, and a null or empty list leaves the image view
            // untouched.
            if (imageUrls != null && imageUrls.size() > 0) {
                String url = imageUrls.get(0);

                Glide.with(image).load(url)
                        .placeholder(R.mipmap.yyad_default_screen).into(image);
            }
        }

        String name = nativeAd.getTitle();
        String descStr = nativeAd.getDesc();
        // Index 1 of the result fills the title view and index 0 fills the description.
        String[] title = AdUtils.buildTitleAndDesc(getContext(), name, descStr, 10);

        String titleStr = title[1];
        // An empty title hides both the title view and its group, but setText still runs so any
        // earlier text is cleared.
        if (TextUtils.isEmpty(titleStr)) {
            titleGroup.setVisibility(View.GONE);
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
        }
        this.title.setText(titleStr);

        // For behavior 13 with app metadata, the description shows the raw ad title instead of the
        // built description, falling back to a fixed label when the title is empty.
        if (nativeAd.getBehavior() == 13 && nativeAd.getAppInfo() != null) {
            if(TextUtils.isEmpty(name)) {
                name = "支持正版阅读";
            }
            desc.setText(name);
        } else {
            desc.setText(title[0]);
        }

        clickViews.add(this.title);
        clickViews.add(desc);

        String iconUrl = nativeAd.getIconUrl();
        // Without an icon URL, the base class default icon resource is shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getContext(), iconUrl, icon);
        } else {
            icon.setImageResource(getDefaultIconRes());
        }

        // Button text comes from getButtonText(). When it is empty, behavior 13 gets a download
        // label and everything else a details label.
        String btnStr = nativeAd.getButtonText();
        if (TextUtils.isEmpty(btnStr)) {
            if (nativeAd.getBehavior() == 13) {
                btnStr = "立即下载";
            } else {
                btnStr = "查看详情";
            }
        }
        buttonText.setText(btnStr);
        // The button card and its label are both clickable, and only the card is tracked for
        // exposure.
        clickViews.add(buttonView);
        clickViews.add(buttonText);
        exposeViews.add(buttonView);

        bindAppInfo();

    }

    @Override
    public void initViews() {
        // Each id must exist in the inflated layout, because a missing one leaves its field null
        // and later rendering fails inside setNativeAd's catch.
        image = (ImageView) findViewById(R.id.api_insert_horizontal_image);
        videoGroup = (FrameLayout) findViewById(R.id.api_insert_horizontal_video_group);
        mask = (ImageView) findViewById(R.id.api_insert_horizontal_mask);
        titleGroup = (FrameLayout) findViewById(R.id.api_insert_horizontal_title_group);
        title = (TextView) findViewById(R.id.api_insert_horizontal_title);
        icon = (ImageView) findViewById(R.id.api_insert_horizontal_icon);
        iconMask = (ImageView) findViewById(R.id.api_insert_horizontal_icon_mask);
        desc = (TextView) findViewById(R.id.api_insert_horizontal_desc);

        buttonView = (CardView) findViewById(R.id.api_insert_horizontal_button);
        buttonText = (TextView) findViewById(R.id.api_insert_horizontal_button_str);
        buttonMask = (ImageView) findViewById(R.id.api_insert_horizontal_button_mask);

        appCompany = (TextView) findViewById(R.id.api_insert_horizontal_app_company);
        appInfoLayout = (LinearLayout) findViewById(R.id.api_insert_horizontal_app_info);
        appVersion = (TextView) findViewById(R.id.api_insert_horizontal_app_version);
        appLine1 = (FrameLayout) findViewById(R.id.api_insert_horizontal_app_line1);
        appPermission = (TextView) findViewById(R.id.api_insert_horizontal_app_permission);
        appLine2 = (FrameLayout) findViewById(R.id.api_insert_horizontal_app_line2);
        appPrivacy = (TextView) findViewById(R.id.api_insert_horizontal_app_privacy);
        appLine3 = (FrameLayout) findViewById(R.id.api_insert_horizontal_app_line3);
        appIntro = (TextView) findViewById(R.id.api_insert_horizontal_app_intro);
        logo = (ImageView) findViewById(R.id.api_insert_horizontal_logo);
    }

}
