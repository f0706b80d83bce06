/*
 * Callback pair: a loaded model on success, or a code with message on failure.
 */
package app.ad.manager2;

import app.ad.manager.model.AdModel;

public interface AdLoadListener {
    void onLoaded(AdModel model);    // 加载成功
    void onLoadFail(int code, String msg); // 加载失败
}
