package com.evveza.ui.fragment.permission;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.ad.R;
import com.evveza.ui.fragment.base.BaseViewHolder;

import app.ad.popup.info.PermissionInfoItem;

/**
 * One row of the permission sheet: the permission's title and what it is for.
 */
public class PermissionViewHolder extends BaseViewHolder {
    /**
     * No initializers: these are set by initViews during the base constructor, and an initializer
     * would reset them to null afterwards.
     */
    private TextView titleView;
    private TextView descView;

    public PermissionViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.view_holder_permission_title);
        descView = itemView.findViewById(R.id.view_holder_permission_des);
    }

    @Override
    public void bindItem(Object data, ViewHolderListener listener) {
        super.bindItem(data, listener);
        // An item of another type throws ClassCastException; a null item leaves the previous row's
        // texts in place.
        PermissionInfoItem item = (PermissionInfoItem) data;
        if (item == null) {
            return;
        }
        titleView.setText(item.title);
        descView.setText(item.description);
    }
}
