/*
 * Draws a slide-to-verify puzzle over an image: a darkened, white-edged hole with a semicircular
 * tab on its top and left edges, and a movable piece cut from the image at that spot. pathRect is
 * the hole's square body, and thumbRect widens it by padding to the left and top to hold both
 * tabs. placeThumb sets both rectangles, getPath traces the outline from pathRect, and
 * getThumbBitmap crops the piece at thumbRect. Nothing extra is drawn until setBounds has supplied
 * maxBound and the hole has been placed.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvorio.common.Util;

import java.util.Random;

public class VerifyImageView extends AppCompatImageView {
    /**
     * Radius of the rounded corners, and the blur of the final outline shadow.
     */
    private final int strokeRadius;
    /**
     * Radius of both tabs, and the margin by which thumbRect exceeds pathRect on the left and top.
     */
    private final int padding;
    public Path path;

    public final int shadowColor = 0x88000000;
    private final Paint paint;
    /**
     * Encloses the hole and its left and top tabs; its left edge is the reference point for
     * thumbOffset.
     */
    public RectF thumbRect;
    /**
     * Square body of the hole, thumbSize per side and centred vertically.
     */
    public RectF pathRect;
    public Bitmap thumbCache;//根据顶点变化获取的位图
    public int thumbSize = Util.screen.dp2px(45f);//凸起的中间矩形的一个边
    /**
     * Piece offset at the slider's starting position, recomputed whenever the hole moves.
     */
    public float startOffset = thumbSize;
    /**
     * How far left of the hole the piece is drawn, in pixels; 0 puts it exactly over the hole.
     */
    public float thumbOffset = 400f;
    /**
     * minBound and maxBound are the slider's thumb range in pixels; minBound is the starting
     * progress.
     */
    private int minBound;
    private int maxBound;//用这个数据来限制位置

    public VerifyImageView(@NonNull Context context) {
        super(context);
        strokeRadius = Util.screen.dp2px(2f);
        padding = Util.screen.dp2px(8f);
        path = new Path();
        paint = new Paint();
        thumbRect = new RectF();
        pathRect = new RectF();
        minBound = 10;
        initPaint();
    }

    public VerifyImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeRadius = Util.screen.dp2px(2f);
        padding = Util.screen.dp2px(8f);
        path = new Path();
        paint = new Paint();
        thumbRect = new RectF();
        pathRect = new RectF();
        minBound = 10;
        initPaint();
    }

    public VerifyImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeRadius = Util.screen.dp2px(2f);
        padding = Util.screen.dp2px(8f);
        path = new Path();
        paint = new Paint();
        thumbRect = new RectF();
        pathRect = new RectF();
        minBound = 10;
        initPaint();
    }

    private RectF getPathSrc() {
        return pathRect;
    }

    private RectF getSrc() {
        return thumbRect;
    }

    /**
     * Returns the cropped piece, or null while there is no drawable, no bounds, or no positive
     * hole position; onDraw then draws only the image.
     */
    private Bitmap getThumbBitmap() {
        if (getDrawable() == null) return null;
        if (minBound == 0 || maxBound == 0 || (getSrc().left <= 0) || (getSrc().top <= 0))
            return null;
        // placeThumb recycles the cache without clearing the field, so this isRecycled check is
        // what forces a new crop after the hole moves.
        if (thumbCache != null&&!thumbCache.isRecycled()) return thumbCache;
        Bitmap temp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas tempCanvas = new Canvas(temp);
        // Drawing through the image matrix reproduces the on-screen scaling, so the crop matches
        // the pixels under the hole.
        tempCanvas.concat(getImageMatrix());
        getDrawable().draw(tempCanvas);
        // A square of thumbSize + padding from thumbRect's corner covers the body and both tabs.
        thumbCache = Bitmap.createBitmap(temp, (int) getSrc().left, (int) getSrc().top, getThumbSize() + padding, getThumbSize() + padding);
        temp.recycle();
        return thumbCache;
    }

    private void resetThumbPosition() {
        // The hole's left edge falls in [width/2, maxBound - thumbSize). For example, width 1000,
        // maxBound 900 and thumbSize 135 give 500 + [0, 265). An empty range, as before layout,
        // leaves the hole where it is.
        int range = maxBound - (getWidth() / 2) - getThumbSize();
        if (range <= 0) return;
        float offset = (getWidth() / 2f) + (new Random().nextInt(range));
        placeThumb(offset);
        // Same formula as setThumbOffset(minBound), so the piece starts where the slider's thumb
        // starts.
        thumbOffset = startOffset = getSrc().left - (minBound - (thumbSize / 2f));
        invalidate();
    }

    private void placeThumb(float offset) {
        // thumbRect starts padding to the left of and above the body, to take in the two tabs.
        thumbRect.left = offset - padding;
        thumbRect.right = thumbRect.left + getThumbSize() + padding;
        thumbRect.top = (getHeight() - getThumbSize()) / 2f - padding;
        thumbRect.bottom = (getHeight() - getThumbSize()) / 2f + getThumbSize();
        pathRect.left = offset;
        pathRect.right = pathRect.left + getThumbSize();
        pathRect.top = (getHeight() - getThumbSize()) / 2f;
        pathRect.bottom = (getHeight() - getThumbSize()) / 2f + getThumbSize();
        // The old crop belongs to the previous position; the next draw crops again.
        if(thumbCache!=null)thumbCache.recycle();
    }

    /**
     * Traces clockwise from the left edge at the top of the left tab. It goes up to a rounded
     * top-left corner, then along the top with an outward semicircle of radius padding at its
     * midpoint. It rounds the right-hand corners, runs along the bottom, and comes up the left
     * side through an outward semicircle centred on that edge. Corners use strokeRadius. The same
     * Path object is reset and reused on every call.
     */
    public Path getPath() {
        path.reset();
        path.moveTo(getPathSrc().left, getPathSrc().top + ((getPathSrc().bottom - getPathSrc().top) / 2f) - padding);
        path.lineTo(getPathSrc().left, getPathSrc().top + strokeRadius);
        path.arcTo(getPathSrc().left, getPathSrc().top, getPathSrc().left + strokeRadius * 2, getPathSrc().top + strokeRadius * 2, -180, 90, false);
        path.lineTo(getPathSrc().left + ((getPathSrc().right - getPathSrc().left) / 2f) - padding, getPathSrc().top);
        path.arcTo(getPathSrc().left + ((getPathSrc().right - getPathSrc().left) / 2f) - padding, getPathSrc().top - padding, getPathSrc().left + ((getPathSrc().right - getPathSrc().left) / 2f) + padding, getPathSrc().top + padding, -180, 180, false);
        path.lineTo(getPathSrc().right - strokeRadius, getPathSrc().top);
        path.arcTo(getPathSrc().right - strokeRadius * 2, getPathSrc().top, getPathSrc().right, getPathSrc().top + strokeRadius * 2, -90, 90, false);
        path.lineTo(getPathSrc().right, getPathSrc().bottom - strokeRadius);
        path.arcTo(getPathSrc().right - strokeRadius * 2, getPathSrc().bottom - strokeRadius * 2, getPathSrc().right, getPathSrc().bottom, 0, 90, false);
        path.lineTo(getPathSrc().left + strokeRadius, getPathSrc().bottom);
        path.arcTo(getPathSrc().left, getPathSrc().bottom - strokeRadius * 2, getPathSrc().left + strokeRadius * 2, getPathSrc().bottom, 90, 90, false);
        path.lineTo(getPathSrc().left, getPathSrc().bottom - ((getPathSrc().bottom - getPathSrc().top) / 2f) + padding);
        path.arcTo(getPathSrc().left - padding, getPathSrc().top + ((getPathSrc().bottom - getPathSrc().top) / 2f) - padding, getPathSrc().left + padding, getPathSrc().bottom - ((getPathSrc().bottom - getPathSrc().top) / 2f) + padding, 90, 180, false);
        path.close();
        return path;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != thumbCache) thumbCache.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap block = getThumbBitmap();
        if (block == null) return;
        // Clears the shadow left on paint by the previous frame's last stroke, so the hole fill
        // and outline are drawn without it.
        paint.setShadowLayer(0, 0, 0, 0x00000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadowColor);
        Path mPath = getPath();
        canvas.drawPath(mPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(mPath, paint);
        // The offscreen layer makes SRC_IN keep image pixels only inside the piece shape filled
        // just before, not over the hole drawn earlier.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Shifting the path by -thumbOffset turns the hole outline into the piece outline.
        mPath.offset(-thumbOffset, 0);//修改偏移位置
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The crop is drawn at thumbRect moved by the same amount, so it lines up with the shifted
        // path.
        canvas.drawBitmap(block, getSrc().left - thumbOffset, getSrc().top, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);//离屏渲染到canvas
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Last, the piece gets a white outline with a drop shadow; paint keeps that shadow until
        // the next onDraw clears it.
        paint.setShadowLayer(strokeRadius, 0.0f, 3.0f, 0xFF000000);
        canvas.drawPath(mPath, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the vertical placement follows a size change; the horizontal position chosen by
        // placeThumb is kept.
        thumbRect.top = (getHeight() - getThumbSize()) / 2f - padding;
        thumbRect.bottom = (getHeight() - getThumbSize()) / 2f + getThumbSize();
        pathRect.top = (getHeight() - getThumbSize()) / 2f;
        pathRect.bottom = (getHeight() - getThumbSize()) / 2f + getThumbSize();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A new image makes the cached crop stale, so it is recycled and cleared and the next draw
        // crops afresh.
        if(thumbCache!=null&&!thumbCache.isRecycled()){
            thumbCache.recycle();
            thumbCache = null;
        }
        super.setImageDrawable(drawable);
    }

    public void setThumbOffset(int progress) {
        // Puts the piece's thumbRect left edge at progress - thumbSize/2. With the hole's
        // thumbRect.left at 600 and thumbSize 135, progress 300 gives 600 - 232.5 = 367.5, and
        // progress 667.5 gives 0, which counts as aligned.
        thumbOffset = getSrc().left - ((float) progress - (float) thumbSize / 2f);
        invalidate();
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void initPaint() {
        paint.setAntiAlias(true);
        int strokeWidth = Util.screen.dp2px(1);
        paint.setStrokeWidth(strokeWidth);
    }

    public boolean isAligned() {
        // The tolerance is 2 dp on either side of exact alignment.
        return Math.abs(thumbOffset) <= Util.screen.dp2px(2);
    }

    /**
     * 更换dragView到另外一个位置
     */
    public void refreshThumb() {
        // Uses the same random range as resetThumbPosition, and does nothing if the range or the
        // result is not positive.
        int range = maxBound - (getWidth() / 2) - getThumbSize();
        if (range <= 0) return;
        float offset = (getWidth() / 2f) + (new Random().nextInt(range));
        //限制滑动范围，防止越界
        if (offset <= 0) return;
        // Moves the hole only. Both callers then call resetThumbOffset, which reads the new left
        // edge and redraws.
        placeThumb(offset);//重置位置信息
    }

    /**
     * 重置dragView的位置
     */
    public void resetThumbOffset() {
        // Returns the piece to the slider's start, using the setThumbOffset formula with progress
        // minBound.
        thumbOffset = startOffset = getSrc().left - ((float) minBound - (float) thumbSize / 2f);
        invalidate();
    }

    public void setBounds(int minBound, int maxBound) {
        // Unchanged bounds return early, so repeated layout passes do not move the hole.
        if (minBound == this.minBound && maxBound == this.maxBound) return;
        this.minBound = minBound;
        this.maxBound = maxBound;
        // Posted so that the width used for the random range is read after the current layout
        // pass.
        post(() -> resetThumbPosition());
    }
}
