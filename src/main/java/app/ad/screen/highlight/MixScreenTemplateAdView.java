/*
 * Shows a template ad's self-rendered view inside a fixed-height frame, adding a close button and
 * an optional reward button around it. onCreateView does all the work: it wires the buttons, moves
 * the ad's view into templateInner and picks the frame height from the screen's aspect ratio.
 * getViewRect then reports where that frame sits on screen. Theme changes and onViewCreated do
 * nothing.
 */
package app.ad.screen.highlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;
import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdView2;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;
import ad.store.AdLocalStore;

@SuppressLint("ViewConstructor")
public class MixScreenTemplateAdView extends NativeAdView2<TemplateAdContract> {
    public FrameLayout templateInner;

    public MixScreenTemplateAdView(@NonNull Context context, @NonNull TemplateAdContract nativeAd,
                                   @NonNull NativeAdViewCreatedListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int skinTheme) {

    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_template_view;
    }

    @Override
    public void onCreateView() {
        TextView closeView = findViewById(R.id.ad_mix_screen_template_close);
        closeView.setOnClickListener(v -> nativeAd.onAdClose());

        // Same rule as the dual vertical card: the reward button needs an available slot-14 reward
        // ad within its limit and no valid fault-tolerant record.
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

        TextView rewardView = findViewById(R.id.ad_mix_screen_template_reward);
        rewardView.setVisibility(rewardShow ? View.VISIBLE : View.GONE);
        if (rewardShow) {
            AdSdk.reportSimpleEvent("12-66-1", "show");
        }
        rewardView.setOnClickListener(v -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        templateInner = findViewById(R.id.ad_mix_screen_template_inner);
        // A view can have only one parent, so the ad's view is detached from any earlier container
        // before being added; addView would otherwise throw IllegalStateException.
        View innerView = nativeAd.getView(getContext());
        if (innerView.getParent() != null) {
            ((ViewGroup) innerView.getParent()).removeView(innerView);
        }
        innerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the ad's view beneath any other children already in templateInner.
        templateInner.addView(innerView, 0);

        FrameLayout.LayoutParams lp;
        int realW;
        int realH;
        // Screens at most 0.5624 wide-to-high get the tall 600dp frame with a 400x200dp stipulated
        // rect, others the 470dp frame with 313x157dp; e.g. 1080x2400 gives 0.45 and the tall
        // frame, while 1080x1920 gives 0.5625 and the shorter one.
        if (((float) YYScreenUtil.getWidth(AdSdk.getContext()) / (float) YYScreenUtil.getHeight(AdSdk.getContext())) <= 0.5624f) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dp2px(600));
            realW = 400;
            realH = 200;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dp2px(470));
            realW = 313;
            realH = 157;
        }
        templateInner.setLayoutParams(lp);
        setStipulateRectData(true, YYUtils.dp2px(realW), YYUtils.dp2px(realH));
    }

    @Override
    public RectF getViewRect() {
        // Before onCreateView has bound the frame, an empty rect is returned instead of failing.
        if (templateInner == null) {
            return new RectF();
        }
        int[] location = new int[2];
        // Coordinates are absolute screen positions, so the rect can be compared with raw touch
        // positions regardless of parent scrolling.
        templateInner.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        float right = templateInner.getWidth() + left;
        float bottom = templateInner.getHeight() + top;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void setNativeListener(TemplateAdListener listener) {
        super.setNativeListener(listener);
    }
}
