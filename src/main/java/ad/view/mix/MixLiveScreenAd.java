/*
 * Builds a full-screen live-stream ad, with an optional coupon strip, on top of the base ad view
 * of a LiveCouponAd. onCreateView looks up the child views of the fixed layout into fields.
 * onViewCreated reads those fields, so it must run after onCreateView. It reserves an avoid area
 * for the ad logo, fills the poster, texts and coupon, and adds each clickable view to clickList.
 * registerViewForInteraction then hands the root, the video container, the live button and the
 * collected lists to the ad object, so the ad object sees only views added before that call.
 */
package ad.view.mix;

import android.content.Context;
import android.text.TextUtils;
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

import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.hover.view.AvoidRect;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.track.AdUtils;

public abstract class MixLiveScreenAd<T extends LiveCouponAd> extends BaseAdView<T> {

    private FrameLayout mVideoPoster;

    private TextView mTvLiveName, mTvLiveNumbers, mTvSalesDesc, mTvAuthorName;

    private ImageView mLiveIcon, mImagePoster, logoView;

    private View toLiveButton;
    private TextView mButtonText;
    private ViewGroup mCouponContainer;

    public MixLiveScreenAd(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_video_screen_live;
    }

    @Override
    public void onCreateView() {
        TextView mClose = findViewById(R.id.ad_mix_video_screen_live_close);
        // Closing is left entirely to the ad object; no view is removed here.
        mClose.setOnClickListener(v -> nativeAd.onAdClose());

        logoView = findViewById(R.id.ad_mix_video_screen_live_logo);

        mTvLiveName = findViewById(R.id.ad_mix_video_screen_live_goods_name);
        mTvAuthorName = findViewById(R.id.ad_mix_video_screen_live_author_name);
        mTvLiveNumbers = findViewById(R.id.ad_mix_video_screen_live_view_numbers);
        mTvSalesDesc = findViewById(R.id.ad_mix_video_screen_live_sell_desc);
        mLiveIcon = findViewById(R.id.ad_mix_video_screen_live_icon);

        toLiveButton = findViewById(R.id.ad_mix_video_screen_live_bottom_btn);
        mButtonText = findViewById(R.id.ad_mix_video_screen_live_button);

        mVideoPoster = findViewById(R.id.ad_mix_video_screen_live_video);
        mImagePoster = findViewById(R.id.ad_mix_video_screen_live_img);

        mCouponContainer = findViewById(R.id.ad_mix_video_screen_live_coupon);
    }

    @Override
    public void onViewCreated() {
        float w = YYScreenUtil.getWidth(getContext());
        float h = YYScreenUtil.getHeight(getContext());


        int baseVideoWidth8 = YYUtils.dip2px(getContext(), 80);
        int baseVideoWidth12 = YYUtils.dip2px(getContext(), 120);
        // The logo area is placed from the right edge, inset by 80dp when width/height is at most
        // 0.5624 and by 120dp otherwise. For a 1080x2400 px screen (ratio 0.45) at 3 px per dp,
        // needMarginLeft = 1080 - 240 = 840. A 1080x1920 screen gives 0.5625, just above the
        // limit, so it takes the 120dp inset.
        int needMarginLeft = (int) (w - (w / h <= 0.5624f ? baseVideoWidth8 : baseVideoWidth12));

        // 广告标识与安全区对齐
        int top = YYUtils.dp2px(8);
        int iconWidth = YYUtils.dp2px(136);
        int height = YYUtils.dp2px(20);
        // At the same 3 px per dp, top = 24, iconWidth = 408 and height = 60. That gives a rect
        // from x 408 to 816 and y 24 to 84, ending 8dp left of needMarginLeft.
        AvoidRect adLogoRect = new AvoidRect(1, needMarginLeft - top - iconWidth, top, needMarginLeft - top,
                top + height);

        addAvoidRectF(adLogoRect);
        logoView.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(logoView);

        View view = nativeAd.getView(getContext());
        if (view != null) {
            // Match-parent width and wrap-content height, centred (17 is Gravity.CENTER). The
            // video container then becomes the touch target in place of the image poster.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-1, -2);
            fl.gravity = 17;
            mVideoPoster.addView(view, fl);
            clickList.add(mVideoPoster);
            setTouchSpecificView(mVideoPoster);
        } else {
            List<String> imageUrls = nativeAd.getImageUrls();
            // Only the first URL is loaded. With a null or empty list the placeholder stays, yet
            // the image view is still registered for clicks and touches.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                YYImageUtil.loadImage(getRunningContext(), imageUrls.get(0), mImagePoster, R.mipmap.yyad_default_screen_vertical);
            }
            clickList.add(mImagePoster);
            setTouchSpecificView(mImagePoster);
        }

        clickList.add(toLiveButton);
        YYImageUtil.loadImage(getRunningContext(), nativeAd.getIconUrl(), mLiveIcon, R.mipmap.yyad_icon_default);
        mTvLiveNumbers.setText(AdUtils.formatViewerCount(nativeAd.getViewNumber()));
        mTvLiveName.setText(nativeAd.getLiveName());
        mTvSalesDesc.setText(AdUtils.formatSalesCount(nativeAd.getSellCount()));
        mTvAuthorName.setText(nativeAd.getGoodsName());
        clickList.add(mTvLiveNumbers);
        clickList.add(mTvLiveName);
        clickList.add(mTvSalesDesc);
        clickList.add(mTvAuthorName);

        // Falls back to a fixed label when the ad supplies no button text.
        mButtonText.setText(!TextUtils.isEmpty(nativeAd.buttonStr()) ? nativeAd.buttonStr() : "去直播间");
        clickList.add(mButtonText);

        ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 407);
        // The container is shown and made clickable only when the ad produces a coupon view;
        // otherwise its visibility from the layout is kept.
        if (couponView != null) {
            mCouponContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            lp.setMarginStart(YYUtils.dp2px(12));
            lp.setMarginEnd(YYUtils.dp2px(12));
            mCouponContainer.addView(couponView, lp);
            clickList.add(mCouponContainer);
            clickList.add(couponView);
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 adListener2) {
        // mVideoPoster is passed even when the image poster was used and the video container
        // stayed empty.
        nativeAd.registerViewForInteraction(rootView, mVideoPoster, toLiveButton, clickList
                , creativeList, directDownloadList, adListener2);
        nativeAd.bindContext(getContext());
    }

    @Override
    public void updateTheme(int theme) {

    }
}
