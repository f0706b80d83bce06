/*
 * Slide-to-verify bar: a rounded background with a fixed hint text and a thumb drawable that
 * follows the finger horizontally. onTouchEvent centres the thumb on the touch x;
 * updateThumbPosition clamps it inside the padding, reports the thumb's centre x to the
 * OnSeekListener and redraws; a finger lift also reports completion. onLayout sizes the thumb to
 * the view height, and thumbRect is the shared state that touch handling writes and onDraw reads.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

public class SlideVerifyView extends View {

  public Paint paint = new Paint();
  public int backgroundColor = 0xffECD6B7;
  public int padding = Util.Screen.dp2px(2f);
  public Drawable thumbDrawable;
  public Rect thumbRect = new Rect();
  public int thumbWidth = Util.Screen.dp2px(68f);

  public TextPaint textPaint = new TextPaint();
  public final int textY = Util.Screen.dp2px(33f);

  public final int textX = Util.Screen.dp2px(87f);

  /**
   * Optional; every callback is guarded by a null check.
   */
  public OnSeekListener seekListener;

  public void setOnSeekListener(OnSeekListener onSeekListener) {
    this.seekListener = onSeekListener;
  }

  public SlideVerifyView(Context context) {
    super(context);
    initPaint(context);
  }

  public SlideVerifyView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaint(context);
  }

  public SlideVerifyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint(context);
  }

  public interface OnSeekListener {
    /**
     * Receives the thumb's centre x in view pixels, the same measure used by getThumbRangeLeft and
     * getThumbRangeRight.
     */
    void onSeekProgress(int progress);

    void onSeekComplete();
  }


  public void initPaint(Context context) {
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    thumbDrawable =
        ResourcesCompat.getDrawable(getResources(), R.drawable.vector_unlock_thumb,
            context.getTheme());

    textPaint.setTextSize(Util.Screen.dp2px(16f));
    textPaint.setColor(0xff792712);
    textPaint.setAntiAlias(true);
  }


  /**
   * Lowest centre x the thumb can reach: padding plus half the thumb width.
   */
  public int getThumbRangeLeft() {
    return padding + thumbWidth / 2;
  }


  public int getThumbRangeRight() {
    // Before layout the width is 0, so 0 is returned instead of a negative value.
    if (getWidth() <= 0) {
      return 0;
    }
    return getWidth() - padding - thumbWidth / 2;
  }


  @Override
  public void onDraw(Canvas canvas) {
    paint.setColor(backgroundColor);
    canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getWidth() / 2f, getWidth() / 2f, paint);
    canvas.drawText("向右滑动完成拼图", textX, textY, textPaint);
    // thumbRect is both the touch position and the draw bounds, so a drag only needs to move it
    // and invalidate.
    thumbDrawable.setBounds(thumbRect);
    thumbDrawable.draw(canvas);
  }


  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    thumbRect.left = padding;
    thumbRect.top = padding;
    thumbRect.right = padding + thumbWidth;
    // Thumb height follows the view height minus top and bottom padding, and every layout pass
    // puts the thumb back at the left end.
    thumbRect.bottom = getHeight() - padding;
  }

  /**
   * Moves the thumb back to the left end without calling invalidate, so the change shows on the
   * next draw.
   */
  public void resetThumb() {
    thumbRect.left = padding;
    thumbRect.right = thumbRect.left + thumbWidth;
  }

  private void updateThumbPosition() {
    // With padding 6 px, thumb 204 px and width 600 px, a touch at x=50 gives left -52, snapped to
    // 6..210; a touch at x=580 gives right 682, snapped to 390..594.
    if (thumbRect.left < padding) {
      thumbRect.left = padding;
      thumbRect.right = thumbRect.left + thumbWidth;
    } else if (thumbRect.right > getWidth() - padding) {
      thumbRect.right = getWidth() - padding;
      thumbRect.left = thumbRect.right - thumbWidth;
    }

    if (seekListener != null) {
      seekListener.onSeekProgress(thumbRect.right - thumbWidth / 2);
    }
    invalidate();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // Keeps a scrolling parent from taking over the drag once it starts.
    getParent().requestDisallowInterceptTouchEvent(true);
    float eventX = event.getX();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
        thumbRect.left = (int) (eventX - thumbWidth / 2f);
        thumbRect.right = (int) (eventX + thumbWidth / 2f);
        updateThumbPosition();
        // Completion is reported only on lift, after the final clamped progress has been sent.
        if (event.getAction() == MotionEvent.ACTION_UP && seekListener != null) {
          seekListener.onSeekComplete();
        }
        break;
    }

    // Consuming every event, including ACTION_DOWN, is what makes the later MOVE and UP events
    // arrive here.
    return true;
  }
}
