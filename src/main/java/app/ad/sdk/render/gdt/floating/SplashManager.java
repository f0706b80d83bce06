/*
 * Keeps one splash ad and its view, captured together with its screen position and sizes, and
 * later shrinks that view into a draggable floating card. attachSplash records the ad, the view
 * and the decor size. moveSplashToCard puts the view back at its recorded spot inside a container
 * and hands it to animateToCard. animateToCard scales and moves the view to the card corner, then
 * rehosts it in a DraggableFloatLayout on the decor view. All state lives in one eagerly built
 * instance and is cleared as each card animation starts.
 */
package app.ad.sdk.render.gdt.floating;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.YYViewUtil;

import ad.sdk.AdSdk;

/**
 * 广点通开屏广告收缩为卡片悬浮显示的管理类
 */
public class SplashManager {
    /**
     * 缓存页面包含的 SplashAD 对象
     */
    private SplashAD splashAd;

    /**
     * 保存从广点通接口返回的 View 对象
     */
    private View splashView;

    /**
     * 保存 View 的原始位置
     */
    public int[] splashLocation = new int[2];

    /**
     * 保存 View 的原始尺寸
     */
    private int splashWidth;

    /**
     * 保存 View 的原始尺寸
     */
    private int splashHeight;

    /**
     * 保存 decorView 的宽度
     */
    private int decorWidth;

    /**
     * 保存 decorView 的高度
     */
    private int decorHeight;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWING = 1;

    /**
     * 从开屏广告收缩为卡片广告的动画时间
     */
    public int animDuration;

    /**
     * 保存在外部 View 中的卡片广告尺寸
     */
    public int cardWidth;

    /**
     * 保存在外部 View 中的卡片广告尺寸
     */
    public int cardHeight;

    /**
     * 卡片广告在外部 View 中的边界距离
     */
    public int cardMargin;

    /**
     * 卡片广告在外部 View 中垂直布局的距离
     */
    public int cardBottomMargin;

    /**
     * 卡片广告在外部 View 中右边布局，0-左边
     */
    public int alignRight;

    public boolean inAnimation = false;

    /** A splash is waiting to be shrunk into the floating card on the next page. */
    public boolean needZoomOut;

    /**
     * Receives the animation length when the shrink starts, and a second call once the card has
     * been added to the decor view.
     */
    public interface SplashCallback {
        void onStart(int duration);
        void onEnd();
    }

    //出来就创建好了，使用静态变量缓存
    @SuppressLint("StaticFieldLeak")
    private static final SplashManager INSTANCE = new SplashManager();

    /**
     * Card geometry is fixed at class load: the width is 30% of the shorter screen side, so 1080
     * gives 324 and a height of round(324 × 16 / 9) = 576. AdSdk.getContext() must already return
     * a context at that point.
     */
    private SplashManager(){
        Context mContext = AdSdk.getContext();
        cardWidth = Math.round(Math.min(YYScreenUtil.getHeight(mContext), YYScreenUtil.getWidth(mContext)) * 0.3f);
        cardHeight = Math.round(cardWidth * 16f / 9f);
        cardMargin = YYUtils.dip2px(mContext, 6);
        cardBottomMargin = YYUtils.dip2px(mContext, 100);
        alignRight = 1;
        animDuration = 300;
    }

    public static SplashManager getInstance(){
        return INSTANCE;
    }

    /**
     * Clears only the ad and the view; the saved location and sizes stay until the next
     * attachSplash.
     */
    public void reset(){
        splashAd = null;
        splashView = null;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }

