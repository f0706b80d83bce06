/*
 * Base ad view that inflates a layout into rootView, places it in a container, and reports that
 * view's window bounds for touch routing. buildView must run first: it inflates the layout and
 * calls initAdView, which creates the NativeAdHandler and sets rootView as the touch target,
 * before the subclass hooks run. The appear, disappear and click callbacks forward to that
 * handler, so they need buildView to have run. Touch geometry is recomputed from the root view's
 * window position on each query, and the stipulated-rect settings can shift and resize it.
 */
package ad.hover.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.sdk.core.NativeAdHandler;
import ad.error.model.AdExtraInfo;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.view.AdViewHost;
import app.ad.view.ShouldClickListener;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

/**
 * 广告视图基类
 */
public abstract class HoverAdView implements AdViewHost {
    /**
     * Opaque value kept through getState and setState; nothing in this class reads it.
     */
    public int mState;
    public View rootView;
    /**
     * Set by addToParent to the container the root view was last added to.
     */
    public ViewGroup rootViewParent;
    public ViewGroup videoParent;
    /**
     * Last screen size passed to disposeTouchEvent, stored as floats.
     */
    public float screenAdContainerWidth;
    public float screenAdContainerHeight;
    /* 当前正在展示的 View */
    public AdViewHost mTouchNativeView = null;
    /**
     * Created in initAdView; the lifecycle and click callbacks below forward to it.
     */
    public NativeAdHandler viewInteraction;
    /**
     * View whose size and window location are reported for touch checks; initAdView sets it to
     * rootView.
     */
    public View mTouchSpecificView;
    /**
     * Rebuilt from rootView on every initRootViewRectF call rather than cached.
     */
    public RectF mRectF;
    public boolean isAlreadyTouch = false;
    public boolean isSpecialView;
    /**
     * Checked in insertion order by touchInAvoidRect; initAdView replaces it with an empty list,
     * so rects added before buildView are dropped.
     */
    public List<AvoidRect> avoidRectList = new ArrayList<>();

    public int showTime;
    public boolean isShowed;
    public boolean isSupportHover;

    /**
     * When set and the touch view is the root, the reported touch area uses stipulateRectHeight as
     * its height and starts stipulateRectTopMargin below the root's top.
     */
    public boolean stipulateRectUnDependView;
    public int stipulateRectTopMargin;
    public int stipulateRectHeight;

    /**
     * 视图的类型
     */
    public interface ViewKind {
        int KIND_A = 1;
        int KIND_B = 2;
        int KIND_C = 3;
    }

    /**
     * Used by addToParent only when both are positive and the root has no layout params.
     */
    public int viewWidth;
    public int viewHeight;

    public abstract int layoutId();

    public abstract void onCreateView();

    public abstract void onViewCreated();

    public void resetSpecialViewState() {
        setSpecialView(false);
    }

    public HoverAdView() {
    }

    @Override
    public int[] getViewSize() {
        // The base reports a zero size.
        return new int[]{0, 0};
    }

    public boolean isNeedDisposeTouch(AdExtraInfo extra) {
        // True when always-on is set, or when enabled and not blocked; e.g. enabled with blocked
        // set gives false unless always-on is set.
        return extra.isAlwaysDisposeTouch() || (extra.isDisposeTouchEnabled() && !extra.isDisposeTouchBlocked());
    }

    public boolean isTemplateBannerRect(AdExtraInfo extra) {
        return extra.templateBannerRect;
    }

    public void setStipulateRectData(boolean isUnDependView, int topMargin, int height) {
        stipulateRectUnDependView = isUnDependView;
        stipulateRectTopMargin = topMargin;
        stipulateRectHeight = height;
    }
    
    @Override
    public boolean isSupportHover() {
        return isSupportHover;
    }
    
    @Override
    public void setSupportHover(boolean supportHover) {
        isSupportHover = supportHover;
    }
    
    @Override
    public boolean isSpecialView() {
        return isSpecialView;
    }
    
    @Override
    public void setSpecialView(boolean specialView) {
        isSpecialView = specialView;
    }
    
    @Override
    public int getShowTime() {
        return showTime;
    }
    
    @Override
    public void setShowTime(int time) {
        showTime = time;
    }
    
