/*
 * Shows a one-button confirmation with caller-supplied title, content and button text, and closes
 * with true when the button is pressed. show() stores the three strings as arguments,
 * onContentReady copies them into fields, and initView applies each one only when it is non-empty,
 * otherwise keeping the layout's text. onStart widens the window once it exists.
 */
package com.zenvorio.qingcheng.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;

public class OneBtnConfirmDialog extends BaseDialogFragment<Boolean> {

    private String title, content, btn;

    /**
     * Any of the strings may be null or empty. They then reach the fields as such, and initView
     * keeps that view's layout text.
     */
    public static OneBtnConfirmDialog show(FragmentManager manager, String title, String content, String btn) {
        OneBtnConfirmDialog dialog = new OneBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn", btn);
        dialog.setArguments(bundle);
        dialog.showDialog(manager);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_one_btn, null);
    }

    @Override
    public void initView(View rootView) {
        TextView tvTile = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
        if (!TextUtils.isEmpty(this.title)) tvTile.setText(title);
        if (!TextUtils.isEmpty(this.content)) tvContent.setText(content);
        if (!TextUtils.isEmpty(this.btn)) tvConfirm.setText(btn);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The confirm button is the only view here that dismisses, and it always passes
                // true.
                dismissWithData(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because the dialog window exists by then. The width is
        // screen width minus 100 dp; for example, a 1080 px screen at density 3 gives 1080 - 300 =
        // 780 px. The height is not changed here.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = Util.Display.getScreenWidth() - Util.Display.dp2px(100.0f);
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onContentReady() {
        // Without arguments the fields stay null, which initView treats the same as empty strings.
        // This has to run before initView for the texts to apply.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            btn = bundle.getString("btn");
        }
    }
}
