/*
 * Wraps a NativeAd2 for the app's own rendering. setNativeAd registers this object with the ad
 * twice, as the source of click details and as the handler of click targets, so the ad reads back
 * the touch points, click type and container geometry recorded here and opens pages through the
 * open and download methods below. bindAnchor and bindClickViews must be called on the rendered
 * views first: their touch listeners fill the touch fields and their click listeners call
 * performClick. recordImpression posts a visibility check to the view, and the gyroscope path
 * shares shakeEnabled with setShakeEnabled and onAdClosed, so each enabling allows at most one
 * shake click.
 */
package api.render.ad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.activity.ApiSpecialWebActivity;
import com.evveza.thirdparty.api.ui.activity.ApiWebActivity;

import ad.base.AdActionHandler;
import ad.base.InteractionInfo;
import ad.base.NativeAd2;
import ad.bridge.ShakeDetector;
import ad.bridge.listener.AdLifecycleListener;
import app.common.util.download.DownloadCenter;
import ya.b.yg.y0.yl.yc.y0.BaseAdResponse;

/**
 * Base of the API (exchange) ads as the app renders them: binds the app's views to the ad's click
 * handling, records where a click touched, records the impression and drives shake-to-open.
 */
public abstract class ApiRenderResponse<L extends AdInteractionListener> extends BaseAdResponse implements InteractionInfo, AdActionHandler {
    /**
     * Receives onAdClick and onAdExposed; it may stay null because every call on it is
     * null-checked.
     */
    public L listener;
    /** How the last click was made (the group of views bound with bindClickViews, e.g. 1 body, 2 creative, 3 download). */
    public int clickType;
    public int clickSource;
    /**
     * Returned as is by getInteractionType; no method in this class assigns it.
     */
    public int interactionType;
    /** Gyroscope reading (rad/s) two axes must exceed for a shake. */
    public float shakeThreshold = 5f;
    /**
     * Raw screen coordinates and wall-clock milliseconds of the last ACTION_DOWN and ACTION_UP on
     * any bound click view. Each touch overwrites them, and nothing clears them after a click.
     */
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    public long touchDownTime;
    public long touchUpTime;
    /**
     * Source of the geometry getters and the fallback for finding an Activity when a shake fires;
     * while it is null those getters return neutral values (size 0, alpha and scale 1).
     */
    public View anchorContainer;
    /**
     * bindAnchor swaps a null list for an empty one, so this field is never null.
     */
    public List<?> anchors = new ArrayList<>();
    /**
     * Cleared by the first shake that fires a click, so each setShakeEnabled(true) allows at most
     * one shake click.
     */
    private boolean shakeEnabled;
    private SensorManager sensorManager;
    /**
     * Non-null exactly while a listener is registered; startShakeSensor refuses to register a
     * second one, and releaseSensor nulls it so a later start can register again.
     */
    private ShakeDetector shakeDetector;

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * The ad reads the click's touch and view geometry from this response when it reports a click,
     * and opens its target through it.
     */
    @Override
    public void setNativeAd(NativeAd2 nativeAd) {
        super.setNativeAd(nativeAd);
        // Registering this object in both roles is what lets the ad's click handling read the
        // recorded touch data and reach the open methods of this class; it must happen before any
        // click, because performClick does nothing while nativeAd is null.
        nativeAd.setInteractionListener(this);
        nativeAd.setBehaviorListener(this);
    }

    public int getBehavior() {
        // Without an ad this returns 0; performClick would return early in that case anyway.
        return nativeAd == null ? 0 : nativeAd.getBehavior();
    }

    /** The view the ad is shown in and the views inside it that act on their own (button, close). */
    public void bindAnchor(View container, List<?> anchorViews) {
        anchorContainer = container;
        anchors = anchorViews == null ? new ArrayList<>() : anchorViews;
    }

