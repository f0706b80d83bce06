/*
 * Connects this app's own ad SDK to a mediation custom-network reward-video slot. load maps the
 * mediation slot id to an AdConfig2, gets that config's controller, and uses adType to request an
 * insert, full-screen or reward ad. The load listener stores the loaded ad in mResponse and
 * reports success (with the real eCPM under client bidding) or failure back to mediation.
 * receiveBidResult forwards the win or loss to the stored ad, and showAd finds a usable Activity
 * and passes it to three show helpers, each of which acts only when the stored ad has its type.
 * onDestroy releases the stored ad, so a load must succeed before showing or bidding has anything
 * to act on.
 */
package com.evveza.ad.partner.grm.cum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.evveza.common.YYScreenUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.callback.AdReporter;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import app.ad.insert.impl.InsertLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ad.reward.model.RewardAd;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardListenerBinder;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * ADN自定义激励视频加载类
 */
@Keep
public class GrmCustomRewardVideoLoader extends MediationCustomRewardVideoLoader {
    public final String TAG = "GrmCustomReward";

    /**
     * Ad from the latest successful load callback, shared by the three load listeners, showAd,
     * receiveBidResult and onDestroy. It stays null until a listener gets a non-null ad, and each
     * later successful load replaces it; onDestroy clears it again.
     */
    public AdWrapper mResponse;

