/*
 * Pairs a presenter that starts or cancels a permission-info load from a URL with a view that
 * receives either a string-keyed map of items or an error code and message.
 */
package app.ad.popup.info;

import android.content.Context;

import com.evveza.common.base.BaseContractView;

import java.util.HashMap;

public class PermissionInfoContract {
    public interface Presenter {
        void cancel();

        void loadInfo(Context context, String url);
    }

    public interface View2 extends BaseContractView<Presenter> {

        void showInfos(HashMap<String, PermissionInfoItem> infos);

        void showError(int code, String msg);
    }
}
