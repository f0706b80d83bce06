package sdk.ads.mediation.client.source.zui.model;

import java.util.ArrayList;

import ad.bridge.BaseData;
import sdk.json.bind.annotation.JsonField;

/**
 * 广告接口返回的数据结构
 */
public class AdResponse2 extends BaseData {
  // 服务器响应码
  @JsonField("ret")
  public int code;
  // 广告列表
  @JsonField("ads")
  public ArrayList<AdItem> ads;
  // 错误信息
  @JsonField("msg")
  public String message;

  /**
   * Native creative fields. The positions are kept as strings exactly as received, with no parsing
   * here.
   */
  public static class NativeAd2 {
    @JsonField("id")
    public String id;
    @JsonField("title")
    public String title;
    @JsonField("content")
    public String content;
    @JsonField("btnName")
    public String buttonName;
    @JsonField("target")
    public String target;
    @JsonField("x")
    public String positionX;
    @JsonField("y")
    public String positionY;
    @JsonField("logo")
    public ImageAsset logoImage;
    @JsonField("button")
    public ImageAsset buttonImage;
    @JsonField("icon")
    public ImageAsset iconImage;
    @JsonField("images")
    public ArrayList<ImageAsset> images;
  }

  /**
   * 视频跟踪事件定义
   */
  public static class VideoTrack {
    /**
     * Each track pairs an event type and a time value with every URL to hit for that event.
     */
    @JsonField("type")
    public int type;
    @JsonField("t")
    public int timing;
    @JsonField("url")
    public ArrayList<String> urls;
  }

  /**
   * 广告素材项
   * 用于描述图片类型广告素材的详细信息
   */
  public static class ImageAsset {
    /**
     * Width, height and size are ints, so they read as 0 when the JSON has no value for them.
     */
    @JsonField("url")
    public String url;
    @JsonField("w")
    public int width;
    @JsonField("h")
    public int height;
    @JsonField("mime")
    public String mimeType;
    @JsonField("size")
    public int fileSize;
    @JsonField("md5")
    public String md5Hash;
    @JsonField("html")
    public String html;
  }

  /**
   * 广告项目
   * 表示单个广告的完整数据模型
   */
  public static class AdItem {
    // 点击跳转地址
    @JsonField("curl")
    public String clickUrl;
    // 广告类型
    @JsonField("adType")
    public int adType;
    // 交互类型
    @JsonField("interact")
    public int interact;
    // 广告创意标识
    @JsonField("crid")
    public String crid;
    // 广告标题
    @JsonField("title")
    public String title;
    // 广告图标链接
    @JsonField("icon")
    public String icon;
    // 广告正文内容
    @JsonField("content")
    public String content;
    /**
     * Wake id and path are stored as received and not checked here.
     */
    @JsonField("wake_id")
    public String wakeId;
    @JsonField("wake_path")
    public String wakePath;
    @JsonField("adNative")
    public NativeAd2 nativeAd;
    @JsonField("ctype")
    public int ctype;
    @JsonField("deeplink")
    public String deeplink;
    @JsonField("imp_tracks")
    public ArrayList<String> impTracks;
    @JsonField("click_tracks")
    public ArrayList<String> clickTracks;
    @JsonField("dwld_link")
    public String downloadLink;
    @JsonField("video_url")
    public String videoUrl;
    @JsonField("duration")
    public int duration;
    @JsonField("video_link")
    public String videoLink;
    @JsonField("gdt")
    public int gdt;
    @JsonField("conversion_link")
    public String conversionLink;
    @JsonField("bundle")
    public String bundle;
    @JsonField("dwst_tracks")
    public ArrayList<String> downloadStartTracks;
    @JsonField("dwcp_tracks")
    public ArrayList<String> downloadCompleteTracks;
    @JsonField("install_tracks")
    public ArrayList<String> installTracks;
    @JsonField("video_tracks")
    public ArrayList<VideoTrack> videoTracks;
    /**
     * The impression window bounds are longs, and the impression limit is an int. An absent field
     * reads as 0.
     */
    @JsonField("imp_start_time")
    public long impStartTime;
    @JsonField("imp_end_time")
    public long impEndTime;
    @JsonField("imp_limit")
    public int impLimit;
    @JsonField("dp_click_tracks")
    public ArrayList<String> deeplinkClickTracks;
    @JsonField("dp_up_tracks")
    public ArrayList<String> deeplinkUpTracks;
    /**
     * Price is held as a float.
     */
    @JsonField("price")
    public float price;
    @JsonField("vastxml")
    public String vastXml;
    /**
     * An ad can carry images both here and inside nativeAd; the two lists are separate.
     */
    @JsonField("images")
    public ArrayList<ImageAsset> images;
  }
}
