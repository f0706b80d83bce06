/*
 * Load listener that receives the loaded full-screen ad through onAdLoad.
 */
package app.ad.fullscreen.impl;

import ad.callback.AdListener2;

public interface FullScreenLoadListener extends AdListener2 {
    /**
     * 加载成功回调结果
     *
     * @param adObject 广告对象
     */
    void onAdLoad(FullScreenAd adObject);
}
