/*
 * Builds one vertical live-commerce ad card from a LiveCouponAd, sized to just under half the
 * screen width. onCreateView looks up the child views and wires the close and reward entries.
 * onViewCreated then sizes the poster, fills the texts, coupon and icon, and gathers the clickable
 * views into clickList. registerViewForInteraction passes that list to the ad, so it relies on
 * onViewCreated having filled it first. updateTheme recolors only the live tag background for a
 * color theme, and subclasses supply the default logo and icon.
 */
package app.ad.screen.highlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.sdk.AdSdk;
import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.sdk.store.record.RewardRecord;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.track.AdUtils;

public abstract class DualLiveVerticalAdView<T extends LiveCouponAd> extends BaseAdView<T> {
	/**
	 * These public fields are assigned in onCreateView and stay null until it runs, so
	 * onViewCreated and updateTheme depend on it having run first.
	 */
	public FrameLayout videoContainer;
	public ImageView imageContainer;
	public View adCloseLayout;
	public View adCloseView;

	public ImageView logoView;
	public ImageView iconView;
	public TextView goodsNameView;
	public TextView salesDescView;
	public TextView liveNameView;
	public TextView liveNumbersView;
	public FrameLayout couponGroup;

	public ViewGroup shakeGroup;
	public ShakeViewWithoutSensor shakeView;
	public TextView shakeTip;

	public View liveTagGroup;

	public DualLiveVerticalAdView(Context context, T nativeAd, AdViewReadyListener readyListener) {
		super(context, nativeAd, readyListener);
	}

	@Override
	public int layoutId() {
		return R.layout.ad_mix_screen_dual_live_vertical;
	}

	@Override
	public void onCreateView() {
		adCloseLayout = findViewById(R.id.ad_mix_screen_live_img_close_layout);
		adCloseView = findViewById(R.id.ad_mix_screen_live_img_close);
		// The close layout found above stays in its layout state unless onViewCreated makes it
		// visible.
		adCloseView.setOnClickListener(view -> nativeAd.onAdClose());

		// 激励入口：开关打开且当前没有奖励记录时才显示
		boolean isOpen = AdRewardController.getInstance().isConfigured(14) && AdRewardController.getInstance().isOpen(14);
		RewardRecord rewardRecord = TacticConfig.getRewardRecord();
		// The reward entry shows only when reward config 14 is both configured and open and no
		// reward record exists yet; otherwise GONE removes it from the layout.
		int showReward = (isOpen && rewardRecord == null) ? View.VISIBLE : View.GONE;
		TextView rewardText = findViewById(R.id.ad_mix_screen_live_img_reward_video);
		rewardText.setVisibility(showReward);
		if (showReward == View.VISIBLE) {
			// The show event is tracked once per view creation, and only when the entry is
			// visible; the click listener below is attached either way.
			AdSdk.trackEvent("12-66-1", "show");
		}
		rewardText.setOnClickListener(v -> {
			nativeAd.onRewardClick();
			AdSdk.trackEvent("12-66-1", "click");
		});
		logoView = findViewById(R.id.ad_mix_screen_live_cp_logo);

		iconView = findViewById(R.id.ad_mix_screen_live_icon);

		videoContainer = findViewById(R.id.ad_mix_screen_live_video_poster);
		imageContainer = findViewById(R.id.ad_mix_screen_live_img_poster);
		goodsNameView = findViewById(R.id.ad_mix_screen_live_goods_name);
		salesDescView = findViewById(R.id.ad_mix_screen_live_sell_desc);
		liveNameView = findViewById(R.id.ad_mix_screen_live_author_name);
		liveNumbersView = findViewById(R.id.ad_mix_screen_live_view_numbers);

		couponGroup = findViewById(R.id.ad_mix_screen_live_coupon);

		shakeGroup = findViewById(R.id.ad_mix_screen_live_shake_group);
		shakeView = findViewById(R.id.ad_mix_screen_live_shake_view);
		shakeTip = findViewById(R.id.ad_mix_screen_live_shake_tip);
		liveTagGroup = findViewById(R.id.ad_mix_screen_dual_live_tag_group);
	}

