/*
 * Downloads a video over HTTP into the SDK cache directory. The same class supplies the
 * connectivity check that HttpClient runs before every request. A static list of URLs in progress
 * blocks a second download of the same URL until the first one finishes, and both the success and
 * failure paths remove the URL from that list. The listener is cast to DownloadCallback to report
 * either the final file or an error message.
 */
package com.bririvan.sdk.a0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bririvan.sdk.device.FileUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.helper.DownloadCallback;
import com.bririvan.sdk.config3.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** 视频下载类 */
public class VideoDownloader {

    /** 视频下载id列表 避免重复下载 */
    private static ArrayList<String> downloadingIds = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so removals made through it change the same list
     * that downloadVideo checks.
     */
    public static ArrayList getDownloadingIds() {
        return downloadingIds;
    }

    /**
     * 检测网络状态
     * @param context 上下文
     * @return true 网络状态良好，false 网络不佳
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // On API 23 and above, a network counts only if it offers internet and has been
                // validated. Older versions only need an active network that reports itself
                // connected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(network);
                        if (actNw != null) {
                            result = actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                        }
                    }
                } else {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        // Returns directly on older APIs, so the default false applies there only
                        // when there is no active network info.
                        return networkInfo.isConnected();
                    }
                }
            }

        } catch (Throwable e) {
            // A null context, or a SecurityException from the system service, ends here, and the
            // method reports no network.
            Logger.logError("检查网络状态异常 :" + e);
        }

        return result;
    }

    /**
     * 下载视频文件
     * @param context 上下文
     * @param url 视频url
     * @param listener 下载监听器
     */
    public static void downloadVideo(final Context context, final String url, final DownloadListener2 listener) {
        try {
            if (downloadingIds != null) {
                // The URL string itself is the key. A repeated call with an identical URL returns
                // without ever calling its listener.
                if (downloadingIds.contains(url)) {
                    Logger.logError("即将下载的视频已在下载中: " + url);
                    return;
                } else {
                    downloadingIds.add(url);
                    Logger.log("正在下载中的视频:" + downloadingIds);
                }
            }

            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    File videoFile;
                    try {
                        // The bytes are held fully in memory, because HttpClient reads the whole
                        // body, and are written in one call to the cache file chosen by FileUtils.
                        videoFile = FileUtils.getVideoCacheFile(context, url);
                        FileOutputStream fos = new FileOutputStream(videoFile);
                        fos.write(data);
                        fos.close();

                        String videoName = videoFile.getName();
                        if (!TextUtils.isEmpty(videoName)) {
                            // Drops the last nine characters of the cache file name and renames
                            // the file within the same directory. If renameTo fails, the listener
                            // still receives the file under its original name.
                            videoName = videoName.substring(0, videoName.length() - 9);

                            File newFile = new File(videoFile.getParentFile(),  videoName);
                            if (videoFile.renameTo(newFile)) {
                                videoFile = newFile;
                            }
                        }

                        if (getDownloadingIds() != null) {
                            // The URL is released before the listener runs, so the listener can
                            // start a new download of the same URL.
                            getDownloadingIds().remove(url);
                        }

                        if (listener != null) {
                            ((DownloadCallback) listener).onSuccess(videoFile);
                        }
                    } catch (Throwable e) {
                        // Errors while writing or renaming end here. The URL is freed so a later
                        // call can try the download again.
                        if (getDownloadingIds() != null) {
                            getDownloadingIds().remove(url);
                        }

                        if (listener != null) {
                            ((DownloadCallback) listener).onFailure("下载视频失败,数据解析异常 : " + e);
                        }
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (getDownloadingIds() != null) {
                        // Removing the URL here lets a later call retry after a network or HTTP
                        // failure.
                        getDownloadingIds().remove(url);
                    }

                    if (listener != null) {
                        ((DownloadCallback) listener).onFailure("下载视频失败: " + (TextUtils.isEmpty(msg)? "" : msg));
                    }
                }
            };

            HttpClient client = ServiceLocator.getHttpClient();
            // Uses getWithHeaders, so the download gets the same connectivity check, timeouts and
            // retries as other requests. When offline, onFailed runs synchronously inside this
            // call.
            client.getWithHeaders(url, callback);
        } catch (Throwable e) {
            // Only errors thrown before or while starting the request reach here. The listener is
            // not notified, but the URL is freed.
            Logger.logError("视频下载出现异常: " + e);

            if (downloadingIds != null) {
                downloadingIds.remove(url);
            }
        }
    }
}
