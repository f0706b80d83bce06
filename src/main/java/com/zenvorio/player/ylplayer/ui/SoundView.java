/*
 * Draws a speaker icon scaled to the view: a rounded body and a trapezoid cone, then either a
 * cross for a near-zero level or two arcs whose opacity rises with the level. setProgress computes
 * percent as min(progress, max) / max and redraws. setColor and setMaxProgress only store their
 * values. All drawing uses coordinates centred on the view.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class SoundView extends View {

    private Paint paint;

    private float width;
    private float height;
    /**
     * Set to 90% of the view size in onSizeChanged, which leaves a margin around the icon.
     */
    private float safeWidth;
    private float safeHeight;
    /**
     * Defaults to 1, so percent can be computed before setMaxProgress is called.
     */
    private float maxProgress = 1;
    private float progress = 0;
    private float percent = 0;
    private Path path;
    private int color = Color.WHITE;

    public SoundView(Context context) {
        this(context, null);
    }

    public SoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // The origin moves to the view centre, and every coordinate below is relative to it.
        canvas.translate(width / 2, height / 2);
        float x = safeWidth / 2;
        // For a 100x100 view, safe sizes are 90, x = 45 and y = 67.5. The body spans -45 to 0
        // horizontally and -16.875 to 16.875 vertically, and the cone reaches plus or minus 33.75
        // at x = 0.
        float y = 3*safeHeight / 4;

        // 像智能手机上声音图标 为了保持上下对称 这里让矩形高1/2 上下部分分别 为1/4
        // 获取上下两个点坐标
        float top = -y / 4;
        float bottom = y / 4;
        canvas.drawRoundRect(-x,top,0,bottom,6,6,paint);
        //接着画梯形
        path.moveTo(-x * 2 / 3, top);
        path.lineTo(0, -y / 2);
        path.lineTo(0, y / 2);
        path.lineTo(-x * 2 / 3, bottom);
        path.close();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10);
        canvas.drawPath(path, paint);

        // 然后是圆弧  这里画出两个即可
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);  //圆头线帽
        paint.setStrokeWidth(6);  //线宽
        // Saved so the horizontal shifts below do not carry over past restore.
        canvas.save();
        canvas.translate(4,0);
        // At 0.02 or below, an X of width y/2 is drawn after a further 4 px shift, in place of the
        // sound waves.
        if(percent <= 0.02){
            canvas.translate(4,0);
            canvas.drawLine(0,top,y / 2,bottom,paint);
            canvas.drawLine(y / 2,top,0,bottom,paint);
        }else {
            // The inner arc's alpha is 128 + 255 * percent, capped at 255. For example, percent
            // 0.3 gives 204, and the cap is reached near 0.5.
            paint.setAlpha((int)Math.min(255, 128 + 255 * percent));
            // The inner arc has radius y/4, and the outer arc below has radius y/2; both sweep
            // from -45 to 45 degrees.
            canvas.drawArc(top,top,bottom,bottom,-45,90,false,paint);
            canvas.translate(4,0);
            // The outer arc stays at 128 up to one half, then rises, so percent 1 gives (int)
            // 255.5 = 255.
            paint.setAlpha(percent > 0.5 ?(int)(128+ 255*(percent-0.5)):128);
            canvas.drawArc(-y/2,-y/2,y/2,y/2,-45,90,false,paint);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        safeWidth = w * 0.9f;
        safeHeight = h * 0.9f;
    }

    public void setColor(@ColorInt int color){
        // Stored only; the new colour is used on the next draw.
        this.color = color;
    }

    /**
     * 设置最大值
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * 设置当前的进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Progress is capped at the maximum. With a maximum of 15, a progress of 20 gives percent
        // 1 and a progress of 3 gives 0.2; a negative progress gives a negative percent, which is
        // drawn as the cross.
        this.percent = (progress > this.maxProgress ? this.maxProgress : progress) / this.maxProgress;
        invalidate();
    }

}
