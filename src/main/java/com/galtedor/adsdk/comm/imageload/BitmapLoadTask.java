/*
 * Loads an image by url off the main thread, optionally shapes it, and puts it into an ImageView.
 * doInBackground tries the disk cache first and falls back to opening a network stream and
 * decoding it; the optional shape is applied on either path. onPostExecute then runs on the main
 * thread, notifies the optional callback and sets the view's bitmap. It also hands a freshly
 * downloaded, unshaped decode to a background executor for writing into the disk cache. Each
 * instance can be started only once, through one of the load methods.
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
import com.galtedor.adsdk.comm.NetworkStreams;
import com.galtedor.adsdk.comm.thread.ThreadPools;
import com.galtedor.adsdk.download.DownloadManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class BitmapLoadTask extends AsyncTask<String, Void, LoadResult> {
    public static final String logTag = GaltedorSDK.TAG + "ImageLoadTask";

    private static final Executor executor = ThreadPools.getDefaultExecutor();

    /**
     * Weak so a pending load does not keep a discarded view alive; a cleared reference just skips
     * the view update.
     */
    private final WeakReference<ImageView> viewRef;

    /**
     * Left null by the one-argument constructor; onPostExecute checks for that before reading it.
     */
    private WeakReference<BitmapCallback> listenerRef;
    /**
     * Written by load before the task is submitted, then read by applyShape on the worker thread.
     */
    private ImageShape shape = null;


    public BitmapLoadTask(ImageView imageView) {
        viewRef = new WeakReference<>(imageView);
    }

    public BitmapLoadTask(ImageView imageView, BitmapCallback listener) {
        viewRef = new WeakReference<>(imageView);
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns the input unchanged when no shape was set; Round passes a radius argument of 100,
     * where ImageViewLoadTask passes 20.
     */
    private Bitmap applyShape(Bitmap bitmap) {
        if (shape != null) {
            if (shape == ImageShape.Circle) {
                //处理成圆形图片
                return BitmapUtil.toCircle(bitmap);
            } else if (shape == ImageShape.Round) {
                return BitmapUtil.toRoundCorner(bitmap, 100);
            }
        }
        return bitmap;
    }


    public void load(String url) {
        load(url, null);
    }

    public void load(String url, ImageShape shape) {
        this.shape = shape;
        // AsyncTask allows one execution per instance, so calling load twice on the same task
        // throws.
        executeOnExecutor(executor, url);
    }

    @Override
    public LoadResult doInBackground(String... strings) {
        LoadResult loadResult = new LoadResult();
        try {
            String url = strings[0];
            if (TextUtils.isEmpty(url)) {
                // An empty url yields a result with every field null, which onPostExecute turns
                // into a cleared image.
                return loadResult;
            }
            DiskBitmapCache cache = DiskBitmapCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                //从磁盘中加载
                StrictModeHelper.getInstance().begin();
                Bitmap bitmap = cache.getBitmap(url);
                if (bitmap != null) {
                    // A cache hit leaves originalBitmap and url null, so onPostExecute does not
                    // write the image back.
                    loadResult.bitmap = applyShape(bitmap);
                    return loadResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StrictModeHelper.getInstance().end();
            }

            InputStream inputStream = NetworkStreams.openStream(url);
            try {
                StrictModeHelper.getInstance().begin();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The unshaped decode and its url are kept before shaping, so the cache stores the
                // plain image and a later hit can shape it again.
                loadResult.originalBitmap = bitmap;
                loadResult.url = url;
                loadResult.bitmap = applyShape(bitmap);

                return loadResult;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                NetworkStreams.closeQuietly(inputStream);
                StrictModeHelper.getInstance().end();
            }
        } catch (Exception e) {

        }
        // Reached only after a step threw; fields set before the failure stay in the result.
        return loadResult;

    }


    @Override
    public void onPostExecute(final LoadResult loadResult) {
        ImageView imageView = viewRef.get();
        if (imageView != null) {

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
            // Runs whether or not the callback fired, so a null result clears the view.
            imageView.setImageBitmap(loadResult.bitmap);

        }
        // Cache writing is pushed off the main thread and happens even if the view is gone.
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
