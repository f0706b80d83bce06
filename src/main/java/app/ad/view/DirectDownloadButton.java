/*
 * Draws a download button as a rounded rectangle in a background color, overlaid by a
 * progress-colored copy clipped to the filled width, with a centered label on top. setProgress
 * updates both the label and the fill width, while the show methods only swap the label among
 * fixed status texts. onSizeChanged supplies the bounds and width that drawing and the progress
 * math depend on.
 */
package app.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

public class DirectDownloadButton extends FrameLayout {
    private RectF bounds;
    public TextView label;
    public Paint bgPaint, progressPaint;
    public float radius;
    public int width, height;
    public int progress = 0;

    public final String startLabel = "开始下载";
    public final String pauseLabel = "下载暂停";
    public final String cancelLabel = "取消下载";
    public final String failedLabel = "下载失败";
    public final String finishedLabel = "下载结束";
    public final String startInstallLabel = "开始安装";
    public final String installFailedLabel = "安装失败";
    public final String installedLabel = "安装成功";


    public DirectDownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DirectDownloadButton);
        // The radius attribute is read as an int in dp and converted to pixels; when it is absent
        // the default is 0, giving square corners.
        radius = YYUtils.dp2px(typedArray.getInt(R.styleable.DirectDownloadButton_ddb_radius, 0));

        int textSize = typedArray.getInt(R.styleable.DirectDownloadButton_ddb_text_size, 8);
        // The text color attribute must be present and parseable by Color.parseColor, otherwise
        // construction throws.
        String textColorStr = typedArray.getString(R.styleable.DirectDownloadButton_ddb_text_color);
        typedArray.recycle();
        label = new TextView(context);
        label.setText(startLabel);
        // setTextSize with one argument treats the value as sp, so the default size is 8sp.
        label.setTextSize(textSize);
        label.setTextColor(Color.parseColor(textColorStr));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(label, layoutParams);

        int bg = 0xFFEB5050, progressC = 0xFFD73232;
        String packageName = getContext().getPackageName();
        // One specific host package swaps in a different background and progress color pair; every
        // other package uses the defaults above.
        if ("com.miaozhua.adreader".equals(packageName)) {
            bg = 0xFFFF577A;
            progressC = 0xFFFF2553;
        }

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bg);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressC);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, bgPaint);
        canvas.save();
        // The clip keeps only x from 0 to progress pixels, so the second rounded rect paints just
        // the filled portion over the background.
        canvas.clipRect(0, 0, progress, height, Region.Op.INTERSECT);
        canvas.drawRoundRect(bounds, radius, radius, progressPaint);
        canvas.restore();
        // Children are drawn last, so the label stays above both fills.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        bounds = new RectF(0, 0, w, h);
    }

    public void showCancel() {
        label.setText(cancelLabel);
    }

    public void showFinished() {
        label.setText(finishedLabel);
    }

    public void showFailed() {
        label.setText(failedLabel);
    }

    public void showPaused() {
        label.setText(pauseLabel);
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int p) {
        label.setText(p + "%");
        // Progress is kept in pixels: with width 200 and p 37, 37*200/100 gives 74.0, so the fill
        // covers x 0 to 74. A later resize does not rescale this value, and before the first
        // sizing width is 0, so the fill stays empty.
        this.progress = (int) (p * width / 100f);
        // postInvalidate allows calls from a non-UI thread and schedules a redraw through
        // dispatchDraw.
        postInvalidate();
    }

    public void showStart() {
        label.setText(startLabel);
    }

    public void showInstallFailed() {
        label.setText(installFailedLabel);
    }

    public void showStartInstall() {
        label.setText(startInstallLabel);
    }

    public void showInstalled() {
        label.setText(installedLabel);
    }
}
