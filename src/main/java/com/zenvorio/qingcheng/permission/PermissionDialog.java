/*
 * Full-screen dialog that requests the theme's permissions as soon as its view is built. It shows
 * an explanation panel only if no result arrives within 300 ms. A result with any denial switches
 * to a confirm panel with cancel and open-settings buttons. An all-granted result, or every
 * permission found granted in onResume, dismisses the dialog with true and tells the theme. The
 * theme is read from the argument bundle in onContentReady, with SDCardTemp as the fallback. It
 * must be set before initView and onResume read it.
 */
package com.zenvorio.qingcheng.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import java.util.Map;

import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

public class PermissionDialog extends BaseDialogFragment<Boolean> {

    private View confirmLayout;
    private View descriptionLayout;
    public IPermissionTemp theme;
    /**
     * Non-null only while the delayed explanation is still waiting; it is cleared when the
     * explanation shows or when a result cancels it.
     */
    public ScheduledTask pendingTask;

    public PermissionDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_layout_permission_des, null);
    }

    private void showDescription() {
        descriptionLayout.setVisibility(View.VISIBLE);
        // Clearing the task here lets a later result skip cancelling a task that has already run.
        pendingTask = null;
    }

    @Override
    public void initView(View viewRoot) {
        descriptionLayout = viewRoot.findViewById(R.id.ll_des);
        confirmLayout = viewRoot.findViewById(R.id.ll_confirm);
        // 300ms 内未返回授权结果时才展示权限说明
        pendingTask = TaskScheduler.schedule(Dispatcher.MAIN, this::showDescription, 300L);
        ((TextView) viewRoot.findViewById(R.id.permission_content)).setText(theme.permissionDes());
        ((TextView) viewRoot.findViewById(R.id.text_content)).setText(theme.permissionContent());
        viewRoot.findViewById(R.id.text_cancel).setOnClickListener(this::handleCancelClick);

        viewRoot.findViewById(R.id.text_set).setOnClickListener(this::handleSetClick);
        // The launcher is registered and launched in one step; its callback gets a map from each
        // requested permission to whether it was granted.
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::handlePermissionsResult).launch(theme.permissions());
    }

    private void handleCancelClick(View it) {
        theme.onCancelClick();
        // Cancelling dismisses the dialog with false before the theme hears the false result.
        dismissWithData(false);
        theme.onPermissionResult(false);
    }

    /**
     * The dialog stays open while settings are shown; onResume re-checks the permissions when the
     * user comes back.
     */
    private void handleSetClick(View it) {
        if (getActivity() != null) {
            openAppSettings(getActivity());
        }
        theme.onSetClick();
    }

    private void handlePermissionsResult(Map<String, Boolean> result) {
        // A result within 300 ms cancels the explanation so it never appears.
        if (pendingTask != null) {
            pendingTask.cancel();
            descriptionLayout.setVisibility(View.GONE);
            pendingTask = null;
        }
        // All granted means no false value; an empty result map (a request cut off, e.g. by a
        // rotation) counts as not granted.
        boolean isAllGranted = !result.isEmpty();
        for (Boolean granted : result.values()) {
            if (Boolean.FALSE.equals(granted)) {
                isAllGranted = false;
                break;
            }
        }
        if (!isAllGranted) {
            confirmLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.GONE);
            theme.onConfirmShow();
        } else {
            theme.onPermissionResult(true);
            dismissWithData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any permission still not granted returns early and leaves the dialog as it is. This also
        // runs on first display, so permissions that are already granted close the dialog at once.
        for (String permission : theme.permissions()) {
            int result = ContextCompat.checkSelfPermission(Util.getContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        dismissWithData(true);
        theme.onPermissionResult(true);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        Bundle bundle = getArguments();
        if (bundle != null) {
            theme = (IPermissionTemp) bundle.getSerializable("theme");
        }
        if (theme == null) {
            theme = new SDCardTemp();
        }
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Stores the theme in the arguments, shows the dialog right away, and returns the dialog
     * already shown.
     */
    public static PermissionDialog newInstance(IPermissionTemp theme, FragmentManager manager) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        dialog.setArguments(bundle);
        dialog.showDialog(manager);
        return dialog;
    }

    /**
     * Opens the system details page for this app's package, where the user can change its
     * permissions.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
