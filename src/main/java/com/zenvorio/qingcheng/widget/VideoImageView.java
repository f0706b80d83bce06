/*
 * Image view whose drawable is stretched over the whole view by FIT_XY; after each draw it
 * rescales the whole view about its center so the picture keeps its own proportions. It compares
 * the drawable's intrinsic height/width ratio with the view's. When bit 0 of YLPlayerConfig's
 * surface model is clear, it always shrinks one axis to fit; when the bit is set, it enlarges one
 * axis to fill in some ratio ranges and fits in others.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvorio.player.ylplayer.YLPlayerConfig;

public class VideoImageView extends AppCompatImageView {

    public VideoImageView(Context context) {
        super(context);
        // FIT_XY maps the drawable exactly onto the bounds, so the scale set in onDraw alone
        // decides the visible aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public VideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public VideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // A centered pivot keeps the scaled view centered in its original bounds.
            setPivotX(getWidth()/2f);
            setPivotY(getHeight()/2f);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            float imageRatio = h * 1.0f / w;
            float viewRatio = getHeight() * 1.0f / getWidth();
            if ((YLPlayerConfig.INSTANCE.getVideoSurfaceModel() & 1) != 0){
                if (imageRatio > viewRatio) {
                    // Example: view 1000x500 (0.5), image 1000x1000 (1.0): 0.5 < 0.8, so scaleX =
                    // 500*1000/1000/1000 = 0.5, a fit; a 1000x550 image (0.55) fails this test and
                    // gets scaleY 1.1, a fill.
                    if (viewRatio < imageRatio * 0.8) {
                        float s = getHeight() * 1.0f * w / h / getWidth();
                        // Only an infinite scale passes, e.g. from a zero intrinsic height;
                        // drawing then ends with the previous scale kept.
                        if (s > Float.MAX_VALUE) {
                            return;
                        }
                        setScaleY(1f);
                        setScaleX(s);
                    } else {
                        float s = h * 1.0f * getWidth() / w;
                        if (s / getHeight() > Float.MAX_VALUE) {
                            return;
                        }
                        setScaleY(s / getHeight());
                        setScaleX(1f);
                    }
                } else if (imageRatio < viewRatio) {
                    // Example: view 1080x1920 (1.78), image 1000x1500 (1.5): scaleX = 1.78/1.5 ≈
                    // 1.19, a fill; a 1920x1080 image (0.56) takes the else branch and gets scaleY
                    // ≈ 0.32, a fit.
                    if (imageRatio > 1.45) {
                        float s = w * 1.0f * getHeight() / h;
                        if (s / getWidth() > Float.MAX_VALUE) {
                            return;
                        }
                        setScaleX(s / getWidth());
                        setScaleY(1f);
                    } else {
                        float s = getWidth() * 1.0f * h / w / getHeight();
                        setScaleX(1f);
                        if (s > Float.MAX_VALUE) {
                            return;
                        }
                        setScaleY(s);
                    }
                }
            }else {
                // Without the bit every mismatch is fitted by shrinking one axis; equal ratios
                // leave the scale as it was.
                if (imageRatio > viewRatio) {
                    float s = getHeight() * 1.0f * w / h / getWidth();
                    if (s > Float.MAX_VALUE) {
                        return;
                    }
                    setScaleY(1f);
                    setScaleX(s);
                } else if (imageRatio < viewRatio) {
                    float s = getWidth() * 1.0f * h / w / getHeight();
                    if (s > Float.MAX_VALUE) {
                        return;
                    }
                    setScaleY(s);
                    setScaleX(1f);
                }
            }
        }
    }
}
