package com.evveza.common.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading for ad views through Glide, with a placeholder resource while loading and on failure.
 */
public class YYImageUtil {

    private static boolean usable(Context context, ImageView view) {
        if (context == null || view == null) {
            return false;
        }
        // Glide.with refuses a destroyed activity, so loads into one are skipped.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    /** Glide starts its loads on the main thread; the pools also build ad views on theirs. */
    private static void onMain(Runnable load) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            // A posted load starts only after the caller has returned.
            new Handler(Looper.getMainLooper()).post(load);
        }
    }

    public static void loadImage(Context context, String url, ImageView view) {
        // An empty URL leaves the view's current image as it is.
        if (!usable(context, view) || TextUtils.isEmpty(url)) {
            return;
        }
        onMain(() -> Glide.with(context).load(url).into(view));
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        if (!usable(context, view)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the placeholder at once without going through Glide.
            view.setImageResource(placeholder);
            return;
        }
        // The same resource serves as the loading and the failure image.
        onMain(() -> Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view));
    }

    public static void loadImg(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    /** Loads a GIF (or still image) URL, falling back to the placeholder resource. */
    public static void loadResGifImage(Context context, String url, ImageView view, int placeholder) {
        if (!usable(context, view)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        onMain(() -> Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view));
    }

    /** Loads a GIF (or still image) from the app's own resources, falling back to the placeholder. */
    public static void loadResGifImage(Context context, int resId, ImageView view, int placeholder) {
        if (!usable(context, view)) {
            return;
        }
        onMain(() -> Glide.with(context).load(resId).placeholder(placeholder).error(placeholder).into(view));
    }
}
