/*
 * Shows a modal prompt that takes no arguments and reports the user's choice as a Boolean. The
 * close image dismisses with false and the button with true. show() only creates and shows it.
 * getWidth makes it the screen width minus 96 dp; for example, 1080 px at density 3 gives 1080 -
 * 288 = 792 px.
 */
package com.zenvorio.qingcheng.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;

public class OpenVipDialog extends BaseDialogFragment<Boolean> {

    public static OpenVipDialog show(FragmentManager manager) {
        OpenVipDialog dialog = new OpenVipDialog();
        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public int getWidth() {
        return Util.Display.getScreenWidth() - Util.Display.dp2px(96.0f);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_open_vip, null);
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.img_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(false);

            }
        });

        rootView.findViewById(R.id.tv_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(true);
            }
        });
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Cancel and outside touch are turned off, and the key listener returns true for
        // KEYCODE_BACK, consuming it. Only the close image or the button can end the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((di, i, event) ->
                i == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

}
