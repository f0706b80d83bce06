/*
 * Declares what a template ad offers beyond AdWrapper: identity comparison, layout and child
 * index, reserve state with position, satisfy state and full-screen hit type, a replaceable root
 * view, feature flags for reserve, multi, FUC and recommend-book, the loader that made it, and
 * forwarding of activity results.
 */
package ad.nativead.model.template;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import ad.callback.AdWrapper;
import app.ad.factory.NativeAdLoader;

/**
 * 模板广告接口
 */
public interface TemplateAdContract extends AdWrapper {
    
    /**
     * 判断模板广告是否相同
     * 
     * @param adWrapper 待比较的广告
     * @return true如果相同，否则返回false
     */
    boolean isEqualAd(TemplateAdContract adWrapper);

    int getLayout();

    void setLayout(int layout);

    int getChildrenIndex();

    void setChildrenIndex(int childrenIndex);

    int getReservedPosition();

    void setReservedPosition(int reservedPosition);

    int getFullScreenHitType();

    void setFullScreenHitType(int fullScreenHitType);
    
    /**
     * In TemplateNativeAd a positive state means set and 2 means immediate use.
     */
    int getSatisfyState();
    
    void setSatisfyState(int satisfyState);
    
    boolean isImmUse();
    
    boolean isHasSatisfyState();

    /**
     * 获取可替换根视图
     * 
     * @return 替换根视图
     */
    View getReplaceRootView();

    /**
     * 判断该广告是否支持预留
     *
     * @return true支持，false不支持
     */
    boolean isSupportReserved();

    /**
     * 重置预留状态
     */
    void resetReserved();

    /**
     * 判断是否为预留广告
     *
     * @return true表示预留广告，false表示非预留广告
     */
    boolean isReserved();

    void setFactory(NativeAdLoader factory);


    boolean isSupportFUC();

    boolean isRecommendBook();

    /**
     * 判断该广告是否支持多个同时展示
     *
     * @return true支持，false不支持
     */
    boolean isSupportMulti();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
