package ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import ad.bridge.AdSlot2;
import ad.bridge.SlotMarker;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import app.video.player.VideoPlayer2;
import ya.b.yg.y0.yg.config.VideoConfig;

/**
 * Contract every native ad object fulfils for layout, bidding, playback and click handling.
 */
public interface NativeAd2 {

    int getMaterialType();


    String getTitle();

    String getDesc();

    /**
     * Records the winning bid price; implementations may report it back through getWindEcpm.
     */
    void biddingSuccess(int price);

    boolean isBidding();

    int getEcpm();

    int getWindEcpm();

    String getExtra();

    String getRequestId();

    boolean isValid();

    default int getFileSize() {
        return 0;
    }

    int getDownloadCount();

    ApiAppInfo getAppInfo();

    List<String> getImageUrls();

    String getVideoSource();

    default String getVideoUrl2() {
        return "";
    }

    default String getAdTag() {
        return "";
    }

    String getVideoCover();

    String getIconUrl();

    String getLogoUrl();

    int getRenderType();

    long getVideoDuration();

    int getPriceOrder();

    AppInstallListener getAppInstallListener();

    DownloadProgressListener getDownloadProgressListener();

    int getVideoMode();

    void setInteractionListener(InteractionInfo interactionListener);

    int getPlayCount();

    /**
     * May return null when the ad's material does not support video.
     */
    VideoPlayer2 createVideoPlayer(Context context, VideoConfig videoConfig);

    int width();

    int height();

    void onPause();

    void onResume();

    String getScore();

    void onDestroy();

    int getRating();

    AdRequest2 getApiSlot();

    AdSlot2 getBridgeSlot();

    void setBehaviorListener(AdActionHandler behaviorListener);

    DownloadStateListener getDownloadStateListener();

    String getCp();

    /**
     * The behavior code selects the click route; down and up tell whether both touch points were
     * recorded.
     */
    void handleClick(Activity activity, int behavior, boolean down, boolean up);

    int getSourceType();

    String getId();


    int getStyle();

    AdLifecycleListener getLifecycleListener();

    SlotMarker getVideoConfig();

    /**
     * Sends one tracking event with a numeric value and a message.
     */
    void reportEvent(int eventId, int value, String msg);

    boolean needsRedirect();

    default String getSourceName() {
        return "";
    }

    default int getSlotType() {
        return 0;
    }

    default int getAdCount() {
        return 0;
    }

    void bindView(View v);

    int getAdType();

    String getButtonText();

    int getBehavior();

    void onAdClose();

    // Read by the API response wrappers (feed, reward, bidding); ads that carry none of these keep
    // the neutral values the wrappers use themselves.

    /** The ad's own data marker, the same object getVideoConfig returns. */
    default SlotMarker getAdData() {
        return getVideoConfig();
    }

    // Read by the responses and views, and supplied by the networks that have them; an ad that
    // does not has no package, no template/render kind and the neutral weight of 100.
    default int getInteractionType() {
        return 0;
    }

    default int getImageMode() {
        return 0;
    }

    default int getPriority() {
        return 0;
    }

    default int getFloorPrice() {
        return 0;
    }

    /** Reward countdown in seconds; 0 lets the reward ad count down the video length. */
    default int getCountDownSeconds() {
        return 0;
    }

    /** Seconds before the skip button shows. */
    default int getJumpDelay() {
        return 0;
    }

    default int getWeight() {
        return 100;
    }

    default String getInfoTag() {
        return "";
    }

    default int getSplashLogoRes() {
        return 0;
    }

    default int getLogoRes() {
        return 0;
    }

    default int getDefaultIconRes() {
        return 0;
    }
}
