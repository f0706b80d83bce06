package app.ads.core.adapter.gdt.download;

import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The confirmation GDT asks for before an ad starts an app download: the user confirms or cancels
 * in a dialog, and the answer goes back to the SDK.
 */
public class GdtDownloadConfirm {

    public static final DownloadConfirmListener downloadConfirmListener = (activity, scenes, infoUrl, callBack) -> {
        // A finishing activity cannot host the dialog, so the SDK gets a cancel rather than no
        // answer.
        if (activity == null || activity.isFinishing()) {
            if (callBack != null) callBack.onCancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(infoUrl)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callBack != null) callBack.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callBack != null) callBack.onCancel();
                })
                .setOnCancelListener(dialog -> {
                    if (callBack != null) callBack.onCancel();
                })
                .show();
    };
}
