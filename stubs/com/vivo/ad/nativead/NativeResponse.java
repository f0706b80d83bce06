package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's native ad data (com.vivo.ad): a plain web ad with an image, title from the
// position id and price = the floor price; registered views report show and click.
public class NativeResponse {
    /** Material mode of a plain image ad. */
    public static final int MODE_GROUP = 1;

    private final String positionId;
    private final int price;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, int price, NativeAdListener listener) {
        this.positionId = positionId;
        this.price = price;
        this.listener = listener;
    }

    public String getTitle() {
        return StandInAds.title(positionId);
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImgUrl() {
        return Collections.emptyList();
    }

    public int getMaterialMode() {
        return MODE_GROUP;
    }

    public int getAdType() {
        return 1;
    }

    public int getAPPStatus() {
        return -1;
    }

    public int getPrice() {
        return price;
    }

    public AppElement getAppMiitInfo() {
        return null;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (container == null) return;
        StandInAds.onClick(() -> listener.onClick(this), container, clickView);
        StandInAds.onShown(container, () -> listener.onAdShow(this));
    }

    /**
     * Both notifications are no-ops here; the vivo SDK reports the bidding outcome to its servers.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winPkg) {
    }
}
