package app.ad.response.bid;

import java.util.List;

import app.ad.response.monitor.MonitorCa;
import app.ad.response.monitor.MonitorPa;
import app.ad.response.tracking.TrackingUrl;

/**
 * One Jumo bid: its request id, price, material and tracking urls.
 */
public class BidDetail {
    public String cRequestId;
    public int price;
    public Material material;
    /**
     * Monitor, events and each of their lists may be null when the answer omits them. Check before
     * firing.
     */
    public Monitor monitor;

    public static class Material {
        public String title;
        public String desc;
        public String imageUrl;
        /**
         * imageUrls holds several images and imageUrl a single one. Either may be absent.
         */
        public List<String> imageUrls;
        public String videoUrl;
        public long videoDuration;
        public String sizeText;
        public String sizeGuard;
        // 1 为下载类
        public int interactionType;
        public String actionUrl;
        public String appId;
        public String appName;
        public String packageName;
        public String versionName;
        public String developer;
        public String privacyUrl;
        public String permissionUrl;
        public String introduceUrl;
        public long apkSize;
    }

    public static class Monitor {
        public List<MonitorPa> impressionUrls;
        public List<MonitorCa> clickUrls;
        public Events events;
    }

    /**
     * Each event holds a list, so one event can fire several tracking urls.
     */
    public static class Events {
        public List<TrackingUrl> downloadStart;
        public List<TrackingUrl> downloadComplete;
        public List<TrackingUrl> installStart;
        public List<TrackingUrl> appOpenSuccess;
        public List<TrackingUrl> appOpenFail;
        public List<TrackingUrl> videoPlay;
        public List<TrackingUrl> videoPause;
        public List<TrackingUrl> videoReplay;
        public List<TrackingUrl> videoFinish;
        public List<TrackingUrl> videoProgress25;
        public List<TrackingUrl> videoProgress50;
        public List<TrackingUrl> videoProgress75;
    }
}
