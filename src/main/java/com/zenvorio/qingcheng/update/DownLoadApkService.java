/*
 * Downloads an APK from a URL inside a foreground service, shows download progress in a
 * notification, and opens the system installer when the download finishes. Callers use start,
 * which passes the URL as the "url" extra. onStartCommand first posts the notification and enters
 * the foreground, then queues the download with DownloadCenter. The listener, added in onCreate
 * and removed in onDestroy, updates the notification on progress and stops the service on success
 * or error. notificationBuilder and notificationManager are only assigned in showNotification, so
 * the other notification methods depend on it having run first.
 */
package com.zenvorio.qingcheng.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zenvorio.common.Util;
import com.zenvorio.common.download.DownloadListener;
import com.zenvorio.qingcheng.R;

import java.io.File;

import app.common.util.download.DownloadCenter;
import app.common.util.download.DownloadTask;

public class DownLoadApkService extends Service {

    /**
     * One id shared by notify, startForeground and cancel, so each progress update replaces the
     * same notification and clearNotification removes it.
     */
    private int notificationId = 16;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * onSuccess cancels the notification, starts the installer and then stops the service; onError
     * does the same without installing.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadTask task) {
            int progress = task.getDownload().getProgress();
            updateNotificationProgress(progress);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            super.onSuccess(task);
            clearNotification();
            installApk(task.getDownload().getAbsolutePath());
            stopSelf();
        }

        @Override
        public void onError(DownloadTask task, String reason) {
            clearNotification();
            stopSelf();
        }
    };

    private void clearNotification() {
        notificationManager.cancel(notificationId);
    }

    private void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Service is not an activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(this, Util.getAppContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "升级通知";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel id "update" must match the id given to the builder. Creating a channel
            // that already exists adds no duplicate, so the repeated calls from
            // updateNotificationProgress are harmless.
            NotificationChannel mChannel = new NotificationChannel("update", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    /**
     * 显示通知
     */
    private void showNotification() {
        notificationBuilder = new NotificationCompat.Builder(Util.getAppContext(), "update");
        notificationManager = (NotificationManager) Util.getAppContext().getSystemService(NOTIFICATION_SERVICE);

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentTitle("版本升级")
                .setContentText("新版本")
                .setProgress(100, 0, false);

        // On Android O and later, a notification posted to a channel that does not exist is not
        // shown.
        createNotificationChannel();

        notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        // After startForegroundService, the service must call startForeground promptly or the
        // system stops the app. It is called on every start command, before any download begins.
        startForeground(notificationId, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context, String url) {

        Intent intent = new Intent(context, DownLoadApkService.class);
        intent.putExtra("url", url);

        // Background apps cannot use startService from Android O on, so startForegroundService is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void startDownload(String apk_url) {

        // A missing or empty URL tears the notification and service down at once. startForeground
        // has already run by then, so the foreground contract is still met.
        if (TextUtils.isEmpty(apk_url)) {
            clearNotification();
            stopSelf();
            return;
        }
        DownloadTask task = DownloadCenter.getInstance()
                .newRequest(apk_url)
                .fileName("qc.apk")
                .enqueue();
        downloadListener.setIntId(task.getDownload().getIntID());
    }

    @SuppressLint("StringFormatInvalid")
    private void updateNotificationProgress(int progress) {
        // Guards against progress callbacks arriving before showNotification has created the
        // builder.
        if (notificationBuilder != null) {
            // For example, progress 42 sets the bar to 42 of 100 and the text to "新版本下载: 42%".
            notificationBuilder.setProgress(100, progress, false)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("版本升级")
                    .setContentText("新版本下载: " + progress + "%");
            createNotificationChannel();

            notification = notificationBuilder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadCenter.getInstance().addListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadCenter.getInstance().removeListener(downloadListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        // a restarted service may receive a null intent
        startDownload(intent == null ? null : intent.getStringExtra("url"));
        return super.onStartCommand(intent, flags, startId);
    }

}
