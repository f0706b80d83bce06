/*
 * Shows a confirmation dialog with two buttons and returns a Boolean result through
 * dismissWithData. The static factories store the title, the content and optional button labels in
 * the argument Bundle and show the dialog. onContentReady copies those arguments into fields, and
 * initView applies them to the inflated layout and wires the two buttons. initView reads only
 * those fields, so custom text appears only if onContentReady has already run. onStart sets the
 * window width relative to the screen.
 */
package com.zenvorio.common.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;

import app.ui.recycle.event.ThrottledClickListener;

public class TwoBtnConfirmDialog extends BaseDialogFragment<Boolean> {

    private String title;
    private String content;
    private String left;
    private String right;

    /**
     * No "left" or "right" keys are stored, so both buttons keep the labels defined in the layout.
     */
    public static TwoBtnConfirmDialog showConfirm(FragmentManager fragmentManager, String title, String content) {
        TwoBtnConfirmDialog confirmDialog = new TwoBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(fragmentManager);
        return confirmDialog;
    }


    /**
     * A null or empty left or right label also falls back to the layout's text, because initView
     * skips empty strings.
     */
    public static TwoBtnConfirmDialog showConfirmWithButtons(FragmentManager fragmentManager,
                                                             String title,
                                                             String content,
                                                             String left,
                                                             String right) {
        TwoBtnConfirmDialog confirmDialog = new TwoBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("left", left);
        bundle.putString("right", right);
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(fragmentManager);
        return confirmDialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    public void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancle = view.findViewById(R.id.tv_cancle);

        // Each text is applied only when it is non-empty, so a null or empty value keeps the
        // layout's default rather than blanking the view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(left)) {
            tvCancle.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tvConfirm.setText(right);
        }
        // Cancel reports FALSE and confirm reports TRUE, and each tap also dismisses the dialog.
        view.findViewById(R.id.tv_cancle).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TwoBtnConfirmDialog.this.dismissWithData(Boolean.FALSE);
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                TwoBtnConfirmDialog.this.dismissWithData(Boolean.TRUE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the dialog and its window can be null, for example when no dialog was created, so
        // the width is changed only when both exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // The width is the screen width minus 100dp; for example, a 1080px screen where
            // dp2px(100) gives 300 produces 780px.
            layoutParams.width = Util.screen.getScreenWidth() - Util.screen.dp2px(100.0F);
            getDialog().getWindow().setAttributes(layoutParams);

        }
    }

    @Override
    public void onContentReady() {
        // With no arguments, all four fields stay null and initView keeps every layout default.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            right = getArguments().getString("right");
            left = getArguments().getString("left");
        }
    }
}
