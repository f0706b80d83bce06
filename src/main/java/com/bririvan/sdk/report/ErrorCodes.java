/*
 * Fixed error codes -6001, -6002 and -6003 for load failure, cancellation and timeout, plus two
 * user-facing messages for poor network and failed requests.
 */
package com.bririvan.sdk.report;

public class ErrorCodes {
    public static int getCodeCancelled() {
        return -6002;
    }

    public static int getCodeLoadFailed() {
        return -6001;
    }

    public static int getCodeTimeout() {
        return -6003;
    }

    public static String getNoNetworkMessage() {
        return "您当前网络状态不佳，请检查网络后再进行操作";
    }

    public static String getRequestFailedMessage() {
        return "请求失败，稍后再试";
    }
}
