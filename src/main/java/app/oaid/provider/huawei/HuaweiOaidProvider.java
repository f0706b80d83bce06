/*
 * Queries the HMS advertising identifier client in the calling thread and maps the outcome onto
 * the callback. A non-empty id yields an OaidResult, while a null info or an empty id yields the
 * matching HUAWEI error code. Any Throwable becomes HUAWEI_CATCH_CODE.
 */
package app.oaid.provider.huawei;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import app.oaid.OaidCallback;
import app.oaid.OaidMessages;
import app.oaid.model.OaidResult;
import app.oaid.provider.OaidProvider;

public class HuaweiOaidProvider extends OaidProvider {
    @Override
    public void fetch(@NonNull final Context context,
                      @NonNull final OaidCallback callback) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                String oaid = info.getId();
                boolean limit = info.isLimitAdTrackingEnabled();
                // TextUtils.isEmpty covers both a null id and "", and both report
                // HUAWEI_EMPTY_CODE.
                if (TextUtils.isEmpty(oaid)) {
                    callback.onError(OaidMessages.HUAWEI_EMPTY_CODE, OaidMessages.HUAWEI_EMPTY_MSG);
                } else {
                    callback.onCallback(new OaidResult(oaid, limit));
                }
            } else {
                callback.onError(OaidMessages.HUAWEI_NULL_CODE, OaidMessages.HUAWEI_NULL_MSG);
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also turns linkage errors, such as a
            // missing HMS class on a device without it, into the catch code.
            e.printStackTrace();
            callback.onError(OaidMessages.HUAWEI_CATCH_CODE, OaidMessages.HUAWEI_CATCH_MSG);
        }
    }
}
