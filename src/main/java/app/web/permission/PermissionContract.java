/*
 * Pairs a presenter, which requests permission info or cancels, with a view that receives its
 * presenter through PresenterAware and shows an AdDescriptor map or an error.
 */
package app.web.permission;

import android.content.Context;

import java.util.HashMap;

import app.ad.model.AdDescriptor;

public class PermissionContract {
    public interface PermissionPresenter {
        void requestPermission(Context context, String permission);
        void cancel();
    }
    public interface PermissionView extends PresenterAware<PermissionPresenter> {
        void showPermissionInfo(HashMap<String, AdDescriptor> info);
        void showError(int code, String message);
    }
}
