/*
 * Describes a native ad as the rendering code sees it: its text and image material, app details,
 * coupon rule, render type and shake flags, plus calls that build its views and register the views
 * that take clicks. NativeAdObject implements it and forwards interaction events to the listener
 * given at registration. The orientation defaults compare the inherited height() and width() of
 * the material.
 */
package ad.sdk.model.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.nativead.model.template.TemplateAdContract;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import app.ad.coupon.ThemedFrameLayout;
import app.popup.rule.PopupRule;

public interface NativeAd2 extends TemplateAdContract {

    ViewGroup getMediaGroup(Context context);

    ViewGroup getRootViewDynamic(Context context);

    View getView(Context context);

    String getTitle();

    String getDesc();

    String buttonStr();

    View getIconView();

    View getLogoView();

    String getLogoUrl();

    String getIconUrl();

    List<String> getImageUrls();

    String getPendantUrl();

    YYAdAppInfo getAppInfo();

    boolean checkAppInfoUnValid();

    Bitmap getLogoBitmap(Context context);

    int getRenderType();

    /**
     * In NativeAdObject, every non-null view and list given here is merged into one touch area,
     * and the listener is kept for all later ad events.
     */
    void registerViewForInteraction(View containerView, View videoView,
                                    View btnView,
                                    List<View> clickViews, List<View> creativeViewList,
                                    List<View> registerList, AdListener2 adInteractionListener);

    boolean isShakeControlled();

    boolean isSupportShake();

    boolean hasCouponInfo();

    PopupRule getCouponInf();

    ThemedFrameLayout createCouponView(Context context, int adInteractionType);

    void createNativeView(Context context, AdViewReadyListener listener);

    void attachView(View view);

    /** The material is taller than wide, so a video of it fills the view's height. */
    default boolean isVerticalMaterial() {
        return height() > width();
    }

    // The same check under the names the landscape insert and highlight screen views call it.
    default boolean isFullHeightVideo() {
        return isVerticalMaterial();
    }

    default boolean isVideoFill() {
        return isVerticalMaterial();
    }
}
