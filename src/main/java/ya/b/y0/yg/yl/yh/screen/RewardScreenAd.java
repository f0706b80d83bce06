/*
 * Local reward screen ad that inflates its own layout and sizes the root to full width and a fixed
 * height of YYUtils.dip2px(getContext(), 251F). It shows the ad's description in a text view and
 * the resource id from getAdBehavior() as the background image. onCreateView gathers the mask,
 * text and root views into clickList, and registerViewForInteraction later passes that list to the
 * ad, so onCreateView has to run first.
 */
package ya.b.y0.yg.yl.yh.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;

public class RewardScreenAd <T extends NativeAdAttributes> extends BaseAdView<T> {

    public AppCompatImageView backgroundView;
    public View maskView;
    public AppCompatTextView textView;

    public RewardScreenAd(Context context, T nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_local_screen_reward;
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public void onCreateView() {
        backgroundView = (AppCompatImageView) findViewById(R.id.yyad_screen_reward_bg);
        maskView = findViewById(R.id.yyad_screen_reward_mask);
        textView = (AppCompatTextView) findViewById(R.id.yyad_screen_reward_text);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dip2px(getContext(), 251F)));
        // Adding these three views here makes them part of the click list that
        // registerViewForInteraction hands to the ad.
        clickList.add(maskView);
        clickList.add(textView);
        clickList.add(rootView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated() {
        // This relies on onCreateView having assigned textView and backgroundView; if it runs
        // first, those fields are null and these calls throw.
        textView.setText(nativeAd.getDesc());
        // getAdBehavior() is used here directly as a drawable resource id.
        backgroundView.setImageResource(nativeAd.getAdBehavior());
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {

    }
}
