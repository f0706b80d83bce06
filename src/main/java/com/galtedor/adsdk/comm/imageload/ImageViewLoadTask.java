/*
 * Loads an image by url on a worker thread and shows it in an ImageView, fitting it to the view's
 * shape. Loading follows the disk cache, then network path, with an optional circle or rounded
 * shape and timing logs. On the main thread onPostExecute notifies the optional callback, then
 * showBitmap decides how the image fills the view. A slight aspect mismatch is stretched with
 * FIT_XY; otherwise the image is centered with FIT_CENTER and BlurTask puts a blurred copy behind
 * it as background. A freshly downloaded decode is then written to the disk cache on a background
 * executor.
 */
package com.galtedor.adsdk.comm.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.comm.NetworkStreams;
import com.galtedor.adsdk.comm.thread.ThreadPools;
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class ImageViewLoadTask extends AsyncTask<String, Void, LoadResult> {
    public static final String logTag = GaltedorSDK.TAG + "ImageLoadTask";

    private static final Executor executor = ThreadPools.getDefaultExecutor();

    /**
     * Weak so the task never keeps a discarded view alive; if it is cleared, only the caching step
     * in onPostExecute still runs.
     */
    private WeakReference<ImageView> viewRef;
    /**
     * Null when no callback was given; the callback fires only with a non-null bitmap and a live
     * view.
     */
    private WeakReference<BitmapCallback> listenerRef;

    /**
     * Set by load before submission and read on the worker thread by applyShape; null means no
     * shaping.
     */
    private ImageShape shape = null;

    public ImageViewLoadTask(ImageView imageView) {
        this.viewRef = new WeakReference<>(imageView);
        this.listenerRef = null;
    }

    public ImageViewLoadTask(ImageView imageView, BitmapCallback listener) {
        this.viewRef = new WeakReference<>(imageView);
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Round uses a radius argument of 20 here, and a null or unmatched shape returns the bitmap
     * unchanged.
     */
    private Bitmap applyShape(Bitmap bitmap) {
        if (shape != null) {
            if (shape == ImageShape.Circle) {
                //处理成圆形图片
                return BitmapUtil.toCircle(bitmap);
            } else if (shape == ImageShape.Round) {
                return BitmapUtil.toRoundCorner(bitmap, 20);
            }
        }
        return bitmap;
    }


    /**
     * Public and static, so callers can show a bitmap they already hold with the same fitting
     * rules; the background is cleared first, before the fit is chosen.
     */
    public static void showBitmap(ImageView view, Bitmap bitmap) {

        try {
            view.setImageBitmap(bitmap);
            view.setBackground(null);

            float viewWidth = view.getWidth();
            float viewHeight = view.getHeight();

            // A view not yet laid out reports zero size, so the ratio test is skipped and the
            // image is centered over a blur.
            if (viewWidth == 0 || viewHeight == 0) {
                AdLog.warn(logTag, "viewWidth or viewHeight is 0");
                setCenterBlurred(view, bitmap);
                return;
            }

            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();

            // Guards the divisions below against a zero dimension.
            if (bitmapWidth == 0 || bitmapHeight == 0) {
                AdLog.warn(logTag, "bitmapWidth or bitmapHeight is 0");
                return;
            }

            float viewRatio = viewWidth / viewHeight;
            float bitmapRatio = bitmapWidth / bitmapHeight;

            // Scale that makes the bitmap cover the view: the relatively shorter side is matched
            // exactly and the other overflows. Example: view 1000x500 (ratio 2.0), bitmap 1040x500
            // (ratio 2.08); the bitmap is wider, so scale = 500/500 = 1.
            float scale;

            if (bitmapRatio > viewRatio) { //bitmap 更宽
                scale = viewHeight / bitmapHeight;
                AdLog.info(logTag, "bitmap more wider，scaleY=" + scale + " viewRatio=" + viewRatio + " bitmapRatio=" + bitmapRatio + " view w=" + viewWidth + " h=" + viewHeight + " bitmap w=" + bitmapWidth + " h=" + bitmapHeight);
            } else { //bitmap 更高
                scale = viewWidth / bitmapWidth;
                AdLog.info(logTag, "bitmap more wider，scaleX=" + scale + " viewRatio=" + viewRatio + " bitmapRatio=" + bitmapRatio + " view w=" + viewWidth + " h=" + viewHeight + " bitmap w=" + bitmapWidth + " h=" + bitmapHeight);
            }


            float scaledWidth = bitmapWidth * scale;
            float scaledHeight = bitmapHeight * scale;

            // Overflow as a fraction of the view side, that is how much FIT_XY would squash that
            // side; in the example (1040 - 1000) / 1000 = 0.04, while the height does not overflow
            // and stays 0.
            float stretchWidthRatio = 0;
            if (scaledWidth > viewWidth) {
                stretchWidthRatio = (scaledWidth - viewWidth) / viewWidth;
                AdLog.info(logTag, "stretch Width Ratio=" + stretchWidthRatio + " scaledWidth=" + scaledWidth + " viewWidth=" + viewWidth);
            }

            float stretchHeightRatio = 0;
            if (scaledHeight > viewHeight) {
                stretchHeightRatio = (scaledHeight - viewHeight) / viewHeight;
                AdLog.info(logTag, "stretch Height Ratio=" + stretchHeightRatio);
            }


            // A side may be stretched only if it overflows by more than 0 and at most 5%; 0.04
            // passes, so the example takes the width-only branch below.
            boolean canStretchWidth = stretchWidthRatio > 0 && stretchWidthRatio <= 0.05f;
            boolean canStretchHeight = stretchHeightRatio > 0 && stretchHeightRatio <= 0.05f;

            if (canStretchWidth && canStretchHeight) {//可横向拉伸 小于5%  宽高都可以拉伸
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setBackground(null);
                AdLog.info(logTag, "< 5% or  fit xy no background");
            } else if (canStretchWidth) {//可横向拉伸 小于5%   宽可以拉伸
                setCenterBlurred(view, bitmap);
                AdLog.info(logTag, "can Stretch Width fit center background blur scaleX=" + viewWidth / bitmapWidth);
            } else if (canStretchHeight) {//可纵向拉伸 小于5%
                setCenterBlurred(view, bitmap);
                AdLog.info(logTag, "can Stretch Height fit center background blur scaleY=" + viewHeight / bitmapHeight);
            } else {// > 5%
                setCenterBlurred(view, bitmap);
                AdLog.info(logTag, "> 5% or  fit center background blur");
            }
        } catch (Exception e) {
            // Reached on any failure above, such as a null bitmap reaching getWidth on a laid-out
            // view; the bitmap is then shown plainly with no background, and a second failure is
            // ignored.
            try {
                view.setImageBitmap(bitmap);
                view.setBackground(null);
                AdLog.error(logTag, "setImageBitmap Exception", e);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Centers the bitmap without cropping and starts an asynchronous blur of the same bitmap,
     * which becomes the background once BlurTask finishes.
     */
    private static void setCenterBlurred(ImageView component, Bitmap originalBitmap) {
        component.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BlurTask blurTask = new BlurTask(component);
        blurTask.blurAsync(originalBitmap);
    }


    public void load(String url) {
        load(url, null);
    }

    public void load(String url, ImageShape shape) {
        this.shape = shape;
        // AsyncTask allows one execution per instance, so each load needs a new task.
        executeOnExecutor(executor, url);
    }

    @Override
    public LoadResult doInBackground(String... strings) {
        LoadResult loadResult = new LoadResult();
        // Start time covers both the cache lookup and the network path, for the timing logs.
        long startTime = System.currentTimeMillis();
        try {
            String url = strings[0];
            if (TextUtils.isEmpty(url)) {
                AdLog.warn(logTag, "url =" + url);
                return loadResult;
            }
            DiskBitmapCache cache = DiskBitmapCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                //从磁盘中加载
                StrictModeHelper.getInstance().begin();
                Bitmap bitmap = cache.getBitmap(url);
                if (bitmap != null) {
                    // Cache hits leave originalBitmap unset, so nothing is written back to the
                    // cache.
                    loadResult.bitmap = applyShape(bitmap);
                    AdLog.info(logTag, "load from disk cache time=" + (System.currentTimeMillis() - startTime));
                    return loadResult;
                }
            } catch (Exception e) {
                AdLog.error(logTag, "load from disk Exception", e);
                e.printStackTrace();
            } finally {
                StrictModeHelper.getInstance().end();
            }
            long getBitmapStartTime = System.currentTimeMillis();
            // The logged time covers only opening the stream; decoding falls within the total
            // logged below.
            InputStream inputStream = NetworkStreams.openStream(url);
            DebugLogger.info(logTag, "getBitmap time=" + (System.currentTimeMillis() - getBitmapStartTime));
            try {
                StrictModeHelper.getInstance().begin();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The unshaped decode is stored before applyShape, so the cache keeps the plain
                // image and shaping is redone on every load.
                loadResult.originalBitmap = bitmap;
                loadResult.url = url;
                loadResult.bitmap = applyShape(bitmap);
                AdLog.info(logTag, "load from net cache time=" + (System.currentTimeMillis() - startTime));
                return loadResult;
            } catch (Exception e) {
                AdLog.error(logTag, "load from net Exception", e);
                e.printStackTrace();
            } finally {
                NetworkStreams.closeQuietly(inputStream);
                StrictModeHelper.getInstance().end();
            }
        } catch (Exception e) {
            AdLog.error(logTag, "load image Exception", e);
        }
        // Reached only after an exception; fields set before it remain, and a null bitmap still
        // goes through showBitmap.
        return loadResult;

    }


    @Override
    public void onPostExecute(final LoadResult loadResult) {
        ImageView imageView = viewRef.get();
        if (imageView == null) {
            AdLog.warn(logTag, "load image onPostExecute imageview null");
        } else {

            if (listenerRef != null) {
                BitmapCallback listener = listenerRef.get();
                if (listener != null && loadResult.bitmap != null) {
                    AdLog.info(logTag, "load image onLoadFinish");
                    listener.onBitmapLoaded(loadResult.bitmap);
                } else {
                    if (loadResult.bitmap == null) {
                        AdLog.warn(logTag, "load image resultBitmap null");
                    } else {
                        AdLog.warn(logTag, "load image onPostExecute listener null");
                    }

                }
            }
            // Called even with a null bitmap, which clears the image.
            showBitmap(imageView, loadResult.bitmap);
        }


        // Caching runs on a background executor and does not depend on the view still being alive.
        if (loadResult.originalBitmap != null) {
            ThreadPools.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DiskBitmapCache cache = DiskBitmapCache.getInstance(DownloadManager.getInstance().getContext());
                        cache.putBitmap(loadResult.url, loadResult.originalBitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }


}
