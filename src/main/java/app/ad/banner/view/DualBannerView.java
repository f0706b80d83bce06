/*
 * Abstract two-line banner view that shows an ad's title, description and either an image or a
 * video frame, collects the views that should react to clicks, and recolors itself per reading
 * theme. onViewCreated relies on the views bound by onCreateView, fills them, and builds clickList
 * plus a local list of touch candidates. registerViewForInteraction passes that clickList and the
 * video frame to the ad and binds the context, and updateTheme recolors using a style looked up by
 * theme number. The ad's style, material type, render type and slot flag each decide which views
 * are shown and clickable.
 */
package app.ad.banner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.banner.theme.ThemeStyle;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.track.AdUtils;

public abstract class DualBannerView<T extends NativeAd2> extends BaseAdView<T> {
    public ViewGroup innerContainer;

    public View clickCover;
    /**
     * Optional; updateTheme themes it only when it is non-null.
     */
    public ThemedFrameLayout couponPendView;

    public AppCompatImageView imgView;

    public AppCompatImageView logoView;

    public TextView titleView;

    public TextView descView;

    public AppCompatImageView pendantView;

    public TextView couponView;

    public LottieAnimationView liveTag;
    
    public ShakeViewWithoutSensor shakeView;
    
    public FrameLayout shakeGroup;
    
    /**
     * Set by registerViewForInteraction to the same listener passed on to the ad, so it is null
     * until registration.
     */
    public AdListener2 interactionListener;

