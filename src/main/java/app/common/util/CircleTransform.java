/*
 * Glide transformation that crops a bitmap to its centred square, draws it as a filled circle, and
 * outlines it with a stroke ring. transform takes the source bitmap from the resource and passes
 * it through createCircleBitmap, then wraps the result with Glide's bitmap pool. The border paint
 * is built once in the constructor and reused on every call.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleTransform implements Transformation<Bitmap> {
    private Paint borderPaint;
    private float borderWidth;

    public CircleTransform(int strokeWidth, int strokeColor) {
        super();

        borderWidth = strokeWidth;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(strokeColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    private Bitmap createCircleBitmap(final Context context, final Bitmap bitmap) {
        // A null source yields null, which transform then passes to BitmapResource.obtain.
        if(bitmap == null) return null;

        final BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        // The square's side is the shorter edge minus half the border width, truncated to an int.
        // For example, a 200x150 image with a width of 10 gives 150 - 5 = 145.
        final int size = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) - borderWidth/2);
        // These offsets centre the square: for 200x150 and size 145, x = 27 and y = 2 by integer
        // division.
        final int x = (bitmap.getWidth() - size) / 2;
        final int y = (bitmap.getHeight() - size) / 2;
        final Bitmap newbmp = Bitmap.createBitmap(bitmap, x, y, size, size);

        // Takes a matching ARGB_8888 bitmap from Glide's pool when one is available; otherwise the
        // next line allocates a new one.
        Bitmap output = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        // The CLAMP shader fills the circle with the cropped square's pixels; with radius equal to
        // half the side, the circle touches all four edges.
        paint.setShader(new BitmapShader(newbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size/2.0F;
        canvas.drawCircle(radius, radius, radius, paint);

        if(borderPaint != null) {
            // The ring's radius is pulled in by half the stroke width because a stroke is centred
            // on its path, which keeps the whole ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - borderWidth/2, borderPaint);
        }

        return output;
    }

    @NonNull @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        final Bitmap transformed = createCircleBitmap(context, source);
        final BitmapPool pool = Glide.get(context).getBitmapPool();
        return BitmapResource.obtain(transformed, pool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
