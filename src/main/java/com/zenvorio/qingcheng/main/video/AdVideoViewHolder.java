/*
 * Shows one ad slot inside the video stream and asks its AdRequester to render an ad into
 * adContainer. onDataChanged arms the pendingBind flag only when a different requester object
 * arrives, and onBindViewHolder does work only while that flag is set, then clears it. A second
 * bind with the same requester therefore never asks for a new ad. A requester with a valid code
 * gets its root width fitted to the screen orientation before the request. An invalid one makes
 * the holder hand its position to refreshCallback so the owner can replace the item.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.core.render.AdRequester;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.lambda.Function1;
import com.zenvorio.common.lambda.FunctionGet;

import coroutine.task.Logger;

public class AdVideoViewHolder extends BaseViewHolder<AdRequester> {
    public final FunctionGet<Integer> sizeProvider;
    public boolean pendingBind = false;
    public int type;

    public AdVideoViewHolder(Context context, ViewGroup parent, @NonNull Function1<Integer> refreshFunc, FunctionGet<Integer> sizeFunc) {
        super(context, parent, R.layout.item_video_ad);
        refreshCallback = refreshFunc;
        sizeProvider = sizeFunc;
    }

    private void logAdResponse(AdResponse adResponse) {
        Logger.info("AD_MANAGER", "video_draw,state=" + adResponse + "  position=" + getViewHolderPosition());
    }

    public FrameLayout adRoot;
    public FrameLayout adContainer;
    public TextView closeText;
    public final Function1<Integer> refreshCallback;

    @Override
    public void initView() {
        adRoot = itemView.findViewById(R.id.ad_stream_root);
        adContainer = itemView.findViewById(R.id.ad_stream_container);
        closeText = itemView.findViewById(R.id.text_close_ad);
    }

    @Override
    public void onBindViewHolder(AdRequester item) {
        // Returning early here keeps the ad already rendered in adContainer when the list rebinds
        // the same item.
        if (!pendingBind) return;
        Logger.info("AD_MANAGER", "item bind position: " + getViewHolderPosition() + " hashCode: " + this.hashCode());
        type = item.getType();
        if (item.isCodeValid()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adRoot.getLayoutParams();
            int orientation = adRoot.getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the width comes from sizeProvider, and without a provider it is
                // MATCH_PARENT.
                int width = sizeProvider != null ? sizeProvider.get() : ViewGroup.LayoutParams.MATCH_PARENT;
                // Layout params are written back only when the width really changes, which avoids
                // a needless relayout on each bind.
                if (lp.width != width) {
                    lp.width = width;
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    adRoot.setLayoutParams(lp);
                }
            } else {
                // In portrait the root always goes back to full width, undoing any narrower
                // landscape width left over from an earlier bind.
                if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adRoot.setLayoutParams(lp);
                }
            }

            Logger.debug("AD_MANAGER", "视频流广告尝试渲染");
            item.requestAdWithRetry(adContainer).observe(this::logAdResponse);
        } else {
            Logger.info("AD_MANAGER", "item refresh  position=" + getViewHolderPosition() + "   " + this.hashCode());
            // No ad is requested for an invalid code; the position is passed up so the owner can
            // refresh or replace this slot.
            refreshCallback.call(getViewHolderPosition());
        }
        // The flag is cleared on both branches, so the next bind stays a no-op until onDataChanged
        // sees a new requester.
        pendingBind = false;
    }

    @Override
    public void onDataChanged(AdRequester data, AdRequester oldData) {
        super.onDataChanged(data, oldData);
        // Identity, not equals, decides here: a new requester object that holds the same values
        // still arms a fresh bind.
        pendingBind = data != oldData;
    }
}
