/*
 * Receives an ad's lifecycle events: load, show, errors with code and message, exposure, click and
 * close with the wrapper, and download-dialog and download-start callbacks.
 */
package ad.error.model;

import ad.callback.AdWrapper;

public interface AdListener2 {

    void onAdLoaded(AdWrapper adWrapper);

    void onAdShown();

    void onAdError(int errorCode, String msg);

    // 广告曝光
    void onAdExposed(AdWrapper adWrapper);

    // 广告被点击
    void onAdClick(AdWrapper adWrapper);

    // 广告关闭
    void onAdClose(AdWrapper adWrapper);

    /**
     * 展示下载确认弹窗时回调
     */
    void onDownloadTipsDialogShow();
    /**
     * 下载确认弹窗关闭时回调
     */
    void onDownloadTipsDialogDismiss();
    /**
     * 开始下载时回调
     */
    void onStartDownload();
}
