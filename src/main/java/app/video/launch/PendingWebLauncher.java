/*
 * Remembers one ad landing URL and its channel, set by a click report, and opens that URL in a web
 * activity the next time any activity resumes. This only happens once the object is registered as
 * activity lifecycle callbacks. The same callbacks keep a count of started activities, which
 * drives isInBackground and stamps lastStateChangeTime whenever the count leaves or reaches zero.
 * reportClick arms the pending pair, onAdClick or clearPending disarms it, and onActivityResumed
 * consumes it once.
 */
package app.video.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.thirdparty.api.ui.activity.ApiSpecialWebActivity;
import com.evveza.thirdparty.api.ui.activity.ApiWebActivity;

import ad.sdk.AdSdk;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Holds a pending web URL and opens it in a web activity when the next activity resumes. Also
 * counts started activities to track foreground state via
 * {@link Application.ActivityLifecycleCallbacks}.
 */
public class PendingWebLauncher implements Application.ActivityLifecycleCallbacks {

    /**
     * An empty pendingUrl means nothing waits; onActivityResumed tests only this field, so a
     * channel without a URL is ignored.
     */
    private String pendingUrl = "";
    private String pendingChannel = "";
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts activities
     * between start and stop.
     */
    private int activityCount;
    /** Timestamp of the last foreground/background transition. */
    public long lastStateChangeTime;

    /**
     * Zero started activities means none is visible; two activities started and both stopped give
     * 2 - 2 = 0 and true.
     */
    public boolean isInBackground() {
        return activityCount == 0;
    }

    public void clearPending() {
        pendingUrl = "";
        pendingChannel = "";
    }

    public void setPending(String url, String channel) {
        pendingUrl = url;
        pendingChannel = channel;
    }

    /** An API ad click that may leave for an installed app: its landing URL waits for the return. */
    public void reportClick(String url, String channel) {
        setPending(url, channel);
    }

    /** An API ad click handled in the app: nothing waits. */
    public void onAdClick() {
        clearPending();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (TextUtils.isEmpty(pendingUrl)) {
            return;
        }
        // The pair is copied and cleared before launching, so the web activity's own resume finds
        // nothing pending and does not open the page again.
        final String url = pendingUrl;
        final String channel = pendingChannel;
        pendingUrl = "";
        pendingChannel = "";
        // On a splash screen, open the page after a short delay; otherwise open it right away.
        boolean onSplash = activity.getClass().getName()
                .equals("com.evveza.adreader.activity.SplashActivity")
                || activity.getClass().getName()
                .equals("com.evveza.ad.reader.activity.YYAdHotSplashActivity");
        if (onSplash) {
            // The lambda uses the captured copies, so a setPending during the 200 ms wait affects
            // the next resume, not this launch.
            TaskScheduler.postDelayed(Dispatcher.MAIN, () -> {
                if (!TextUtils.isEmpty(url)) {
                    // Only the exact channel "shidaiapi" selects ApiSpecialWebActivity; any other
                    // value, including null or empty, falls to ApiWebActivity.
                    if ("shidaiapi".equals(channel)) {
                        Intent intent = new Intent(AdSdk.getApplicationInstance(), ApiSpecialWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AdSdk.getApplicationInstance().startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdSdk.getApplicationInstance(), ApiWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AdSdk.getApplicationInstance().startActivity(intent);
                    }
                }
            }, 200L);
        } else {
            if (!TextUtils.isEmpty(url)) {
                if ("shidaiapi".equals(channel)) {
                    Intent intent = new Intent(AdSdk.getApplicationInstance(), ApiSpecialWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AdSdk.getApplicationInstance().startActivity(intent);
                } else {
                    Intent intent = new Intent(AdSdk.getApplicationInstance(), ApiWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AdSdk.getApplicationInstance().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The check runs before the increment, so only the step from zero to one stamps the time
        // as a return to the foreground.
        if (activityCount <= 0) {
            lastStateChangeTime = System.currentTimeMillis();
        }
        activityCount++;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Decrementing first means the step from one to zero, or to any lower value, stamps the
        // time as the move to the background.
        activityCount--;
        if (activityCount <= 0) {
            lastStateChangeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