    @Override
    public boolean isShowed() {
        return isShowed;
    }
    
    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }
    
    @Override
    public RectF getWindowRectF() {
        initRootViewRectF();
        return mRectF;
    }
    
    @Override
    public void getTouchViewRound(int[] iRes) {
        // With no touch view, iRes is left as the caller passed it.
        if (mTouchSpecificView == null) {
            return;
        }
        iRes[0] = mTouchSpecificView.getWidth();
        iRes[1] = mTouchSpecificView.getHeight();
        // Example: a root 300 px tall with stipulateRectHeight 120 reports height 120; a child
        // touch view keeps its own height.
        if (stipulateRectUnDependView && mTouchSpecificView == rootView) {
            iRes[1] = stipulateRectHeight;
        }
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // CardView draws its own rounded background, so the card colour is set instead of the
        // plain view background.
        if (rootView instanceof CardView) {
            ((CardView) rootView).setCardBackgroundColor(color);
        } else {
            rootView.setBackgroundColor(color);
        }
    }
    
    @Override
    public void getTouchViewLocationInWindow(int[] iRes) {
        if (mTouchSpecificView == null) {
            return;
        }
        mTouchSpecificView.getLocationInWindow(iRes);
        if (stipulateRectUnDependView && mTouchSpecificView == rootView) {
            // Example: a root at window y 400 with top margin 50 reports y 450, which together
            // with the clamped height forms the stipulated band.
            iRes[1] += stipulateRectTopMargin;
        }
    }
    
    @Override
    public boolean touchInWindowRect(float downRawX, float downRawY) {
        // Tests the full root bounds, not the stipulated band or the touch-specific view.
        initRootViewRectF();
        return mRectF.contains(downRawX, downRawY);
    }
    
    @Override
    public void disposeTouchEvent(MotionEvent event, int screenWidth
            , int screenHeight, int[] location, ShouldClickListener clickListener) {
        // The base only records the screen size; it never calls the click listener.
        screenAdContainerWidth = screenWidth;
        screenAdContainerHeight = screenHeight;
    }

    public void findTouchNativeView() {
        // The base treats itself as the touched native view; resetFullState clears it again.
        mTouchNativeView = this;
    }

    public void initAdView() {
        viewInteraction = new NativeAdHandler();
        // rootView must already be inflated; otherwise the touch view is null and size and
        // location queries return early.
        setTouchSpecificView(rootView);
        avoidRectList = new ArrayList<>();
    }
    
    public void setTouchSpecificView(View v) {
        mTouchSpecificView = v;
    }
    
    public void initRootViewRectF() {
        // Without a root, an empty rect is used, so touchInWindowRect returns false.
        if (rootView == null) {
            mRectF = new RectF();
        } else {
            int[] iRes = new int[2];
            rootView.getLocationInWindow(iRes);
            final float left = iRes[0];
            final float top = iRes[1];
            final float width = rootView.getWidth();
            final float height = rootView.getHeight();
            // Example: a root at window (20, 100) sized 300x200 gives the rect (20, 100, 320,
            // 300).
            mRectF = new RectF(left, top, left + width, top + height);
        }
    }

    public void addAvoidRectF(AvoidRect rectF) {
        avoidRectList.add(rectF);
    }

    @Override
    public AvoidRect touchInAvoidRect(float x, float y) {
        AvoidRect res = null;
        // The first match in insertion order wins, so among overlapping rects the earliest added
        // is returned; null means no avoid area was hit.
        for (AvoidRect rect : avoidRectList) {
            if (rect.rect.contains(x, y)) {
                res = rect;
                break;
            }
        }
        return res;
    }
    
    @Nullable
    public Context getContext() {
        if (rootView == null) {
            return null;
        }
        return rootView.getContext();
    }
    
    @Nullable
    public Context getRunningContext() {
        Context context = getContext();
        // Falls back to the SDK's current activity when the root's context is not a live Activity,
        // including when there is no root view.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            return context;
        }
        return AdSdk.getCurrentActivity();
    }
    
    @Override
    public void onActivityResult(int requestcode, int resultcode, @Nullable Intent data) {
    
    }
    
    @Override
    public void onShouldClicked(AdViewHost view) {
        // Passes the given view to the handler, not this view.
        viewInteraction.onClick(view);
    }

    @Override
    public void viewWillAppear() {
        findTouchNativeView();
        // Sets the touched view before reporting render, so resetFullState has a target
        // afterwards.
        viewInteraction.reportRender(this);
    }

    @Override
    public void viewWillDisappear() {
        viewInteraction.onClose(this);
    }

    @Override
    public void viewAppear() {
        viewInteraction.handleShown(this);
    }

    @Override
    public void viewDisappear() {
        // Both viewWillDisappear and viewDisappear send onClose to the handler.
        viewInteraction.onClose(this);
    }

    @Override
    public void resetFullState() {
        // Skipped when findTouchNativeView has not run since the last reset.
        if (mTouchNativeView != null) {
            resetFullIdentification(mTouchNativeView.renderResponse());
            if (AdManager2.getInstance().getPlatformConfig().isClearFullBackground()) {
                mTouchNativeView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Cleared unconditionally, so a second call does nothing.
        mTouchNativeView = null;
    }

    public void resetFullIdentification(TemplateAdContract templateAdView ) {
        // The base renderResponse returns null, so the base view never reaches the reset.
        if (templateAdView == null) {
            return;
        }
        templateAdView.commonParams().getExtra().fullIdentification = 0;
        templateAdView.resetReserved();
    }

    @Override
    public void refreshLayout(ViewGroup view) {
    }

    /** Re-lays the view out for the screen orientation and display mode; the base has nothing to move. */
    public void refreshLayout(boolean orientation, int mode) {
    }

    /** The app version line the views show: "版本: " before the version unless it already names it. */
    public String getAppVersion(String version) {
        // Example: "1.2" becomes "版本: 1.2", while "版本 1.2" is returned unchanged.
        if (version == null) {
            return "";
        }
        return version.contains("版本") ? version : "版本: " + version;
    }

    @Override
    public void resetView() {
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        mState = state;
    }

    @Override
    public boolean isCanFlip() {
        return false;
    }

    /**
     * Moves the root view into the container, sized to viewWidth/viewHeight when the subclass set them.
     */
    @Override
    public void addToParent(ViewGroup adContainer) {
        // Returns without changes when either is missing, so rootViewParent keeps its old value.
        if (rootView == null || adContainer == null) {
            return;
        }
        // Detaches the root from any current parent first, since Android throws when a view that
        // already has a parent is added.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootViewParent = adContainer;
        // Existing layout params take priority; e.g. 300x250 with no params adds at 300x250 px,
        // while 0 in either dimension uses addView's default params.
        if (viewWidth > 0 && viewHeight > 0 && rootView.getLayoutParams() == null) {
            adContainer.addView(rootView, new ViewGroup.LayoutParams(viewWidth, viewHeight));
        } else {
            adContainer.addView(rootView);
        }
    }

    @Override
    public void updateTheme(int themeType) {
    }

    @Override
    public RectF getViewRect() {
        // Same bounds as getWindowRectF.
        return getWindowRectF();
    }

    @Override
    public boolean isContainsLive() {
        return false;
    }

    @Override
    public void setAdVisible(boolean isShow, int requestCode) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Only detaches the root; rootView, the handler and the avoid rects stay set.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The "remove ads" cover the view shows over the ad, if its layout has one. */
    public AdRemoveCoverView getRemoveCoverView() {
        // The base has no cover.
        return null;
    }

    /**
     * Inflates layoutId() as the root view, then lets the subclass find (onCreateView) and fill
     * (onViewCreated) its views.
     */
    public void buildView(Context context) {
        // Inflated with no parent, so the layout's root layout attributes are not applied and
        // addToParent can size the view from viewWidth and viewHeight.
        rootView = LayoutInflater.from(context).inflate(layoutId(), null, false);
        initAdView();
        onCreateView();
        onViewCreated();
    }

    public <V extends View> V findViewById(int id) {
        // Valid only after buildView; before that rootView is null.
        return rootView.findViewById(id);
    }

    @Override
    public View adView() {
        return rootView;
    }

    @Override
    public TemplateAdContract renderResponse() {
        // The base has no template, so resetFullIdentification does nothing for it.
        return null;
    }
}
