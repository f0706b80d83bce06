/*
 * Builds a full-width native interstitial ad card from a NativeAd2: a media area (image or video)
 * with logo, cover and mask overlays, then title, description, button and a reward-video entry
 * below it. onCreateView must run first, because it looks up every child view that the later
 * methods use. onViewCreated then sizes the media from the screen width and the ad's orientation,
 * fills in the content, and collects the click targets into clickList. registerViewForInteraction
 * hands that list to the ad. updateTheme recolours the same views, and viewWillAppear may animate
 * in a free-reading tip.
 */
package app.ad.screen.highlight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;
import java.util.Random;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.fullscreen.FullScreenAdManager;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdExtraInfo;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.banner.themefull.ThemeStyleFull;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;
import ad.store.AdLocalStore;
import app.ad.track.AdUtils;

/**
 * 正版插屏高级
 */
public class HighLightScreenAdView<T extends NativeAd2> extends BaseAdView<T> {
    /**
     * Holds the media area; onViewCreated paints it black for vertical ads and transparent
     * otherwise, so a narrower vertical creative sits on a black band.
     */
    public FrameLayout topLayout;
    /**
     * Sized to exactly viewWidth × viewHeight in onViewCreated and exposed through
     * getRemoveCoverView.
     */
    public AdRemoveCoverView coverView;
    /**
     * closeView forwards taps to nativeAd.onAdClose(); rewardVideoView is shown only when a reward
     * ad is ready and no fault-tolerant record is stored.
     */
    public TextView closeView, rewardVideoView;

    /*背景显示*/
    public ViewGroup linearLayout;
    public ImageView imageView, logoView;
    public ImageView maskView, iconMaskView, buttonMaskView;
    /*文本显示*/
    public TextView titleView, descView, freeTipView;
    /*图标显示*/
    public ImageView iconView;

    /**
     * buttonCard is also a click target, and its card colour follows the theme; innerCard is added
     * to clickList unconditionally.
     */
    public CardView buttonCard, innerCard;
    /**
     * typeView, stateView and wordsView are filled only from the pipe-separated ad description.
     */
    public TextView buttonTextView, typeView, stateView, wordsView;
    /**
     * Separator lines that updateTheme paints with the style's description colour.
     */
    public FrameLayout appLine1Layout, appLine2Layout;