    /**
     * 广告类型请求
     */
    @Override
    public void load(Context context, @Nullable AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {

        // Each early exit reports its own code, so mediation can tell which step failed: 20095 for
        // a missing config, 20096 when no config maps to the slot id, 20097 when there is no
        // controller, and later 20098 for a null loaded ad.
        if (mediationCustomServiceConfig == null) {
            String errorMsg = "config null";
            callLoadFail(20095, errorMsg);
            return;
        }
        // 通过外部传入的代码位，映射到实际的代码位信息
        AdConfig2 adContent = GrmUtil.getAdConfigByPlaceId(mediationCustomServiceConfig.getADNNetworkSlotId());
        // 映射错误处理
        if (adContent == null) {
            String errorMsg = "映射NewAdContent为空，应该是机型过滤";
            callLoadFail(20096, errorMsg);
            return;
        }

        // 获取广告对应的控制器
        AbstractAdSdk adController = AdSdk.getSdkController().getAdController(adContent);
        // The controller is looked up from the mapped config, and every load helper below calls
        // it, so a null here must stop the load before any request is built.
        if (adController == null) {
            String errorMsg = "AdController控制器为空，不应该出现，请联系开发人员 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId;
            callLoadFail(20097, errorMsg);
            return;
        }

        String tag = "加载自定义ADN激励视频 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 请求类型: " + (adContent.adType == 13 ? "模板插页" : (adContent.adType == 12 ? "全屏视频" : "激励视频"));

        // 13：模板插页，12：全屏视频，其余：激励视频
        if (adContent.adType == 13) {
            // Each helper gets the Context both to measure the screen and as the controller's load
            // argument, plus the AdSlot so the success path can read its ext.
            loadInsert(context, adContent, adController, adSlot);
        } else if (adContent.adType == 12) {
            loadFullVideo(context, adContent, adController, adSlot);
        } else {
            loadReward(context, adContent, adController, adSlot);
        }
    }

    /**
     * 释放资源，销毁广告
     */
    @Override
    public void onDestroy() {
        // The ad is destroyed before the field is cleared, so its resources are released, and a
        // later showAd or receiveBidResult finds null and does nothing. super runs last, after the
        // ad is gone.
        if (mResponse != null) {
            mResponse.destroy();
            mResponse = null;
        }
        super.onDestroy();
    }

    /**
     * 竞价接口
     */
    @Override
    public void receiveBidResult(boolean win, double winEcpm, int loseReason, @Nullable Map<String, Object> extra) {
        // The base class gets the result first, then the stored ad is told. The double eCPM is
        // cast to int, which cuts off the fraction, e.g. 15.8 becomes 15; with no stored ad only
        // the base class sees the result.
        super.receiveBidResult(win, winEcpm, loseReason, extra);
        if (win) {
            if (mResponse != null) {
                mResponse.biddingSuccess((int) winEcpm);
            }
        } else {
            if (mResponse != null) {
                // A loseReason of 2 is passed on as 2 and every other reason becomes 0; the
                // message is empty and a new BiddingReportBean is passed each time.
                mResponse.biddingFail((int) winEcpm, (loseReason == 2) ? 2 : 0, "", new BiddingReportBean());
            }
        }
    }

    /**
     * 实际展示接口
     */
    @Override
    public void showAd(Activity activity) {
        // Nothing can be shown before a successful load has set mResponse, or without an Activity
        // to show on.
        if (activity == null || mResponse == null) {
            return;
        }
        // 插件代理的Activity优先替换为当前激活的Activity，没有时使用代理的原始Activity
        if (activity instanceof PluginActivityWrapper) {
            // The lifecycle tracker's resumed Activity wins. If none is resumed, the wrapper's
            // mOriginActivity is used, which can also be null, so the check after this block is
            // still needed.
            Activity currentActivity = AdSdk.getLifecycleTracker().getResumedActivity();
            if (currentActivity != null) {
                activity = currentActivity;
            } else {
                activity = ((PluginActivityWrapper) activity).mOriginActivity;
            }
        }
        // Checked again after the swap, because the swapped-in Activity may be null or already
        // destroyed, and showing on a destroyed Activity is skipped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // 根据不同广告类型处理不同类型的广告
        showInsert(mResponse, activity);
        showFullVideo(mResponse, activity);
        showReward(mResponse, activity);
    }

    /**
     * Requests a template insert ad through the controller. On success the listener stores the ad,
     * may record its price info in GrmUtil under a key built from the slot ext, and then reports
     * load success; onError reports load failure.
     */
    private void loadInsert(Context activity, AdConfig2 adContent, AbstractAdSdk adController, AdSlot adSlot) {
        // 控制器回调
        InsertLoadListener adLoadListener = new InsertLoadListener() {
            @Override
            public void onAdLoad(InsertAd response) {
                if (response == null) {
                    String errorMsg = "response is null";
                    callLoadFail(20098, errorMsg);
                    return;
                }
                // Stored before callLoadSuccess, so by the time mediation calls showAd or
                // receiveBidResult the ad is there to use.
                mResponse = response;
                String tag = "加载自定义ADN激励视频成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() + " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " clientBidding: " + (getBiddingType() == 1);

                // ext不为空时，保存广告价格信息
                if (adSlot != null) {
                    // Price info is saved only when the slot exists and its ext is non-empty; with
                    // a null slot or empty ext nothing is saved and the load still succeeds.
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        // The key is ext followed by cp, appKey and placeId, with placeId appended
                        // twice, e.g. ext "s1", cp "a", appKey "k", placeId "p" gives "s1akpp";
                        // any reader of these beans must build the same key.
                        ext += adContent.cp;
                        ext += adContent.appKey;
                        ext += adContent.placeId;
                        ext += adContent.placeId;
                        // The bean copies the ad's price weight, both cp values and the request
                        // ids from commonParams, so they can be found later by that key.
                        TemplateAdBean bean = new TemplateAdBean();
                        bean.weight = response.commonParams().getAdPriceWeight();
                        bean.absCp = response.commonParams().getAbsCp();
                        bean.cp = response.commonParams().getCp();
                        bean.realRequestId = response.commonParams().getRealRequestId();
                        bean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, bean);
                    }
                }

                // 成功加载广告
                if (getBiddingType() == 1) {
                    // Under client bidding (type 1) the real eCPM goes with the success so
                    // mediation can compare prices; any other bidding type reports success with no
                    // price.
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, AdRequest2 adRequest) {
                String errorMsg = "加载自定义ADN激励视频成功，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 错误码: " + code + " 错误信息: " + msg;
                // Mediation receives the controller's own code and message as they are, not the
                // longer text built above.
                callLoadFail(code, msg);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 request) {
                // Failures and exposures on this listener go to AdReporter together with the
                // listener itself; neither path calls back into mediation.
                AdReporter.reportError(this, errorCode, errorMessage, request);
            }

            @Override
            public void onAdSuccess(AdWrapper response) {
                AdReporter.reportExposure(this, response);
            }
        };
        // 请求广告
        int screenWidth = YYScreenUtil.getWidth(activity);
        int screenHeight = YYScreenUtil.getHeight(activity);
        // The request is sized to the full screen of the given Context, carries the mapped config
        // and turns off event analysis for this request.
        AdRequest2 request = new AdRequest2.Builder()
                .setRequestAdType(12)
                .setSize(screenWidth, screenHeight)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();
        // 请求广告
        adController.loadInsertAd(activity, request, adLoadListener);
    }

