/*
 * Reports a periodic heartbeat to the ad server, carrying the same device, app and
 * config-effective info as the config request plus the adapter ids recorded since the last report.
 * startHeartbeat schedules the first repeating task on the shared scheduler, and that task's first
 * run sets wasBackgrounded. From then on restartHeartbeat may tear the scheduler down and schedule
 * a fresh task at the normal interval. addAdapter collects ids that sendHeartbeat drains into each
 * request, and failures are logged, not thrown.
 */
package com.bririvan.sdk.config3;

import android.content.Context;

import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.a0.HttpCallback;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.constants.Constants;
import com.bririvan.sdk.common.proto.Heartbeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>SDK心跳服务类</p>
 * <p>定时上报心跳</p>
 */

public class HeartbeatManager {

    /**
     * Static and shared; sendHeartbeat fills it from the environment when it is null.
     */
    public static Context appContext;

    /**
     * Ids collected between reports; created lazily and emptied after each send.
     */
    public List<Integer> adapterIds;

    /**
     * Becomes true once the task started by startHeartbeat has run; nothing in this class resets
     * it, so restartHeartbeat acts on every call after that.
     */
    public static boolean wasBackgrounded = false;

    public HeartbeatManager() {

    }

    public static class HeartbeatManagerHolder {
        public static final HeartbeatManager instance = new HeartbeatManager();

        public static HeartbeatManager getInstance() {
            return instance;
        }
    }

    public static HeartbeatManager getInstance() {
        return HeartbeatManagerHolder.getInstance();
    }

    public void setAppContext(Context c) {
        appContext = c;
    }

    /**
     * 切到前台时重启心跳定时任务
     */
    public void restartHeartbeat() {
        try {
            // Before the first scheduled run nothing happens, so the initial task is not replaced
            // before it has fired.
            if (wasBackgrounded) {
                // stopScheduler shuts down the whole shared scheduler, cancelling every task on
                // it, and nulls it, so getScheduler builds a new pool here; the new task waits one
                // full interval before its first send.
                ServiceLocator.stopScheduler();
                Logger.info("===应用切到前台,重启示例心跳定时任务===");
                ServiceLocator.getScheduler().scheduleAtFixedRate(this::onHeartbeatTick, Constants.HEARTBEAT_INTERVAL_MS, Constants.HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable t) {
            Logger.error("心跳定时任务重启异常 : " + t);
        }
    }

    /**
     * 本地服务心跳定时器
     */
    private void onHeartbeatTick() {
        sendHeartbeat();
    }

    /**
     * 本地服务心跳定时器处理逻辑
     */
    private void onResumeHeartbeat() {
        // Sends first, then sets the flag, so restartHeartbeat only takes effect after one report
        // has been attempted.
        sendHeartbeat();
        wasBackgrounded = true;
    }

    /**
     * 发送心跳上报
     */
    public final void sendHeartbeat() {
        try {
            if (appContext == null) {
                // Falls back to the environment's context; the log shows whether that lookup also
                // came back null.
                appContext = ServiceLocator.getSdkEnvironment().getContext();
                Logger.error("发送心跳失败,Context为空: " + (appContext == null));
            }

            if (appContext == null) {
                Logger.error("发送心跳失败,Context为空");
                return;
            }

            long requestTime = System.currentTimeMillis();
            String requestTimeStamp = ViewUtils.formatTime(requestTime);
            String sequenceId = ViewUtils.generateRequestId();
            // 构造请求包体数据
            Heartbeat.HeartbeatRequest.Builder heartbeatBuilder =
                    Heartbeat.HeartbeatRequest.newBuilder()
                            .setSdkVersion(ServiceLocator.getSdkEnvironment().getSdkVersion())
                            .setIsDebug(ServiceLocator.getSdkEnvironment().isDebugMode())
                            .setBootUid(ServiceLocator.getBootUid(appContext))
                            .setRequestId(sequenceId)
                            .setDevice(ServiceLocator.getDeviceInfo().getDeviceInfo2())
                            .setApp(ServiceLocator.getAppInfo(appContext))
                            .setConfigEffectiveInfo(ServiceLocator.buildConfigEffectiveInfo(appContext))
                            .setRequestTime(requestTimeStamp)
                            .setRequestTimeTs(requestTime)
                            .addAllAdapters(null == adapterIds ? new ArrayList<>() : adapterIds);

            // The builder already holds the ids, so clearing starts a fresh batch: adapters 3 and
            // 5 added before a send go out once and are absent from the next heartbeat unless
            // added again.
            if (adapterIds != null) {
                adapterIds.clear();
            }

            if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                Logger.debug("心跳请求数据 : " + heartbeatBuilder);
            }

            Heartbeat.HeartbeatRequest heartbeatRequest = heartbeatBuilder.build();

            // Unlike the config request, the endpoint does not depend on run mode.
            ServiceLocator.getHttpClient().post("https://ads-api.example/heartbeat",heartbeatRequest.toByteArray(),new HttpCallback() {
                @Override
                public void onSuccess(byte[] response) {
                    try {

                        // The response is parsed only to log it in pre-release mode; otherwise its
                        // content is ignored.
                        if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                            Heartbeat.HeartbeatResponse resp = Heartbeat.HeartbeatResponse.parseFrom(response);
                            Logger.debug("心跳上报完成 : " + resp);
                        }
                    } catch (Throwable t) {
                        Logger.error("心跳数据解析异常 : " + t);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Logger.error("心跳请求失败:" + errorCode + ", msg : " + errorMsg);
                }
            });
        } catch (Throwable t) {
            Logger.error("心跳上报异常 : " + t);
        }
    }

    /**
     * 记录广告适配器
     *
     * @param adapterId 适配器Id
     */
    public synchronized void addAdapter(int adapterId) {
        // Synchronized so concurrent adds do not race on creating or growing the list.
        if (null == adapterIds) {
            adapterIds = new ArrayList<>();
        }
        adapterIds.add(adapterId);
    }

    /**
     * 获取所有记录的广告适配器
     *
     * @return 广告的适配器
     */
    public List<Integer> getAdapters() {
        // Returns the live list rather than a copy, so callers see and can change the batch that
        // the next heartbeat sends and clears.
        if (null == adapterIds) {
            adapterIds = new ArrayList<>();
        }
        return adapterIds;
    }

    /**
     * 启动心跳上报服务
     */
    public void startHeartbeat() {
        try {
            // The first send waits the initial delay and later ones the interval; the task is
            // onResumeHeartbeat so that its first run enables restarts.
            ServiceLocator.getScheduler().scheduleAtFixedRate(this::onResumeHeartbeat, Constants.HEARTBEAT_INITIAL_DELAY_MS, Constants.HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            Logger.error("心跳服务器启动异常 : " + t);
        }
    }
}
