package com.zenvorio.qingcheng.teen;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

/**
 * The daily teenager-mode notice: "I know" closes it, the link opens the mode's password screen.
 */
public class AdolescentDialog extends BaseDialogFragment<Boolean> {

    public static AdolescentDialog show(FragmentManager manager) {
        AdolescentDialog dialog = new AdolescentDialog();
        dialog.showDialog(manager);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_adolescent, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_teen_know).setOnClickListener(v -> dismissWithData(false));
        view.findViewById(R.id.tv_teen_open).setOnClickListener(v -> {
            // Started before dismissing, while the view's context is still at hand; hash 0 comes
            // back in HashHolder.
            TeenagerPasswordActivity.launchWithModel(v.getContext(), TeenagerPasswordActivity.MODE_OPEN, 0);
            dismissWithData(true);
        });
    }
}
