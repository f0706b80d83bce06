/*
 * Builds protobuf UnionSdkTracker reports and sends them as encrypted HTTP requests. Report
 * methods first check the global disable switch, then queue work on the shared work executor.
 * There are two kinds of tracker: buildSdkTracker lists many DSP entries for one ad zone, and
 * buildDspSdkTracker wraps a single AdInfo. Each is passed to sendTracker, which encrypts the
 * serialized bytes and posts them as one parameter. On a successful send, the passed DSP tracker
 * list is cleared.
 */
package com.bririvan.sdk.nativecache;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.bidding.AdInfo;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.DeviceInfo;
import com.bririvan.sdk.device.EncryptUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.a0.HttpCallback;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.platform.utils.OpenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 聚合管理器Tracker上报模块
 * */
public class UnionReporter {
    /**
     * Lose, win and click reports differ only in endpoint; the null check happens here, and the
     * disable switch is checked later in reportDspUrl.
     */
    public static void reportLose(Context ctx,AdInfo info,String msg){
        if (ctx==null || info==null){
            Logger.error(msg+"上报失败,参数为空");
            return;
        }
        reportDspUrl(ctx,"https://tracker.example/union/lwin",info,msg);
    }

    public static void reportWin(Context ctx,AdInfo info,String msg){
        if (ctx==null || info==null){
            Logger.error(msg+"上报失败,参数为空");
            return;
        }
        reportDspUrl(ctx,"https://tracker.example/union/win",info,msg);
    }

    public static void reportClick(Context ctx,AdInfo info,String msg){
        if (ctx==null || info==null){
            Logger.error(msg+"上报失败,参数为空");
            return;
        }
        reportDspUrl(ctx,"https://tracker.example/union/clk",info,msg);
    }

    public static void reportImpression(Context ctx,AdInfo info,String msg){
        // Here the disable switch is checked before the null check, unlike the lose, win and click
        // reports.
        if (UnionSettings.getInstance().isReportDisabled()){
            return;
        }

        String prefix = "聚合SDK->";
        String logMsg = prefix+msg;

        if (ctx==null || info==null){
            Logger.error(logMsg+"上报失败,参数为空");
            return;
        }

        ServiceLocator.getWorkExecutor().execute(() -> {
            try{
                // Passes win=true, so impression reports are the only reports in this class that
                // carry the bid price.
                sendTracker(buildDspSdkTracker(ctx,info.getTemplateId(),info,true,logMsg),"https://tracker.example/union/imp",logMsg,null);
            }catch (Throwable e){
                Logger.error(logMsg+"请求异常 : "+e);
            }
        });
    }

    /**
     * The list is read on the worker thread, so entries added before the task runs are included.
     * sendTracker clears the caller's list after a successful upload.
     */
    public static void reportUnionRequest(Context ctx,int templateId,String domain,String codeId, List<UnionTracker.UnionDspTracker> bidTrackers,String tag){
        if (UnionSettings.getInstance().isReportDisabled()){
            return;
        }

        String prefix = "聚合SDK->";
        final String msg = prefix+tag;

        ServiceLocator.getWorkExecutor().execute(()-> {
            try {
                // The context is not null-checked here; buildSdkTracker absorbs such failures and
                // sends a partial tracker.
                UnionTracker.UnionSdkTracker tracker = buildSdkTracker(ctx,templateId,codeId,bidTrackers,msg);
                sendTracker(tracker, domain,msg,bidTrackers);
            } catch (Throwable e) {
                Logger.error(tag+"请求异常 : "+e);
            }
        });
    }

    /**
     * Needs a non-null info, since info is read on the worker thread.
     */
    public static void reportDspUrl(Context ctx, String domain, AdInfo info, String tag){
        if (UnionSettings.getInstance().isReportDisabled()){
            return;
        }

        String prefix = "聚合SDK->";
        final String msg = prefix+tag;

        ServiceLocator.getWorkExecutor().execute(()-> {
            try {
                sendTracker(buildDspSdkTracker(ctx,info.getTemplateId(), info, false,msg), domain,msg,null);
            } catch (Throwable e) {
                Logger.error(tag+"请求异常 : "+e);
            }
        });
    }

    /**
     * 上报聚合管理器->广告请求
     * @param codeId 聚合广告位信息
     * @param bidTrackers sdk层面参与竞价的渠道列表
     * */
    public static UnionTracker.UnionSdkTracker buildSdkTracker(Context ctx, int templateId, String codeId, List<UnionTracker.UnionDspTracker> bidTrackers, String msg){
        UnionTracker.UnionSdkTracker.Builder sdkTrackerBuilder = UnionTracker.UnionSdkTracker.newBuilder();

        // A throw stops filling the remaining fields, but the partly filled tracker is still built
        // and sent; a null ctx throws at the latest on getPackageName.
        try{
            ServiceLocator.getSdkEnvironment().getSdkVersion();
            sdkTrackerBuilder.setSdkVersion("3.8.0");
            sdkTrackerBuilder.setReqId(ViewUtils.generateReqId());
            sdkTrackerBuilder.setExchangeId(ServiceLocator.getAggregateSdkConfig().getExchangeId());
            sdkTrackerBuilder.setAdZoneId(codeId);
            // A null list yields a tracker with no DSP entries instead of failing.
            if(bidTrackers!=null){
                sdkTrackerBuilder.addAllUnionDspTracker(bidTrackers);
            }
            sdkTrackerBuilder.setBidMode(UnionTracker.CostMode.CPM);
            sdkTrackerBuilder.setCostMode(UnionTracker.CostMode.CPM);

            sdkTrackerBuilder.setDevGroup(ViewUtils.getDevGroup(100));
            sdkTrackerBuilder.setApplicationId(ServiceLocator.getAggregateSdkConfig().getApplicationId());
            sdkTrackerBuilder.setTemplateId(templateId);
            sdkTrackerBuilder.setOaid(DeviceInfo.oaid);
            sdkTrackerBuilder.setOaidMd5(DeviceInfo.oaidMd5);
            sdkTrackerBuilder.setAndroidId(DeviceInfo.androidId);
            sdkTrackerBuilder.setUserAgent(ViewUtils.getUserAgent(ctx));
            sdkTrackerBuilder.setClientIpv6(DeviceInfo.ipv6Address);
            sdkTrackerBuilder.setPlatform(UnionTracker.Platform.Android);
            sdkTrackerBuilder.setBrand(DeviceInfo.brand);
            sdkTrackerBuilder.setModel(DeviceInfo.model);
            sdkTrackerBuilder.setPackageName(ctx.getPackageName());
        }catch (Throwable e){
            // The logging itself is guarded so that building never throws out of this method.
            try {
                Logger.error(msg+"上报异常 : "+e);
            } catch (Throwable ignored) {}
        }

        return sdkTrackerBuilder.build();
    }

