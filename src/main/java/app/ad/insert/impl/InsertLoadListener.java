/*
 * Load listener that receives the loaded insert ad through onAdLoad.
 */
package app.ad.insert.impl;

import ad.callback.AdListener2;

public interface InsertLoadListener extends AdListener2 {
    /**
     * 加载插屏成功回调结果
     *
     * @param adObject 广告对象
     */
    void onAdLoad(InsertAd adObject);
}
