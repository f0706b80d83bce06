/*
 * Bottom sheet dialog fragment that guards showing and dismissing against bad states, and can tint
 * the strip behind the navigation bar.
 */
package com.evveza.common.base;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class YYBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public void dismissDialog() {
        // With no host activity, or one that is finishing, it does nothing; otherwise it dismisses
        // allowing state loss, so dismissing after state is saved does not throw.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setWhiteNavigationBar(@NonNull Dialog dialog, int color) {
        Window window = dialog.getWindow();
        if (window != null) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // The first layer has no color set. The second is inset from the top by screen
                // height minus 20 px, so only the bottom 20 px strip takes the color.
                // NoSuchMethodError is caught beside exceptions.
                GradientDrawable dimDrawable = new GradientDrawable();
                GradientDrawable navigationBarDrawable = new GradientDrawable();
                navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
                navigationBarDrawable.setColor(color);
                Drawable[] layers = {dimDrawable, navigationBarDrawable};
                LayerDrawable windowBackground = new LayerDrawable(layers);
                windowBackground.setLayerInsetTop(1, metrics.heightPixels - 20);
                window.setBackgroundDrawable(windowBackground);
            } catch (Exception | NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // It skips if a dialog already exists and is showing, so a second call does not stack a
        // duplicate, and any exception from showing is discarded.
        if (getDialog() == null || !getDialog().isShowing()) {
            try {
                super.show(manager, tag);
            } catch (Exception ignored) {
            }
        }
    }

}
