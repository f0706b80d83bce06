package ad.feed;

import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.base.ApiNativeAdObj;
import ad.bridge.SlotMarker;
import ad.config.AdManager2;
import api.render.ad.ApiRenderResponse;
import app.ad.track.AdUtils;
import app.video.player.VideoPlayer2;
import ya.b.yg.y0.yg.config.VideoConfig;

/**
 * Feed 广告抽象基类
 */
public abstract class AbstractFeedAd extends ApiRenderResponse<FeedAdListener> implements FeedAd {

    // View 引用（绑定视图时赋值）
    public View videoView;
    public View buttonView;

    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();
    public List<View> directDownloadViews = new ArrayList<>();

    @Override
    public void bindViews(
            View containerView,
            View videoView,
            View actionButtonView,
            List<View> clickableViews,
            List<View> creativeViews,
            List<View> triggerDownloadViews,
            FeedAdListener listener
    ) {
        // Only the action button becomes an anchor view; when it is null the anchor list is empty.
        List<View> anchorViews = new ArrayList<>();
        if (actionButtonView != null) {
            anchorViews.add(actionButtonView);
        }
        this.bindAnchor(containerView, anchorViews);
        this.setListener(listener);

        // 保存引用
        this.videoView = videoView;
        this.buttonView = actionButtonView;
        // Set again directly after setListener, so the field holds this listener even if
        // setListener stores it elsewhere.
        this.listener = listener;

        // 保存 View 列表（支持多个 View 绑定同一事件）
        if (clickableViews != null) {
            // Views are appended, not replaced, so binding twice keeps the views from both calls.
            this.clickViews.addAll(clickableViews);
        }
        if (creativeViews != null) {
            this.creativeViews.addAll(creativeViews);
        }
        if (triggerDownloadViews != null) {
            this.directDownloadViews.addAll(triggerDownloadViews);
        }

        // 按点击类型绑定各组 View
        this.bindClickViews(clickableViews, 1);
        this.bindClickViews(creativeViews, 2);
        this.bindClickViews(triggerDownloadViews, 3);


    }

    @Override
    public void initWithContext(Context context) {
        // 启用震动
        this.setShakeEnabled(true);
        // 初始化 Sensor
        this.startShakeSensor(context);
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // Getters fall back to null, "" or an empty list when no native ad is attached, so callers
        // need not check first.
        if (nativeAd == null) return null;
        return nativeAd.getAppInfo();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return "";
        return nativeAd.getDesc();
    }

    @Override
    public String getExtra() {
        if (nativeAd == null) return "";
        return nativeAd.getExtra();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) return "";
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return new ArrayList<>();
        return nativeAd.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) return "";
        return nativeAd.getLogoUrl();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getTitle();
    }

    @Override
    public void viewAppear() {
        // 启用震动
        this.setShakeEnabled(true);
    }

    @Override
    public void viewWillDisappear() {
        // 禁用震动
        this.setShakeEnabled(false);
    }

    @Override
    public SlotMarker getAdData() {
        if (nativeAd == null) return null;
        return nativeAd.getVideoConfig();
    }

    /**
     * 获取按钮文本
     * 应用未安装时返回"立即下载"，否则使用 getButtonText() 返回的文本
     */
    @Override
    public String getButtonText() {
        // Returns "" rather than null when no ad is present, so the text can be set straight into
        // a view.
        if (nativeAd == null) {
            return "";
        }

        ApiAppInfo appInfo = nativeAd.getAppInfo();
        // The download label is used only when app info exists and that package is missing on the
        // device; otherwise the ad's own text is shown.
        if (appInfo != null && !AdUtils.isPackageInstalled(AdManager2.getContext(), appInfo.packageName)) {
            return "\u7acb\u5373\u4e0b\u8f7d";
        }
        return nativeAd.getButtonText();
    }

    /**
     * 创建视频播放器
     *
     * @param context Context
     * @param config  VideoConfig
     * @return VideoPlayer2 实例
     */
    @Override
    public VideoPlayer2 createVideoPlayer(Context context, VideoConfig config) {
        // Returns null without a native ad; callers must check before adding the player to a view.
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.createVideoPlayer(context, config);
    }

    @Override
    public int getFloorPrice() {
        if (nativeAd == null) return 0;
        return nativeAd.getFloorPrice();
    }

    @Override
    public int getSensitivity() {
        return nativeAd == null || nativeAd.getApiSlot() == null ? 0 : (int) nativeAd.getApiSlot().sensibility;
    }

    @Override
    public String getClickId() {
        return nativeAd instanceof ApiNativeAdObj ? ((ApiNativeAdObj<?, ?>) nativeAd).token : "";
    }
}
