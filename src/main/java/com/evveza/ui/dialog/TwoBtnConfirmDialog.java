/*
 * Shows a confirm dialog with a title, a message and two buttons, and reports which button closed
 * it as a Boolean result. The static show methods put the texts into the fragment arguments and
 * display the dialog. onContentReady copies those arguments into fields, and initView writes any
 * non-empty ones over the layout's own texts and wires both buttons. onStart then fixes the window
 * width relative to the screen.
 */
package com.evveza.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.evveza.ad.R;
import com.zenvorio.common.Util;

import app.ui.recycle.event.ThrottledClickListener;

public class TwoBtnConfirmDialog extends BaseDialogFragment<Boolean> {

    /**
     * Filled only in onContentReady and read by initView, so they must be set before the view is
     * set up; a null value means the layout's own text is kept.
     */
    private String title, content,leftText,rightText;


    /**
     * Passes no button labels, so the left and right fields read back null and both buttons keep
     * their layout texts.
     */
    public static TwoBtnConfirmDialog show(FragmentManager manager, String title,
                                           String content) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle ac = new Bundle();
        ac.putString("title", title);
        ac.putString("content", content);
        dialog.setArguments(ac);
        dialog.showDialog(manager);
        return dialog;
    }

    /**
     * The left label goes to the tv_cancle button and the right label to tv_confirm.
     */
    public static TwoBtnConfirmDialog showWithButtons(FragmentManager manager, String title,
                                                      String content,String left,String right) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle ac = new Bundle();
        ac.putString("title", title);
        ac.putString("content", content);
        ac.putString("left", left);
        ac.putString("right", right);
        dialog.setArguments(ac);
        dialog.showDialog(manager);
        return dialog;
    }



    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_mix_t_dialog_layout, null);
    }

    @Override
    public void initView(View rootView) {
        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
        TextView tvCancel = rootView.findViewById(R.id.tv_cancle);

        // isEmpty is true for both null and an empty string, so either one leaves the layout's
        // text in place.
        if (!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(leftText)){
            tvCancel.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)){
            tvConfirm.setText(rightText);
        }

        rootView.findViewById(R.id.tv_cancle).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The left button closes the dialog with the result false, and the right one below
                // closes it with true.
                TwoBtnConfirmDialog.this.dismissWithData(false);
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                TwoBtnConfirmDialog.this.dismissWithData(true);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // Width is the screen width less dp2px(100); for instance, on a 1080-pixel-wide screen
            // where dp2px(100) returns 300, the dialog is 780 pixels wide.
            layoutParams.width = Util.Size.getScreenWidth() - Util.Size.dp2px(100);
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onContentReady() {
        if (getArguments() != null){
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            rightText = getArguments().getString("right");
            leftText = getArguments().getString("left");
        }
    }
}
