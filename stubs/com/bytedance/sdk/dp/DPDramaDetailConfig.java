package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

/** Stand-in for the ByteDance short-drama SDK's drama-detail config (the options the app sets). */
public class DPDramaDetailConfig {

    /** Called when the user enters a drama from a feed: the drama and its 1-based episode. */
    public interface IDramaEnterDelegate {
        void onEnter(Context context, DPDrama drama, int index);
    }

    public final String mode;
    public IDPDramaListener listener;
    public IDramaEnterDelegate enterDelegate;
    public int bottomOffset;
    public boolean hideMore;
    public boolean infiniteScroll = true;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig bottomOffset(int offset) {
        bottomOffset = offset;
        return this;
    }

    /**
     * This stub ignores these three options and their arguments, while the SDK applies them to its
     * drama page.
     */
    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DPDramaDetailConfig scriptTipsTopMargin(int margin) {
        return this;
    }

    public DPDramaDetailConfig showCellularToast(boolean show) {
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        hideMore = hide;
        return this;
    }

    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        infiniteScroll = enabled;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public void setEnterDelegate(IDramaEnterDelegate delegate) {
        enterDelegate = delegate;
    }
}
