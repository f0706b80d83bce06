/*
 * Gson model of the ad response: a return code, a message and a list of AdItem. Each AdItem
 * carries links, tracking URL lists, video fields, a price and a native block whose images are
 * ImageAsset entries; VideoTrack ties a type and a timing to URLs. The JSON keys come only from
 * @SerializedName, so Java fields can be renamed freely, but changing a key breaks parsing, and
 * keys absent from the JSON leave fields null or zero.
 */
package sdk.ads.mediation.client.source.zui.model;

import java.util.ArrayList;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * 广告接口返回的数据结构
 */
public class AdResponse2 extends BaseData {
  // 服务器响应码
  @SerializedName("ret")
  public int code;
  // 广告列表
  @SerializedName("ads")
  public ArrayList<AdItem> ads;
  // 错误信息
  @SerializedName("msg")
  public String message;

  /**
   * Nested under adNative; x and y stay strings, so callers must parse them if they need numbers.
   */
  public static class NativeAd2 {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("btnName")
    public String buttonName;
    @SerializedName("target")
    public String target;
    @SerializedName("x")
    public String positionX;
    @SerializedName("y")
    public String positionY;
    @SerializedName("logo")
    public ImageAsset logoImage;
    @SerializedName("button")
    public ImageAsset buttonImage;
    @SerializedName("icon")
    public ImageAsset iconImage;
    @SerializedName("images")
    public ArrayList<ImageAsset> images;
  }

  /**
   * 视频跟踪事件定义
   */
  public static class VideoTrack {
    @SerializedName("type")
    public int type;
    /**
     * The short key t fills timing; each track can carry several URLs.
     */
    @SerializedName("t")
    public int timing;
    @SerializedName("url")
    public ArrayList<String> urls;
  }

  /**
   * 广告素材项
   * 用于描述图片类型广告素材的详细信息
   */
  public static class ImageAsset {
    /**
     * Used for the native logo, button, icon and image lists, and for the top-level images of an
     * AdItem.
     */
    @SerializedName("url")
    public String url;
    @SerializedName("w")
    public int width;
    @SerializedName("h")
    public int height;
    @SerializedName("mime")
    public String mimeType;
    @SerializedName("size")
    public int fileSize;
    @SerializedName("md5")
    public String md5Hash;
    @SerializedName("html")
    public String html;
  }

  /**
   * 广告项目
   * 表示单个广告的完整数据模型
   */
  public static class AdItem {
    // 点击跳转地址
    @SerializedName("curl")
    public String clickUrl;
    // 广告类型
    @SerializedName("adType")
    public int adType;
    // 交互类型
    @SerializedName("interact")
    public int interact;
    // 广告创意标识
    @SerializedName("crid")
    public String crid;
    // 广告标题
    @SerializedName("title")
    public String title;
    // 广告图标链接
    @SerializedName("icon")
    public String icon;
    // 广告正文内容
    @SerializedName("content")
    public String content;
    @SerializedName("wake_id")
    public String wakeId;
    @SerializedName("wake_path")
    public String wakePath;
    @SerializedName("adNative")
    public NativeAd2 nativeAd;
    @SerializedName("ctype")
    public int ctype;
    @SerializedName("deeplink")
    public String deeplink;
    /**
     * Each tracking list holds plain URL strings and is null when the key is missing.
     */
    @SerializedName("imp_tracks")
    public ArrayList<String> impTracks;
    @SerializedName("click_tracks")
    public ArrayList<String> clickTracks;
    @SerializedName("dwld_link")
    public String downloadLink;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("duration")
    public int duration;
    @SerializedName("video_link")
    public String videoLink;
    @SerializedName("gdt")
    public int gdt;
    @SerializedName("conversion_link")
    public String conversionLink;
    @SerializedName("bundle")
    public String bundle;
    @SerializedName("dwst_tracks")
    public ArrayList<String> downloadStartTracks;
    @SerializedName("dwcp_tracks")
    public ArrayList<String> downloadCompleteTracks;
    @SerializedName("install_tracks")
    public ArrayList<String> installTracks;
    @SerializedName("video_tracks")
    public ArrayList<VideoTrack> videoTracks;
    /**
     * Both window bounds are long, so values past the int range parse without overflow.
     */
    @SerializedName("imp_start_time")
    public long impStartTime;
    @SerializedName("imp_end_time")
    public long impEndTime;
    @SerializedName("imp_limit")
    public int impLimit;
    @SerializedName("dp_click_tracks")
    public ArrayList<String> deeplinkClickTracks;
    @SerializedName("dp_up_tracks")
    public ArrayList<String> deeplinkUpTracks;
    /**
     * Parsed into a float, so prices with many digits lose precision.
     */
    @SerializedName("price")
    public float price;
    @SerializedName("vastxml")
    public String vastXml;
    @SerializedName("images")
    public ArrayList<ImageAsset> images;
  }
}
