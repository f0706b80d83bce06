/*
 * Shows a confirmation dialog for downloading an advertised app, filling name, developer and
 * version rows from an ApiAppInfo and reshaping margins when that data is missing. newInstance
 * stores the app info and button text in the fragment arguments, onCreate reads them back, and
 * onViewCreated binds the views, wires clicks and then calls adjustLayoutForInfo, which relies on
 * the divider, privacy and permission fields assigned just before it. Clicks go to a
 * DialogCallback supplied through setCallBack. The download and close buttons dismiss the dialog,
 * and onDismiss then reports onDismissed to the callback. The callback is dropped in onDetach.
 */
package com.evveza.thirdparty.api.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evveza.ad.R;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.util.ScreenUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import ad.sdk.api.core.util.DeviceCheck;
import ad.sdk.AdSdk;

public class ApiAdDownLoadDialogFragment extends DialogFragment {
    /**
     * Held only in this field, not in the arguments, so a fragment recreated by the system has no
     * callback until setCallBack is called again; onDetach sets it back to null.
     */
    private DialogCallback callBack;
    /**
     * Read from the "app" argument in onCreate; when it is null, onViewCreated hides every detail
     * row and adjustLayoutForInfo applies the no-info layout.
     */
    private ApiAppInfo appInfo;
    private String btnText;
    /**
     * Assigned in onViewCreated before adjustLayoutForInfo runs, so the hide helpers see the
     * inflated views.
     */
    private TextView privacyView;
    private TextView permissionView;
    private View dividerView;

    private void onCloseClick(View view) {
        dismissDialog();
    }

    /**
     * A section counts as present when it has any data: for example, an empty permissions URL with
     * a one-entry permissions map still keeps the permission link. Margins change only when both
     * the permission and privacy sections are absent and both author and version are empty; then
     * an empty app name selects the no-info layout, otherwise the info layout. In every other case
     * the XML margins stay as they are.
     */
    private void adjustLayoutForInfo(View view) {
        if (appInfo != null) {
            boolean hasPermissionUrl = !TextUtils.isEmpty(this.appInfo.permissionsUrl);
            boolean hasPermissionMap = !(this.appInfo.permissionsMap == null || this.appInfo.permissionsMap.isEmpty());
            boolean hasPrivacyUrl = !TextUtils.isEmpty(this.appInfo.privacyAgreement);
            boolean permissionContentHasData = hasPermissionUrl || hasPermissionMap;
            boolean privacyContentHasData = hasPrivacyUrl;
            // Both hide helpers hide the same divider, so the divider stays visible only when both
            // the permission and privacy sections have data.
            if (!permissionContentHasData) {
                hidePermissionViews();
            }
            if (!privacyContentHasData) {
                hidePrivacyViews();
            }
            if (!permissionContentHasData && !privacyContentHasData) {
                if (TextUtils.isEmpty(this.appInfo.authorName) && TextUtils.isEmpty(this.appInfo.versionName)) {
                    if (TextUtils.isEmpty(this.appInfo.appName)) {
                        applyNoInfoLayout(view);
                    } else {
                        applyInfoLayout(view);
                    }
                }
            }
        } else {
            applyNoInfoLayout(view);
        }
    }

    public static ApiAdDownLoadDialogFragment newInstance(ApiAppInfo appInfo, String btnText) {
        ApiAdDownLoadDialogFragment fragment = new ApiAdDownLoadDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("app", appInfo);
        args.putString("btnText", btnText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the name group and the first separator, replaces the title with a fixed download
     * prompt, and moves the title down 44dp and the button to 41dp top and 30dp bottom to fill the
     * freed space.
     */
    @SuppressLint("SetTextI18n")
    private void applyNoInfoLayout(View view) {
        view.findViewById(R.id.g_name).setVisibility(View.GONE);
        view.findViewById(R.id.line1).setVisibility(View.GONE);
        TextView titleTx = view.findViewById(R.id.title);
        titleTx.setText("是否下载APP");
        ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams) titleTx.getLayoutParams();
        titleLp.topMargin = ScreenUtils.dpToPxInt(getContext(), 44);
        titleTx.setLayoutParams(titleLp);
        TextView downloadTx = view.findViewById(R.id.tv_download);
        ConstraintLayout.LayoutParams downLp = (ConstraintLayout.LayoutParams) downloadTx.getLayoutParams();
        downLp.topMargin = ScreenUtils.dpToPxInt(getContext(), 41);
        downLp.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 30);
        downloadTx.setLayoutParams(downLp);
        // The fixed label is used only when the caller gave no button text, so a label set in
        // onViewCreated is not overwritten.
        if (TextUtils.isEmpty(btnText)) {
            downloadTx.setText("立即下载");
        }
    }

