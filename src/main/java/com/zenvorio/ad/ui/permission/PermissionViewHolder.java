/*
 * Row holder for the permission list that shows an AdDescriptor's title and description in two
 * TextViews. The base constructor calls initViews, where the text views are found, and bind fills
 * them from the data object.
 */
package com.zenvorio.ad.ui.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;

import app.ad.model.AdDescriptor;

public class PermissionViewHolder extends BaseViewHolder{
    private TextView titleView;
    private TextView descView;

    public PermissionViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    /**
     * Called from the base constructor, before this class's constructor body; titleView and
     * descView have no initializers, so the values set here are kept.
     */
    @Override
    public void initViews(View itemView, Activity activity) {
        super.initViews(itemView, activity);

        this.titleView = itemView.findViewById(R.id.view_holder_permission_title);
        this.descView = itemView.findViewById(R.id.view_holder_permission_des);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Object data, BaseViewHolder.EventListener listener) {
        super.bind(data, listener);
        AdDescriptor adDescriptor = (AdDescriptor)data;

        // A null item leaves the text from whatever row this recycled holder showed before.
        if(adDescriptor == null)
            return;

        this.titleView.setText(adDescriptor.title);
        this.descView.setText(adDescriptor.desc);
    }
}
