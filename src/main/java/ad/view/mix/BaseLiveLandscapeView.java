/*
 * Builds a landscape live-stream ad from a LiveCouponAd: the ad's own view or a poster image, live
 * name, viewer and sales counts, a button and an optional coupon. onCreateView finds the views and
 * wires the close button. onViewCreated reserves an avoid rectangle near the top-right corner,
 * fills the views and collects tap targets in clickList. registerViewForInteraction then registers
 * them with the ad and binds the context.
 */
package ad.view.mix;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.error.model.AdListener2;
import ad.hover.view.AvoidRect;
import app.ad.track.AdUtils;
import app.ad.coupon.ThemedFrameLayout;

public abstract class BaseLiveLandscapeView<T extends LiveCouponAd> extends BaseAdView<T> {
	
	private ImageView logoView;//广告标
	
	private ImageView mLiveIcon;
	private TextView mButtonText;
	private TextView mTvLiveName;
	private TextView mTvAuthorName;
	private TextView mTvSalesDesc;
	private TextView mTvLiveNumbers;
	//视频
	private FrameLayout mVideoPoster;
	/**
	 * The poster image is used only when nativeAd.getView returns null; otherwise the ad's view
	 * goes into mVideoPoster.
	 */
	private ImageView mImagePoster;
	
	private View toLiveButton;
	
	public View watchTipGroup;
	public TextView watchTipView;
	private ViewGroup mCouponContainer;
	
	public BaseLiveLandscapeView(Context context, T nativeAd, AdViewReadyListener listener) {
		super(context, nativeAd, listener);
	}
	
	@Override
	public int layoutId() {
		return R.layout.ad_mix_video_screen_landspace_live;
	}
	
	@Override
	public void onCreateView() {
		// The close view is kept only as a local, since only its click listener is needed.
		TextView closeView = findViewById(R.id.ad_min_video_ls_ad_close);
		closeView.setOnClickListener((v) -> {
			nativeAd.onAdClose();
		});
		
		logoView = findViewById(R.id.ad_mix_video_ls_live_logo);
		mTvLiveName = findViewById(R.id.ad_mix_video_ls_live_goods_name);
		mTvAuthorName = findViewById(R.id.ad_mix_video_ls_live_author_name);
		mTvLiveNumbers = findViewById(R.id.ad_mix_video_ls_live_view_numbers);
		mTvSalesDesc = findViewById(R.id.ad_mix_video_ls_live_sell_desc);
		mLiveIcon = findViewById(R.id.ad_mix_video_ls_live_icon);
		toLiveButton = findViewById(R.id.ad_mix_video_ls_live_bottom_btn);
		mButtonText = findViewById(R.id.ad_mix_video_ls_live_button);
		
		mVideoPoster = findViewById(R.id.ad_mix_video_ls_live_video);
		mImagePoster = findViewById(R.id.ad_mix_video_ls_live_img);
		
		mCouponContainer = findViewById(R.id.ad_mix_video_ls_live_coupon);
		
		watchTipGroup = findViewById(R.id.ad_min_video_ls_watch_tip_group);
		watchTipView = findViewById(R.id.ad_min_video_ls_watch_tip);
		
		
	}
	
	@Override
	public void onViewCreated() {
		//插入一个回避区域，倒计时区域、关闭按钮区域
		int screenWidth = YYScreenUtil.getWidth(getContext());
		int screenHeight = YYScreenUtil.getHeight(getContext());
		
		int closeWidth = YYUtils.dip2px(getContext(), 80);
		int closeWidth2 = YYUtils.dip2px(getContext(), 120);
		
		// A screen at or narrower than 0.5624 width-to-height reserves 80dp, a wider one 120dp;
		// for example, 1080×1920 gives 0.5625, so 120dp is taken off.
		if (screenWidth / (float) screenHeight <= 0.5624F) {
			screenWidth -= closeWidth;
		} else {
			screenWidth -= closeWidth2;
		}
		
		int margin = YYUtils.dp2px(8F);
		int width = YYUtils.dp2px(136);
		int height = YYUtils.dp2px(20);
		// The rectangle is 136dp by 20dp, inset 8dp from the top and from the already reduced
		// right edge.
		AvoidRect leftTime = new AvoidRect(1, screenWidth - margin - width, margin, screenWidth - margin, height + margin);
		
		addAvoidRectF(leftTime);
		
		// The logo is set as the background, not as the image source.
		logoView.setBackgroundResource(defaultLogo());
		
		clickList.add(rootView);
		clickList.add(logoView);
		
		View view = nativeAd.getView(getContext());
		
		if (view != null) {
			// The ad view wraps its width, fills the height and is centred in the poster frame.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			mVideoPoster.addView(view, layoutParams);
			clickList.add(mVideoPoster);
			//设置点击热区
			setTouchSpecificView(mVideoPoster);
		} else {//没有视频时，使用原声图片
			List<String> imageUrls = nativeAd.getImageUrls();
			if (imageUrls != null && !imageUrls.isEmpty()) {
				YYImageUtil.loadImage(getRunningContext(), imageUrls.get(0), mImagePoster, R.mipmap.yyad_default_screen_vertical);
			}
			clickList.add(mImagePoster);
			//设置点击热区
			setTouchSpecificView(mImagePoster);
		}
		
		clickList.add(toLiveButton);
		
		YYImageUtil.loadImage(getRunningContext(), nativeAd.getIconUrl(), mLiveIcon, R.mipmap.yyad_icon_default);
		
		// The view labelled author name actually shows the goods name.
		mTvLiveNumbers.setText(AdUtils.formatViewerCount(nativeAd.getViewNumber()));
		mTvLiveName.setText(nativeAd.getLiveName());
		
		mTvSalesDesc.setText(AdUtils.formatSalesCount(nativeAd.getSellCount()));
		mTvAuthorName.setText(nativeAd.getGoodsName());
		clickList.add(mTvLiveNumbers);
		clickList.add(mTvLiveName);
		clickList.add(mTvSalesDesc);
		clickList.add(mTvAuthorName);
		clickList.add(watchTipGroup);
		clickList.add(watchTipView);
		
		String mBtnStr = nativeAd.buttonStr();
		if (TextUtils.isEmpty(mBtnStr)) {
			// An empty button string falls back to a fixed live-room label.
			mBtnStr = "去直播间";
		}
		mButtonText.setText(mBtnStr);
		clickList.add(mButtonText);
		
		// There is no coupon-info check here; a null result alone decides whether the coupon
		// container is shown.
		ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 407);
		
		if (couponView != null) {
			mCouponContainer.setVisibility(VISIBLE);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMarginStart(YYUtils.dp2px(12));
			layoutParams.setMarginEnd(YYUtils.dp2px(12));
			mCouponContainer.addView(couponView, layoutParams);
			clickList.add(mCouponContainer);
			clickList.add(couponView);
		}
	}
	
	@Override
	public void updateTheme(int skinTheme) {
	
	}
	
	@Override
	public void registerViewForInteraction(AdListener2 listener) {
		// mVideoPoster is passed as the media view even when the image fallback was used and it
		// holds no child; bindContext runs after registration.
		nativeAd.registerViewForInteraction(rootView, mVideoPoster, toLiveButton, clickList, creativeList, directDownloadList, listener);
		nativeAd.bindContext(getContext());
	}
	
}
