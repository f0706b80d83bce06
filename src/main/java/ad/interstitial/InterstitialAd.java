package ad.interstitial;

import android.app.Activity;

import ya.b.yg.y0.yl.yc.y0.AdResponse2;

/**
 * 单个插屏广告接口
 */
public interface InterstitialAd extends AdResponse2 {

    /**
     * 展示广告（打开 ApiInsertActivity）
     * @param activity 展示广告的 Activity
     * @param adListener 广告监听器
     */
    void show(Activity activity, InterstitialAdListener adListener);

    /**
     * 获取广告方向
     * @return true=竖版（高>宽），false=横版（宽>=高）
     */
    boolean isVerticalAd();

    /**
     * 检查广告是否被屏蔽
     * @return true=被屏蔽，false=可用
     */
    boolean isBlocked();

    /**
     * Marks the ad as full mode; the next performClick clears the flag.
     */
    void addFullMode();

    boolean hasFullMode();

    /** The shake sensitivity the API slot asked for. */
    int getSensitivity();

    /** The API slot's place id. */
    String getPlaceId();
}
