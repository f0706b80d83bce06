/*
 * Base holder for wall ad items that keeps the bound ad and position, a weak activity reference
 * and the shared listener. It also holds lists of views that subclasses fill for the ad's
 * interaction registration. The constructor stores rootView and then calls the subclass's
 * initViews, so view lookups run once per holder, before any bind.
 */
package com.evveza.ui.activity.wall.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.popup.item.MultiItemBinder;

public abstract class YYAdViewHolder extends RecyclerView.ViewHolder {
    public TemplateAdContract ad;
    public int position;
    public WeakReference<Activity> activityRef;
    public MultiItemBinder adListener;
    public View rootView;
    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();
    public List<View> closeViews = new ArrayList<>();

    public YYAdViewHolder(@NonNull View itemView, WeakReference<Activity> activityRef, MultiItemBinder listener) {
        super(itemView);
        rootView = itemView;
        this.activityRef = activityRef;
        this.adListener = listener;
        // Runs before the subclass's field initializers, so fields a subclass assigns in initViews
        // must be declared without initializers; otherwise they would be reset afterwards.
        initViews();
    }
    public abstract void initViews();

    /**
     * Needs bind to have run first, because it reads ad. The ad's media view is detached from any
     * earlier parent before it is added, because a view can have only one parent.
     */
    public void attachMediaView(ViewGroup mediaGroup) {
        if (mediaGroup == null) {
            return;
        }
        int materialType = ad.commonParams().getMaterialType();
        // material type 2 is a video ad
        if (materialType != 2) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (ad instanceof NativeAd2) {
            View mediaView = ((NativeAd2) ad).getView(activity);
            if (mediaView == null) {
                return;
            }
            try {
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                if (parent != null) {
                    parent.removeView(mediaView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            mediaGroup.addView(mediaView);
        }
    }
    public <V extends View> V findView(int id){
        return rootView.findViewById(id);
    }

    public void bind(TemplateAdContract nativeAd, int pos) {
        this.ad = nativeAd;
        this.position = pos;
    }

    /**
     * Adds a fixed label prefix unless v already contains that label, so a version string is never
     * labelled twice.
     */
    public String formatVersion(String v){
        if (!v.contains("版本")){
            return "版本: " + v;
        }
        return v;
    }
}
