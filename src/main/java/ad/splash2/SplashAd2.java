package ad.splash2;

import android.app.Activity;
import android.view.View;

import java.util.List;

import api.render.ad.NativeFeedResponse;

/**
 * 开屏广告接口
 */
public interface SplashAd2 extends NativeFeedResponse {

    /**
     * 绑定视图
     */
    void bindView(View container, List<View> clickViews, SplashAdListener adListener);

    /**
     * 获取开屏广告的独立视图
     *
     * @param context Context（通常是 Activity）
     * @return 开屏 View，失败返回 null
     */
    View getView(android.content.Context context);

    /**
     * 显示广告
     *
     * @param activity 用于跳转
     */
    void show(Activity activity);

    /**
     * 获取广告图URL（用于预加载）
     *
     * @return 图片URL，无效返回空字符串
     */
    String getImageUrl();
}
