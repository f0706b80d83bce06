/*
 * Glide bitmap transformation that centre-crops an image to the requested size, then clips it to a
 * rounded rectangle, optionally squaring the lower corners. The radius is given in dp and
 * converted once to pixels using the system display density; roundTop selects the top-only
 * variant. equals, hashCode and updateDiskCacheKey describe this configuration to Glide's caches.
 */
package app.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation{
    /**
     * Fixed prefix fed to the disk cache key so this transformation's entries differ from other
     * transformations'.
     */
    private static final byte[] ID_BYTES
            = "com.zenvorio.common.GlideRoundTransform".getBytes(Key.CHARSET);
    private float radius = 0f;
    private boolean roundTop = false;

    /**
     * Defaults to 4 dp with all four corners rounded.
     */
    public RoundedCornersTransform() {
        this(4, false);
    }

    public RoundedCornersTransform(int dp, boolean isTopRound) {
        roundTop = isTopRound;
        // Converts dp to pixels, e.g. 4 dp at density 2.0 gives a radius of 8.0.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers both radius and roundTop.
        return o instanceof RoundedCornersTransform
                && radius == ((RoundedCornersTransform) o).radius
                && roundTop == ((RoundedCornersTransform) o).roundTop;
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with radius only. Instances that differ just in roundTop share a
        // hash, which still agrees with equals.
        return Util.hashCode(-336314108, Util.hashCode(radius));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop first scales and crops to outWidth by outHeight, so the corners are rounded
        // on the final-size bitmap.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is truncated to an int and stored as four big-endian bytes. The extra
        // roundTop byte keeps the top-only and all-corner variants apart on disk.
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
        messageDigest.update((byte) (roundTop ? 1 : 0));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null crop result yields null without drawing anything.
        if (source == null) return null;

        // ARGB_8888 keeps alpha, so corners outside the rounded shape stay transparent.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Paint over everything below y=100 so that only the top corners stay rounded
        if(roundTop) {
            // This rect uses the same shader, so it repaints source pixels square over the bottom
            // corners. For example, a 300x200 bitmap gets a plain band from y=100 to 200.
            RectF rectf2 = new RectF(0, 100, source.getWidth(), source.getHeight());
            canvas.drawRect(rectf2,paint);
        }

        return bitmap;
    }
}
