/*
 * Wraps a template ad's ready-made view in a 320dp card with close and reward buttons, reports the
 * reward button's show and click events, and recolours the card and its overlay for the reader
 * theme. onCreateView looks up bannerGroup and maskView and inserts the ad view, so getViewRect
 * and updateTheme rely on it having run first; before that getViewRect returns an empty rectangle,
 * and updateTheme with a known theme would reach a null maskView.
 */
package app.ad.screen.highlight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;
import app.ad.banner.themefull.ThemeStyleFull;
import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdView2;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.cache.ad.AdRewardController;
import app.model.ad.TacticConfig;
import ad.store.AdLocalStore;

public class BannerTemplateView extends NativeAdView2<TemplateAdContract> {
    /**
     * Holds the template ad's view at index 0. Its on-screen bounds are what getViewRect reports,
     * and it is the view handed to setTouchSpecificView.
     */
    public FrameLayout bannerGroup;
    /**
     * Overlay whose background colour updateTheme picks per theme; null until onCreateView runs.
     */
    public FrameLayout maskView;

    public BannerTemplateView(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        super(context, nativeAd, listener);

    }

    @Override
    public void setNativeListener(TemplateAdListener listener) {
        super.setNativeListener(listener);
    }

    @Override
    public RectF getViewRect() {
        // Null until onCreateView has run, so an empty rectangle is returned instead.
        if (bannerGroup == null) {
            return new RectF();
        }
        // The result is built from the group's screen position plus its current size. For example,
        // a group at (0, 300) that is 1080 by 600 pixels gives left 0, top 300, right 1080, bottom
        // 900. Before layout, width and height are zero, so the rectangle has no size.
        int[] location = new int[2];
        bannerGroup.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];

        int width = bannerGroup.getWidth();
        int height = bannerGroup.getHeight();

        return new RectF(x, y, width + x, height + y);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_template_banner_view;
    }

    @Override
    public void onCreateView() {
        TextView close = findViewById(R.id.ad_mix_screen_template_banner_close);
        close.setOnClickListener(v -> {
            nativeAd.onAdClose();
        });

        // The reward button shows only if the controller both has an ad and is within its limit
        // for key 14, and no valid fault-tolerant record is stored; any one check failing hides
        // it.
        boolean canReward = AdRewardController.getInstance().hasAd(14) && AdRewardController.getInstance().isWithinLimit(14);
        TacticConfig fault = AdLocalStore.getValidFaultTolerantRecord();
        canReward = canReward && fault == null;

        TextView reward = findViewById(R.id.ad_mix_screen_template_banner_reward);
        reward.setVisibility(canReward ? View.VISIBLE : View.GONE);
        if (canReward) {
            // The show event is sent only when the button is visible. The click listener below is
            // attached either way, but a GONE view receives no clicks.
            AdSdk.reportSimpleEvent("12-66-1", "show");
        }

        reward.setOnClickListener(view -> {
            nativeAd.onRewardClick();
            AdSdk.reportSimpleEvent("12-66-1", "click");
        });

        maskView = findViewById(R.id.ad_mix_screen_template_banner_mask);
        bannerGroup = findViewById(R.id.ad_mix_screen_template_banner_group);
        View templateView = nativeAd.getView(getContext());
        // A View may have only one parent, and addView throws if it already has one, so the ad
        // view is first detached from any earlier container.
        if (templateView.getParent() != null)
            ((ViewGroup) templateView.getParent()).removeView(templateView);
        templateView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Index 0 puts it first among bannerGroup's children, so it is drawn beneath any siblings
        // from the layout.
        bannerGroup.addView(templateView, 0);

        // Fixes the whole card to the parent's width and 320dp high, whatever the template's own
        // size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dp2px(320));
        rootView.setLayoutParams(params);

        setTouchSpecificView(bannerGroup);
    }

    @Override
    public void updateTheme(int color) {
        // A theme key with no entry gives null and leaves all colours unchanged.
        ThemeStyleFull theme = ReadThemeMacro.colorThemes.get(color);
        if (theme == null) {
            return;
        }
        ((CardView) rootView).setCardBackgroundColor(theme.backgroundColor);
        // Themes 5 and 6 get a translucent black overlay, darker for 6 (alpha 0x7d against 0x33);
        // every other theme clears it to fully transparent.
        if (color == 5) {
            int maskViewColor = Color.parseColor("#33000000");
            maskView.setBackgroundColor(maskViewColor);
        } else if (color == 6) {
            int maskViewColor = Color.parseColor("#7d000000");
            maskView.setBackgroundColor(maskViewColor);
        } else {
            maskView.setBackgroundColor(0);
        }
    }

    @Override
    public void onViewCreated() {

    }
}
