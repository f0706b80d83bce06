/*
 * Static helpers that start Glide image loads into an ImageView, plus one that builds a rounded
 * drawable from a resource. Each loader first checks its arguments and makes sure the view's or
 * given context is not a destroyed Activity, returning silently if either check fails, then builds
 * a Glide request. Most URL loads pick a decode format through chooseDecodeFormat. Sizes given in
 * dp are converted to pixels with Util.Screen.dpToPx before a CenterCrop or FitCenter step and
 * then a corner or circle transform are added.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenvorio.common.Util;

/**
 * Glide图片加载工具类
 */
public class ImageLoader {

    /**
     * Decodes the resource into a bitmap and wraps it in a RoundedBitmapDrawable whose corner
     * radius is c dp, converted to pixels.
     */
    public static Drawable createRoundedDrawable(Context cxt, @DrawableRes int resId, float c) {
        Bitmap bitmap = BitmapFactory.decodeResource(cxt.getResources(), resId);
        RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(cxt.getResources(), bitmap);
        mDrawable.setCornerRadius(Util.Screen.dpToPx(c));
        mDrawable.setAntiAlias(true);
        return mDrawable;
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context cxt = imageView.getContext();
        // Glide will not start a request for a destroyed Activity, so the load is dropped here
        // instead; every loader below repeats this check.
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed())
            return;
        // Passing the view ties the request to the Fragment or Activity that holds it.
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .into(imageView);
    }

    public static DecodeFormat chooseDecodeFormat(String picUrl) {
        // endsWith is case-sensitive and sees the whole URL: "a.gif" gets ARGB_8888, while "a.GIF"
        // or "a.gif?w=1" get RGB_565, a preference for two bytes per pixel and no alpha instead of
        // four bytes.
        return !TextUtils.isEmpty(picUrl) && picUrl.endsWith(".gif") ?
                DecodeFormat.PREFER_ARGB_8888 :
                DecodeFormat.PREFER_RGB_565;
    }

    /**
     * 加载图片并设置占位符
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, @DrawableRes int loadWithDefault) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed())
            return;
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .placeholder(loadWithDefault)
                .into(imageView);
    }

    /**
     * 加载带边框的图片
     */
    public static void loadRoundedWithBorder(ImageView imageView, String url, int border, @ColorInt int color, int defaultDrawable) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed())
            return;
        // The border width arrives in dp and is converted to pixels before CircleTransform
        // receives it along with the colour.
        CircleTransform circleTransform = new CircleTransform(Util.Screen.dpToPx(border), color);
        RequestOptions requestOptions = new RequestOptions()
                .transform(new FitCenter(), circleTransform);
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .apply(requestOptions)
                .placeholder(defaultDrawable)
                .into(imageView);
    }

    public static void loadWithCrossFade(Context cxt, String picUrl, ImageView imageView) {
        if (cxt == null || TextUtils.isEmpty(picUrl) || imageView == null)
            return;
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed())
            return;
        // Unlike most loaders, this one is tied to the given context rather than the view, always
        // decodes as ARGB_8888 and fades the new image in over the view's current content.
        Glide.with(cxt)
                .load(picUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    public static void loadWithDefaultPlaceholder(ImageView imageView, String url, @DrawableRes int def) {
        // There is no empty-URL check here: a null or empty url is still handed to Glide instead
        // of returning early.
        if (imageView == null) return;
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed())
            return;
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .placeholder(def)
                .into(imageView);
    }

    public static void loadCenterCropRounded(ImageView imageView, String url, int roundDp) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed()) return;
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Util.Screen.dpToPx(roundDp)));
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCenterCropRoundedPlaceholder(ImageView imageView, String url, int roundDp, @DrawableRes int loadWithDefault) {
        if (imageView == null) return;
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed()) return;
        // The placeholder is set inside the RequestOptions here; as in loadWithDefaultPlaceholder,
        // an empty url still goes on to Glide.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Util.Screen.dpToPx(roundDp)))
                .placeholder(loadWithDefault);
        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadFitCenterRounded(ImageView imageView, String picUrl, int roundDp) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(picUrl)) return;
        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed()) return;
        RequestOptions requestOptions = new RequestOptions()
                .transform(new FitCenter(), new RoundedCorners(Util.Screen.dpToPx(roundDp)));
        Glide.with(imageView)
                .load(picUrl)
                .format(chooseDecodeFormat(picUrl))
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadCenterCropRoundedDrawable(ImageView imageView, String url, int roundDp, int def) {
        if (imageView == null) {
            return;
        }

        Context cxt = imageView.getContext();
        if (cxt instanceof Activity && ((Activity) cxt).isDestroyed()) return;

        // The placeholder resource is rounded with the same dp radius as the loaded image, so both
        // show the same corners; decoding it happens on the calling thread.
        Drawable placeholder = ImageLoader.createRoundedDrawable(cxt, def, roundDp);
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Util.Screen.dpToPx(roundDp)));

        Glide.with(imageView)
                .load(url)
                .format(chooseDecodeFormat(url))
                .placeholder(placeholder)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadGif(Context context, @DrawableRes @Nullable @RawRes Integer resourceId, ImageView imageView) {
        // A resource id of 0 counts as no resource and is skipped.
        if (context == null || resourceId == null || resourceId == 0 || imageView == null)
            return;
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;
        // asGif makes Glide decode the resource as an animated GIF rather than a still bitmap.
        Glide.with(context)
                .asGif()
                .load(resourceId)
                .into(imageView);
    }


    public static void loadResource(Context context, @DrawableRes @Nullable @RawRes Integer resourceId, ImageView imageView) {
        if (context == null || resourceId == null || resourceId == 0 || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Local resources always prefer RGB_565, whatever their type.
        Glide.with(context)
                .load(resourceId)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }


    public static void loadCenterCropRoundedPx(String picUrl, ImageView view, int radius, int defaultId) {
        if (TextUtils.isEmpty(picUrl) || view == null) {
            return;
        }
        final Context c = view.getContext();
        if ((c instanceof Activity && ((Activity) c).isDestroyed())) {
            return;
        }

        // 仅上方两个角为圆角
        int radiusPx = Util.Screen.dpToPx(radius);
        // The radius argument is treated as dp and converted; the constructor takes top-left,
        // top-right, bottom-right and bottom-left, so the two zeros leave the lower corners
        // square.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(),
                        new RoundedCornersTransform2(radiusPx, radiusPx, 0, 0));

        Glide.with(c).load(picUrl)
                .format(chooseDecodeFormat(picUrl))
                .placeholder(defaultId)
                .apply(requestOptions)
                .into(view);
    }
}