	@Override
	public void onViewCreated() {
		logoView.setBackgroundResource(defaultLogo());
		clickList.add(rootView);
		clickList.add(logoView);
		clickList.add(videoContainer);

		int totalWidth = YYScreenUtil.getWidth(getContext());
		// For example, a 1080 px wide screen at density 3 gives 540 - 81 = 459 px wide and 16 *
		// 459 / 9 = 816 px tall, a 9:16 portrait poster.
		viewWidth = (totalWidth / 2) - YYUtils.dip2px(getContext(), 27);
		viewHeight = 16 * viewWidth / 9;

		// With material type 2 the ad's own view is placed in videoContainer; any other type loads
		// the first image URL into imageContainer. Either way the chosen container gets the
		// computed size and becomes the touch target.
		if (((LiveCouponAd) nativeAd).commonParams().getMaterialType() == 2) {
			videoContainer.setLayoutParams(new ConstraintLayout.LayoutParams(viewWidth, viewHeight));
			View adView = nativeAd.getView(getContext());
			if (adView != null) {
				// A view can have only one parent, and addView throws IllegalStateException if it
				// is still attached elsewhere, so it is detached first.
				ViewParent viewParent = adView.getParent();
				if (viewParent instanceof ViewGroup) {
					((ViewGroup) viewParent).removeView(adView);
				}
				videoContainer.addView(adView);
			}
			clickList.add(videoContainer);
			setTouchSpecificView(videoContainer);
		} else {
			imageContainer.setLayoutParams(new ConstraintLayout.LayoutParams(viewWidth, viewHeight));
			List<String> interestImages = ((LiveCouponAd) nativeAd).getImageUrls();
			// With a null or empty URL list no image is loaded, but imageContainer is still sized,
			// shown and made clickable.
			if (interestImages != null && !interestImages.isEmpty()) {
				YYImageUtil.loadImage(getRunningContext(), interestImages.get(0), imageContainer,
						R.mipmap.yyad_default_screen_vertical);
			}
			imageContainer.setVisibility(View.VISIBLE);
			clickList.add(imageContainer);
			setTouchSpecificView(imageContainer);
		}
		// The close layout is shown for layout 419 or for child index 1; in any other case it
		// keeps its layout visibility.
		if (((LiveCouponAd) nativeAd).getLayout() == 419) {
			adCloseLayout.setVisibility(View.VISIBLE);
		} else if (((LiveCouponAd) nativeAd).getChildrenIndex() == 1) {
			adCloseLayout.setVisibility(View.VISIBLE);
		}
		goodsNameView.setText(((LiveCouponAd) nativeAd).getGoodsName());
		// Sell and viewer counts go through the AdUtils formatters instead of being shown raw.
		salesDescView.setText(AdUtils.formatSalesCount(((LiveCouponAd) nativeAd).getSellCount()));
		liveNameView.setText(((LiveCouponAd) nativeAd).getLiveName());
		liveNumbersView.setText(AdUtils.formatViewerCount(((LiveCouponAd) nativeAd).getViewNumber()));
		clickList.add(goodsNameView);
		clickList.add(salesDescView);
		clickList.add(liveNameView);
		clickList.add(liveNumbersView);

        // 创建优惠券按钮
		ThemedFrameLayout couponView = ((LiveCouponAd) nativeAd).createCouponView(getContext(), 405);
		// A null coupon view leaves couponGroup untouched and out of clickList; otherwise the
		// coupon fills the width with 6 dp margins on each side.
		if (couponView != null) {
			couponGroup.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMarginStart(YYUtils.dp2px(6));
			lp.setMarginEnd(YYUtils.dp2px(6));
			couponGroup.addView(couponView, lp);
			clickList.add(couponGroup);
			clickList.add(couponView);
		}

		// 加载图标
		if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
			// The icon is decoded as an RGB_565 bitmap, which has no alpha channel and uses half
			// the memory of ARGB_8888; the target sets it as the image once it is ready.
			Glide.with(getContext())
					.asBitmap()
					.format(DecodeFormat.PREFER_RGB_565)
					.load(nativeAd.getIconUrl())
					.into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							iconView.setImageBitmap(resource);
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {

						}
					});
		} else {
			// Without an icon URL, the default icon is set as the background rather than as the
			// image.
			iconView.setBackgroundResource(defaultIcon());
		}
		clickList.add(iconView);
	}

	@Override
	public void registerViewForInteraction(AdListener2 adListener) {
		((LiveCouponAd) nativeAd).registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, adListener);
		((LiveCouponAd) nativeAd).bindContext(getContext());
	}
	@Override
	public void updateTheme(int colorTheme) {
		ThemeStyleFull style = ReadThemeMacro.colorThemes.get(colorTheme);
		// An unknown theme index returns early and leaves the previous tag background in place.
		if (style == null) {
			return;
		}

		// Each call builds a new drawable with 15 dp corners, so there is no shared state between
		// themes.
		GradientDrawable drawable = new GradientDrawable();
		float radius = YYUtils.dp2px(15);
		drawable.setCornerRadius(radius);
		drawable.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn, null));
		// Theme 6 replaces the ad_btn color with the night variant; every other known theme keeps
		// ad_btn.
		if (colorTheme == 6) {
			drawable.setColor(ResourcesCompat.getColor(rootView.getContext().getResources(), R.color.ad_btn_night, null));
		}
		liveTagGroup.setBackground(drawable);
	}
}
