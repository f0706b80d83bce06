/*
 * Lets an ad source plug into the loading flow. The seven on-methods are the abstract hooks; each
 * takes the caller's context, the request and an optional listener of one ad format. The default
 * load-style methods forward to those hooks, so an implementer who overrides only the on-methods
 * still serves every load overload, while overriding a load method bypasses that forwarding.
 */
package ad.config.callback;

import android.content.Context;

import ad.splash3.AdTimeoutListener;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash2.SplashAdLoadListener2;
import androidx.annotation.Nullable;

public interface AdCallback {

    /**
     * 广告加载成功
     */
    public void onAdLoaded(Context context, AdRequest2 request, @Nullable SplashAdLoadListener2 listener);

    /**
     * 广告展示成功
     */
    public void onAdShown(Context context, AdRequest2 request, @Nullable InterstitialAdLoadListener listener);

    /**
     * 广告点击成功
     */
    public void onAdClicked(Context context, AdRequest2 request, @Nullable FeedAdLoadListener listener);

    /**
     * 广告关闭成功
     */
    public void onAdClosed(Context context, AdRequest2 request, @Nullable FeedAdLoadListener listener);

    /**
     * 广告失败
     */
    public void onAdError(Context context, AdRequest2 request, int error, @Nullable AdTimeoutListener listener);

    /**
     * 获得奖励
     */
    public void onAdRewarded(Context context,AdRequest2 request, @Nullable FeedAdLoadListener listener);

    /**
     * 视频播放成功
     */
    public void onAdCompleted(Context context, AdRequest2 request, @Nullable RewardAdLoadListener2 listener);

    // The loads as the ad code asks for them: each format goes to the method serving its slot type
    // (interstitial, feed list, reward, splash view, splash with timeout).
    default void load(Context context, AdRequest2 request, @Nullable InterstitialAdLoadListener listener) {
        // Interstitial loads are forwarded to onAdShown, the only hook typed for that listener.
        onAdShown(context, request, listener);
    }

    default void load(Context context, AdRequest2 request, @Nullable FeedAdLoadListener listener) {
        // All three feed overloads reach onAdClosed, not onAdClicked or onAdRewarded, even though
        // those take the same listener type.
        onAdClosed(context, request, listener);
    }

    default void loadList(Context context, AdRequest2 request, @Nullable FeedAdLoadListener listener) {
        onAdClosed(context, request, listener);
    }

    default void loadAd(Context context, AdRequest2 request, @Nullable FeedAdLoadListener listener) {
        onAdClosed(context, request, listener);
    }

    /**
     * Reward loads reach onAdCompleted, the only hook taking RewardAdLoadListener2.
     */
    default void loadAd(Context context, AdRequest2 request, @Nullable RewardAdLoadListener2 listener) {
        onAdCompleted(context, request, listener);
    }

    /**
     * Native splash loads reach onAdLoaded; no default here leads to onAdError and its timeout
     * listener.
     */
    default void loadNative(Context context, AdRequest2 request, @Nullable SplashAdLoadListener2 listener) {
        onAdLoaded(context, request, listener);
    }
}
