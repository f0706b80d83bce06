/*
 * Style identifiers are strings, so compare them with equals rather than ==.
 */
package ad.constant;

/**
 * 广告样式接口，定义广告样式类型的常量。
 */
public interface AdStyle {
    String styleFullScreen = "fullScreen";
    String styleHalfScreen = "halfScreen";
    String styleBigPic = "bigPic";
    String styleRewardBrowse = "rewardBrowse";
}
