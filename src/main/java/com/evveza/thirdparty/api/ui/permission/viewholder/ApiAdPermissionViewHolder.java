/*
 * Shows one permission entry as a list row. initViews caches the title and description TextViews,
 * and bind fills them from a PermissionInfoItem, so initViews must run before bind.
 */
package com.evveza.thirdparty.api.ui.permission.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.popup.info.PermissionInfoItem;
import com.evveza.ad.R;
import com.zenvorio.ad.ui.permission.BaseViewHolder;

public class ApiAdPermissionViewHolder extends BaseViewHolder {

    private TextView titleView, descView;

    public ApiAdPermissionViewHolder(@NonNull View itemView, Activity attachAct) {
        super(itemView, attachAct);
    }

    @Override
    public void initViews(View itemView, Activity attachAct) {
        super.initViews(itemView, attachAct);

        titleView = itemView.findViewById(R.id.api_view_holder_permission_title);
        descView = itemView.findViewById(R.id.api_view_holder_permission_des);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Object data, EventListener listener) {
        super.bind(data, listener);

        // A non-null object of any other type throws ClassCastException here. Only null is
        // skipped, and the views then keep whatever text they showed before.
        PermissionInfoItem info = (PermissionInfoItem) data;

        if (null == info) {
            return;
        }

        titleView.setText(info.title);
        descView.setText(info.description);
    }
}
