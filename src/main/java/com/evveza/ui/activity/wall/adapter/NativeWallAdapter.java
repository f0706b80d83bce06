/*
 * Feeds a RecyclerView with a wall of template ads kept in the adapter's own list. getItemViewType
 * picks a big layout for every fifth position and a small one otherwise, keyed by the ad's cp
 * value. onCreateViewHolder inflates the matching layout into a BigWallViewHolder or
 * SmallWallViewHolder, and each holder gets the activity reference and interactionListener. A
 * holder reports a close through interactionListener.bindItem, which drops the ad via removeAd,
 * while clicks are forwarded to the optional AdClickListener. appendAds grows the list, and
 * getRecentCps reports the cp values of the newest five ads.
 */
package com.evveza.ui.activity.wall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.ui.activity.wall.adapter.base.YYAdViewHolder;
import com.evveza.ui.activity.wall.adapter.holder.BigWallViewHolder;
import com.evveza.ui.activity.wall.adapter.holder.SmallWallViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.popup.item.MultiItemBinder;

public class NativeWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String TAG = "NativeWallAdapter";
    /**
     * This is the adapter's own copy of the ads, and RecyclerView positions index into it.
     * removeAd and appendAds change it only while holding its monitor.
     */
    @NonNull
    public final List<TemplateAdContract> ads;
    /**
     * View-type ids 1 to 6 are big layouts and 7 to 12 are small ones. getItemViewType returns
     * only 0, 1, 2, 4, 5, 6, 7, 8, 10, 11 or 12, so 3 and 9 never reach onCreateViewHolder from
     * it.
     */
    public final int TYPE_BIG_MIX = 1;
    public final int TYPE_BIG_GDT = 2;
    public final int TYPE_UNUSED_3 = 3;
    public final int TYPE_BIG_OPPO = 4;
    public final int TYPE_BIG_TANX = 5;
    public final int TYPE_BIG_VIVO = 6;
    public final int TYPE_SMALL_OTHER = 7;
    public final int TYPE_SMALL_GDT = 8;
    public final int TYPE_UNUSED_9 = 9;
    public final int TYPE_SMALL_OPPO = 10;
    public final int TYPE_SMALL_TANX = 11;
    public final int TYPE_SMALL_VIVO = 12;

    /**
     * Handed to every holder so it can reach the activity without keeping it alive; the shown
     * holders null-check get() before using it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * May be null; onAdClick checks it before calling.
     */
    public AdClickListener clickListener;

    /**
     * A single instance is shared by every holder this adapter creates, and BigWallViewHolder
     * passes it on to the ad's registerViewForInteraction. Only the close (bindItem), click, shown
     * and loaded callbacks do anything.
     */
    public MultiItemBinder interactionListener = new MultiItemBinder() {
        @Override
        public void bindItem(RecyclerView.ViewHolder holder, TemplateAdContract response, int position) {
           // The position passed here is the one captured at the holder's last bind, so it can be
           // stale if earlier items were removed without a rebind; removeAd finds the ad's index itself.
           removeAd(holder, response, position);
        }

        @Override
        public void onAdClick(AdWrapper response) {
            if (clickListener != null){
                clickListener.onAdClick();
            }
        }

        @Override
        public void onAdExposed(AdWrapper response) {

        }

        @Override
        public void onAdClose(AdWrapper response) {

        }

        @Override
        public void onAdShown() {
            // Passes this listener itself, not an ad, to AdResponseHelper.
            AdResponseHelper.handleListener(this);
        }

        @Override
        public void onAdLoaded(AdWrapper ad) {
            AdResponseHelper.handleAdEvent(this, ad);
        }

        @Override
        public void onAdError(int code, String msg) {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onStartDownload() {

        }
    };

    public interface AdClickListener {
        void onAdClick();
    }

    /**
     * Copies adList into a new ArrayList, so later adds or removes on the caller's list do not
     * reach the adapter. The ad objects themselves are shared, not copied.
     */
    public NativeWallAdapter(@NonNull List<TemplateAdContract> adList, WeakReference<Activity> activity, AdClickListener clickListener) {
        ads = new ArrayList<>();
        this.ads.addAll(adList);
        this.activityRef = activity;
        this.clickListener = clickListener;
    }
    @SuppressLint("NotifyDataSetChanged")
    private void removeAd(RecyclerView.ViewHolder holder, TemplateAdContract ad, int pos){
        // Only the first entry matching isEqualAd is removed, and the removal is announced at that
        // entry's index once the list has shrunk. If none matches, nothing changes.
        synchronized (ads){
            // An explicit iterator lets the match be removed in place while index tracks its
            // position. Example: with ads [A, B, C], a close on B removes index 1 and calls
            // notifyItemRemoved(1), and C then sits at index 1.
            Iterator<TemplateAdContract> iterator = ads.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                TemplateAdContract ele = iterator.next();
                if (ele.isEqualAd(ad)) {
                    iterator.remove();
                    notifyItemRemoved(index);
                    return;
                }
                index++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 0, which onCreateViewHolder's default branch turns into the
        // small fallback layout.
        TemplateAdContract ad = ads.get(position);
        if (null == ad) {
            return 0;
        }
        int type;
        // The type depends on both cp and position, so the same ad can get another layout at
        // another index. Example: cp "oppo" at position 5 gives TYPE_BIG_OPPO (4), and at position
        // 6 it gives TYPE_SMALL_OPPO (10). A cp outside the four cases falls to TYPE_BIG_MIX or
        // TYPE_SMALL_OTHER.
        String cp = ad.commonParams().getCp();
        // every fifth item uses a big layout
        if (position % 5 == 0) {
            switch (cp) {
                case "guangdiantong":
                    type = TYPE_BIG_GDT;
                    break;
                case "tanxsdk":
                    type = TYPE_BIG_TANX;
                    break;
                case "oppo":
                    type = TYPE_BIG_OPPO;
                    break;
                case "vivo":
                    type = TYPE_BIG_VIVO;
                    break;
                default:
                    type = TYPE_BIG_MIX;
                    break;
            }
        } else {
            switch (cp) {
                case "guangdiantong":
                    type = TYPE_SMALL_GDT;
                    break;
                case "tanxsdk":
                    type = TYPE_SMALL_TANX;
                    break;
                case "oppo":
                    type = TYPE_SMALL_OPPO;
                    break;
                case "vivo":
                    type = TYPE_SMALL_VIVO;
                    break;
                default:
                    type = TYPE_SMALL_OTHER;
                    break;
            }
        }
        return type;
    }

    /**
     * Every holder from onCreateViewHolder is a YYAdViewHolder subclass, so the cast holds. The
     * holder stores the position and sends it back through bindItem on close.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ((YYAdViewHolder)holder).bind(ads.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        YYLog.logD(TAG, "viewType: " + viewType);
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type inflates its own layout. TYPE_SMALL_OTHER, 0 and any unlisted id share the
        // small fallback layout.
        switch (viewType){
            case TYPE_BIG_MIX: {
                holder = new BigWallViewHolder(inflater.inflate(R.layout.wall_big_mix, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_BIG_GDT:{
                holder = new BigWallViewHolder(inflater.inflate(R.layout.wall_big_gdt, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_SMALL_GDT: {
                holder = new SmallWallViewHolder(inflater.inflate(R.layout.wall_small_gdt, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_BIG_OPPO: {
                holder = new BigWallViewHolder(inflater.inflate(R.layout.wall_big_oppo, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_BIG_TANX: {
                holder = new BigWallViewHolder(inflater.inflate(R.layout.wall_big_tanx, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_BIG_VIVO: {
                holder = new BigWallViewHolder(inflater.inflate(R.layout.wall_big_vivo, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_SMALL_OPPO: {
                holder = new SmallWallViewHolder(inflater.inflate(R.layout.wall_small_oppo, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_SMALL_TANX:{
                holder = new SmallWallViewHolder(inflater.inflate(R.layout.wall_small_tanx, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_SMALL_VIVO: {
                holder = new SmallWallViewHolder(inflater.inflate(R.layout.wall_small_vivo, parent, false), activityRef, interactionListener);
                break;
            }
            case TYPE_SMALL_OTHER:
            default:{
                holder = new SmallWallViewHolder(inflater.inflate(R.layout.wall_small_other, parent, false), activityRef, interactionListener);
                break;
            }
        }
        return holder;
    }

    @NonNull
    public List<String> getRecentCps(){
        List<String> ret = new ArrayList<>();
        int size = ads.size();
        if(size < 5){
            for (TemplateAdContract ad : ads) {
                ret.add(ad.commonParams().getCp());
            }
        }else {
            for (int i = size - 5; i < size; i++) {
                ret.add(ads.get(i).commonParams().getCp());
            }
        }
        return ret;
    }

    /**
     * Adds rs at the end under the list's lock, then calls notifyDataSetChanged so every position,
     * and with it its position-based view type, is evaluated again.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void appendAds(List<TemplateAdContract> rs) {
        synchronized (ads){
            this.ads.addAll(rs);
            this.notifyDataSetChanged();
        }
    }
}
