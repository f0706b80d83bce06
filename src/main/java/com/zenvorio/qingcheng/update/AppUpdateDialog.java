/*
 * Shows an app update prompt and reports the user's choice to whoever listens for the dialog
 * result. The update data travels through the fragment arguments: showUpdate stores it, onCreate
 * reads it back, and initView fills the view with the newline-joined item names. Both buttons end
 * the dialog through dismissWithData, pairing the same data with true for update now or false for
 * cancel. Whether back or an outside tap may close it depends on the force flag of that data.
 */
package com.zenvorio.qingcheng.update;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.ObjBox;

import app.ui.recycle.event.ThrottledClickListener;

public class AppUpdateDialog extends BaseDialogFragment<ObjBox<AppUpdateInfo.Data, Boolean>> {

    /**
     * Null until onCreate reads it from the arguments, and stays null if no arguments were set.
     */
    private AppUpdateInfo.Data updateData;

    /**
     * Sends the same data back with false, so the caller can tell a declined update from an
     * accepted one.
     */
    private void onCancel(View view) {
        dismissWithData(new ObjBox<>(updateData, false));
    }

    public static AppUpdateDialog showUpdate(FragmentManager manager, AppUpdateInfo.Data updateData) {
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        // The key is the class name, which is the same key onCreate reads with.
        bundle.putSerializable(
                AppUpdateInfo.Data.class.getName(),
                updateData
        );
        dialog.setArguments(bundle);
        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public boolean isDialogCancelable() {
        // Missing data or a forced update means the back press does not close the dialog.
        return updateData != null && !updateData.isForce();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return updateData != null && !updateData.isForce();
    }

    @SuppressLint("InflateParams")
    @Override
    public View inflateDialogView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_app_upload, null);
    }

    @Override
    public void initView(View view) {

        TextView text_upload = view.findViewById(R.id.text_upload);
        TextView text_upload_now = view.findViewById(R.id.text_upload_now);
        view.findViewById(R.id.cancel).setOnClickListener(this::onCancel);

        StringBuilder content = new StringBuilder();

        // Joins the names with a newline between them and none after the last, so names A, B, C
        // give "A\nB\nC"; a null or empty list leaves the text empty.
        if (updateData.getList() != null && updateData.getList().size() > 0) {
            for (int i = 0; i < updateData.getList().size(); i++) {

                if (i != updateData.getList().size() - 1) {
                    content.append(updateData.getList().get(i).getName());
                    content.append("\n");
                } else {
                    content.append(updateData.getList().get(i).getName());
                }
            }
        }

        text_upload.setText(content.toString());
        text_upload_now.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Accepting sends the data back paired with true.
                dismissWithData(new ObjBox<>(updateData, true));
            }
        });
    }

    /**
     * The update is read here, before onCreateDialog asks isDialogCancelable and
     * isCanceledOnTouchOutside, so an optional update can be closed by back or a tap outside.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            updateData = (AppUpdateInfo.Data) bundle.getSerializable(
                    AppUpdateInfo.Data.class.getName()
            );
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();

        if (updateData == null) {
            // With no data to show, the dialog closes itself without sending a result; the
            // state-loss variant avoids an exception if the state was already saved.
            dismissAllowingStateLoss();
        }
    }
}