    public DualBannerView(Context context, T nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_dual;
    }

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.ad_mix_banner_dual_root);
        clickCover = findViewById(R.id.ad_mix_banner_dual_click_cover);
        imgView = findViewById(R.id.ad_mix_banner_dual_image);
        logoView = findViewById(R.id.ad_mix_banner_dual_logo);
        titleView = findViewById(R.id.ad_mix_banner_dual_title);
        descView = findViewById(R.id.ad_mix_banner_dual_desc);
        pendantView = findViewById(R.id.ad_mix_banner_dual_pendant);
        couponView = findViewById(R.id.ad_mix_banner_dual_coupon);
        shakeView = findViewById(R.id.ad_mix_banner_dual_shake);
        shakeGroup = findViewById(R.id.ad_mix_banner_dual_shake_group);
        liveTag = findViewById(R.id.ad_mix_banner_dual_live);
    }

    @Override
    public void onViewCreated() {
        // Candidates for the random touch target picked at the end; only the title, description
        // and click cover can join it.
        List<View> textViews = new ArrayList<>();
        logoView.setBackgroundResource(defaultLogo());

        clickList.add(innerContainer);
        clickList.add(rootView);
        clickList.add(logoView);

        // For ad style 64 no text is set, so textViews stays empty unless the click cover adds to
        // it; with neither, no touch target is picked.
        if (nativeAd.commonParams().getAdStyle() != 64) {
            String desc = nativeAd.getDesc();
            String title = nativeAd.getTitle();
            // The helper's result is read as the title at index 0 and the description at index 1.
            String[] titleAndDesc = AdUtils.fillTitleAndDesc(getContext(), title, desc);
            String titleStr = titleAndDesc[0];
            String descStr = titleAndDesc[1];
            titleView.setText(titleStr);
            
            clickList.add(titleView);
            textViews.add(titleView);
            // With no description, the view is hidden and kept out of both lists, and if the title
            // has RelativeLayout params it drops its top alignment and top margin to sit
            // vertically centered instead.
            if (TextUtils.isEmpty(descStr)) {
                descView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = titleView.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                    rlp.removeRule(RelativeLayout.ALIGN_TOP);
                    rlp.topMargin = 0;
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    titleView.setLayoutParams(rlp);
                }
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(descStr);
                clickList.add(descView);
                textViews.add(descView);
            }
        }

        // Material type 2 takes the video branch: the stub is handed to addTemplateView, then the
        // inherited videoParent is sized and made clickable, while imgView gets no image and is
        // not a click target.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            ViewStub videoContainer = findViewById(R.id.ad_mix_banner_dual_video_stub);
            addTemplateView(videoContainer);
            // Height is fixed at 38dp; width wraps the content unless the ad is both a vertical ad
            // and vertical material, when width is 0.5625 of the height. Example: at 2x density
            // the height is 76 px, so the width is (int) 42.75 = 42 px.
            int imgViewHeight = YYUtils.dp2px(38f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imgViewHeight);
            if (nativeAd.isVerticalAd() && nativeAd.isVerticalMaterial()) {
                layoutParams = new FrameLayout.LayoutParams((int) (0.5625 * imgViewHeight), imgViewHeight);
            }
            layoutParams.gravity = Gravity.CENTER;
            videoParent.setLayoutParams(layoutParams);
            clickList.add(videoParent);
        } else {
            // Only the first URL is loaded, with the default screen image as placeholder; with a
            // null or empty list nothing loads, yet imgView is still clickable.
            if (nativeAd.getImageUrls() != null && !nativeAd.getImageUrls().isEmpty()) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
        }

        // Render type 5 shows the live tag and makes it clickable; any other type hides it and
        // keeps it out of clickList.
        if (nativeAd.getRenderType() == 5) {
            liveTag.setVisibility(View.VISIBLE);
            clickList.add(liveTag);
        } else {
            liveTag.setVisibility(View.GONE);
        }

        // A clickable slot adds the click cover both as a click target and as a touch candidate.
        if (nativeAd.commonParams().getSlot().adContentItem.isClickable()) {
            clickList.add(clickCover);
            textViews.add(clickCover);
        }
        
        // One of the collected views is picked at random as the touch target
        if (!textViews.isEmpty()) {
            setTouchSpecificView(textViews.get(new Random().nextInt(textViews.size())));
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 adInteractionListener) {
        interactionListener = adInteractionListener;
        // videoParent goes in as the second argument, tying the video frame from onViewCreated to
        // the ad; the context is bound only after the views are registered.
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, adInteractionListener);
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int theme) {
        // Styles come from a shared map keyed by theme number; an unknown theme returns at once
        // and leaves all colors as they were.
        ThemeStyle style = ReadThemeMacro.buttonThemes.get(theme);
        if (style == null) {
            return;
        }
        
        innerContainer.setBackgroundColor(style.backgroundColor);

        titleView.setTextColor(style.titleColor);
        descView.setTextColor(style.descColor);

        if (couponPendView != null) {
            couponPendView.setBackgroundColor(style.backgroundColor);
            couponPendView.applyTheme(theme);
        }
        // Coupon styling has three cases: theme 5 and theme 6 each use their own text color,
        // background and tag icon, and every other theme uses the default set.
        if (theme == 5) {
            couponView.setTextColor(ResourcesCompat.getColor(rootView.getResources(), R.color.color_CCCCCC, null));
            couponView.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.coupon_tip_bg_brown, null));
            final Drawable leftDrawable = ResourcesCompat.getDrawable(rootView.getResources(), R.mipmap.coupon_tag4_brown, null);
            if (leftDrawable != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; without bounds the tag icon would have zero size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                couponView.setCompoundDrawables(leftDrawable, null, null, null);
                couponView.setCompoundDrawablePadding(YYUtils.dip2px(getContext(), 3));
            }
        } else if (theme == 6){
            // Theme 6 overrides the style's background with a fixed color resource, replacing the
            // value set from the map above.
            innerContainer.setBackgroundColor(ResourcesCompat.getColor(rootView.getResources(), R.color.yyad_color_black_333, null));
            couponView.setTextColor(ResourcesCompat.getColor(rootView.getResources(), R.color.color_7F7F7F, null));
            couponView.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.coupon_tip_bg_night, null));
            final Drawable leftDrawable = ResourcesCompat.getDrawable(rootView.getResources(), R.mipmap.coupon_tag4_night, null);
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                couponView.setCompoundDrawables(leftDrawable, null, null, null);
                couponView.setCompoundDrawablePadding(YYUtils.dip2px(getContext(), 3));
            }
        } else {
            couponView.setTextColor(ResourcesCompat.getColor(rootView.getResources(), R.color.color_FFFFFF, null));
            couponView.setBackground(ResourcesCompat.getDrawable(rootView.getResources(), R.drawable.coupon_tip_bg, null));
            final Drawable leftDrawable = ResourcesCompat.getDrawable(rootView.getResources(), R.mipmap.coupon_tag4, null);
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                couponView.setCompoundDrawables(leftDrawable, null, null, null);
                couponView.setCompoundDrawablePadding(YYUtils.dip2px(getContext(), 3));
            }
        }
    }
}
