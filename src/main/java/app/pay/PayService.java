/*
 * Default methods route every pay flow into AlipayHelper. createPayTask builds the order-polling
 * task, treating continuousCallBack as the order id. payInActivity and payOrder start the SDK flow
 * or the app flow and return that polling task.
 */
package app.pay;

import android.app.Activity;

import coroutine.task.flow.Task;
import login.LoginLauncher;
import app.common.util.base.BaseApi;

public interface PayService extends BaseApi {
    default Task<Boolean> createPayTask(String continuousCallBack) {
        return AlipayHelper.queryOrder(this, continuousCallBack);
    }

    default Task<Boolean> payInActivity(Activity activity, String orderInfo, String continuousCallBack) {
        return AlipayHelper.payWithAlipaySdk(this, activity, orderInfo, continuousCallBack);
    }

    default Task<Boolean> payOrder(String orderId, String continuousCallBack, LoginLauncher loginLauncher) {
        return AlipayHelper.openAlipayApp(this, orderId, continuousCallBack, loginLauncher);
    }
}
