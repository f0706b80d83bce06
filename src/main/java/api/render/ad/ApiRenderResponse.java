package api.render.ad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.ShakeDetector;
import ad.bridge.listener.AdLifecycleListener;
import ya.b.yg.y0.yl.yc.y0.BaseAdResponse;

/**
 * Base of the API (exchange) ads as the app renders them: binds the app's views to the ad's click
 * handling, records where a click touched, records the impression and drives shake-to-open.
 */
public abstract class ApiRenderResponse<L> extends BaseAdResponse {
    public L listener;
    /** How the last click was made (the group of views bound with bindClickViews, e.g. 1 body, 2 creative, 3 download). */
    public int clickType;
    public int clickSource;
    public int interactionType;
    /** Gyroscope reading (rad/s) two axes must exceed for a shake. */
    public float shakeThreshold = 5f;
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    public View anchorContainer;
    public List<?> anchors = new ArrayList<>();
    private boolean shakeEnabled;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public int getBehavior() {
        return nativeAd == null ? 0 : nativeAd.getBehavior();
    }

    /** The view the ad is shown in and the views inside it that act on their own (button, close). */
    public void bindAnchor(View container, List<?> anchorViews) {
        anchorContainer = container;
        anchors = anchorViews == null ? new ArrayList<>() : anchorViews;
    }

    /** Each view's tap becomes a click of the given type, with the touch position recorded. */
    public void bindClickViews(List<View> views, final int type) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getRawX();
                    touchUpY = event.getRawY();
                }
                return false;
            });
            view.setOnClickListener(v -> {
                clickType = type;
                performClick(activityOf(v.getContext()), getBehavior(), true, true);
            });
        }
    }

    /** Opens the ad's target for the behaviour (landing page, deep link, download). */
    public void performClick(Activity activity, int behavior, boolean clickDownViewUsable, boolean clickUpViewUsable) {
        if (nativeAd == null || activity == null) {
            return;
        }
        nativeAd.handleClick(activity, behavior, clickDownViewUsable, clickUpViewUsable);
    }

    /** Tells the ad it has been seen once the view is on screen. */
    public void recordImpression(final View view) {
        if (view == null || nativeAd == null) {
            return;
        }
        view.post(() -> {
            AdLifecycleListener lifecycle = nativeAd.getLifecycleListener();
            if (lifecycle != null && view.isShown()) {
                lifecycle.onAdExpose();
            }
        });
    }

    public void setShakeEnabled(boolean enabled) {
        shakeEnabled = enabled;
    }

    /** Listens to the gyroscope; while shake is enabled a shake opens the ad like a tap. */
    public void startShakeSensor(Context context) {
        if (context == null || shakeDetector != null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            return;
        }
        final Activity activity = activityOf(context);
        shakeDetector = new ShakeDetector(shakeThreshold) {
            @Override
            public void onShake(float x, float y, float z) {
                if (!shakeEnabled) {
                    return;
                }
                shakeEnabled = false;
                Activity target = activity != null ? activity
                        : anchorContainer == null ? null : activityOf(anchorContainer.getContext());
                performClick(target, getBehavior(), false, false);
            }
        };
        sensorManager.registerListener(shakeDetector, gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }

    public void releaseSensor() {
        if (sensorManager != null && shakeDetector != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
        shakeDetector = null;
    }

    /** The ad was closed: no more shake. */
    public void onAdClosed() {
        setShakeEnabled(false);
        releaseSensor();
    }

    private static Activity activityOf(Context context) {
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
        return getMaterialType();
    }

    public int getTemplateType() {
        return nativeAd == null ? 0 : nativeAd.getRenderType();
    }

    public int getInteractionType() {
        return interactionType;
    }
}
