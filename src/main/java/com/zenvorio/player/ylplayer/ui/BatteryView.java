/*
 * Draws a battery icon: a rounded outline, an inner fill whose width scales with mBatteryLevel
 * read as a percentage, and a small terminal nub centred on the right edge. At level 20 or below
 * the fill turns red. setBatteryLevel only stores the value, which the next onDraw reads.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;

public class BatteryView extends View {

    public Paint mBatteryPaint;
    public int polarWidth;
    public int polarHeight;
    public int mBatteryLevel;

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The nub size is converted from dp to pixels once, at construction.
        polarHeight = Util.Size.dp2px(3.6f);
        polarWidth = Util.Size.dp2px(1.8f);

        mBatteryPaint = new Paint();
        // 颜色
        mBatteryPaint.setColor(Color.WHITE);
        mBatteryPaint.setTextAlign(Paint.Align.LEFT);
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setSubpixelText(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float radius = Util.Size.dp2px(1.5f);
        int polarWidth = this.polarWidth;
        int polarHeight = this.polarHeight;

        // The outline stops polarWidth short of the right edge, leaving room for the nub.
        RectF outRect = new RectF(0, 0, width - polarWidth, height);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(2);
        mBatteryPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(outRect, radius, radius, mBatteryPaint);

        float margin = 4;
        // Inner width is the outline's right edge less 2 px on each side. For a view 40 px wide
        // with a 5 px nub, this gives 31 px, and level 50 fills (31 - 4) * 0.5 = 13.5 px, from x =
        // 4 to x = 17.5.
        float maxWidth = outRect.right - 2 - 2;
        float maxHeight = height - 2 - 2;
        float realWidth = (maxWidth - margin) * (mBatteryLevel / 100f);
        // The check includes 20, so level 20 is drawn red.
        if(mBatteryLevel <= 20){
            mBatteryPaint.setColor(0xFFFF0000);
        } else {
            mBatteryPaint.setColor(Color.WHITE);
        }
        mBatteryPaint.setStyle(Paint.Style.FILL);
        // The fill spans from 4 px down to height - 4, inside the outline.
        RectF b = new RectF(margin, margin, margin + realWidth, maxHeight);
        canvas.drawRoundRect(b, radius / 2, radius / 2, mBatteryPaint);

        mBatteryPaint.setColor(Color.WHITE);
        // The offset uses integer division, so for a height of 20 and a nub height of 7 the nub
        // spans y = 6 to 13.
        RectF pole = new RectF(outRect.right, (height - polarHeight) / 2,
                outRect.right + polarWidth, ((height - polarHeight) / 2) + polarHeight);
        canvas.drawRoundRect(pole, radius / 2, radius / 2, mBatteryPaint);


    }

    public void setBatteryLevel(int batteryLevelStart){
        this.mBatteryLevel = batteryLevelStart;
    }
}
