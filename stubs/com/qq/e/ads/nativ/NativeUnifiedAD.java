// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Self-rendered ads: loadData answers onADLoaded with the requested number of plain ads, or onNoAD. */
public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    private int minVideoDuration;
    private int maxVideoDuration;

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadData(int count) {
        AdError error = StandInAds.checkLoad(posId);
        StandInAds.MAIN.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new PlainData(posId));
            listener.onADLoaded(ads);
        });
    }

    /** One plain ad: exposed when its container is attached, clicked through the bound views. */
    private static class PlainData implements NativeUnifiedADData {
        private final String posId;
        private final Map<String, Object> extraInfo = StandInAds.extraInfo();
        private NativeADEventListener eventListener;
        private boolean destroyed;

        PlainData(String posId) {
            this.posId = posId;
        }

        @Override public String getTitle() { return "Ad " + posId; }

        @Override public String getDesc() { return "Ad " + posId; }

        @Override public String getIconUrl() { return "standin://gdt/" + posId; }

        @Override public String getImgUrl() { return "standin://gdt/" + posId; }

        @Override public List<String> getImgList() { return Collections.singletonList(getImgUrl()); }

        @Override public String getButtonText() { return "Open"; }

        @Override public int getAdPatternType() { return AD_PATTERN_TYPE_2IMAGE_2TEXT; }

        @Override public int getPictureWidth() { return 1280; }

        @Override public int getPictureHeight() { return 720; }

        @Override public int getVideoDuration() { return 0; }

        @Override public boolean isAppAd() { return false; }

        @Override public NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }

        @Override public int getECPM() { return StandInAds.ECPM; }

        @Override public String getECPMLevel() { return String.valueOf(StandInAds.ECPM); }

        @Override public Map<String, Object> getExtraInfo() { return extraInfo; }

        @Override public boolean isValid() { return !destroyed; }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
            bindAdToView(context, container, logoParams, clickViews, null);
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews, List<View> customClickViews) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    v.setOnClickListener(c -> {
                        if (eventListener != null) eventListener.onADClicked();
                    });
                }
            }
            StandInAds.onAttached(container, () -> {
                if (eventListener != null) eventListener.onADExposed();
            });
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            mediaView.removeAllViews();
            mediaView.addView(StandInAds.placeholder(mediaView.getContext()));
        }

        @Override public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }

        /**
         * Does nothing in this stub, unlike GDT, which mutes or unmutes the ad's video.
         */
        @Override public void setVideoMute(boolean mute) { }

        @Override public void sendWinNotification(int price) { extraInfo.put("win_price", price); }

        @Override public void sendLossNotification(Map<String, Object> params) { extraInfo.put("loss", params); }

        @Override public void resume() { }

        @Override public void stopVideo() { }

        @Override public void destroy() { destroyed = true; }
    }
}
