package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.dl.model.JADVideoReporter;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the JD (JADYun) ad SDK's native ad (com.jd.ad.sdk): loads one plain material; the registered container
// reports exposure when on screen, the click views report clicks, the close views close.
public class JADNative {
    private final JADSlot slot;
    private List<JADMaterialData> dataList;
    private final JADExtra extra = new JADExtra();
    private final JADVideoReporter videoReporter = new JADVideoReporter();

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(JADNativeLoadListener listener) {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!JADYunSdk.isInitSuccess()) {
                listener.onLoadFailure(100002, "sdk not init");
            } else if (slot == null || StandInAds.isEmpty(slot.getSlotID())) {
                listener.onLoadFailure(100003, "slot id is empty");
            } else {
                dataList = Collections.singletonList(new JADMaterialData(slot.getSlotID()));
                listener.onLoadSuccess();
            }
        });
    }

    public List<JADMaterialData> getDataList() {
        return dataList;
    }

    public JADExtra getJADExtra() {
        return extra;
    }

    public JADVideoReporter getJADVideoReporter() {
        return videoReporter;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   JADNativeInteractionListener listener) {
        if (container == null || listener == null) return;
        StandInAds.onClick(() -> listener.onClick(container), clickViews);
        if (closeViews != null) {
            for (View v : closeViews) {
                if (v != null) v.setOnClickListener(listener::onClose);
            }
        }
        StandInAds.onShown(container, listener::onExposure);
    }

    public void destroy() {
        dataList = null;
    }
}
