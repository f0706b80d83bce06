package com.bririvan.sdk.a0;

/**
 * 视频下载监听
 */
public interface DownloadListener2 {
}
