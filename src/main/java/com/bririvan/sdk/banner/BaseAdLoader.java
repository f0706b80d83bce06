/*
 * Base for ad loaders. requestAd builds a protobuf bid request for one impression, posts it
 * through the shared HttpClient and passes the response bytes to handleResponse. handleResponse
 * takes the first ad of the first seat of the first info and delivers it to the stored
 * AdRequestCallback through the handler from getHandler. Each rejection along the way goes to
 * reportError, which logs with the subclass's getLogTag prefix and reports code -6001 to the same
 * callback. Helper methods forward exposure, click and bid win or loss events to UnionReporter and
 * turn a shake sensitivity into an acceleration threshold.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;

import com.bririvan.sdk.adinfo.AdConfigHolder;
import com.bririvan.sdk.adinfo.AdRequestInfo;
import com.bririvan.sdk.callback.AdRequestCallback;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.data.AdInfo;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.env.RunMode;
import com.bririvan.sdk.helper.BaseShakeSensor;
import com.bririvan.sdk.nativecache.UnionReporter;
import com.bririvan.sdk.a0.HttpCallback;
import com.bririvan.sdk.a0.HttpClient;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.request.AdRequestBuilder;
import com.google.protobuf.AbstractMessageLite;

import java.util.List;

/**
 * 广告加载的基类
 */
public abstract class BaseAdLoader {

    // 获取当前时间的毫秒值
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    // 广告请求结果回调
    public AdRequestCallback listener;

    // 全局的Context
    public Context context;

    public AdInfo adView;

    public AdConfigHolder adViewHolder;

    // 摇一摇传感器
    public BaseShakeSensor tracker;

    // 广告配置
    public DMAdConfig config;

    // 广告请求信息
    public AdRequestInfo adInfo;

    // 请求广告的 requestId
    public String requestId = "";

    // 请求广告 开始的毫秒值
    public long startTime = 0;

    // 广告位类型
    public int adType;

    // 广告位ID
    public String adUnitId = "";

    // 广告的状态码
    public int status = 0;

    // 当前广告是否已经加载完成
    public boolean loaded = false;
    public boolean closed = false;

    // 广告请求结果
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;

    // 随机值
    public int shakeSeed = ViewUtils.randomSeed();
    // ========================== 摇一摇相关 =========================
    // SDK收到的点击的总数
    public int clickCount = 0;
    // SDK收到展示的总数
    public int showCount = 0;


    /**
     * The constructor only repairs global SDK state. When no media config is present, it reloads
     * app info from the given context and initializes the HttpClient with it. It does not store
     * context in the context field.
     */
    public BaseAdLoader(Context context) {
        // 这里判断下全局上下文环境配置信息是否为Null
        if (ServiceLocator.getSdkEnvironment().getMediaConfig() == null) {
            Logger.e("=========全局上下文为空,重新设定上下文========");
            // 设定全局SDK的上下文
            ServiceLocator.getSdkEnvironment().getAppInfo(context);
            // 通过全局的Context 初始化网络请求单例
            ServiceLocator.getHttpClient().init(context);
        }
    }

