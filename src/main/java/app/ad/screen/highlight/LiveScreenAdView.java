/*
 * Builds a centred card that promotes a live stream, with a video or image poster, streamer
 * details, an optional coupon, a close button and an optional reward button. onCreateView looks up
 * the child views and wires the two buttons. onViewCreated then sizes the card from the screen,
 * fills in the content and collects every tappable view in clickList. registerViewForInteraction
 * passes those lists to nativeAd, and updateTheme recolours the two rounded button areas.
 * onViewCreated and updateTheme use fields that onCreateView assigns, so they only work after it
 * has run.
 */
package app.ad.screen.highlight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.base.view.BaseAdView;
import ad.error.model.AdListener2;
import ad.hover.view.AvoidRect;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.AdSdk;
import ad.store.AdLocalStore;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.track.AdUtils;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;

/**
 * @Description 直播推广广告View
 */
public abstract class LiveScreenAdView<T extends LiveCouponAd> extends BaseAdView<T> {
    /**
     * Returned by getRemoveCoverView; it stays null until onCreateView has run.
     */
    public AdRemoveCoverView mRemoveCover;

    private ImageView logoView;
    private FrameLayout mVideoPoster;
    private ImageView mImagePoster;

    private ImageView mLiveGif;

    private ImageView mLiveIcon;
    private TextView mTvLiveName;
    private TextView mTvSalesDesc;
    private TextView mTvGoodsName;
    private TextView mButtonText;
    private TextView mTvLiveNumbers;
    private ViewGroup mCouponContainer;
    public CardView innerContainer;
    public FrameLayout shakeGroup;
    public ViewGroup liveTipGroup;
    public ImageView liveTipImg;
    public TextView liveTipText;
    /**
     * Passed to nativeAd as its own argument in registerViewForInteraction and given a themed
     * background in updateTheme.
     */
    private ViewGroup buttonGroup;

    public LiveScreenAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void refreshSize(boolean fullWidth, int topMarginSize) {
        super.refreshSize(fullWidth, topMarginSize);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return mRemoveCover;
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_live;
    }

