/*
 * A numeric code field that draws its own boxes instead of the normal EditText text. The input is
 * limited to maxLength characters (4 by default, changed through setMaxEms), and onDraw draws that
 * many rounded boxes with one character in each. A theme-colored bar marks the next empty box, or
 * the end of the last box when the field is full. The system cursor is hidden, and blinkRunnable
 * toggles cursorOn every 600 ms from attach until detach to make the bar blink.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

public class PasswordEdit extends AppCompatEditText {

    private int boxSpacing = Util.Screen.dp2px(16);
    private int boxSize = Util.Screen.dp2px(36);
    private float textSize = Util.Screen.dp2px(24);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int themeColor, borderColor;

    private RectF boxRect = new RectF();
    private Rect textBounds = new Rect();
    private RectF cursorRect = new RectF();
    private boolean cursorOn = false;
    /**
     * Sets both the length filter and the number of boxes drawn.
     */
    private int maxLength = 4;


    public PasswordEdit(Context context) {
        super(context);
        init(context, null);
    }

    public PasswordEdit(Context context, AttributeSet set) {
        super(context, set);
        init(context, set);
    }

    public PasswordEdit(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context, set);
    }

    private void init(Context context, AttributeSet attrs) {
        boxSpacing = Util.Screen.dp2px(16);
        boxSize = Util.Screen.dp2px(36);
        textSize = Util.Screen.dp2px(24);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        themeColor = ContextCompat.getColor(context, R.color.color_theme);
        borderColor = ContextCompat.getColor(context, R.color.color_ededed);
        // Removing the background drops the default EditText underline beneath the boxes.
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_222222));
        textPaint.setStrokeWidth(Util.Screen.dp2px(4));
        textPaint.setTextSize(textSize);
        // The system cursor is hidden because onDraw draws its own bar.
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blinkRunnable, 600);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(blinkRunnable);
    }

    /**
     * super.onDraw is never called, so the field's normal text rendering never appears; characters
     * exist only inside the boxes. Boxes are inset 5 px from the top and left edges.
     */
    @Override
    public void onDraw(Canvas canvas) {
        boxRect.bottom = boxSize + 5f;
        boxRect.top = 5f;
        char[] chars;
        if (getText() != null) {
            chars = getText().toString().trim().toCharArray();
        } else {
            chars = new char[0];
        }
        int input = chars.length;
        borderPaint.setStrokeWidth(Util.Screen.dp2px(1));
        for (int i = 0; i < maxLength; i++) {
            // Box i starts after i boxes and i gaps. For example, at density 3 (box 108 px, gap 48
            // px), box 2 spans 5 + 216 + 96 = 317 px to 425 px.
            boxRect.left = 5f + i * boxSize + boxSpacing * i;
            boxRect.right = boxRect.left + boxSize;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(boxRect, Util.Screen.dp2px(4), Util.Screen.dp2px(4), borderPaint);
            // Bounds are measured over the whole string, so every character uses the same height
            // when it is placed.
            textPaint.getTextBounds(String.valueOf(chars), 0, chars.length, textBounds);
            if (i < chars.length) {
                // The offset is half of (box size minus text height), using int division, applied
                // from the box's left edge (plus 4 px) and up from its bottom. For example, a 108
                // px box with 51 px text gives 28 px, so x is left + 32 and the baseline is bottom
                // - 28.
                canvas.drawText(chars, i, 1, (boxSize - (textBounds.bottom - textBounds.top)) / 2 + boxRect.left + 4.0f, boxRect.bottom - (boxSize - (textBounds.bottom - textBounds.top)) / 2, textPaint);
            }
            // During the off phase, boxes are still drawn but no cursor bar is drawn.
            if (!cursorOn) {
                continue;
            }
            // The bar is two stroke widths wide and as tall as the view's own text size, not
            // textPaint's, centered in the first empty box.
            if (input == i) {
                float cx = boxRect.left + ((boxRect.right - boxRect.left) / 2f);
                float cy = boxRect.top + ((boxRect.bottom - boxRect.top) / 2f);
                cursorRect.left = cx - borderPaint.getStrokeWidth();
                cursorRect.right = cx + borderPaint.getStrokeWidth();
                cursorRect.top = cy - getTextSize() / 2f;
                cursorRect.bottom = cy + getTextSize() / 2f;
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setColor(themeColor);
                canvas.drawRoundRect(cursorRect,
                        borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth(), borderPaint);
            } else if (input == maxLength && i == maxLength - 1) {
                float cx = boxRect.right - borderPaint.getStrokeWidth() * 6;
                float cy = boxRect.top + ((boxRect.bottom - boxRect.top) / 2f);
                cursorRect.left = cx - borderPaint.getStrokeWidth();
                cursorRect.right = cx + borderPaint.getStrokeWidth();
                cursorRect.top = cy - getTextSize() / 2f;
                cursorRect.bottom = cy + getTextSize() / 2f;
                borderPaint.setStyle(Paint.Style.FILL);
                borderPaint.setColor(themeColor);
                canvas.drawRoundRect(cursorRect,
                        borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth(), borderPaint);
            }
        }
    }

    /**
     * Here maxEms is reused as the input length limit and as the number of boxes onDraw
     * draws.
     */
    @Override
    public void setMaxEms(int maxems) {
        super.setMaxEms(maxems);
        maxLength = maxems;
        // This replaces every existing filter, so any other filter set earlier is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxems)});
        postInvalidate();
    }

    /**
     * Each run flips the phase, redraws, and schedules itself again 600 ms later.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            cursorOn = !cursorOn;
            invalidate();
            restartBlink();
        }
    };

    /**
     * The pending callback is removed first, so only one blink is ever queued. Calling this
     * restarts the 600 ms phase without flipping it.
     */
    public void restartBlink() {
        removeCallbacks(blinkRunnable);
        postDelayed(blinkRunnable, 600);
    }
}
