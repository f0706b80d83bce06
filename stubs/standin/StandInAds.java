package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

// Shared helper of the ad SDK stand-ins in stubs/ (vivo, OPPO, Honor, Sigmob, Tanx, Beizi, PTG, JD, Qumeng,
// Huichuan, Galtedor, Domob and others): the plain placeholder ad view, callbacks on the main thread, and the
// full-screen "player" that reward and interstitial ads show. No network.
public final class StandInAds {

    /** How long a splash stand-in counts down before it reports its time is over. */
    public static final long SPLASH_MILLIS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static java.lang.ref.WeakReference<Activity> top = new java.lang.ref.WeakReference<>(null);
    private static boolean tracking;

    private StandInAds() {
    }

    /**
     * Follows the resumed activity of the app the context belongs to, for SDKs whose show call takes no
     * activity (they show over the top one). Called by those SDKs' init.
     */
    public static void trackActivities(Context context) {
        if (tracking || context == null || !(context.getApplicationContext() instanceof android.app.Application)) return;
        tracking = true;
        ((android.app.Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new android.app.Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity a, android.os.Bundle b) { top = new java.lang.ref.WeakReference<>(a); }
                    public void onActivityStarted(Activity a) { }
                    public void onActivityResumed(Activity a) { top = new java.lang.ref.WeakReference<>(a); }
                    public void onActivityPaused(Activity a) { }
                    public void onActivityStopped(Activity a) { }
                    public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
                    public void onActivityDestroyed(Activity a) {
                        if (top.get() == a) top = new java.lang.ref.WeakReference<>(null);
                    }
                });
    }

    /**
     * The activity on top, or null (see {@link #trackActivities}); before the SDK saw one start, the resumed
     * activity the app's ActivityThread holds, as the SDKs find it.
     */
    public static Activity topActivity() {
        if (top.get() == null) {
            try {
                Class<?> thread = Class.forName("android.app.ActivityThread");
                java.lang.reflect.Field records = thread.getDeclaredField("mActivities");
                records.setAccessible(true);
                for (Object record : ((java.util.Map<?, ?>) records.get(thread.getMethod("currentActivityThread").invoke(null))).values()) {
                    java.lang.reflect.Field paused = record.getClass().getDeclaredField("paused");
                    java.lang.reflect.Field activity = record.getClass().getDeclaredField("activity");
                    paused.setAccessible(true);
                    activity.setAccessible(true);
                    if (!paused.getBoolean(record)) top = new java.lang.ref.WeakReference<>((Activity) activity.get(record));
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return top.get();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }

    /** Runs an SDK callback on the main thread, as the SDKs answer. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        MAIN.postDelayed(r, millis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static String title(String slotId) {
        return "Ad " + (slotId == null ? "" : slotId);
    }

    /** A solid placeholder view with the word "Ad". */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF607D8B);
        view.setMinimumHeight(120);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Calls onShown once the view is attached to a window (the ad is on screen). */
    public static void onShown(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Sets one click action on every given view (nulls skipped). */
    public static void onClick(Runnable action, View... views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setOnClickListener(x -> action.run());
        }
    }

    public static void onClick(Runnable action, java.util.List<? extends View> views) {
        if (views == null) return;
        for (View v : views) {
            if (v != null) v.setOnClickListener(x -> action.run());
        }
    }

    /** What a splash stand-in reports: shown, clicked, skipped, or its countdown ran out. */
    public interface SplashEvents {
        void onShow();

        void onClick();

        void onSkip();

        void onTimeOver();
    }

    /**
     * A splash view: the placeholder with a "Skip" label. Shown once attached, then counts down
     * {@link #SPLASH_MILLIS}; a tap on the ad is a click, a tap on "Skip" ends it early.
     */
    public static FrameLayout splashView(Context context, SplashEvents events) {
        FrameLayout root = new FrameLayout(context);
        root.addView(placeholder(context));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        root.addView(skip, lp);
        boolean[] over = {false};
        Runnable timeOver = () -> {
            if (!over[0]) {
                over[0] = true;
                events.onTimeOver();
            }
        };
        root.setOnClickListener(v -> events.onClick());
        skip.setOnClickListener(v -> {
            if (!over[0]) {
                over[0] = true;
                cancel(timeOver);
                events.onSkip();
            }
        });
        onShown(root, () -> {
            post(events::onShow);
            postDelayed(timeOver, SPLASH_MILLIS);
        });
        return root;
    }

    /** What a full-screen (reward / interstitial) stand-in reports. */
    public interface FullScreenEvents {
        void onShow();

        void onClick();

        /** The user closes the ad (the placeholder "video" has played to its end). */
        void onClose();
    }

    /**
     * Shows the ad full screen over the activity: a dialog with the placeholder. Reports shown right after; a tap
     * on the ad is a click; closing the dialog (back or dismiss) closes the ad.
     */
    public static Dialog showFullScreen(Activity activity, FullScreenEvents events) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View content = placeholder(activity);
        content.setOnClickListener(v -> events.onClick());
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> events.onClose());
        dialog.show();
        post(events::onShow);
        return dialog;
    }

    /** A solid frame of the network's colour with the word "Ad", for stand-ins that add their own controls. */
    public static FrameLayout adFrame(Context context, int color) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Adds a close button to an ad frame; a click on it runs onClose. */
    public static void addClose(FrameLayout view, Runnable onClose) {
        TextView close = new TextView(view.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> onClose.run());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Full-screen ad frame over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    public static FrameLayout overlay(Activity activity, int color, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout view = adFrame(activity, color);
        view.setOnClickListener(v -> onClick.run());
        addClose(view, () -> {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            onClose.run();
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Runs onShow once the view is attached to a window (at once, posted, when it already is). */
    public static void onAttached(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            MAIN.post(onShow);
            return;
        }
        onShown(view, onShow);
    }
}