    /**
     * Full-screen video version of loadInsert. Its listener stores the ad, saves price info under
     * the same ext-based key and reports success or failure the same way, and the request goes to
     * loadFullScreenAd.
     */
    private void loadFullVideo(Context activity, AdConfig2 adContent, AbstractAdSdk adController, AdSlot adSlot) {
        // 控制器回调
        FullScreenLoadListener adLoadListener = new FullScreenLoadListener() {
            @Override
            public void onAdLoad(FullScreenAd response) {
                if (response == null) {
                    String errorMsg = "response is null";
                    callLoadFail(20098, errorMsg);
                    return;
                }
                // Set before success is reported, as in the insert path, so showFullVideo can find
                // a FullScreenAd here.
                mResponse = response;
                String tag = "加载自定义ADN激励视频成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() + " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " clientBidding: " + (getBiddingType() == 1);

                // ext不为空时，保存广告价格信息
                if (adSlot != null) {
                    // The same rule and key as the insert path, so a bean from either ad type is
                    // read back the same way.
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        ext += adContent.cp;
                        ext += adContent.appKey;
                        ext += adContent.placeId;
                        ext += adContent.placeId;
                        TemplateAdBean bean = new TemplateAdBean();
                        bean.weight = response.commonParams().getAdPriceWeight();
                        bean.absCp = response.commonParams().getAbsCp();
                        bean.cp = response.commonParams().getCp();
                        bean.realRequestId = response.commonParams().getRealRequestId();
                        bean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, bean);
                    }
                }

                // 成功加载广告
                if (getBiddingType() == 1) {
                    // Reports the real eCPM only under client bidding, matching the insert and
                    // reward paths.
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, AdRequest2 adRequest) {
                String errorMsg = "加载自定义ADN激励视频成功，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 错误码: " + code + " 错误信息: " + msg;
                // Load failure gets the controller's code and message as they are.
                callLoadFail(code, msg);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 request) {
                AdReporter.reportError(this, errorCode, errorMessage, request);
            }

            @Override
            public void onAdSuccess(AdWrapper response) {
                AdReporter.reportExposure(this, response);
            }
        };
        // 请求广告
        int screenWidth = YYScreenUtil.getWidth(activity);
        int screenHeight = YYScreenUtil.getHeight(activity);
        AdRequest2 request = new AdRequest2.Builder()
                .setRequestAdType(12)
                .setSize(screenWidth, screenHeight)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();
        // 请求广告
        adController.loadFullScreenAd(activity, request, adLoadListener);
    }

    /**
     * Reward version of the load flow: the same store, price-info and success or failure steps,
     * but the request uses ad type 11 and goes to loadRewardAd, and the stored RewardAd is later
     * shown by showReward.
     */
    private void loadReward(Context activity, AdConfig2 adContent, AbstractAdSdk adController, AdSlot adSlot) {
        // 控制器回调
        NativeRewardLoadListener adLoadListener = new NativeRewardLoadListener() {
            @Override
            public void onAdLoad(RewardAd response) {
                if (response == null) {
                    String errorMsg = "response is null";
                    callLoadFail(20098, errorMsg);
                    return;
                }
                // After this, showAd sends the ad to showReward, which gives the reward from
                // onReward instead of on exposure.
                mResponse = response;
                String tag = "加载自定义ADN激励视频成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() + " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " clientBidding: " + (getBiddingType() == 1);

                // ext不为空时，保存广告价格信息
                if (adSlot != null) {
                    // The same ext-based key as the other two paths, so one reader covers every ad
                    // type.
                    String ext = adSlot.getExt();
                    if (!TextUtils.isEmpty(ext)) {
                        ext += adContent.cp;
                        ext += adContent.appKey;
                        ext += adContent.placeId;
                        ext += adContent.placeId;
                        TemplateAdBean bean = new TemplateAdBean();
                        bean.weight = response.commonParams().getAdPriceWeight();
                        bean.absCp = response.commonParams().getAbsCp();
                        bean.cp = response.commonParams().getCp();
                        bean.realRequestId = response.commonParams().getRealRequestId();
                        bean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, bean);
                    }
                }

                // 成功加载广告
                if (getBiddingType() == 1) {
                    // Client bidding (type 1) sends the real eCPM with the success; otherwise no
                    // price is given.
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, AdRequest2 adRequest) {
                String errorMsg = "加载自定义ADN激励视频成功，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 错误码: " + code + " 错误信息: " + msg;
                // The controller's code and message go to mediation as they are.
                callLoadFail(code, msg);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 request) {
                AdReporter.reportError(this, errorCode, errorMessage, request);
            }

            @Override
            public void onAdSuccess(AdWrapper response) {
                AdReporter.reportExposure(this, response);
            }
        };
        // 请求广告
        int screenWidth = YYScreenUtil.getWidth(activity);
        int screenHeight = YYScreenUtil.getHeight(activity);
        // Same full-screen size and config as the other requests, with ad type 11 for reward.
        AdRequest2 request = new AdRequest2.Builder()
                .setRequestAdType(11)
                .setSize(screenWidth, screenHeight)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();
        // 请求广告
        adController.loadRewardAd(activity, request, adLoadListener);
    }

    /**
     * Acts only when the stored ad is an InsertAd. It shows the ad and turns its callbacks into
     * mediation reward-video events: click, close, show error, and exposure with an immediate
     * reward.
     */
    private void showInsert(AdWrapper response, Activity activity) {
        if (response instanceof InsertAd) {
            InsertAd insertAd = (InsertAd) response;
            insertAd.showInsert(activity, new InsertCallback() {
                @Override
                public void onAdClick(AdWrapper response) {
                    // 广告点击
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdClose(AdWrapper response) {
                    // 广告关闭
                    callRewardVideoAdClosed();
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    // Show-time errors report a general reward-video error; the code and message
                    // are not passed on.
                    callRewardVideoError();
                }

                @Override
                public void onAdExposed(AdWrapper response) {
                    // 广告展示
                    callRewardVideoAdShow();
                    // 模板插页曝光即发放奖励
                    MediationRewardItem item = new MediationRewardItem() {
                        @Override
                        public float getAmount() {
                            return 0;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public String getRewardName() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    };
                    // Sent right after the show event, so every exposure brings a verified reward.
                    // The item has amount 0, a null name and null custom data, so it carries no
                    // reward value of its own.
                    callRewardVideoRewardVerify(item);
                }

                @Override
                public void onAdShown() {
                    // onAdShown and onAdLoaded do not notify mediation; they pass this callback
                    // object to AdResponseHelper.
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    AdResponseHelper.handleAdEvent(this, adWrapper);
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    // Ignore
                    // 广告2次弹窗展示
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    // Ignore
                    // 广告2次弹窗关闭
                }

                @Override
                public void onStartDownload() {
                    // Ignore
                    // 广告页面下载中
                }

            });
        }
    }

    /**
     * Full-screen version of showInsert: the same event mapping, and the reward is also given at
     * exposure, using the same fixed item.
     */
    private void showFullVideo(AdWrapper response, Activity activity) {
        if (response instanceof FullScreenAd) {
            FullScreenAd fullScreenAd = (FullScreenAd) response;
            fullScreenAd.showFullScreen(activity, new FullScreenVideoCallback() {
                @Override
                public void onAdExposed(AdWrapper response) {
                    // 广告展示
                    callRewardVideoAdShow();
                    // 全屏视频曝光即发放奖励
                    MediationRewardItem item = new MediationRewardItem() {
                        @Override
                        public float getAmount() {
                            return 0;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public String getRewardName() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    };
                    // Verified reward right after the show event, as in the insert path, so
                    // finishing or skipping the video has no effect on it.
                    callRewardVideoRewardVerify(item);
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    // 广告点击
                    callRewardVideoAdClick();
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    // A general reward-video error with no code or message passed on, as in the
                    // insert path.
                    callRewardVideoError();
                }

                @Override
                public void onAdClose(AdWrapper response) {
                    // 广告关闭
                    callRewardVideoAdClosed();
                }

                @Override
                public void onAdShown() {
                    // Passed to AdResponseHelper and not to mediation, as in the other show paths.
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    AdResponseHelper.handleAdEvent(this, adWrapper);
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    // Ignore
                    // 广告2次弹窗展示
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    // Ignore
                    // 广告2次弹窗关闭
                }

                @Override
                public void onStartDownload() {
                    // Ignore
                    // 广告页面下载中
                }

                // Neither skip nor playback completion changes the reward, which this listener
                // gives only from onAdExposed.
                @Override
                public void onSkippedVideo() {
                    // Ignore
                }

                @Override
                public void playCompletion() {
                    // Ignore
                }
            });
        }
    }

    /**
     * Reward ads work differently from the other two types: exposure reports only the show event,
     * and the verified reward is sent from onReward.
     */
    private void showReward(AdWrapper response, Activity activity) {
        if (response instanceof RewardAd) {
            RewardAd rewardAd = (RewardAd) response;
            rewardAd.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdExposed(AdWrapper response) {
                    // 广告展示
                    callRewardVideoAdShow();
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    // 广告点击
                    callRewardVideoAdClick();
                }

                // The only place in this path that gives a reward, so a user who never reaches
                // onReward gets no reward event.
                @Override
                public void onReward() {
                    // 广告奖励
                    MediationRewardItem item = new MediationRewardItem() {
                        @Override
                        public float getAmount() {
                            return 0;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public String getRewardName() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    };
                    // Same fixed item as the other paths: amount 0, no name or custom data, and
                    // rewardVerify returns true.
                    callRewardVideoRewardVerify(item);
                }

                @Override
                public void onRewardReady() {
                    // onRewardReady passes this listener to RewardListenerBinder instead of
                    // notifying mediation directly.
                    RewardListenerBinder.bindRewardListener(this);
                }

                @Override
                public void onAdError(int errorCode, String errorMessage) {
                    // Show errors report a general reward-video error without the code or message.
                    callRewardVideoError();
                }

                @Override
                public void onAdClose(AdWrapper response) {
                    // 广告关闭
                    callRewardVideoAdClosed();
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    // Passed to AdResponseHelper with the ad, with no call to mediation.
                    AdResponseHelper.handleAdEvent(this, adWrapper);

                }

                @Override
                public void onDownloadTipsDialogShow() {
                    // Ignore
                    // 广告2次弹窗展示
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    // Ignore
                    // 广告2次弹窗关闭
                }

                @Override
                public void onStartDownload() {
                    // Ignore
                    // 广告页面下载中
                }

                // Video playback errors are ignored here; only onAdError reports an error to
                // mediation.
                @Override
                public void onVideoError(int errorCode, String errorMessage) {
                    // Ignore
                }

            });
        }
    }
}
