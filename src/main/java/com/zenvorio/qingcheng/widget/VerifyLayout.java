/*
 * Builds the slide verification: a VerifyImageView above a SlideVerifyView. Slider progress moves
 * the puzzle piece, and releasing the slider checks alignment. After each layout the slider's
 * thumb range is passed to the image as its bounds. The hole is placed again when the layout
 * becomes visible or an attempt fails, and results go to verifyListener.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

import app.common.util.ImageLoader;
import app.ui.widget.SlideVerifyView;

public class VerifyLayout extends LinearLayout {
    private VerifyImageView imageView;
    private SlideVerifyView seekBar;
    public String coverUrl;
    public VerifyCallback verifyListener;

    public interface VerifyCallback {
        void onSuccess();

        void onFailed();
    }

    public VerifyLayout(Context context) {
        super(context);
        initViews();
    }

    public VerifyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerifyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted so the slider's range is read after the slider has been laid out; setBounds
        // ignores values that have not changed.
        seekBar.post(()->updateThumbRange());
    }

    private void updateThumbRange() {
        imageView.setBounds(seekBar.getThumbRangeLeft(), seekBar.getThumbRangeRight());
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        // Posted so the image loads after the image view has been laid out.
        imageView.post(()->loadCover(coverUrl));
    }

    private void loadCover(String coverUrl) {
        // A null or empty URL shows the bundled default cover instead.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.loadCenterCropRounded(imageView, coverUrl, 12);
        } else imageView.setImageResource(R.mipmap.icon_default_cover);
    }

    public void setOnVerifyListener(VerifyCallback verifyCallback) {
        this.verifyListener = verifyCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        // Checked before super, so getVisibility still reports the old value; only a change to
        // VISIBLE triggers a reset.
        if (visibility == VISIBLE && visibility != getVisibility())
            seekBar.post(()->resetVerify());
        super.setVisibility(visibility);
    }

    private void resetVerify() {
        // Order matters here: the hole moves first, and resetThumbOffset, last, reads its new left
        // edge to set the starting offset.
        imageView.refreshThumb();
        imageView.setBounds(seekBar.getThumbRangeLeft(), seekBar.getThumbRangeRight());
        seekBar.resetThumb();
        imageView.resetThumbOffset();
    }

    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        imageView = new VerifyImageView(getContext());
        // Image 158 dp tall, with the 54 dp slider below it after a 24 dp gap.
        addView(imageView, LayoutParams.MATCH_PARENT, Util.screen.dp2px(158f));
        seekBar = new SlideVerifyView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(seekBar, LayoutParams.MATCH_PARENT, Util.screen.dp2px(54f));
        LayoutParams layoutParams = (LayoutParams) seekBar.getLayoutParams();
        layoutParams.setMargins(0, Util.screen.dp2px(24f), 0, 0);
        seekBar.setOnSeekListener(new SlideVerifyView.OnSeekListener() {
            @Override
            public void onSeekProgress(int progress) {
                // Each slider position moves the piece so its crop edge sits half a thumb left of
                // the progress value.
                imageView.setThumbOffset(progress);
            }

            @Override
            public void onSeekComplete() {
                if (imageView.isAligned()) {
                    if (verifyListener != null) verifyListener.onSuccess();
                } else {
                    // The reset only happens when a listener is set; without one, a failed attempt
                    // leaves the piece where it was released.
                    if (verifyListener != null) {
                        verifyListener.onFailed();
                        imageView.refreshThumb();
                        seekBar.resetThumb();
                        imageView.resetThumbOffset();
                    }
                }
            }
        });
    }
}
