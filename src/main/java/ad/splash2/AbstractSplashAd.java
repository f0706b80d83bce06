package ad.splash2;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import api.render.ad.ApiRenderResponse;

/**
 * 开屏广告实现基类
 */
public abstract class AbstractSplashAd extends ApiRenderResponse<SplashAdListener> implements SplashAd2 {

    public List<View> clickViews = new ArrayList<>();

    @Override
    public void bindView(View container, List<View> clickViews, SplashAdListener adListener) {
        // Splash ads bind the container with no anchor views.
        this.bindAnchor(container, new ArrayList<>());
        this.setListener(adListener);

        if (clickViews != null) {
            this.clickViews.addAll(clickViews);
        }

        // Every click view uses click type 1.
        this.bindClickViews(clickViews, 1);
    }

    @Override
    public String getImageUrl() {
        // Takes the first image only; an empty list gives "".
        if (nativeAd != null && nativeAd.getImageUrls().size() > 0) {
            return nativeAd.getImageUrls().get(0);
        }
        return "";
    }

    @Override
    public void show(Activity activity) {
        // Sets click source and type before performClick, so the show is handled as a click on the
        // ad's behavior.
        clickSource = 1;
        clickType = 3;

        performClick(activity, getBehavior(), false, false);
    }

    /**
     * 获取独立视图
     * 开屏广告不提供独立视图，返回 null
     */
    @Override
    public View getView(android.content.Context context) {
        return null;
    }
}