    /**
     * Detaches the saved view from whatever parent holds it. Any exception, such as a parent that
     * is not a ViewGroup, is only printed.
     */
    public void removeSplashView() {
        try {
            if (splashView != null && splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存开屏广告及其 View 的位置、尺寸和 decorView 的尺寸
     */
    public void attachSplash(SplashAD splashAd,
                             View splashView,
                             View decorView){
        // The previous view is detached first, so a replaced splash is not left in its old parent.
        this.removeSplashView();
        this.splashAd = splashAd;
        this.splashView = splashView;
        // Location and sizes are read at this moment; sizes are still 0 if the view has not been
        // laid out yet.
        this.splashView.getLocationOnScreen(this.splashLocation);
        splashWidth = splashView.getWidth();
        splashHeight = splashView.getHeight();
        decorWidth = decorView.getWidth();
        decorHeight = decorView.getHeight();
    }

    /**
     * 将 View 缩小并移动到卡片位置，动画结束后放入可拖拽的悬浮容器中。
     */
    public ViewGroup animateToCard(View icon,
                                   ViewGroup container,
                                   ViewGroup decorView,
                                   SplashCallback callBack) {
        // Clearing first means getSplashAd returns null, and a further moveSplashToCard returns
        // null, until attachSplash is called again.
        reset();
        if (icon == null || decorView == null) {
            return null;
        }

        Context context = decorView.getContext();

        int[] iconLocation = new int[2];
        icon.getLocationOnScreen(iconLocation);
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();

        //容器尺寸为 0 时使用保存的 decorView 尺寸
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        int deWidth = containerWidth == 0 ? decorWidth : containerWidth;
        int decodeHeight = containerHeight == 0 ? decorHeight : containerHeight;

        // Width and height are scaled separately to reach the card size; an icon 1080 wide gives
        // scaleWidth 324 / 1080 = 0.3.
        float scaleWidth = (float) cardWidth / iconWidth;
        float scaleHeight = (float) cardHeight / iconHeight;

        // Example: container 1080 by 2340, margin 18, bottom margin 300 and card 324 by 576 give
        // iconX 1080 - 18 - 324 = 738 and iconY 2340 - 300 - 576 = 1464.
        final float iconX = alignRight == 0 ? cardMargin : deWidth - cardMargin - cardWidth;  //右边的
        final float iconY = decodeHeight- cardBottomMargin  - cardHeight;

        //从原父容器移除，以原尺寸加入动画容器
        YYViewUtil.removeFromParent(icon);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        container.addView(icon, lp);
        //自动吸边的悬浮按钮，使用自定义的父容器
        final ViewGroup aParent = new DraggableFloatLayout(context, cardMargin);
        //第二步，实现开屏的icon，缩小，并且移动到自定义的位置
        icon.setPivotX(0);
        // A top-left pivot keeps the scaling anchored at the view's corner, so the x and y targets
        // are where the card's top-left corner lands.
        icon.setPivotY(0);
        // Tension 0 means no overshoot. The floating layout is built with cardMargin, so its drag
        // limits match the card's margins.
        icon.animate()
                .scaleX(scaleWidth)
                .scaleY(scaleHeight)
                .x(iconX)
                .y(iconY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callBack != null) {
                            callBack.onStart(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //第四步，移除开屏的Icon，并还原位置，大小。
                        YYViewUtil.removeFromParent(icon);
                        // Scale and position are undone because aParent, sized to the card, now
                        // sets the view's size; keeping the scale would shrink the view a second
                        // time.
                        icon.setScaleX(1);
                        icon.setScaleY(1);
                        icon.setX(0);
                        icon.setY(0);
                        //第五步，进行icon重新赋值
                        int[] pLoc = new int[2];
                        decorView.getLocationOnScreen(pLoc);
                        int[] cLoc = new int[2];
                        container.getLocationOnScreen(cLoc);

                        // Converts the card position into decorView offsets, using decorView's
                        // screen origin and the animation container's screen origin.
                        float x = iconX - pLoc[0] + cLoc[0];
                        float y = iconY - pLoc[1] + cLoc[1];
                        // -1, -1 is MATCH_PARENT for both sides, so the view fills the card-sized
                        // layout.
                        aParent.addView(icon, -1, -1);
                        //第六步，正式加入到界面。
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, cardHeight);
                        decorView.addView(aParent, lp);
                        // Example: a container at screen y 72 and a decor view at y 0 turn iconY
                        // 1464 into a translation of 1536.
                        aParent.setTranslationX(x);
                        aParent.setTranslationY(y);

                        if (callBack != null) {
                            callBack.onEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
        // Returned at once, before the animation runs; it is added to decorView only in
        // onAnimationEnd.
        return aParent;
    }

    /**
     * 把保存的开屏 View 放回原始位置，再收缩为卡片悬浮按钮
     * @param  containerView 执行动画的容器
     * @param  animateParent 最终放置悬浮按钮的容器
     */
    public ViewGroup moveSplashToCard(
            ViewGroup containerView,
            ViewGroup animateParent,
            SplashCallback callBack) {
        // Requires an attached splash. Without attachSplash since the last reset, this returns
        // null and moves nothing.
        if (containerView == null
                || animateParent == null || splashAd == null || splashView == null) {
            return null;
        }
        int[] pLoc = new int[2];
        containerView.getLocationOnScreen(pLoc);
        // Converts the saved screen location into containerView coordinates. A splash at screen
        // (0,0) and a container at (0,72) give dy = -72, so the view reappears where it was.
        int dx = splashLocation[0] - pLoc[0];
        int dy = splashLocation[1] - pLoc[1];

        //保存一份
        final View icon = splashView;
        YYViewUtil.removeFromParent(icon);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(splashWidth, splashHeight);
        // Added at the size recorded by attachSplash, so the shrink starts from the view's
        // original size.
        containerView.addView(icon, lp);
        icon.setX(dx);
        icon.setY(dy);
        // containerView hosts the animation, and animateParent becomes animateToCard's decorView,
        // which receives the floating card.
        return animateToCard(icon, containerView, animateParent, callBack);
    }



}
