/*
 * Looks up the device advertising identifier away from the calling thread. fetchOaid submits a
 * high-priority background task that uses HonorOaidProvider when YYPhoneUtil.isNewHonor() holds,
 * HuaweiOaidProvider when YYPhoneUtil.isHuaWei() holds, and otherwise reports UNSUPPORTED_CODE.
 * Callbacks therefore arrive on the background thread, not on the caller's.
 */
package app.oaid;

import android.content.Context;

import androidx.annotation.NonNull;

import app.oaid.provider.honor.HonorOaidProvider;
import app.oaid.provider.huawei.HuaweiOaidProvider;

import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.util.YYPhoneUtil;

public class OaidFetcher {

    public static void fetchOaid(@NonNull final Context context,
                                 @NonNull final OaidCallback callback) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
            @Override
            public void run() {
                // Honor is checked first, so a device that passes both checks goes to
                // HonorOaidProvider.
                if (YYPhoneUtil.isNewHonor()) {
                    new HonorOaidProvider().fetch(context, callback);
                } else if (YYPhoneUtil.isHuaWei()) {
                    new HuaweiOaidProvider().fetch(context, callback);
                } else {
                    callback.onError(OaidMessages.UNSUPPORTED_CODE, OaidMessages.UNSUPPORTED_DEVICE_MSG);
                }
            }
        });

    }

    public static boolean isNotNewHonor() {
        return !YYPhoneUtil.isNewHonor();
    }

}