    public HighLightScreenAdView(Context context, T nativeAd2, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd2, adViewReadyListener);
    }

    /**
     * Zero means "not yet computed"; onViewCreated overwrites it, and getViewSize computes it
     * lazily if asked first.
     */
    public int cachedHeight = 0;

    @Override
    public int[] getViewSize() {
        // Computing once keeps repeated size queries cheap and stable, unless onViewCreated later
        // replaces the value.
        if (cachedHeight == 0) {
            cachedHeight = getAdHeight();
        }
        // Width is returned as 0; only the height carries a value.
        return new int[]{0, cachedHeight};
    }

    /*获取广告的高度*/
    private int getAdHeight() {
        // Media width is the screen width minus 30dp; its height is a fixed ratio of that width,
        // and a fixed block for the text and button area is added on top. The views from
        // onCreateView must already exist, because titleView may be touched here.
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        viewWidth = screenWidth - YYUtils.dip2px(getContext(), 30);
        if (viewHeight < 658) {
            /*小屏幕上title的行数*/
            titleView.setMaxLines(1);
        }
        if (nativeAd.isVerticalAd()) {
            // Example at 1080×1920: 1080/1920 = 0.5625, which is above 0.5624, so the 0.7272
            // branch is taken. On a 1080×2340 screen the ratio is about 0.46, so the 1.04 branch
            // is used.
            float remainder = screenWidth / (float) screenHeight;
            if (remainder <= 0.5624f) {
                /*接近9:16*/
                viewHeight = (int) (viewWidth * 1.04f);
            } else {
                viewHeight = (int) (viewWidth * 0.7272f);
            }
        } else {
            // Horizontal example at density 3: viewWidth = 1080 − 90 = 990, and viewHeight =
            // (int)(990 × 0.5636) = 557.
            viewHeight = (int) (viewWidth * 0.5636f);
        }

        // Horizontal ads with app info get 240dp of extra room instead of 190dp. At density 3 that
        // gives 557 + 720 = 1277px, against 557 + 570 = 1127px.
        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            return viewHeight + YYUtils.dip2px(getContext(), 240);
        } else {
            return viewHeight + YYUtils.dip2px(getContext(), 190);
        }
    }


    @Override
    public int layoutId() {
        return R.layout.api_screen_high_light;
    }

    @Override
    public void onCreateView() {
        closeView = findViewById(R.id.api_yyad_about_cover_ad_close);
        // Closing is delegated entirely to the ad object; this view does not hide itself.
        closeView.setOnClickListener(v -> nativeAd.onAdClose());

        // Requires both that the reward controller holds an ad for key 14 and that its limit has
        // not been reached. Any stored fault-tolerant record suppresses the button.
        boolean rewardAdReady = AdRewardController.getInstance().hasAd(14) && AdRewardController.getInstance().isWithinLimit(14);
        TacticConfig config = AdLocalStore.getValidFaultTolerantRecord();
        boolean showReward = rewardAdReady && config == null;
        rewardVideoView = findViewById(R.id.api_yyad_about_cover_reward_video);
        rewardVideoView.setVisibility(showReward ? View.VISIBLE : View.GONE);
        if (showReward) {
            // The show event is reported only when the button is actually made visible.
            AdSdk.reportSimpleEvent("12-66-1", "show");
        }
        rewardVideoView.setOnClickListener(v -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        /*封面*/
        topLayout = findViewById(R.id.api_screen_high_light_top);
        coverView = findViewById(R.id.api_screen_high_light_cover_view);

        /*全部布局*/
        linearLayout = findViewById(R.id.api_screen_high_light_linear);
        /*背景图片或视频*/
        imageView = findViewById(R.id.api_screen_high_light_image);
        /*平台，右下角的广告标识，*/
        logoView = findViewById(R.id.api_screen_high_light_logo);
        /*标题*/
        titleView = findViewById(R.id.api_screen_high_light_title);
        /*图标*/
        iconView = findViewById(R.id.api_screen_high_light_icon);
        /*描述*/
        descView = findViewById(R.id.api_screen_high_light_desc);
        /*下载那个按钮，背景也是一个控件*/
        buttonCard = findViewById(R.id.api_screen_high_light_button);
        buttonTextView = findViewById(R.id.api_screen_high_light_button_str);
        /*图片在设置遮罩的时候设置在这个控件上面了，其中包括了，点击效果也是设置在这里面的*/
        maskView = findViewById(R.id.api_screen_high_light_mask);
        iconMaskView = findViewById(R.id.api_screen_high_light_icon_mask);
        buttonMaskView = findViewById(R.id.api_screen_high_light_button_mask);
        /*自由阅读tip频闪*/
        freeTipView = findViewById(R.id.api_screen_high_light_free_tip);

        // Views for the app-info block; the three text views in it are filled from the description
        // string.
        innerCard = findViewById(R.id.api_screen_high_light_inner);
        typeView = findViewById(R.id.api_screen_high_light_type);
        stateView = findViewById(R.id.api_screen_high_light_state);
        wordsView = findViewById(R.id.api_screen_high_light_words);

        appLine1Layout = findViewById(R.id.api_screen_high_light_app_line1);
        appLine2Layout = findViewById(R.id.api_screen_high_light_app_line2);
    }

    @Override
    public void onViewCreated() {
        /*屏幕的大小*/
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        // Repeats the sizing from getAdHeight and stores the result in cachedHeight, so the views
        // laid out below and the height reported by getViewSize agree.
        viewWidth = screenWidth - YYUtils.dip2px(getContext(), 30);
        if (viewHeight < 658) {
            /*小屏幕上title的行数*/
            titleView.setMaxLines(1);
        }
        if (nativeAd.isVerticalAd()) {
            float remainder = screenWidth / (float) screenHeight;
            if (remainder <= 0.5624f) {
                /*接近9:16*/
                viewHeight = (int) (viewWidth * 1.04f);
            } else {
                viewHeight = (int) (viewWidth * 0.7272f);
            }
        } else {
            viewHeight = (int) (viewWidth * 0.5636f);
        }

        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            cachedHeight = viewHeight + YYUtils.dip2px(getContext(), 240);
        } else {
            cachedHeight = viewHeight + YYUtils.dip2px(getContext(), 190);
        }

        /*封面*/
        coverView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        /*平台标识显示*/
        logoView.setBackgroundResource(defaultLogo());

        /*添加可点击的block*/
        clickList.add(rootView);
        clickList.add(innerCard);
        clickList.add(logoView);
        clickList.add(linearLayout);
        // The mask becomes a click target only when the slot's content item allows clicks.
        if (nativeAd.commonParams().getSlot().adContentItem.isClickable()) clickList.add(maskView);
        clickList.add(iconMaskView);
        clickList.add(buttonMaskView);

        if (nativeAd.isVerticalAd()) {
            topLayout.setBackgroundColor(Color.BLACK);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        /*广告区域显示*/
        maskView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        // Media height is fixed to viewHeight, centred horizontally, with a width that wraps
        // unless it is changed below.
        FrameLayout.LayoutParams media = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight);
        media.gravity = Gravity.CENTER_HORIZONTAL;
        // addTemplateView must set up videoParent, because the next lines use it straight away for
        // layout, clicks and touch handling.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            /*处理视频创意*/
            addTemplateView((ViewStub) findViewById(R.id.api_screen_high_light_video_stub));
            videoParent.setLayoutParams(media);
            clickList.add(videoParent);
            setTouchSpecificView(videoParent);
        } else {
            // A horizontal image is stretched to the full card width with FIT_XY. A vertical image
            // keeps its wrapped width, centred on the black background.
            media.width = nativeAd.isVerticalAd() ? ViewGroup.LayoutParams.WRAP_CONTENT : viewWidth;
            imageView.setLayoutParams(media);
            if (!nativeAd.isVerticalAd()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            /*处理图片创意*/
            List<String> imageUrls = nativeAd.getImageUrls();
            // With a null or empty URL list no image is requested, and imageView keeps whatever
            // the layout gives it.
            if (imageUrls != null && imageUrls.size() > 0) {
                YYImageUtil.loadImage(getRunningContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imageView);
            setTouchSpecificView(imageView);
        }

        /*处理广告图标*/
        List<String> imageUrls = nativeAd.getImageUrls();
        // The icon uses the same first image URL. An empty string falls back to defaultIcon(),
        // while a null or empty list leaves the icon untouched.
        if (imageUrls != null && imageUrls.size() > 0) {
            String iconUrl = imageUrls.get(0);
            if (!TextUtils.isEmpty(iconUrl)) {
                YYImageUtil.loadImage(getRunningContext(), iconUrl, iconView);
            } else {
                iconView.setImageResource(defaultIcon());
            }
        }

        /*处理平台*/
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl()))
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        /*处理平台*/
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.setMarginEnd(0);
        logoView.setLayoutParams(lp);
        logoView.setAdjustViewBounds(true);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "插屏 广告商: " + nativeAd.commonParams().getCp() + " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() +
                    " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc() + " isVerticalAd: " + nativeAd.isVerticalAd() +
                    " checkAppInfoUnValid: " + nativeAd.checkAppInfoUnValid() + " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                msg = "插屏 广告商: " + nativeAd.commonParams().getCp() + " 是否是下载类型广告: " + nativeAd.commonParams().isDownload() +
                        " 六要素信息: " + nativeAd.getAppInfo() + " 应用名称: " + nativeAd.getAppInfo().appName
                        + " 开发者名称: " + nativeAd.getAppInfo().authorName + " 版本名称: " + nativeAd.getAppInfo().versionName +
                        " 应用大小: " + nativeAd.getAppInfo().apkSize + " 权限URL: " + nativeAd.getAppInfo().permissionsUrl
                        + " 权限MAP: " + nativeAd.getAppInfo().permissionsMap + " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement
                        + " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }
        String buttonStr = nativeAd.buttonStr();
        // Falls back to AdUtils' text when the ad supplies no button string.
        if (TextUtils.isEmpty(buttonStr)) buttonStr = AdUtils.getButtonText(nativeAd);
        buttonTextView.setText(buttonStr);
        clickList.add(buttonCard);

        // The ad title is written into descView, with fixed fallback text when it is empty.
        String title = getAdTitle();
        if (TextUtils.isEmpty(title)) title = "支持正版阅读";
        descView.setText(title);
        clickList.add(descView);

        String desc = getAdDesc();
        // An empty description leaves titleView, typeView, stateView and wordsView with their
        // layout text and out of clickList.
        if(TextUtils.isEmpty(desc)) {
            return ;
        } else {
            // The bar is escaped because split takes a regex. Example: "A|B|C|D|E" gives title A,
            // type B, state C and words D, and E is ignored. Java's split drops trailing empty
            // fields, so "A|B|C|" yields 3 parts and returns early.
            String[] split = desc.split("\\|");
            if (split.length < 4) {
                return ;
            }
            titleView.setText(split[0]);
            typeView.setText(split[1]);
            stateView.setText(split[2]);
            wordsView.setText(split[3]);
            clickList.add(titleView);
            clickList.add(typeView);
            clickList.add(stateView);
            clickList.add(wordsView);
        }

    }

    @Override
    public void registerViewForInteraction(final AdListener2 nativeAdInteractionListener2) {
        // Passes the inherited creative and direct-download lists along with this view's
        // clickList.
        nativeAd.registerViewForInteraction(rootView, videoParent, buttonCard, clickList, creativeList, directDownloadList, nativeAdInteractionListener2);
    }

    @Override
    public void updateTheme(int theme) {
        // A theme with no entry in translucentThemes leaves every colour unchanged.
        ThemeStyleFull style = ReadThemeMacro.translucentThemes.get(theme);
        if (style == null) return;

        linearLayout.setBackgroundColor(style.backgroundColor);
        titleView.setTextColor(style.titleColor);

        descView.setTextColor(style.titleColor);
        stateView.setTextColor(style.descColor);
        typeView.setTextColor(style.descColor);
        wordsView.setTextColor(style.descColor);

        buttonTextView.setTextColor(style.buttonTextColor);
        buttonCard.setCardBackgroundColor(style.vecAppInfoColor);
        appLine1Layout.setBackgroundColor(style.descColor);
        appLine2Layout.setBackgroundColor(style.descColor);

        // Themes 5 and 6 tint the three masks, and theme 6 also hides the button mask. All other
        // themes clear the tint.
        if (theme == 5) {
            int color = Color.parseColor("#33000000");
            maskView.setBackgroundColor(color);
            iconMaskView.setBackgroundColor(color);
            buttonMaskView.setBackgroundColor(color);
        } else if (theme == 6) {
            int color = Color.parseColor("#7d000000");
            maskView.setBackgroundColor(color);
            iconMaskView.setBackgroundColor(color);
            buttonMaskView.setBackgroundColor(color);
            buttonMaskView.setVisibility(View.GONE);
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
            iconMaskView.setBackgroundColor(Color.TRANSPARENT);
            buttonMaskView.setBackgroundColor(Color.TRANSPARENT);
        }

        /*更新自由阅读tip的样式*/
        if (freeTipView != null) {
            if (theme == 6) {
                freeTipView.setTextColor(Color.parseColor("#735D5E"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if (theme == 3) {
                freeTipView.setTextColor(Color.parseColor("#E7BCBD"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTipView.setTextColor(Color.parseColor("#ffffff"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
    }


    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        /*广告信息*/
        AdExtraInfo info = nativeAd.commonParams().getExtra();

        /*状态为3且次数为0时不闪*/
        if (info.adState == 3 && FullScreenAdManager.getInstance().getDailyLimit() == 0) return;
        // The tip appears only when clickCount is exactly 1.
        if (info.clickCount != 1) return;
        // Checking for GONE keeps a repeated appearance from resetting the text or restarting the
        // animation.
        if (freeTipView.getVisibility() == View.GONE) {
            freeTipView.setVisibility(View.VISIBLE);
            // nextInt(10) gives 0–9, so values 5–9 (half the time) show the text that includes
            // playSeconds, and 0–4 show the other prompt.
            int i = new Random().nextInt(10);
            freeTipView.setText(i > 4 ? "点击免" + info.playSeconds + "分钟广告" : "点击领特权");
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.yyad_pop_grow_from_bottom);
            // Clearing any running animation first makes the pop-in start from its beginning.
            freeTipView.clearAnimation();
            freeTipView.startAnimation(anim);
        }
    }

    @Override
    public int defaultIcon() {
        // The value is used as a drawable resource id; ads that do not implement
        // NativeAdAttributes get 0.
        if (nativeAd instanceof NativeAdAttributes) {
            return ((NativeAdAttributes) nativeAd).getAdBehavior();
        } else {
            return 0;
        }
    }

    @Override
    public int defaultLogo() {
        if (nativeAd instanceof NativeAdAttributes) {
            // Used by onViewCreated for the logo background. A 0 passed to setBackgroundResource
            // removes the background.
            return ((NativeAdAttributes) nativeAd).getAdFormat();
        } else {
            return 0;
        }
    }

    // 回传覆盖视图对象
    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return coverView;
    }

    @Override
    public boolean isContainsLive() {
        // True only when the ad style code equals 64.
        return nativeAd.commonParams().getAdStyle() == 64;
    }

}
