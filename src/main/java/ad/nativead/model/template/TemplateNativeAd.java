/*
 * Gives template native ads the TemplateAdContract state that sits on top of BaseNativeAd: layout,
 * child index, reserved position, satisfy state and full-screen hit type, all plain fields with
 * setters. Most view lifecycle and interaction queries are handed to AdInteractionHelper with this
 * ad as argument, so their results come from that helper rather than from fields here. Reserve,
 * multi and recommend-book support are off by default and FUC support is on; subclasses override
 * them to change that.
 */
package ad.nativead.model.template;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.BaseNativeAd;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;

/**
 * 模板广告实现类
 */
public abstract class TemplateNativeAd<T> extends BaseNativeAd<T> implements TemplateAdContract {
    /** 广告工厂实例 - Ad factory instance */
    public NativeAdLoader factory;
 
    public int mFullScreenHitType;
    public int mSatisfyState;

    /** 可替换根视图 - Replaceable root view */
    public View replaceRootView;

    public int layout = 0;
    public int childrenIndex = 0;
    public int reservedPosition = 0;

    public TemplateNativeAd(T nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }


    @Override
    public void bindContext(Context context) {
        AdInteractionHelper.fillExtraDevice(this, context);
    }

    @Override
    public int getSatisfyState() {
        return mSatisfyState;
    }

    @Override
    public void setSatisfyState(int state) {
        mSatisfyState = state;
    }

    /**
     * Any positive satisfy state counts as set; state 2 additionally means immediate use, so 1 has
     * a state but is not immediate.
     */
    @Override
    public boolean isHasSatisfyState() {
        return mSatisfyState > 0;
    }

    @Override
    public boolean isImmUse() {
        return mSatisfyState == 2;
    }


    /**
     * 获取可替换根视图
     * 
     * @return 替换根视图
     */
    @Override
    public View getReplaceRootView() {
        return replaceRootView;
    }

    /**
     * Two ads count as the same when their commonParams real request ids are equal; a null
     * argument is never equal.
     */
    @Override
    public boolean isEqualAd(TemplateAdContract response) {
        if (response == null) {
            return false;
        }
        return commonParams().getRealRequestId().equals(response.commonParams().getRealRequestId());
    }

    @Override
    public int getLayout() {
        return layout;
    }

    @Override
    public void setLayout(int layout) {
        this.layout = layout;
    }

    @Override
    public int getChildrenIndex() {
        return childrenIndex;
    }

    @Override
    public void setChildrenIndex(int childrenIndex) {
        this.childrenIndex = childrenIndex;
    }

    @Override
    public int getReservedPosition() {
        return reservedPosition;
    }

    @Override
    public void setReservedPosition(int reservedPosition) {
        this.reservedPosition = reservedPosition;
    }

    /**
     * The reserved flag is derived from position alone, so a position of 0 means not reserved.
     */
    @Override
    public boolean isReserved() {
        return reservedPosition != 0;
    }

    /**
     * Clears position, satisfy state and full-screen hit type together, so after a reset
     * isReserved, isHasSatisfyState and isImmUse all return false.
     */
    @Override
    public void resetReserved() {
        reservedPosition = 0;
        mSatisfyState = 0;
        mFullScreenHitType = 0;
    }

    @Override
    public int getFullScreenHitType() {
        return mFullScreenHitType;
    }

    @Override
    public void setFullScreenHitType(int fullScreenHitType) {
        this.mFullScreenHitType = fullScreenHitType;
    }

    @Override
    public void setFactory(NativeAdLoader factory) {
        this.factory = factory;
    }

    @Override
    public boolean isLoaded() {
        return AdInteractionHelper.isCloseAllowed(this);
    }

    @Override
    public boolean isReady() {
        return AdInteractionHelper.isAutoCloseDisabled(this);
    }

    @Override
    public boolean isExpired() {
        return AdInteractionHelper.isShowAllowed(this);
    }

    @Override
    public boolean isSupportFUC() {
        return true;
    }

    @Override
    public boolean isRecommendBook() {
        return false;
    }

    @Override
    public boolean isSupportMulti() {
        return false;
    }

    @Override
    public boolean recordShouldExposed() {
        return AdInteractionHelper.isBidDisabled(this);
    }

    /**
     * Closing the ad and the view disappearing go to the same helper call, onAdDismissed.
     */
    @Override
    public void tryCloseAd() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }
    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this,view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    @CallSuper
    public void destroy() {
        this.nativeAd = null;

    }

    @Override
    public boolean isTouchable() {
        return AdInteractionHelper.isSkipAllowed(this);
    }

    @Override
    public boolean beforeAddViewRegister() {
        return AdInteractionHelper.isCloseDisabled(this);
    }

    @Override
    public boolean isSupportReserved() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * Passes the touch areas and click type to the helper, which installs the touch listeners on
     * this ad.
     */
    @Override
    public void setTouchArea(List touchAreaList, int clickType) {
        AdInteractionHelper.setTouchListeners(this, touchAreaList, clickType);
    }




}
