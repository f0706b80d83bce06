/*
 * Blurs a bitmap on a worker thread and sets the result as an ImageView's background. blurAsync
 * submits the task, doInBackground calls BitmapUtil.toBlur with a strength argument of 20, and
 * onPostExecute wraps the result in a drawable on the main thread.
 */
package com.galtedor.adsdk.comm.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.BitmapUtil;
import com.galtedor.adsdk.comm.thread.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {


    public static final String logTag = GaltedorSDK.TAG + "ImageLoadTask";
    private static final Executor executor = ThreadPools.getDefaultExecutor();

    /**
     * Weak, so a pending blur does not hold the view; a cleared reference only logs.
     */
    private WeakReference<ImageView> viewRef;

    public BlurTask(ImageView imageView) {
        this.viewRef = new WeakReference<>(imageView);
    }

    public void blurAsync(Bitmap bitmap) {
        executeOnExecutor(executor, bitmap);
    }


    @Override
    public Bitmap doInBackground(Bitmap... bitmaps) {

        try {
            Bitmap originBitmap = bitmaps[0];

            try {
                StrictModeHelper.getInstance().begin();
                Bitmap blurBitmap = BitmapUtil.toBlur(originBitmap, 20);
                return blurBitmap;
            } catch (Exception e) {
                AdLog.error(logTag, "toBlur Exception1", e);
            } finally {
                StrictModeHelper.getInstance().end();
            }

        } catch (Exception e) {
            AdLog.error(logTag, "toBlur Exception2", e);
        }
        // An exception at either level ends here, handing null to onPostExecute.
        return null;
    }


    @Override
    public void onPostExecute(Bitmap bitmap) {
        ImageView imageView = viewRef.get();
        if (imageView == null) {
            AdLog.info(logTag, "blur imageview null");

        } else {
            AdLog.info(logTag, "blur imageview success " + bitmap);
            // A null result is still wrapped and set, replacing the existing background with a
            // drawable that has no bitmap.
            imageView.setBackground(new BitmapDrawable(bitmap));
        }
    }


}
