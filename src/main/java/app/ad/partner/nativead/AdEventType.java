/*
 * Integer codes for ad tracking events. PartnerNativeAd matches a code against the eventType of a
 * response's EventTrack entries to find which urls to request.
 */
package app.ad.partner.nativead;

public interface AdEventType {

    int EVENT_VIDEO_START = 1;
    /** 播放25%时上报 */
    int EVENT_VIDEO_FIRST_QUARTILE = 2;
    /** 播放50%时上报 */
    int EVENT_VIDEO_MIDPOINT = 3;
    /** 播放75%时上报 */
    int EVENT_VIDEO_THIRD_QUARTILE = 4;
    int EVENT_VIDEO_FINISH = 5;
    /** 静音 */
    int EVENT_VIDEO_MUTE = 6;
    int EVENT_VIDEO_UNMUTE = 7;
    /** 跳过 */
    int EVENT_VIDEO_SKIP = 8;
    /** 关闭 */
    int EVENT_VIDEO_CLOSE = 9;
    /** 视频素材预加载完毕 */
    int EVENT_VIDEO_PRELOAD_FINISH = 10;
    /**
     * PartnerNativeAd looks up codes 11, 12, 13 and 14 in the app info's event tracks. The video
     * codes it uses are looked up in the video's event tracks.
     */
    int EVENT_APP_UNINSTALL_SCHEME = 11;
    int EVENT_APP_INSTALL_SCHEME = 12;
    /** 唤醒app事件上报 */
    int EVENT_INVOKE_APP_FAIL_SCHEME = 13;
    int EVENT_INVOKE_APP_SUCCESS_SCHEME = 14;
    int EVENT_VIDEO_ERROR = 15;
    /** 关闭静音 */
    int EVENT_VIDEO_CLOSE_MUTE = 16;
    /** 视频暂停 */
    int EVENT_VIDEO_PAUSE = 17;
    /** 视频恢复 */
    int EVENT_VIDEO_RESUME = 18;
    /** 再来一次 */
    int EVENT_VIDEO_REPLAY = 19;
    /** 视频播放进度 */
    int EVENT_VIDEO_PROGRESS = 20;
}