    /** Each view's tap becomes a click of the given type, with the touch position recorded. */
    public void bindClickViews(List<View> views, final int type) {
        // A null list binds nothing; a null entry in the list is skipped on its own.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // The touch listener returns false so the event still reaches the view's own click
            // handling. Returning true would consume it, and the click listener below would never
            // run.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw coordinates are relative to the screen, not to the view, and getDownX
                    // and getUpX report them unchanged.
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    touchDownTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getRawX();
                    touchUpY = event.getRawY();
                    touchUpTime = System.currentTimeMillis();
                }
                return false;
            });
            view.setOnClickListener(v -> {
                // Set before performClick so that, while the ad handles the click, getClickType
                // reports the group of the view that was tapped.
                clickType = type;
                // The view's context may be a wrapper; activityOf unwraps it, and a context with
                // no Activity underneath makes performClick do nothing. A real tap passes true for
                // both usable flags, while the shake path passes false.
                performClick(activityOf(v.getContext()), getBehavior(), true, true);
            });
        }
    }

    /** Opens the ad's target for the behaviour (landing page, deep link, download) and tells the listener. */
    public void performClick(Activity activity, int behavior, boolean clickDownViewUsable, boolean clickUpViewUsable) {
        // With no ad or no Activity nothing opens and the listener is not told.
        if (nativeAd == null || activity == null) {
            return;
        }
        nativeAd.handleClick(activity, behavior, clickDownViewUsable, clickUpViewUsable);
        // onAdClick is called after handleClick returns, whatever the ad chose to open.
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /** Tells the ad and the listener it has been seen once the view is on screen. */
    public void recordImpression(final View view) {
        if (view == null || nativeAd == null) {
            return;
        }
        // post runs the check later on the view's UI thread, after the current message. A view
        // that is not shown at that moment records nothing, and nothing retries. Each call that
        // finds the view shown reports again.
        view.post(() -> {
            // The lifecycle listener is read when the posted task runs, not when it is posted; if
            // there is none, neither the ad nor the listener is told.
            AdLifecycleListener lifecycle = nativeAd.getLifecycleListener();
            if (lifecycle != null && view.isShown()) {
                lifecycle.onAdExpose();
                if (listener != null) {
                    listener.onAdExposed();
                }
            }
        });
    }

    public void setShakeEnabled(boolean enabled) {
        shakeEnabled = enabled;
    }

    /** Listens to the gyroscope; while shake is enabled a shake opens the ad like a tap. */
    public void startShakeSensor(Context context) {
        // A second call while a detector exists is ignored, so the sensor is never registered
        // twice; call releaseSensor first to restart with another context or threshold.
        if (context == null || shakeDetector != null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // With no sensor service or no gyroscope, shake stays inactive and shakeDetector stays
        // null, so a later call can try again.
        if (gyroscope == null) {
            return;
        }
        // The Activity is resolved once, here. If this context has none, the shake falls back to
        // the anchor container's context at the moment it fires.
        final Activity activity = activityOf(context);
        // shakeThreshold is read once, when the detector is made; changing the field later has no
        // effect until releaseSensor and a new start.
        shakeDetector = new ShakeDetector(shakeThreshold) {
            @Override
            public void onShake(float x, float y, float z) {
                if (!shakeEnabled) {
                    return;
                }
                // Cleared before the click so further shake callbacks from the same movement do
                // nothing; setShakeEnabled(true) must be called again before another shake click.
                shakeEnabled = false;
                Activity target = activity != null ? activity
                        : anchorContainer == null ? null : activityOf(anchorContainer.getContext());
                // Both flags are false because no touch belongs to this click; clickType keeps
                // whatever the last tap set.
                performClick(target, getBehavior(), false, false);
            }
        };
        sensorManager.registerListener(shakeDetector, gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }

    public void releaseSensor() {
        if (sensorManager != null && shakeDetector != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
        // Nulled even when sensorManager is null, so a start that failed halfway never blocks a
        // later startShakeSensor.
        shakeDetector = null;
    }

    /** The ad was closed: no more shake. */
    public void onAdClosed() {
        // Disabling first means a shake event that is still queued does nothing before the
        // listener is removed.
        setShakeEnabled(false);
        releaseSensor();
    }

    private static Activity activityOf(Context context) {
        // Activity is itself a ContextWrapper, so the walk checks for it before unwrapping. An
        // application context, or any context whose chain holds no Activity, ends the loop and
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // The wrapped ad's size and kinds, as the feed responses report them.
    public int width() {
        return nativeAd == null ? 0 : nativeAd.width();
    }

    public int height() {
        return nativeAd == null ? 0 : nativeAd.height();
    }

    public int getMaterialType() {
        return nativeAd == null ? 0 : nativeAd.getMaterialType();
    }

    public int getCreativeType() {
        // Creative type and material type are the same value here.
        return getMaterialType();
    }

    public int getTemplateType() {
        // The template type is the ad's render type.
        return nativeAd == null ? 0 : nativeAd.getRenderType();
    }

    public int getInteractionType() {
        return interactionType;
    }

    // InteractionInfo: the last click's touch points and times, and the ad view's place and look.
    public float getDownX() {
        return touchDownX;
    }

    public float getDownY() {
        return touchDownY;
    }

    public float getUpX() {
        return touchUpX;
    }

    public float getUpY() {
        return touchUpY;
    }

    public long getDownTime() {
        return touchDownTime;
    }

    public long getUpTime() {
        return touchUpTime;
    }

    public int getClickType() {
        return clickType;
    }

    public int getWidth() {
        return anchorContainer == null ? 0 : anchorContainer.getWidth();
    }

    public int getHeight() {
        return anchorContainer == null ? 0 : anchorContainer.getHeight();
    }

    /**
     * These describe the container, not the tapped view. getX and getY are relative to the
     * container's parent, unlike the raw screen touch coordinates.
     */
    public float getOffsetX() {
        return anchorContainer == null ? 0 : anchorContainer.getX();
    }

    public float getOffsetY() {
        return anchorContainer == null ? 0 : anchorContainer.getY();
    }

    public float getAlpha() {
        return anchorContainer == null ? 1 : anchorContainer.getAlpha();
    }

    public float getRotation() {
        return anchorContainer == null ? 0 : anchorContainer.getRotation();
    }

    public float getScaleX() {
        return anchorContainer == null ? 1 : anchorContainer.getScaleX();
    }

    public float getScaleY() {
        return anchorContainer == null ? 1 : anchorContainer.getScaleY();
    }

    /**
     * Radius, size, pressure and the maximum accelerations are not measured; each of these getters
     * returns 0.
     */
    public int getRadius() {
        return 0;
    }

    public float getSize() {
        return 0;
    }

    public float getPressure() {
        return 0;
    }

    public float getMaxAccX() {
        return 0;
    }

    public float getMaxAccY() {
        return 0;
    }

    public float getMaxAccZ() {
        return 0;
    }

    // AdActionHandler: where a click on the ad leads (the API landing pages, installed apps, downloads).
    public void openDetailPage(Activity activity, String url, String extra) {
        // Detail and app pages both open in ApiWebActivity; a detail page drops its extra and gets
        // an empty title.
        openLanding(activity, ApiWebActivity.class, url, "");
    }

    public void openAppPage(Activity activity, String url, String title) {
        openLanding(activity, ApiWebActivity.class, url, title);
    }

    public void openWithSource(Activity activity, String url, String source) {
        // Opens ApiSpecialWebActivity with an empty title; the source argument is not passed on.
        openLanding(activity, ApiSpecialWebActivity.class, url, "");
    }

    /** The browser flag is on: the page opens in the system browser, in the app's page without one. */
    public void openWebPage(Activity activity, String url) {
        // Only a url that some installed activity resolves is started directly. An empty or
        // unresolved url goes to openLanding instead, and a null activity fails canOpenUrl and is
        // then ignored by openLanding.
        if (canOpenUrl(activity, url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            openLanding(activity, ApiWebActivity.class, url, "");
        }
    }

    /** Opens the link in the installed app that takes it; false when none does. */
    public boolean openInApp(Context context, String openUrl) {
        if (!canOpenUrl(context, openUrl)) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
        // activity from a non-Activity context without it throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public boolean canOpenUrl(Context context, String url) {
        // A null context or an empty url gives false before any Intent is built; otherwise the
        // result is whether resolveActivity finds an activity for the view intent.
        return context != null && !TextUtils.isEmpty(url)
                && new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }

    /** The app when it is installed, otherwise its download. */
    public void openDeepLink(Context context, String downloadUrl, String packageName, String extraData) {
        // getLaunchIntentForPackage gives null when the package is not installed or has no launch
        // activity, and that case falls through to the download. context must not be null, and
        // extraData is not used.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // The app info is null here; downloadApp ignores both it and the package name.
            downloadApp(downloadUrl, packageName, null);
        }
    }

    public void downloadApp(String url, String packageName, ApiAppInfo info) {
        // Only the url reaches the download request; nothing else is set on it before enqueue.
        DownloadCenter.getInstance().newRequest(url).enqueue();
    }

    private static void openLanding(Activity activity, Class<? extends Activity> page, String url, String title) {
        // A null activity or an empty url does nothing; otherwise both extras are always set, and
        // the title may be empty.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(activity, page).putExtra("url", url).putExtra("title", title));
    }
}
