/*
 * Animates a rain of bitmap flowers over this view and reports taps that start on one. A
 * Choreographer frame callback drives the loop: each frame moves every started flower by its
 * per-frame speed, invalidates, and posts itself again, while onDraw paints the same flowers
 * scaled to a target size. Both passes skip recycled bitmaps and flowers whose top has passed the
 * bottom edge, and they share startTime so a flower moves and shows only once its delay has
 * passed. The loop stops itself when nothing is left to animate, and stop() also hides the view
 * and may recycle the bitmaps.
 */
package com.galtedor.adsdk.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.adsdk.comm.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftRainView extends View {

    /**
     * Wall-clock start of the run in milliseconds; updateFlowers and onDraw subtract it from the
     * current time and compare the result with each flower's delay.
     */
    private long startTime;
    /**
     * Bitmaps that stop() recycles as a group when autoRecycleBitmap is true.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Gates both the frame loop and drawing: once false, scheduleNextFrame posts no further frame
     * and onDraw paints nothing.
     */
    private boolean running;
    private Paint paint;
    private Random random;
    private int  dp2Px;
    private Matrix matrix;
    private boolean autoRecycleBitmap = true;
    private FlowerClickListener clickListener;
    //记录TouchDown的x坐标
    private int touchX;
    /**
     * Down coordinates, with touchX, truncated to int; hitFlower tests these, not the up position.
     */
    private int touchY;
    /**
     * On-screen size each bitmap is scaled to in onDraw before the flower's own scale factor
     * applies.
     */
    private float targetHeight;
    private float targetWidth;

    public GiftRainView(Context context) {
        super(context);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final List<Flower> flowers = new ArrayList<>();

    private Choreographer.FrameCallback frameCallback;

    /**
     * Runs from every constructor: the view starts hidden and is marked to draw so onDraw runs,
     * then the random source, the 2dp size and the paint and matrix reused on each draw are
     * created.
     */
    private void init() {
        if (frameCallback == null) {
            frameCallback = new Choreographer.FrameCallback() {
                // A posted Choreographer callback fires once, so tickFrame must post this same
                // callback again to keep the loop going.
                @Override public void doFrame(long frameTimeNanos) {
                    tickFrame();
                }
            };
        }
        setVisibility(GONE);
        setWillNotDraw(false);
        initValues();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
    }

    private void tickFrame() {
        scheduleNextFrame();
    }

    /**
     * 运行中时更新花朵位置，并通过Choreographer预约下一帧
     */
    private void scheduleNextFrame() {
        if (running) {
            updateFlowers();

            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * A flower moves only once elapsed time reaches its delay: with delay 500, at 300 ms it stays
     * put, at 600 ms it moves by its speed. Movement is per frame, not per millisecond, so fall
     * speed follows the display refresh rate.
     */
    private void updateFlowers() {
        long time = System.currentTimeMillis() - startTime;
        boolean redraw = false;
        if (flowers != null && flowers.size() > 0) {
            for (int i = 0; i < flowers.size(); i++) {
                Flower flower = flowers.get(i);
                Bitmap bitmap = flower.getBitmap();
                if (bitmap.isRecycled()) {
                    continue;
                }

                if (isBelowScreen(i)) {
                    continue;
                }
                // Flowers whose delay has not yet passed stay put but still keep the animation
                // running.
                redraw = true;
                if (time >= flower.getDelay()) {
                    flower.setX(flower.getX()+flower.getSpeedX());
                    flower.setY(flower.getY()+flower.getSpeedY());
                    redraw = true;
                }
            }
            invalidate();
        }
        // Stops once no flower is left to move or wait: all are recycled or below the
        // bottom. With an empty list this stops on the first frame.
        if (!redraw) { DebugLogger.log("flower","no need to draw stop");
            stop();
        }
    }

    private void initValues() {
        random = new Random();
        // The int cast truncates: at density 2.625 this is 5.25, stored as 5.
        dp2Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Stopping here removes the pending frame callback so the Choreographer no longer calls into a
     * detached view.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Checked first so nothing is drawn after stop(), which may already have recycled the
        // bitmaps.
        if (!running) { return; }
        long time = System.currentTimeMillis() - startTime;
        if (flowers.size() > 0) {
            for (int i = 0; i < flowers.size(); i++) {
                Flower flower = flowers.get(i);
                Bitmap bitmap = flower.getBitmap();
                if (bitmap.isRecycled()) {
                    continue;
                }
                if (isBelowScreen(i)) {
                    continue;
                }
                if (time >= flower.getDelay()) {
                    matrix.reset();
                    // Each axis maps the bitmap to the target size, times the flower's scale: a
                    // 100x50 bitmap with a 60x30 target and scale 1.5 gives 0.9 on both axes.
                    // Translating after scaling puts the top-left corner at the flower's x, y.
                    float huScale = targetHeight / (float)bitmap.getHeight();
                    float vTemp = targetWidth / (float)bitmap.getWidth();
                    matrix.setScale(vTemp * flower.getScale(), huScale * flower.getScale());
                    matrix.postTranslate(flower.getX(), flower.getY());
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }
    }

    /**
     * 判断是否已经滑出屏幕
     */
    private boolean isBelowScreen(final int i) {
        // The flower's y is its drawn top edge, so it counts as gone only after leaving fully:
        // with height 800, y 800 is kept and y 801 skipped.
        Flower flower = flowers.get(i);
        int height = getHeight();
        return flower.getY() > height;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                //获得动作码
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture reports no click.
                        break;
                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getX();
                        int upY = (int) event.getY();
                        if (hitFlower() && clickListener != null) {
                            clickListener.onFlowerClick(GiftRainView.this, touchX, touchY, upX, upY);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //返回true,不往下层传递
            return true;
        }
    };

    /**
     * Checks every flower in the list, including recycled or off-screen ones, against the last
     * down position.
     */
    public boolean hitFlower() {
        if (flowers != null) {
            for (Flower flower : flowers) {
                if (flower.contains(touchX, touchY)) { return true; }
            }
        }
        return false;
    }


    /**
     * 自动回收
     */
    public void setAutoRecycleBitmap(final boolean autoRecycleBitmap) {
        this.autoRecycleBitmap = autoRecycleBitmap;
    }

    public void setOnFlowerClickListener(FlowerClickListener listener) {
        clickListener = listener;
    }

    /**
     * The callback is removed and running cleared before recycling, so neither a pending frame nor
     * onDraw touches a recycled bitmap; repeated calls skip bitmaps already recycled.
     */
    public void stop() {
        DebugLogger.log("flower","stop");
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        running = false;
        setVisibility(GONE);
        setOnTouchListener(null);
        if (bitmaps != null && autoRecycleBitmap) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) { bitmap.recycle(); }
            }
        }
    }

    public interface FlowerClickListener {
        void onFlowerClick(View view, int touchX, int touchY, int upX, int upY);
    }
}
