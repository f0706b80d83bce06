package com.bririvan.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.platform.bean.ShakeInfo;

/**
 * One ad object covering splash, reward, interstitial and template views; callers use only the
 * methods matching the ad type.
 */
public interface DMTemplateAd {

    /**
     * 获取模板广告视图
     *
     * @return 广告视图
     */
    View getTemplateView();

    /**
     * 开始渲染
     */
    void startRender();

    /**
     * 设置广告监听器
     *
     * @param listener 广告监听器
     */
    void setTemplateAdListener(AdListener listener);

    /**
     * 设置广告交互监听器
     *
     * @param listener 广告交互监听器
     */
    void setTemplateAdListener(AdInteractionListener listener);

    /**
     * 广告是否有效，用于在Show之前判断
     *
     * @return true - 有效， false - 无效
     */
    boolean isReady();

    /**
     * 设置广告侦听器
     *
     * @param listener 广告监听器
     */
    void setSplashAdListener(SplashAdListener listener);

    /**
     * 设置Dislike侦听器
     *
     * @param listener Dislike监听器
     */
    void setDislikeAdListener(DislikeAdListener listener);

    /**
     * 展示开屏广告
     *
     * @param adContainer 要展示的广告容器
     */
    void showSplashAd(ViewGroup adContainer);

    /**
     * 设置激励广告监听器
     *
     * @param listener 激励广告监听器
     */
    void setRewardAdListener(RewardAdListener listener);

    /**
     * 展示激励视频
     *
     * @param activity 上下文
     */
    void showRewardVideoAd(Activity activity);

    /**
     * 展示插屏广告
     *
     * @param activity 上下文
     */
    void showInteractionAd(Activity activity);

    /**
     * 销毁广告
     */
    void destroy();

    /**
     * 摇一摇信息
     *
     * @return 摇一摇信息
     */
    ShakeInfo getShakeInfo();

    /**
     * 请求广告竞价成功
     *
     * @param winPrice 本次竞价价格
     */
    void biddingSuccess(long winPrice);


    /**
     * 请求广告竞价失败
     *
     * @param winPrice 竞胜者价格
     * @param dmAdBiddingLoseCode Loss Code
     */
    void biddingFailed(long winPrice, DMAdBiddingCode dmAdBiddingLoseCode);


    /**
     * 获取当前广告 eCPM 出价
     *
     * @return eCPM
     */

    long getBidPrice();


    /**
     * 开屏广告交互回调
     */
    interface SplashAdListener {
        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 关闭广告
         *
         * @param closeType 关闭类型
         */
        void onAdClose(int closeType);
    }


    /**
     * dislike 监听器
     */
    interface DislikeAdListener {
        /**
         * 广告展示
         */
        void onShow();

        /**
         * 点击
         *
         * @param position 位置
         * @param value 值
         */
        void onItemClick(int position, String value);

        /**
         * 关闭
         */
        void onClose();
    }

    /**
     * 广告交互监听器
     */
    interface AdInteractionListener extends AdListener {
        /**
         * 功能描述：广告关闭时
         */
        void onAdClose();
    }

    /**
     * 广告交互监听器
     */
    interface AdListener {
        /**
         * 视图渲染成功
         */
        void onRenderSuccess();

        /**
         * 视图渲染失败
         *
         * @param code 视图渲染失败错误码
         * @param msg  视图渲染失败的具体的错误信息
         */
        void onRenderFail(int code, String msg);

        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 广告曝光
         */
        void onAdShow();
    }

    /**
     * 激励广告交互回调
     */
    interface RewardAdListener {
        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 视频播放完成
         */
        void onVideoComplete();

        /**
         * 视频播放失败.
         */
        void onVideoError();

        /**
         * 用户获得激励时会回调
         *
         * @param rewardVerify         是否获得奖励
         * @param rewardAmount         奖励数目
         * @param rewardAmountAndPorid 其他奖励信息
         */
        void onRewardArrived(boolean rewardVerify, int rewardAmount, Bundle rewardAmountAndPorid);

        /**
         * 广告跳过
         */
        void onSkipVideo();

        /**
         * 广告关闭
         */
        void onAdClose();

    }
}
