package com.heytap.mspsdk.core.crash;

/**
 * 崩溃回调。
 */
public interface CrashCallback {
    /**
     * 上报崩溃详情
     * @param signal 崩溃信号
     * @param code 崩溃码
     * @param processName 进程名
     * @param pid 进程ID
     * @param stack 堆栈信息
     */
    void onCrashDetail(int signal, int code, 
                      String processName, int pid, String stack);

    /**
     * Reports a crash event by type for the given process, without the signal, code and stack
     * carried by onCrashDetail.
     */
    void report(String eventType, int pid, String processName);
}
