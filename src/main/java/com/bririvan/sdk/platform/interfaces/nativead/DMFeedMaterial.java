package com.bririvan.sdk.platform.interfaces.nativead;

import android.view.View;

import java.util.List;

/**
 * Read-only material of a loaded native feed ad, used to build the host's own layout.
 */
public interface DMFeedMaterial {

    /**
     * 获取广告标题
     *
     * @return 广告标题
     */
    String getTitle();

    /**
     * 获取广告描述信息
     *
     * @return 广告描述信息
     */
    String getDesc();

    /**
     * 获取应用程序名称
     *
     * @return 应用程序名称
     */
    String getAppName();

    /**
     * 获取应用包名
     *
     * @return 应用程序包名称
     */
    String getAppPackageName();

    /**
     * 获取应用版本
     *
     * @return 应用程序版本
     */
    String getAppVersion();

    /**
     * 获取应用开发者
     *
     * @return 应用开发者名称
     */
    String getAppDeveloper();

    /**
     * 应用隐私协议链接
     *
     * @return 应用隐私协议链接
     */
    String getAppPrivacyUrl();

    /**
     * 应用权限链接
     *
     * @return 应用权限链接
     */
    String getAppPermissionUrl();

    /**
     * 应用包大小
     *
     * @return 应用包大小
     */
    long getAppSize();

    /**
     * 获取应用功能介绍URL
     *
     * @return 应用功能介绍URL
     */
    String getAppIntroductionUrl();

    /**
     * 广告素材类型
     *
     * @return 广告类型
     */
    int getMaterialType();

    /**
     * 广告动作类型
     *
     * @return 广告动作类型
     */
    int getAdActionType();

    /**
     * 获取广告标识文字
     *
     * @return 广告标识文字
     */
    String getAdWords();

    /**
     * 获取广告来源
     *
     * @return 广告来源
     */
    String getAdSource();

    /**
     * 获取广告标识Logo图片链接地址
     *
     * @return 广告标识 logo 图片链接地址
     */
    String getAdLogoUrl();

    /**
     * 获取尺寸宽
     *
     * @return 宽度
     */
    int getWidth();

    /**
     * 获取尺寸高
     *
     * @return 高度
     */
    int getHeight();

    /**
     * Feed 视频预览图链接地址
     *
     * @return 视频预览图
     */
    String getVideoCover();

    /**
     * Feed 视频链接地址
     *
     * @return 视频链接
     * @deprecated 已废弃
     */
    @Deprecated
    String getVideoUrl();

    /**
     * Feed 视频播放时长
     *
     * @return 视频时长
     */
    int getVideoDuration();

    /**
     * Feed 视频 View
     *
     * @return 视频 View
     */
    View getVideoView();

    /**
     * Feed 广告图片链接地址列表
     *
     * @return 图片链接地址
     */
    List<String> getImgUrlList();
}