    /**
     * @param templateId 模板id
     * @param info dsp广告包装器, 包含比价信息
     * @param win true: 附带出价 (曝光上报), false: 不附带出价
     * */
    public static UnionTracker.UnionSdkTracker buildDspSdkTracker(Context ctx, int templateId, AdInfo info, boolean win, String msg){
        // Same fields as buildSdkTracker except the ad zone and the single DSP entry, which come
        // from info.
        UnionTracker.UnionSdkTracker.Builder sdkTrackerBuilder = UnionTracker.UnionSdkTracker.newBuilder();

        try{
            ServiceLocator.getSdkEnvironment().getSdkVersion();

            sdkTrackerBuilder.setSdkVersion("3.8.0");
            sdkTrackerBuilder.setReqId(ViewUtils.generateReqId());
            sdkTrackerBuilder.setExchangeId(ServiceLocator.getAggregateSdkConfig().getExchangeId());
            sdkTrackerBuilder.setAdZoneId(info.getAdZoneId());
            sdkTrackerBuilder.addUnionDspTracker(OpenUtils.createChannelTracker(info,msg));
            sdkTrackerBuilder.setBidMode(UnionTracker.CostMode.CPM);
            sdkTrackerBuilder.setCostMode(UnionTracker.CostMode.CPM);

            // With win false, the bid field stays at its protobuf default.
            if (win){
                sdkTrackerBuilder.setBid(info.getBid());
            }
            sdkTrackerBuilder.setDevGroup(ViewUtils.getDevGroup(100));
            sdkTrackerBuilder.setApplicationId(ServiceLocator.getAggregateSdkConfig().getApplicationId());
            sdkTrackerBuilder.setTemplateId(templateId);
            sdkTrackerBuilder.setOaid(DeviceInfo.oaid);
            sdkTrackerBuilder.setOaidMd5(DeviceInfo.oaidMd5);
            sdkTrackerBuilder.setAndroidId(DeviceInfo.androidId);
            sdkTrackerBuilder.setUserAgent(ViewUtils.getUserAgent(ctx));
            sdkTrackerBuilder.setClientIpv6(DeviceInfo.ipv6Address);
            sdkTrackerBuilder.setPlatform(UnionTracker.Platform.Android);
            sdkTrackerBuilder.setBrand(DeviceInfo.brand);
            sdkTrackerBuilder.setModel(DeviceInfo.model);
            sdkTrackerBuilder.setPackageName(ctx.getPackageName());
        }catch (Throwable e){
            try {
                Logger.error(msg+"上报异常 : "+e);
            } catch (Throwable ignored) {}
        }

        return sdkTrackerBuilder.build();
    }


    public static void sendTracker(UnionTracker.UnionSdkTracker tracker, String domain, String msg, List<UnionTracker.UnionDspTracker> bidTrackers){
        // A null tracker is only logged; nothing is sent.
        if (tracker!=null){
            // The log tag is passed to the encryption call; a null or empty result cancels the
            // send.
            String encrypt = EncryptUtils.encrypt(tracker.toByteArray(),msg);
            // The plaintext tracker is logged only in pre-release run mode.
            if (ServiceLocator.getSdkEnvironment().getModeCode()==RunMode.PRE_RELEASE.getCode()){
                Logger.debug(msg + "请求数据 : "+tracker+" \n加密之后 = "+encrypt);
            }

            if (!TextUtils.isEmpty(encrypt)){
                HashMap<String, String> requestParams = new HashMap<>();
                // The whole report travels as one encrypted parameter named tr.
                requestParams.put("tr", encrypt);

                ServiceLocator.getHttpClient().request(domain, requestParams, new HttpCallback() {
                    @Override
                    public void onSuccess(byte[] response) {
                        Logger.debug(msg + "上报成功 , req_id = "+tracker.getReqId()+" -> "+new String(response));
                        // Clearing only on success keeps entries for the next report after a
                        // failed send and stops a successful one from being sent twice.
                        if (bidTrackers!=null){
                            bidTrackers.clear();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        Logger.error(msg+"上报失败 : "+errMsg+" , req_id = "+tracker.getReqId());
                    }
                });
            }else{
                Logger.error(msg+"上报取消,加密失败");
            }
        }else{
            Logger.error(msg+"请求失败 : ");
        }
    }
}
