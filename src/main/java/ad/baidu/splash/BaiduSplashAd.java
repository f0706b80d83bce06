/*
 * Adapts a Baidu splash ad to the app's SplashAdObject contract. Lifecycle hooks forward to
 * AdInteractionHelper or to the base class. Auction outcomes are sent back to the SDK object as
 * parameter maps. showSplash runs the base class logic and then shows the ad in the container, and
 * finishAndJump hands the closing step to the SDK. The SDK object in nativeAd is the shared state,
 * and each method that uses it does nothing when it is null.
 */
package ad.baidu.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.LinkedHashMap;

import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.vendor.baidu.BaiduUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class BaiduSplashAd extends SplashAdObject<SplashAd> {
    
    public BaiduSplashAd(SplashAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }
    
    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }
    
    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }
    
    @Override
    public void viewWillAppear(View view) {
        // Unlike the interstitial wrapper, the appear hook that receives a view keeps the base
        // class behavior.
        super.viewWillAppear(view);
    }
    
    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }
    
    @Override
    public void resume() {
    
    }
    
    @Override
    public void pause() {
    }
    
    @Override
    public void destroy() {
        SplashAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }
    
    @Override
    public int height() {
        return 0;
    }
    
    @Override
    public int width() {
        return 0;
    }
    
    @Override
    public boolean isVerticalAd() {
        // Splash ads are reported as vertical, with width and height left at 0.
        return true;
    }
    
    @Override
    public boolean isBidSucSecondPrice() {
        return true;
    }
    
    @Override
    public void biddingSuccess(int bidSecondPrice) {
        SplashAd splashAd = this.nativeAd;
        if (splashAd == null) {
            return;
        }
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // The win report carries the second price as a string and the time in whole seconds, so
        // 12,345 ms becomes 12.
        param.put("ecpm", String.valueOf(bidSecondPrice));
        param.put("ad_time", System.currentTimeMillis() / 1000);
        splashAd.biddingSuccess(param, (b, s, stringObjectLinkedHashMap) -> {
        });
        YYLog.logD("BdReport", "百度竞胜，排名第二的价格：" + bidSecondPrice + " 上报数据：" + new Gson().toJson(param));
    }
    
    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        SplashAd splashAd = this.nativeAd;
        if (splashAd == null) {
            return;
        }
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // The loss report carries the price as an int, the winning network only when winAd is
        // non-empty, and the failure code mapped to text, with is_s and is_c fixed at "0".
        param.put("ecpm", price);
        if (!TextUtils.isEmpty(winAd)) {
            param.put("adn", BaiduUtils.sourceCode(winAd));
        }
        param.put("ad_time", System.currentTimeMillis() / 1000);
        param.put("reason", BaiduUtils.failCodeToString(code));
        param.put("is_s", "0");
        param.put("is_c", "0");
        splashAd.biddingFail(param, (b, s, stringObjectLinkedHashMap) -> {
        });
        YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(param));
    }
    
    // A loaded splash stays usable for less than 20 minutes.
    @Override
    public boolean isValid() {
        // 20 * 60 * 1000 = 1,200,000 ms, and the comparison is strict, so a splash loaded exactly
        // 1,200,000 ms ago is already invalid.
        return System.currentTimeMillis() - commonParams().loadTime() < 20 * 60 * 1000;
    }
    
    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 listener) {
        super.showSplash(container, listener);
        SplashAd nativeAd = this.nativeAd;
        if (nativeAd == null) {
            return;
        }
        // The base class runs before the null check, so it still runs when there is no SDK object
        // to show.
        nativeAd.show(container);
    }
    
    @Override
    public void finishAndJump(Intent whenFinish, Activity activity) {
        SplashAd splashAd = this.nativeAd;
        if (splashAd == null) {
            return;
        }
        // The SDK receives the intent to launch and the activity's finish method as its completion
        // action, so the activity closes when the SDK calls back.
        splashAd.finishAndJump(whenFinish, activity::finish);
    }
}
