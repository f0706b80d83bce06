/*
 * Shows a template ad rendered by the ad itself inside a container with close and reward buttons.
 * onCreateView wires the buttons, registers the root and the container as click areas and calls
 * startRender with renderAd as its callback. renderAd inserts the ad's view and sizes it.
 * getViewRect reports the container's screen bounds, and registerViewForInteraction passes the
 * click areas with no media views. Theme changes do nothing here, and the logo and icon defaults
 * are 0.
 */
package app.ad.screen.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmNativeResponse;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import ad.error.model.AdListener2;
import ad.sdk.AdSdk;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;
import ad.store.AdLocalStore;

public class TemplateView extends BaseAdView<GrmNativeResponse> {
    public FrameLayout container;

    public TemplateView(Context context, GrmNativeResponse nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);

    }

    @Override
    public RectF getViewRect() {
        // Null until onCreateView has run, so an empty rectangle is returned; otherwise the bounds
        // are the container's screen position plus its current size.
        if (container == null) {
            return new RectF();
        }
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];

        int width = container.getWidth();
        int height = container.getHeight();

        return new RectF(x, y, width + x, height + y);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_template_view;
    }

    @Override
    public void onCreateView() {
        TextView close = findViewById(R.id.ad_mix_screen_template_close);
        close.setOnClickListener(v -> {
            nativeAd.onAdClose();
        });

        // The reward button shows only with an ad available within its limit for key 14 and no
        // valid fault-tolerant record.
        boolean canReward = AdRewardController.getInstance().hasAd(14) && AdRewardController.getInstance().isWithinLimit(14);
        TacticConfig fault = AdLocalStore.getValidFaultTolerantRecord();
        canReward = canReward && fault == null;

        TextView reward = findViewById(R.id.ad_mix_screen_template_reward);
        reward.setVisibility(canReward ? View.VISIBLE : View.GONE);
        if (canReward) {
            AdSdk.reportSimpleEvent("12-66-1", "show");
        }

        reward.setOnClickListener(view -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        container = findViewById(R.id.ad_mix_screen_template_inner);
        clickList.add(rootView);
        clickList.add(container);

        // The template view is not added here; the container stays empty until the callback passed
        // to startRender runs.
        nativeAd.startRender(this::renderAd);
    }

    private void renderAd(View view) {
        final View templateView = nativeAd.getView(getContext());
        clickList.add(templateView);
        // A View may have only one parent, and addView throws if it already has one, so the view
        // is detached first.
        if (templateView.getParent() != null) {
            ((ViewGroup) templateView.getParent()).removeView(templateView);
        }
        // By default the view fills the container's width and wraps its height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int width = YYScreenUtil.getWidth(AdSdk.getContext());
        int height = YYScreenUtil.getHeight(AdSdk.getContext());
        // For the provider code matched here, the first child is stretched to full width (-1 is
        // MATCH_PARENT), and the height is fixed by screen shape. A ratio of 0.5624 or less, just
        // under 9:16, gets 600dp; wider shapes get 470dp. For example, 1080 by 2400 gives 0.45 and
        // 600dp, while 1080 by 1920 gives 0.5625 and 470dp.
        if ("guangdiantong".equals(nativeAd.commonParams().getCp())) {
            if (templateView instanceof android.view.ViewGroup) {
                android.view.View child = ((android.view.ViewGroup) templateView).getChildAt(0);
                android.view.ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.width = -1;
                child.setLayoutParams(layoutParams);
            }
            if ((float) width / height <= 0.5624f) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dp2px(600));
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dp2px(470));
            }
        }
        // The same LayoutParams object sizes both the template view and the container.
        templateView.setLayoutParams(params);
        container.addView(templateView, 0);
        container.setLayoutParams(params);
    }

    @Override
    public void updateTheme(int color) {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Passes null for the media views.
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList
                , directDownloadList, listener);
    }
}