    /**
     * 加载广告
     */
    public void requestAd(final Context context, DMAdsApi.RTBAdsRequest.Impression impression, String adUnitId, AdRequestCallback listener) {
        try {
            // The callback is stored first so that reportError, when building the request fails,
            // and both HTTP callbacks can reach it.
            this.listener = listener;

            try {
                // 创建请求对象
                AbstractMessageLite requestBuilder = AdRequestBuilder.getInstance().buildRequest(context, impression, adUnitId);
                // The full request is logged only in pre-release mode.
                if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                    Logger.i(getLogTag() + "请求数据 : " + requestBuilder);
                }

                // 获取网络请求单例
                HttpClient httpClient = ServiceLocator.getHttpClient();
                // 发送请求
                httpClient.post("https://ads-api.example/tplconvert", requestBuilder.toByteArray(), new HttpCallback() {
                    // Success bytes reach handleResponse through dispatchResponse. The ad itself
                    // is delivered later, by a post to the handler.
                    @Override
                    public void onSuccess(byte[] data) {
                        // 处理结果信息
                        dispatchResponse(BaseAdLoader.this, context, data);
                    }

                    @Override
                    public void onFailed(int code, String eRequestIdMsg) {
                        // HTTP failures pass the transport's own code and message straight
                        // through, not the -6001 that reportError uses.
                        if (getListener(BaseAdLoader.this) != null) {
                            // 广告请求失败，业务层自行处理
                            getListener(BaseAdLoader.this).onFailed(code, eRequestIdMsg);
                        }
                    }
                });
            } catch (Throwable e) {
                reportError("广告请求异常 : " + e);
            }

        } catch (Throwable e) {
            reportError("请求广告异常 : " + e);
        }
    }

    /**
     * 解析请求结果
     */
    public final void handleResponse(byte[] bytes) {

        // 没有请求到有效的广告
        if (bytes == null) {
            // A null body counts as no ad and goes through reportError, like every other rejection
            // below.
            reportError("请求失败，未请求到广告数据");
            return;
        }

        try {
            // 请求返回的数据体
            DMAdsApi.RTBAdsResponse response = DMAdsApi.RTBAdsResponse.parseFrom(bytes);
            if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                Logger.d(getLogTag() + "请求完成：" + response);
            }

            // 验证请求返回的数据是否有效
            if (response.getStatus() == 0) {

                // 广告请求回包集合
                List<DMAdsApi.RTBAdsResponseInfo> infoList = response.getInfoList();
                // Only a response with status 0 gets this far; a non-zero status means no bid. At
                // each level (info, seat and ad) only the first element is used and further
                // entries are ignored.
                if (infoList.size() > 0) {
                    // 获取到有效的广告
                    final DMAdsApi.RTBAdsResponseInfo info = infoList.get(0);
                    if (info != null) {
                        List<DMAdsApi.RTBAdsResponseInfo.Seat> seats = info.getSeatList();
                        if (seats.size() > 0) {
                            // 广告请求集合
                            List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> adList = seats.get(0).getAdList();
                            if (adList.size() > 0) {
                                // 广告请求回包
                                final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad = adList.get(0);
                                if (ad != null) {
                                    // 请求到广告信息,需要进行广告素材渲染处理
                                    if (listener != null) {
                                        // The callback runs on getHandler()'s looper, not on the
                                        // thread that delivered the bytes. notifyAdLoaded checks
                                        // listener again when the post runs.
                                        getHandler().post(() -> notifyAdLoaded(ad, info));
                                    } else {
                                        // With no callback the ad is dropped after this log, and
                                        // reportError is not called.
                                        Logger.e("广告请求回调Callback为null,无法回调请求结果");
                                    }
                                } else {
                                    reportError("未请求到有效的广告信息，请稍后再试");
                                }
                            } else {
                                reportError("Seat集合中,Ad广告集合为空");
                            }

                        } else {
                            reportError("未请求到有效的广告资源位，请稍后再试");
                        }
                    } else {
                        reportError("请求到的广告数据为空");
                    }

                } else {
                    reportError("未请求到有效的广告，请稍后再试");
                }
            } else {
                reportError("当前不出价，不展示数据");
            }
        } catch (Throwable e) {
            reportError("数据解析异常：" + e);
        }
    }

    /**
     * 请求完成
     */
    private void notifyAdLoaded(DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, DMAdsApi.RTBAdsResponseInfo info) {
        if (listener != null) {
            // The callback gets the ad together with the getDspId() value of the info it came
            // from.
            listener.onAdResponse(ad, info.getDspId());
        }
    }


    /**
     * 获取日志的TAG
     */
    public abstract String getLogTag();

    /**
     * 处理消息的Handler
     * @see ServiceLocator#getMainHandler()
     */
    public Handler getHandler() {
        // This is public and not final, so a subclass can override it to deliver results on
        // another handler.
        return ServiceLocator.getMainHandler();
    }


    /**
     * 广告请求错误
     */
    public final void reportError(String msg) {
        Logger.e(getLogTag() + msg);
        // Every error from this path reaches the callback as code -6001 with the message as its
        // text. Without a callback, it is only logged.
        if (getListener(BaseAdLoader.this) != null) {
            ErrorCodes.getInstance();
            getListener(BaseAdLoader.this).onFailed(-6001, msg);
        }
    }

    /**
     * Maps a sensitivity of 1 to 100 onto an acceleration threshold in m/s². The value is clamped
     * first, and a higher sensitivity gives a lower threshold, scaled by standard gravity and
     * rounded to two decimals.
     */
    public static float calcShakeSpeed(int value) {
        float acc;
        try {
            int min = BaseShakeSensor.sensitivityMin;
            if (value < 1) value = 1;
            int max = BaseShakeSensor.sensitivityMax;
            if (value > 100) value = 100;
            // i runs from 0 to 99, so the factor falls linearly from 5.0 at value 1 to 1.05 at
            // value 100.
            int i = 100 - value;
            acc = (i * 3.95F) / (100 - 1) + 1.05F;
            // For value 100: 1.05 × 9.80665 = 10.2969..., times 100 rounds to 1030, which gives
            // 10.30. For value 1: 5.0 × 9.80665 gives 4903 and then 49.03.
            int v = Math.round(acc * SensorManager.GRAVITY_EARTH * 100);
            acc = ((float) v) / 100;
        } catch (Throwable e) {
            Logger.e("计算摇一摇触发加速度异常: " + e);
            // On any exception the threshold is 0.
            acc = 0;
        }
        return acc;
    }

    public int getShakeDuration() {
        // Duration and acceleration are random draws from the ranges given to
        // ViewUtils.randomBetween. Each call draws again, so repeated getShakeInfo calls can
        // differ.
        return ViewUtils.randomBetween(35, 50);
    }

    public final float getShakeAcceleration() {
        // The random int from randomBetween is converted to float.
        return Float.valueOf(ViewUtils.randomBetween(16, 25));
    }

    public ShakeInfo getShakeInfo() {
        // Acceleration is computed before duration, and each comes from its own fresh draw.
        return new com.bririvan.sdk.platform.bean.ShakeInfo(this.getShakeAcceleration(),getShakeDuration());
    }




    // 获取广告的Callback
    public static AdRequestCallback getListener(BaseAdLoader loader) {
        // Used by the anonymous HTTP callback and by reportError. It reads the field at call time,
        // so it sees the listener most recently stored.
        return loader.listener;
    }

    // 上报Exposure事件
    public static void reportExposure(Context context, AdInfo adInfo, String tag) {
        // Each reporting helper wraps the tag with a fixed prefix and an event suffix to form the
        // label that UnionReporter receives.
        UnionReporter.reportImpression(context, adInfo, "多盟->" + tag + "曝光事件->");
    }

    // 上报点击事件
    public static void reportClick(Context context, AdInfo adInfo, String tag) {
        UnionReporter.reportClick(context, adInfo, "多盟->" + tag + "点击事件->");
    }

    // 上报竞价成功事件
    public void reportBidSuccess(Context context, AdInfo adInfo, String tag) {
        // Bid win and loss reporting are instance methods, so subclasses can override them;
        // exposure and click reporting are static and cannot be.
        UnionReporter.reportWin(context, adInfo, "多盟->" + tag + "应用层竞价成功->");
    }

    // 上报竞价失败事件
    public void reportBidFailure(Context context, AdInfo adInfo, String tag) {
        UnionReporter.reportLose(context, adInfo, "多盟->" + tag + "应用层竞价失败->");
    }


    /**
     * Static bridge from the HTTP success callback into the given loader's handleResponse.
     */
    public static void dispatchResponse(BaseAdLoader loader, Context context, byte[] bytes) {
        loader.handleResponse(bytes);
    }
}
