/*
 * Shows one ongoing notification for the most recent watch-history entry. loadHistory queries the
 * history table on the IO dispatcher and hands the list to showLatestHistory on the main
 * dispatcher. That method passes the first entry to showNotification, which builds a custom
 * RemoteViews layout, fills in the title and episode text, attaches open and close intents, posts
 * the notification and then loads a cover image into it with Glide. The ids of the shown entry are
 * kept in instance fields for the getters, and every post, image update and cancel uses
 * notification id 257, so they all address the same notification.
 */
package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.notification.HistoryNotificationActivity;
import com.zenvorio.qingcheng.notification.HistoryNotificationReceiver;
import com.zenvorio.qingcheng.R;

import java.util.List;

import coroutine.task.flow.Task2;
import app.coroutine.task.scheduler.TaskScheduler;

public class HistoryNotifier {
    /**
     * Used both to create the channel and to build the notification. From API 26 a notification
     * whose channel does not exist is not shown, so both uses must match.
     */
    private static final String CHANNEL_ID = "1001";
    private static final String CHANNEL_NAME = "history";
    /**
     * The close intent also gets an explicit component, so only HistoryNotificationReceiver
     * receives this action.
     */
    public static final String CLOSE_ACTION = "history_close";
    private static HistoryNotifier instance;
    /**
     * Static and shared by the singleton; it is set in the constructor and fetched again in
     * showNotification if it is still null.
     */
    private static NotificationManager notificationManager;
    /**
     * movieId, episodeId and thirdId hold the ids of the last shown entry and stay 0 until
     * showNotification gets past its early return once.
     */
    private int movieId;
    private int episodeId;
    private int thirdId;
    /**
     * Set to 257, the same literal that notify, cancel and NotificationTarget use directly.
     */
    private final int notificationId;

    private HistoryNotifier(Context context) {
        notificationId = 257;
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    /**
     * Lazily creates the single instance. The context is used only on the first call; later calls
     * return the same object and ignore their argument.
     */
    public static HistoryNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryNotifier(context);
        }
        return instance;
    }

    private void showLatestHistory(Context context, List<HistoryBean> list) {
        // A null or empty list shows nothing; otherwise only element 0 is shown, so the query's
        // order decides which entry appears.
        if (list == null || list.size() <= 0) {
            return;
        }
        showNotification(context, list.get(0));
    }

    @SuppressLint({"ObsoleteSdkInt"})
    private void showNotification(Context context, HistoryBean historyBean) {
        // An entry with movie id 0 is skipped, so the fields and any existing notification stay as
        // they were.
        if (historyBean == null || historyBean.getMovieId() == 0) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService("notification");
        }
        // Channels exist only from API 26. This one has no sound and no vibration and is created
        // again on each call with the same id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, 3);
            notificationChannel.setLockscreenVisibility(1);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_history_notification);
        // When this device check is true, the root view's padding is removed.
        if (Util.Device.useCompactNotification()) {
            remoteViews.setViewPadding(R.id.root_view, 0, 0, 0, 0);
        }
        remoteViews.setTextViewText(R.id.tv_movie_name, TextUtils.isEmpty(historyBean.getMovieName()) ? "" : historyBean.getMovieName());
        // The episode number shown is getCurrent() minus getMovieId(); for current 1005 and movie
        // id 1000 the text reads 观看至第5集.
        remoteViews.setTextViewText(R.id.tv_movie_index, String.format("观看至第%d集", Integer.valueOf(historyBean.getCurrent() - historyBean.getMovieId())));
        Intent intent = new Intent(context, HistoryNotificationActivity.class);
        // These fields are written before notify, so the getters match the notification being
        // posted, and the same values go into both intents.
        this.movieId = historyBean.getMovieId();
        this.episodeId = historyBean.getCurrent();
        this.thirdId = historyBean.getThirdId();
        int cpId = historyBean.getCpId();
        intent.putExtra("hn_movie_id", this.movieId);
        intent.putExtra("hn_cp", cpId);
        intent.putExtra("hn_third_id", this.thirdId);
        intent.putExtra("hn_episode_id", this.episodeId);
        intent.setFlags(335544320);
        // Ongoing stops the user from swiping the notification away. The title falls back to a
        // fixed string when the movie name is empty.
        builder.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher_round).setTicker("观看历史").setContentTitle(TextUtils.isEmpty(historyBean.getMovieName()) ? "通知标题" : historyBean.getMovieName()).setOngoing(true).setOnlyAlertOnce(true).setPriority(2).setVisibility(1);
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        }
        // The close intent carries the same four extras as the open intent, so the receiver gets
        // the same entry ids.
        Intent intent2 = new Intent(CLOSE_ACTION);
        intent2.setComponent(new ComponentName(Util.getContext().getPackageName(), HistoryNotificationReceiver.class.getName()));
        intent2.putExtra("hn_movie_id", this.movieId);
        intent2.putExtra("hn_cp", cpId);
        intent2.putExtra("hn_third_id", this.thirdId);
        intent2.putExtra("hn_episode_id", this.episodeId);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_close, PendingIntent.getBroadcast(context, 1, intent2, 201326592));
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(CHANNEL_ID);
        }
        builder.setContent(remoteViews);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 335544320));
        // Built before the image load so that Glide's NotificationTarget can post this same object
        // again once the bitmap arrives.
        Notification notification = builder.build();
        if (!TextUtils.isEmpty(historyBean.getImage())) {
            // The image is decoded at 33×44 dp into iv_movie_image, center-cropped with 2 dp
            // rounded corners. The target's id 257 must equal the id passed to notify, or the
            // update lands on a different notification.
            NotificationTarget notificationTarget = new NotificationTarget(context, Util.Size.dpToPx(33.0f), Util.Size.dpToPx(44.0f), R.id.iv_movie_image, remoteViews, notification, 257, null);
            Transformation[] transformations = new Transformation[2];
            transformations[0] = new CenterCrop();
            transformations[1] = new RoundedCorners(Util.Size.dpToPx(2.0f));
            RequestOptions requestOptions = new RequestOptions().transform(transformations);
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but
            // drops alpha.
            DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
            ((RequestBuilder) Glide.with(context).asBitmap().load(historyBean.getImage()).format(decodeFormat)).apply(requestOptions).into(notificationTarget);
        }
        // Posts at once, before the image arrives. With an empty image URL no load starts and the
        // image view keeps its layout default.
        notificationManager.notify(257, notification);
    }

    /**
     * Does nothing if no manager has been obtained yet; otherwise it removes notification 257.
     */
    public void cancelNotification() {
        NotificationManager manager = notificationManager;
        if (manager != null) {
            manager.cancel(257);
        }
    }

    public int getMovieId() {
        return this.movieId;
    }

    public int getEpisodeId() {
        return this.episodeId;
    }

    public int getThirdId() {
        return this.thirdId;
    }

    /**
     * Runs the history query on the IO dispatcher and shows the result on the main dispatcher.
     * Errors are swallowed, so a failed query shows nothing.
     */
    public void loadHistory(final Context context) {
        TaskScheduler.schedule(new Task2<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> call() {
                return AppDatabase.getInstance().historyDao().queryHistory(1, 0);
            }
        }).observeOn(Dispatcher.MAIN, list -> showLatestHistory(context, list)).onError(e -> {
            // load failures are ignored
        }).subscribeOn(Dispatcher.IO);
    }
}
