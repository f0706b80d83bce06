/*
 * Defines a one-method callback through which callers receive a business Result.
 */
package com.heytap.mspsdk.listener;

/**
 * 业务结果回调接口。
 */
public interface ResultListener {
    void onResult(Result result);
}
