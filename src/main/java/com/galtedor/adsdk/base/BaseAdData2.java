/*
 * Carries one ad's content fields and tracking URLs, and reports those URLs when playback or
 * conversion events happen. Video events are stored in videoEvents and conversion events in
 * convEvents. Each track method walks one list, picks the entries whose eventType equals one
 * AdEventType value, and passes every URL of those entries to AdTrackReporter with the same
 * eventParam. getAdUrl picks the destination to open based on the source field.
 */
package com.galtedor.adsdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdTrackReporter;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class BaseAdData2 {
    private static final String TAG = GaltedorSDK.TAG + "BaseAdData";
    public String adId;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public List<VideoEvent> videoEvents = new ArrayList<>();
    public List<BaseAdConvData> convEvents = new ArrayList<>();
    public int clickCount = 0;
    public int showCount = 0;
    public String landingUrl;
    public int renderType = 0;
    public String videoUrl; // 视频地址
    public boolean skippable = false;
    public List<String> impressionUrls = new ArrayList<>();
    public List<String> clickUrls = new ArrayList<>();
    public MhCouponInfo coupon;
    public boolean ready = false;
    public String directUrl; // 直链落地页URL

    /**
     * 0 is the default source; isSourceDefault and getAdUrl test this value.
     */
    public int source = 0;

    // 默认来源时取直链地址，否则取落地页地址
    public String getAdUrl() {
        // There is no fallback between the two URLs. With source 0, an empty directUrl gives ""
        // even if landingUrl is set; with any other source only landingUrl counts.
        if (isSourceDefault()) {
            if (!TextUtils.isEmpty(directUrl)) {
                return directUrl;
            }
        } else {
            if (!TextUtils.isEmpty(landingUrl)) {
                return landingUrl;
            }
        }
        return "";
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public int getSource() {
        return source;
    }

    public boolean isSourceDefault() {
        return this.source == 0;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void trackVideoClose(Context context, String eventParam) {
        try {
            // Every entry of the matching type is reported, so two VIDEO_CLOSE entries with two
            // URLs each give four reports. An exception stops the remaining reports and is not
            // rethrown.
            int tracksCount = videoEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                VideoEvent track = videoEvents.get(i);
                if (track.eventType == AdEventType.VIDEO_CLOSE.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackVideoFinish(Context context, String eventParam) {
        try {
            AdLog.log(TAG, "onTrackVideoEnd end");
            int tracksCount = videoEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                VideoEvent track = videoEvents.get(i);
                // Same walk as trackVideoClose, but for VIDEO_FINISH, and each URL is logged
                // before it is reported.
                if (track.eventType == AdEventType.VIDEO_FINISH.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        DebugLogger.log(TAG, "onTrackVideoEnd =" + track.urls.get(j));
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackVideoStart(Context context, String eventParam) {
        AdLog.log(TAG, "onTrackVideoStart start");
        try {
            int tracksCount = videoEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                VideoEvent track = videoEvents.get(i);
                // Matches VIDEO_START entries; the loop shape and failure handling are the same as
                // in trackVideoFinish.
                if (track.eventType == AdEventType.VIDEO_START.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        DebugLogger.log(TAG, "onTrackVideoStart =" + track.urls.get(j));
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackDplinkSuccess(Context context, String eventParam) {
        try {
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                // Walks convEvents rather than videoEvents, reporting every URL of the
                // DPLINK_SUCCESS entries.
                if (track.eventType == AdEventType.DPLINK_SUCCESS.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        String url = track.urls.get(j);
                        DebugLogger.log(TAG, "dp ok url: " + url);
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 直接调起APP事件
    public void trackDpDirect(Context context, String eventParam) {
        try {
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                // Only entries typed DP_DIRECT are reported; DP_DIRECT_START_SUCCESS entries are
                // handled by trackDpStartSuccess.
                if (track.eventType == AdEventType.DP_DIRECT.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 直接调起APP成功
    public void trackDpStartSuccess(Context context, String eventParam) {
        try {
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                if (track.eventType == AdEventType.DP_DIRECT_START_SUCCESS.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackDownloadStart(Context context, String eventParam) {
        try {
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                // Fixed-type form of trackDownload for DOWNLOAD_START, except that empty URLs are
                // not filtered out here.
                if (track.eventType == AdEventType.DOWNLOAD_START.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void trackDownloadFinish(Context context, String eventParam) {
        try {
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                // Matches DOWNLOAD_FINISH entries, with no empty-URL check either.
                if (track.eventType == AdEventType.DOWNLOAD_FINISH.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        AdTrackReporter.report(context, track.urls.get(j), eventParam);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General form of the conversion track methods: the caller chooses the type, and unlike the
     * fixed-type methods it skips null or empty URLs. A null eventType throws at the first log
     * call and is caught, so nothing is reported.
     */
    public void trackDownload(Context context, String eventParam, AdEventType eventType) {
        try {
            DebugLogger.log("MhDownload", "onTrackDownload  type=" + eventType.toString());
            int tracksCount = convEvents.size();
            for (int i = 0; i < tracksCount; i++) {
                BaseAdConvData track = convEvents.get(i);
                if (track.eventType == eventType.getValue()) {
                    int count = track.urls.size();
                    for (int j = 0; j < count; j++) {
                        String url = track.urls.get(j);
                        DebugLogger.log("MhDownload", "onTrackDownload  type=" + eventType.getValue() + "   url==" + url);
                        if (!TextUtils.isEmpty(url)) {
                            AdTrackReporter.report(context, track.urls.get(j), eventParam);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
