/*
 * Queries the Honor advertising identifier client in the calling thread and maps the outcome onto
 * the callback. A non-empty id yields an OaidResult, while a null info or an empty id yields the
 * matching HONOR error code. Any Throwable becomes HONOR_CATCH_CODE.
 */
package app.oaid.provider.honor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.ads.identifier.AdvertisingIdClient;

import app.oaid.OaidCallback;
import app.oaid.OaidMessages;
import app.oaid.model.OaidResult;
import app.oaid.provider.OaidProvider;

public class HonorOaidProvider extends OaidProvider {
    @Override
    public void fetch(@NonNull final Context context,
                      @NonNull final OaidCallback callback) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                String oaid = info.id;
                boolean limit = info.isLimit;
                // TextUtils.isEmpty covers both a null id and "", and both report
                // HONOR_EMPTY_CODE.
                if (TextUtils.isEmpty(oaid)) {
                    callback.onError(OaidMessages.HONOR_EMPTY_CODE, OaidMessages.HONOR_EMPTY_MSG);
                } else {
                    callback.onCallback(new OaidResult(oaid, limit));
                }
            } else {
                callback.onError(OaidMessages.HONOR_NULL_CODE, OaidMessages.HONOR_NULL_MSG);
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also turns linkage errors, such as a
            // missing library class, into the catch code instead of ending the background task.
            e.printStackTrace();
            callback.onError(OaidMessages.HONOR_CATCH_CODE, OaidMessages.HONOR_CATCH_MSG);
        }
    }
}
