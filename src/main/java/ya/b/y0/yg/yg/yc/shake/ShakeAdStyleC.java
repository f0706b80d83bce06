/*
 * Highlight-screen ad view over a NativeAdHolder that can show a shake prompt. onViewCreated binds
 * the native ad to a MediaView container and sets shakeEnabled from the sensitivity setting, and
 * onResume and viewWillAppear read that flag afterward.
 */
package ya.b.y0.yg.yg.yc.shake;

import android.content.Context;
import android.view.View;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.HighlightScreenAdView;
import app.ad.nativeholder.NativeAdHolder;
import ad.base.view.AdViewReadyListener;

/**
 * 内容摘要：加摇一摇提示 (自己处理)
 */
public class ShakeAdStyleC extends HighlightScreenAdView<NativeAdHolder> {

  /** 摇一摇是否生效 */
  public boolean shakeEnabled;

  public ShakeAdStyleC(Context context, NativeAdHolder nativeAd, AdViewReadyListener listener) {
    super(context, nativeAd, listener);
  }

  @Override
  public int defaultIcon() {
    return R.mipmap.yyad_icon_default;
  }

  @Override
  public int defaultLogo() {
    return R.mipmap.yyad_logo_com_hc;
  }

  @Override
  public void onResume() {
    super.onResume();
    // This also needs the inherited isShowing, so resuming while the ad is not showing skips the
    // call.
    if (shakeEnabled && isShowing) {
      AdBehaviorHelper.setReadActivityEvokeHold(false);
    }
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    if (videoParent instanceof MediaView) {
      ((MediaView) videoParent).setNativeAd(nativeAd.getNativeAd());
    }
    // 设置了摇一摇灵敏度才生效
    if (nativeAd.commonParams().getAdSensitivity() == 0) {
      return;
    }
    shakeEnabled = true;
    shakeGroup.setVisibility(View.VISIBLE);
    shakeView.setVisibility(View.VISIBLE);
    shakeTip.setVisibility(View.VISIBLE);
    clickList.add(shakeGroup);
    clickList.add(shakeView);
    clickList.add(shakeTip);
  }

  @Override
  public void viewWillAppear() {
    super.viewWillAppear();
    if (shakeEnabled) {
      AdBehaviorHelper.setReadActivityEvokeHold(false);
    }
  }
}
