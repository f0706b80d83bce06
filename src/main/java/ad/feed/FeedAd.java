package ad.feed;

import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import ad.bridge.SlotMarker;
import api.render.ad.NativeFeedResponse;
import app.video.player.VideoPlayer2;
import ya.b.yg.y0.yg.config.VideoConfig;

/**
 * Feed Ad Interface
 */
public interface FeedAd extends NativeFeedResponse {

    /**
     * Starts the shake sensor, so call it with a live Context before the ad is shown.
     */
    void initWithContext(Context context);

    ApiAppInfo getAppInfo();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();

    String getLogoUrl();

    String getTitle();

    /**
     * Re-enables shake detection; pair it with viewWillDisappear as the view comes and goes.
     */
    void viewAppear();

    void viewWillDisappear();

    /**
     * Returns null when no native ad has been attached.
     */
    SlotMarker getAdData();

    /**
     * 获取按钮文本
     *
     * @return 按钮文本（如"立即下载"）
     */
    String getButtonText();

    /**
     * 创建视频播放器
     */
    VideoPlayer2 createVideoPlayer(Context context, VideoConfig videoConfig);

    /**
     * Any list may be null; null lists are skipped. The listener replaces any earlier one.
     */
    void bindViews(
            View containerView,
            View videoView,
            View actionButtonView,
            List<View> clickableViews,
            List<View> creativeViews,
            List<View> triggerDownloadViews,
            FeedAdListener listener
    );

    /** The shake sensitivity the ad's API slot sets. */
    int getSensitivity();

    /** The click id the ad's redirect answer gave; empty until then. */
    String getClickId();

    default int getDisplayType() {
        return getTemplateType();
    }

    /**
     * The book an ad of the yytsapi source points at; the API response carries none of its own.
     */
    default String getBookId() {
        return "";
    }
}
