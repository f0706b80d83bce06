/*
 * Glide bitmap transformation that rounds each of the four corners with its own pixel radius. The
 * four radii decide equality and the disk cache key, so instances with the same radii share cached
 * results, while different radii give separate entries.
 */
package app.common.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * If using Glide v4, the RoundedCorners in Glide only supports equal proportion of the corners,
 * but this one supports different corners
 *
 * 如果使用Glide v4，Glide中的RoundedCorners仅支持角的相等比例，但是此角支持不同的角
 */
public class RoundedCornersTransform2 extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    /**
     * The class-name bytes start the disk cache key, so these entries cannot match another
     * transformation that writes the same numbers.
     */
    private static final byte[] idBytes = RoundedCornersTransform2.class.getName().getBytes(Key.CHARSET);

    private final int topLeft;
    private final int bottomLeft;
    private final int topRight;
    private final int bottomRight;

    /**
     * Arguments run clockwise from top-left, while the fields are declared in a different order,
     * so match them by name, not position.
     */
    public RoundedCornersTransform2(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform2) {
            RoundedCornersTransform2 other = (RoundedCornersTransform2) o;
            return topLeft == other.topLeft && bottomLeft == other.bottomLeft && topRight == other.topRight && bottomRight == other.bottomRight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the class name and topLeft go into the hash; equal instances still hash alike
        // because equals also requires the same topLeft.
        return Util.hashCode(getClass().getName().hashCode(),
                Util.hashCode(topLeft));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                            int outHeight) {
        // outWidth and outHeight are not used; the radii are applied in pixels to the bitmap as it
        // arrives, e.g. after a preceding CenterCrop.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Sixteen bytes hold the four 4-byte ints in constructor order; changing this order or
        // size changes every cache key.
        messageDigest.update(ByteBuffer.allocate(16).putInt(topLeft).putInt(topRight)
                .putInt(bottomRight).putInt(bottomLeft).array());
    }
}