    /**
     * Only binds views and click handlers; all sizing and content are left to onViewCreated.
     */
    @Override
    public void onCreateView() {
        TextView closeButton = findViewById(R.id.ad_mix_screen_live_close);
        // The close tap is only forwarded to nativeAd.onAdClose; this view does not hide or remove
        // itself here.
        closeButton.setOnClickListener(v -> {
            nativeAd.onAdClose();
        });
        // The reward button needs three things: the controller has an ad for slot 14, that slot is
        // within its limit, and there is no valid fault-tolerant record (the record is null).
        boolean hasReward = AdRewardController.getInstance().hasAd(14)
                && AdRewardController.getInstance().isWithinLimit(14);
        TacticConfig tacticConfig = AdLocalStore.getValidFaultTolerantRecord();
        hasReward = hasReward && tacticConfig == null;
        TextView rewardButton = findViewById(R.id.ad_mix_screen_live_reward_video);
        rewardButton.setVisibility(hasReward ? View.VISIBLE : View.GONE);
        if (hasReward) {
            // The show event is reported once per onCreateView, and only when the button is
            // visible; a GONE button cannot receive the click listener's taps.
            AdSdk.reportSimpleEvent("12-66-1", "show");
        }
        rewardButton.setOnClickListener(v -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        logoView = findViewById(R.id.ad_mix_screen_live_logo);

        mTvGoodsName = findViewById(R.id.ad_mix_screen_live_goods_name);
        mTvSalesDesc = findViewById(R.id.ad_mix_screen_live_sell_desc);
        mLiveIcon = findViewById(R.id.ad_mix_screen_live_icon);
        mTvLiveName = findViewById(R.id.ad_mix_screen_live_author_name);
        mTvLiveNumbers = findViewById(R.id.ad_mix_screen_live_view_numbers);
        mButtonText = findViewById(R.id.ad_mix_screen_live_button);
        buttonGroup = findViewById(R.id.ad_mix_screen_live_bottom_btn);
        mRemoveCover = findViewById(R.id.ad_mix_screen_live_remove);

        mVideoPoster = findViewById(R.id.ad_mix_screen_live_video);
        mImagePoster = findViewById(R.id.ad_mix_screen_live_img);
        mLiveGif = findViewById(R.id.ad_mix_screen_live_mark_left);

        mCouponContainer = findViewById(R.id.ad_mix_screen_live_coupon);
        innerContainer = findViewById(R.id.ad_mix_screen_live_inner);

        shakeGroup = findViewById(R.id.ad_mix_screen_live_shake_group);
        liveTipGroup = findViewById(R.id.ad_mix_screen_live_tip);
        liveTipImg = findViewById(R.id.ad_mix_screen_live_tip_img);
        liveTipText = findViewById(R.id.ad_mix_screen_live_tip_text);
    }

    /**
     * Sizes the card first, because the avoid rectangle and the poster size both depend on
     * containerWidth.
     */
    @Override
    public void onViewCreated() {
        float width = YYScreenUtil.getWidth(getContext());
        float height = YYScreenUtil.getHeight(getContext());
        float ratio = width / height;
        int min = YYUtils.dip2px(getContext(), 80);
        int max = YYUtils.dip2px(getContext(), 120);
        // Example: a 1080x1920 screen gives a ratio of 0.5625, which is above 0.5624, so the 120dp
        // margin is used. At density 3 that is 360px, so containerWidth = 720 and containerHeight
        // = (int)(720*1.786) = 1285.
        float marginRatio = ratio <= 0.5624f ? min : max;
        int containerWidth = (int) (width - marginRatio);
        int containerHeight = (int) (containerWidth * 1.786f);

        int closeMargin = YYUtils.dp2px(8);
        int closeWidth = YYUtils.dp2px( 136);
        int closeHeight = YYUtils.dp2px(20);
        // With containerWidth 720 at density 3, the rectangle is left 720-24-408=288, top 24,
        // right 696, bottom 84, which is the top-right strip of the card.
        addAvoidRectF(new AvoidRect(
                1, // 避让位置
                containerWidth - closeMargin - closeWidth, // 左边距离
                closeMargin, // 顶部边距
                containerWidth - closeMargin, // 右边距离
                closeMargin + closeHeight // 底部边距
        ));

        // The cast requires rootView's parent params to be FrameLayout.LayoutParams, or it throws
        // ClassCastException. Only the width is fixed; the height wraps the content.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        params.width = containerWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        rootView.setLayoutParams(params);
        logoView.setBackgroundResource(defaultLogo());

        // clickList collects every view that registerViewForInteraction hands to nativeAd as
        // clickable.
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);

        // One params object gives the poster a fixed width and height; only the branch chosen by
        // material type applies it.
        ConstraintLayout.LayoutParams posterParams = new ConstraintLayout.LayoutParams(containerWidth,containerHeight);
        // material type 2: video
        if (nativeAd.commonParams().getMaterialType() == 2) {
            mVideoPoster.setLayoutParams(posterParams);
            // If getView returns null, the video frame stays empty but is still added as clickable
            // and as the touch target.
            View view = nativeAd.getView(getContext());
            if (view != null) {
                mVideoPoster.addView(view);
            }
            clickList.add(mVideoPoster);
            setTouchSpecificView(mVideoPoster);
        } else {

            mImagePoster.setLayoutParams(posterParams);
            // Only the first image URL is loaded. A null or empty list skips the load call
            // entirely, so the poster shows whatever the layout defines.
            List<String> imageUrlList = nativeAd.getImageUrls();
            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                YYImageUtil.loadImage(
                        getRunningContext(),
                        imageUrlList.get(0),
                        mImagePoster,
                        R.mipmap.yyad_default_screen_vertical
                );
            }
            clickList.add(mImagePoster);
            setTouchSpecificView(mImagePoster);
        }
        // The same GIF resource is loaded into two views, but only liveTipImg joins clickList;
        // mLiveGif is not clickable.
        YYImageUtil.loadResGifImage(
                getContext(),
                R.mipmap.yyad_srceen_ad_live,
                liveTipImg,
                R.mipmap.yyad_srceen_ad_live
        );
        clickList.add(liveTipImg);
        YYImageUtil.loadResGifImage(
                getContext(),
                R.mipmap.yyad_srceen_ad_live,
                mLiveGif,
                R.mipmap.yyad_srceen_ad_live
        );
        YYImageUtil.loadImage(
                getRunningContext(),
                nativeAd.getIconUrl(),
                mLiveIcon,
                R.mipmap.yyad_icon_default
        );
        // Raw viewer and sales counts go through the AdUtils formatters; the names are shown
        // unchanged.
        mTvLiveNumbers.setText(AdUtils.formatViewerCount(nativeAd.getViewNumber()));
        mTvLiveName.setText(nativeAd.getLiveName());
        mTvSalesDesc.setText(AdUtils.formatSalesCount(nativeAd.getSellCount()));
        mTvGoodsName.setText(nativeAd.getGoodsName());
        clickList.add(mTvLiveNumbers);
        clickList.add(mTvLiveName);
        clickList.add(mTvSalesDesc);
        clickList.add(mTvGoodsName);
        // TextUtils.isEmpty treats null as empty, so a missing button string also falls back to
        // the default label.
        String btnText = !TextUtils.isEmpty(nativeAd.buttonStr()) ? nativeAd.buttonStr() : "去直播间";
        mButtonText.setText(btnText);
        clickList.add(mButtonText);

        // When createCouponView returns null, the container keeps its layout-defined visibility.
        // Otherwise the coupon fills the width with 12dp margins on both sides, and both the
        // container and the coupon become clickable.
        ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 407);
        if (couponView != null) {
            mCouponContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params1.setMarginStart(YYUtils.dp2px(12));
            params1.setMarginEnd(YYUtils.dp2px(12));
            mCouponContainer.addView(couponView, params1);
            clickList.add(mCouponContainer);
            clickList.add(couponView);
        }
    }

    /**
     * Must follow onViewCreated, which fills clickList. mVideoPoster is passed even when the ad
     * shows an image poster.
     */
    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, mVideoPoster,
                buttonGroup, clickList, creativeList, directDownloadList, listener);
        // The context is bound after registration, once nativeAd already holds the views.
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int skinStyle) {
        // The looked-up style only acts as a gate: a skinStyle with no entry in colorThemes leaves
        // both backgrounds unchanged.
        ThemeStyleFull style = ReadThemeMacro.colorThemes.get(skinStyle);
        if (style == null) {
            return;
        }
        int margin = YYUtils.dp2px(15);
        // Separate drawables are built so that the tip group and the button group each own their
        // own background instance with a 15dp corner radius.
        GradientDrawable bg1 = new GradientDrawable();
        bg1.setCornerRadius(margin);
        bg1.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn, null));
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setCornerRadius(margin);
        bg2.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn, null));
        // Style 6 replaces the ad_btn fill with ad_btn_night on both drawables; the corner radius
        // stays the same.
        if (skinStyle == 6) {
            bg1.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn_night, null));
            bg2.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn_night, null));
        }
        liveTipGroup.setBackground(bg1);
        buttonGroup.setBackground(bg2);
    }
}
