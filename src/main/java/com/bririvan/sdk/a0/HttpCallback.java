package com.bririvan.sdk.a0;

/**
 * Http请求回调接口
 */
public interface HttpCallback {

    /**
     * 请求成功回调
     * @param data 返回的数据
     */
    void onSuccess(byte[] data);

    /**
     * 请求失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onFailed(int code, String msg);
}
