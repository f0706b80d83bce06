/*
 * A DMTemplateAd that only stores state: a bid price, shake info, the template view and a ready
 * flag, each set by a public setter or field and read back by the interface getters. The listener,
 * show, render, bidding result, destroy and requestBidding methods have empty bodies, so calling
 * them changes nothing on this object. Callers therefore get only what was set beforehand.
 */
package com.bririvan.sdk.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.util.List;

public class TemplateAdImpl implements DMTemplateAd {
    /**
     * Stays 0 until setBidPrice is called; getBidPrice returns this value unchanged.
     */
    public long bidPrice = 0;
    public ShakeInfo shakeInfo;
    public View view;
    /**
     * isReady reports false until setReady(true) is called.
     */
    public boolean ready = false;

    @Override
    public void destroy() {
    }

    @Override
    public void setSplashAdListener(SplashAdListener splashAdListener) {
    }

    @Override
    public void setDislikeAdListener(DislikeAdListener dislikeAdListener) {
    }

    @Override
    public void setRewardAdListener(RewardAdListener rewardAdListener) {
    }

    @Override
    public void setTemplateAdListener(AdInteractionListener adInteractionListener) {

    }

    @Override
    public void setTemplateAdListener(AdListener adListener) {

    }

    @Override
    public void showRewardVideoAd(Activity activity) {
    }

    @Override
    public void showInteractionAd(Activity activity) {
    }

    @Override
    public void showSplashAd(ViewGroup viewGroup) {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void biddingSuccess(long bidID) {

    }

    @Override
    public void biddingFailed(long reason, DMAdBiddingCode dMAdBiddingCode) {

    }

    public void requestBidding(List<UnionTracker.UnionDspTracker> biddingNurl, AdInfo adInfo, long price, DMAdBiddingCode lossCode) {

    }

    public void setBidPrice(long price) {
        this.bidPrice = price;
    }

    @Override
    public long getBidPrice() {
        return bidPrice;
    }

    public void setShakeInfo(ShakeInfo shakeInfo) {
        this.shakeInfo = shakeInfo;
    }

    @Override
    public ShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    @Override
    public void startRender() {
    }

    /**
     * Returns null until setTemplateView is called.
     */
    @Override
    public View getTemplateView() {
        return view;
    }

    public void setTemplateView(View view) {
        this.view = view;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
