/*
 * A full-window dialog for an ad loading state, styled by the SDK theme and its alpha animation.
 * It cannot be cancelled by the back key or by touching outside. Clicks routed through
 * clickListener reach onViewClicked, an empty hook a subclass can override.
 */
package com.bririvan.sdk.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.device.ViewClickListener;
import com.bririvan.sdk.device.WindowUtils;

public class AdLoadingDialog extends Dialog {

    public Context context;

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            onViewClicked(view);
        }
    };

    public void onViewClicked(View view) {
    }

    public AdLoadingDialog(Activity activity) {
        super(activity, R.style.dm_ads_dialog_style);
        // Keeps the application context rather than the activity, though the dialog itself is
        // still bound to the activity through super.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowUtils.setupAttachedWindow(getWindow());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Feature 1 (Window.FEATURE_NO_TITLE) must be requested before the content is set, so it
        // comes before super.onCreate.
        requestWindowFeature(1);
        super.onCreate(bundle);
        WindowUtils.setupWindow(getWindow());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The animation is only set when a window exists, avoiding a null dereference.
        if (getContext() == null || getWindow() == null) {
            return;
        }
        getWindow().setWindowAnimations(R.style.dm_ads_dialog_alpha_anim);
    }
}
