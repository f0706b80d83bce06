/*
 * Modal dialog showing a rule title and text with a close button. newInstance stores both strings
 * in the fragment arguments and shows the dialog. onContentReady copies them back into the fields
 * and dismisses when the text is empty, and initView puts the fields into the two text views.
 */
package com.zenvorio.qingcheng.hotlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;

public class HotRuleDialog extends BaseDialogFragment<Boolean> {
    public String title;
    public String content;

    public static HotRuleDialog newInstance(FragmentManager fm,
                                            String title, String content) {
        HotRuleDialog dialog = new HotRuleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        dialog.showDialog(fm);
        return dialog;
    }

    @Override
    public int getWidth() {
        // Leaves 48dp on each side, e.g. 264dp wide on a 360dp-wide screen.
        return Util.Display.getScreenWidth() - Util.Display.dp2px(96);
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Back can dismiss the dialog, but taps outside it cannot.
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_hot_rule, null);
    }

    @Override
    public void initView(View view) {
        TextView titleView = view.findViewById(R.id.dialog_title);
        TextView contentView = view.findViewById(R.id.dialog_content);
        titleView.setText(title);
        contentView.setText(content);
        view.findViewById(R.id.dialog_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(true);
            }
        });
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        Bundle args = getArguments();
        // Reading from arguments rather than keeping only the fields lets the strings survive
        // fragment recreation, which restores arguments.
        if (args != null) {
            title = args.getString("title");
            content = args.getString("content");
        }
        // Nothing is shown for an empty rule text; the dismiss variant that tolerates state loss
        // is used.
        if (TextUtils.isEmpty(content)) {
            dismissAllowingStateLoss();
        }
    }
}