    /**
     * Keeps the name row but removes the first separator, so the name tag and value move down 32dp
     * and the button gets 34dp above and 30dp below.
     */
    private void applyInfoLayout(View view) {
        view.findViewById(R.id.line1).setVisibility(View.GONE);
        TextView tvNameTag = view.findViewById(R.id.tv_name_tag);
        ConstraintLayout.LayoutParams nameTagLp = (ConstraintLayout.LayoutParams) tvNameTag.getLayoutParams();
        nameTagLp.topMargin = ScreenUtils.dpToPxInt(getContext(), 32);
        tvNameTag.setLayoutParams(nameTagLp);
        TextView nameTx = view.findViewById(R.id.tv_name_value);
        ConstraintLayout.LayoutParams nameLp = (ConstraintLayout.LayoutParams) nameTx.getLayoutParams();
        nameLp.topMargin = ScreenUtils.dpToPxInt(getContext(), 32);
        nameTx.setLayoutParams(nameLp);
        TextView downloadTx = view.findViewById(R.id.tv_download);
        ConstraintLayout.LayoutParams downLp = (ConstraintLayout.LayoutParams) downloadTx.getLayoutParams();
        downLp.topMargin = ScreenUtils.dpToPxInt(getContext(), 34);
        downLp.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 30);
        downloadTx.setLayoutParams(downLp);
    }

    private void hidePermissionViews() {
        if (this.dividerView != null) {
            this.dividerView.setVisibility(View.GONE);
        }

        if (this.permissionView != null) {
            this.permissionView.setVisibility(View.GONE);
        }
    }

    private void hidePrivacyViews() {
        if (this.dividerView != null) {
            this.dividerView.setVisibility(View.GONE);
        }

        if (this.privacyView != null) {
            this.privacyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rapid repeat taps are ignored. The callback receives onDownloadClick first, and onDismissed
     * follows once the dismissal completes.
     */
    private void onDownloadClicked(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (null != callBack) {
            callBack.onDownloadClick();
        }
        dismissDialog();
    }

    /**
     * Unlike download, the privacy and permission clicks leave the dialog open, so the user
     * returns to it after viewing the linked content.
     */
    private void onPrivacyClicked(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (null != callBack) {
            callBack.onPrivacyClick();
        }
    }

    private void onPermissionClicked(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (null != callBack) {
            callBack.onPermissionClick();
        }
    }

    public ApiAdDownLoadDialogFragment setCallBack(DialogCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * show() commits a fragment transaction, which is not allowed once the host has saved its
     * state, so the caller passes whether the host is resumed; otherwise nothing is shown.
     */
    public void showIfResumed(FragmentManager fragmentManager, String tag, boolean isResume) {
        if (isResume) {
            this.show(fragmentManager, tag);
        }
    }

    public int getLayoutResId() {
        return R.layout.api_download_dialog;
    }

    /**
     * Does nothing when the fragment is detached or its activity is finishing, and uses the
     * state-loss variant so it can run after the host has saved its state.
     */
    public void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            appInfo = (ApiAppInfo) arguments.getSerializable("app");
            btnText = arguments.getString("btnText");
        }
        this.setStyle(1, R.style.dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cancelable lets the back key close the dialog, while outside taps are blocked; the
        // dialog may be null here, so it is checked before use.
        this.setCancelable(true);
        Dialog dia = getDialog();
        if (dia != null) {
            dia.setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback here means any dismissal that arrives after detach no longer
        // reaches the host.
        this.callBack = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for every way of closing, including the close button, a download click and the back
        // key, so onDismissed arrives exactly once per dismissal.
        super.onDismiss(dialog);
        if (null != this.callBack) {
            this.callBack.onDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = YYScreenUtil.getDisplayMetrics(getContext());
            // The width is the screen width minus 60dp of side margin: for a 1080px screen where
            // 60dp converts to 180px, the dialog is 900px wide, and its height wraps the content.
            dialog.getWindow().setLayout(displayMetrics.widthPixels - DeviceCheck.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The permission mask is shown only when the SDK reports GDPR as enabled.
            if (AdSdk.isGdprEnabled()) {
                view.findViewById(R.id.permission_mask).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.permission_mask).setVisibility(View.GONE);
            }
            Group gDev = view.findViewById(R.id.g_dev);
            Group gVer = view.findViewById(R.id.g_ver);
            dividerView = view.findViewById(R.id.v_line);
            privacyView = view.findViewById(R.id.tv_privacy);
            permissionView = view.findViewById(R.id.tv_permission);
            if (null == appInfo) {
                gDev.setVisibility(View.GONE);
                gVer.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
                permissionView.setVisibility(View.GONE);
            } else {
                // An empty author hides both the developer and version groups even when a version
                // exists, while an empty version hides only its own group.
                if (TextUtils.isEmpty(appInfo.authorName)) {
                    gDev.setVisibility(View.GONE);
                    gVer.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(appInfo.versionName)) {
                    gVer.setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.tv_name_value)).setText(appInfo.appName);
                ((TextView) view.findViewById(R.id.tv_dev_value)).setText(appInfo.authorName);
                ((TextView) view.findViewById(R.id.tv_ver_value)).setText(appInfo.versionName);
            }
            TextView Tx = view.findViewById(R.id.tv_download);

            // Caller-supplied text replaces the layout's button label; with no text, the XML label
            // stays.
            if (!TextUtils.isEmpty(btnText)) {
                Tx.setText(btnText);
            }

            Tx.setOnClickListener(this::onDownloadClicked);
            privacyView.setOnClickListener(this::onPrivacyClicked);
            permissionView.setOnClickListener(this::onPermissionClicked);
            view.findViewById(R.id.close).setOnClickListener(this::onCloseClick);

            adjustLayoutForInfo(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For a download the host sees onDownloadClick and then onDismissed; privacy and permission
     * clicks are reported without a dismissal.
     */
    public interface DialogCallback {
        void onPermissionClick();

        void onPrivacyClick();

        void onDownloadClick();

        void onDismissed();
    }
}
