/*
 * Wraps a Baidu RewardVideoAd as a RewardAdObject: it shows the video, expires it twenty minutes
 * after loading, forwards view lifecycle hooks to AdInteractionHelper and reports bid wins and
 * losses back to the SDK. RewardVideoLoader creates it and feeds SDK callbacks into it.
 */
package ad.reward.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.LinkedHashMap;

import ad.callback.AdInteractionHelper;
import ad.request.AdRequest2;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.vendor.baidu.BaiduUtils;

public class BaiduRewardAd extends RewardAdObject<RewardVideoAd> {

    public BaiduRewardAd(RewardVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    @Override
    public boolean isBidSucSecondPrice() {
        // Always true, consistent with biddingSuccess reporting the second-ranked price.
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Expiry is measured from loadTime: an ad loaded 21 minutes ago returns false, one loaded
        // 19 minutes ago returns true.
        if (System.currentTimeMillis() - commonParams().loadTime() > 20 * DateUtils.MINUTE_IN_MILLIS) {
            return false;
        }
        return true;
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
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base showReward runs before the SDK show call; with no nativeAd only the base step
        // happens.
        super.showReward(activity, listener);
        if (nativeAd == null) return;
        nativeAd.show();
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void viewAppear() {
        // The four hooks map to shown, paused, click and dismissed; note that viewWillAppear
        // forwards a click, not a show.
        AdInteractionHelper.onAdShown(BaiduRewardAd.this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(BaiduRewardAd.this);
    }

    @Override
    public void viewWillAppear(View v) {
        AdInteractionHelper.onViewClick(BaiduRewardAd.this, v);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(BaiduRewardAd.this);
    }


    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) return;

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        //竞胜上报 竞价排名第二的价格
        params.put("ecpm", String.valueOf(ecpm));
        // ad_time is in whole seconds since the epoch, not milliseconds.
        params.put("ad_time", System.currentTimeMillis() / 1000);

        // The SDK result callback is ignored, so the log below runs whether or not the report
        // succeeded.
        nativeAd.biddingSuccess(params, (v, s, i) -> {

        });

        YYLog.logD("BdReport", "百度竞胜，排名第二的价格："+ecpm+" 上报数据："+new Gson().toJson(params));
    }


    @Override
    public void biddingFail(int ecpm, int reason, String winAd, BiddingReportBean reportBean) {
        if (nativeAd == null) return;

        // Unlike biddingSuccess, ecpm goes in as an Integer rather than a String.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // 竞胜广告的出价
        params.put("ecpm", ecpm);
        // 竞胜方渠道号
        if(!TextUtils.isEmpty(winAd)){
            // The winner is mapped to a Baidu channel code only when winAd is non-empty; otherwise
            // adn is left out.
            params.put("adn", BaiduUtils.sourceCode(winAd));
        }

        // 广告返回时间（秒）
        params.put("ad_time", System.currentTimeMillis() / 1000);
        // 竞败原因类型
        params.put("reason", BaiduUtils.failCodeToString(reason));
        // 素材是否曝光
        params.put("is_s", "0");
        // 是否有触发点击事件
        params.put("is_c", "0");

        nativeAd.biddingFail(params,(v, s, i) -> {

        });

        YYLog.logD("BdReport", "百度竞败，上报数据："+new Gson().toJson(params));

    }


}
