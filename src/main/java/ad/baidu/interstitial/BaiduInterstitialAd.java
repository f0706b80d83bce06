/*
 * Adapts a Baidu express interstitial ad to the app's InsertAdImpl contract. View lifecycle hooks
 * forward to AdInteractionHelper. Auction outcomes go back to the SDK object as parameter maps.
 * showInsert runs the base class logic before asking the SDK to display the ad in the given
 * activity. The SDK object in nativeAd is the state every method reads: each method that touches
 * it does nothing when it is null, and destroy releases it before the base class tears down.
 */
package ad.baidu.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.LinkedHashMap;

import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ad.vendor.baidu.BaiduUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class BaiduInterstitialAd extends InsertAdImpl<ExpressInterstitialAd> {
    
    public BaiduInterstitialAd(ExpressInterstitialAd nativeAd, AdRequest2 adSlot) {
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
        // The appear hook that receives a view is routed to the click handler of
        // AdInteractionHelper, not to an appear handler.
        AdInteractionHelper.onViewClick(this, view);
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
        ExpressInterstitialAd expressInterstitialAd = nativeAd;
        if (expressInterstitialAd != null) {
            // The SDK's resources are released first, then the base class runs its own teardown.
            expressInterstitialAd.destroy();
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
        return false;
    }
    
    @Override
    public boolean isBidSucSecondPrice() {
        return true;
    }
    
    @Override
    public void biddingSuccess(int bidSecondPrice) {
        ExpressInterstitialAd expressInterstitialAd = this.nativeAd;
        if (expressInterstitialAd == null) {
            return;
        }
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("ecpm", String.valueOf(bidSecondPrice));
        // The timestamp is in whole seconds: integer division drops the milliseconds, so 12,345 ms
        // becomes 12.
        param.put("ad_time", System.currentTimeMillis() / 1000);
        
        // The SDK's reply callback does nothing, so nothing here depends on the report's result.
        expressInterstitialAd.biddingSuccess(param, (b, s, stringObjectLinkedHashMap) -> {
        });
        YYLog.logD("BdReport", "百度竞胜，排名第二的价格：" + bidSecondPrice + " 上报数据：" + new Gson().toJson(param));
    }
    
    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        ExpressInterstitialAd expressInterstitialAd = this.nativeAd;
        if (expressInterstitialAd == null) {
            return;
        }
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        // Unlike the win report, the price goes in as an int rather than a string. The winning
        // network is added only when winAd is non-empty, after translation through
        // BaiduUtils.sourceCode.
        param.put("ecpm", price);
        if (!TextUtils.isEmpty(winAd)) {
            param.put("adn", BaiduUtils.sourceCode(winAd));
        }
        param.put("ad_time", System.currentTimeMillis() / 1000);
        param.put("reason", BaiduUtils.failCodeToString(code));
        param.put("is_s", "0");
        param.put("is_c", "0");
        expressInterstitialAd.biddingFail(param, (b, s, stringObjectLinkedHashMap) -> {
        });
        YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(param));
    }
    
    // A loaded ad stays usable for 30 minutes.
    @Override
    public boolean isValid() {
        // The comparison is in milliseconds, where 30 * 60 * 1000 = 1,800,000, and it is
        // inclusive: an ad loaded 1,800,000 ms ago is still valid, while one loaded 1,800,001 ms
        // ago is not.
        return (System.currentTimeMillis() - commonParams().loadTime()) <= (30 * 60 * 1000L);
    }
    
    @Override
    public void showInsert(Activity activity, InsertCallback callback) {
        // The base class runs first even when the SDK object is missing, in which case nothing is
        // displayed.
        super.showInsert(activity, callback);
        final ExpressInterstitialAd nativeAd = this.nativeAd;
        if (nativeAd == null) {
            return;
        }
        nativeAd.show(activity);
    }
}
