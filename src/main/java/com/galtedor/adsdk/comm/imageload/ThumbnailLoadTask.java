/*
 * Loads an image by url on a worker thread and shows a heavily blurred version in an ImageView.
 * The flow matches the other load tasks: disk cache first, then a network stream decoded with
 * BitmapFactory. BitmapUtil.toBlur is applied with a strength argument of 50 on both paths. On the
 * main thread the blurred bitmap is set on the view, and a freshly downloaded decode is written to
 * the disk cache on a background executor.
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

public class ThumbnailLoadTask extends AsyncTask<String, Void, LoadResult> {
    public static final String logTag = GaltedorSDK.TAG + "ImageLoadTask";

    private static final Executor executor = ThreadPools.getDefaultExecutor();

    /**
     * Weak, so the task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> viewRef;

    private WeakReference<BitmapCallback> listenerRef;


    public ThumbnailLoadTask(ImageView imageView) {
        viewRef = new WeakReference<>(imageView);
    }


    /**
     * Can be called once per instance, since AsyncTask rejects a second execution.
     */
    public void load(String url) {
        executeOnExecutor(executor, url);
    }

    @Override
    public LoadResult doInBackground(String... strings) {
        LoadResult loadResult = new LoadResult();
        try {
            String url = strings[0];
            if (TextUtils.isEmpty(url)) {
                // With an empty url every result field stays null, and the view is cleared later.
                return loadResult;
            }
            DiskBitmapCache cache = DiskBitmapCache.getInstance(DownloadManager.getInstance().getContext());
            try {
                //从磁盘中加载
                StrictModeHelper.getInstance().begin();
                Bitmap bitmap = cache.getBitmap(url);
                if (bitmap != null) {
                    // The blur is redone on each cache hit because the cache holds the unblurred
                    // image; originalBitmap stays null, so nothing is written back.
                    loadResult.bitmap = BitmapUtil.toBlur(bitmap, 50);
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
                // The unblurred decode and url are kept for caching before toBlur runs, so they
                // remain in the result even if the blur throws.
                loadResult.originalBitmap = bitmap;
                loadResult.url = url;
                loadResult.bitmap = BitmapUtil.toBlur(bitmap, 50);
                return loadResult;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                NetworkStreams.closeQuietly(inputStream);
                StrictModeHelper.getInstance().end();
            }
        } catch (Exception e) {

        }
        // Reached only after an exception, with whatever fields were set before it.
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
            // Set even when the result is null, which clears the view.
            imageView.setImageBitmap(loadResult.bitmap);
        }
        // Only a network load sets originalBitmap, so only new downloads trigger a cache write; it
        // runs off the main thread whether or not the view survives.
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
