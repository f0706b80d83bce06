/*
 * Sizes the root view of a mix splash ad from the screen size according to the ad's layout code,
 * all inside onCreateView; onViewCreated does nothing. Layout 101 only removes the card's corner
 * radius. Layout 408 centers a box of 90% by 85% of the screen. Any other layout removes the
 * corner radius and, when the result is large enough, sets a height of about five sixths of the
 * screen plus the status bar. finishAndJump starts the next activity before finishing the current
 * one.
 */
package app.ad.mix.render.self.view.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.zenvorio.common.Util;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashAdView;
import ad.splash.view.SplashViewListener;

public class SplashMixAdView<T extends SplashAd2> extends SplashAdView<T> {

    public SplashMixAdView(Context context, T nativeAd, SplashViewListener splashViewListener) {
        super(context, nativeAd, splashViewListener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_splash_mix;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onCreateView() {
        // Layout 101 keeps the default layout size and only flattens the corners.
        if (nativeAd.getLayout() == 101) {
            ((CardView) rootView).setRadius(0);
            return;
        }
        int height = YYScreenUtil.getHeight(getContext());
        int width = YYScreenUtil.getWidth(getContext());
        YYUtils.dp2px(60.0F);
        if (nativeAd.getLayout() == 408) {
            // For example, a 1080 x 2000 screen gives a 972 x 1700 box, centered by the gravity
            // setting.
            float imgWidth = width * 0.9f;
            float imgHeight = height * 0.85f;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) imgWidth, (int) imgHeight);
            params.gravity = Gravity.CENTER;
            rootView.setLayoutParams(params);
        } else {
            ((CardView) rootView).setRadius(0);
            // The context is cast to Activity, so this view must be created with an Activity
            // context. The status bar height counts only while the bar is visible.
            float barHeight = (Util.App.isStatusBarVisible((Activity) getContext()) ? Util.App.getStatusBarHeight() : 0);
            int newHeight = (int) ((height + barHeight) * 0.833333F);
            // 高度过小时保持默认布局
            if (newHeight < height * 0.75f || newHeight < YYUtils.dp2px(getContext(), 400.0F)) {
                return;
            }
            viewHeight = newHeight;
            rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));
        }
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        activity.startActivity(intent);
        activity.finish();
    }
}
