/*
 * Runs Alipay payments and then confirms them by polling the server. Both pay paths first get a
 * polling task from PayService.createPayTask. They then start the payment, either through the
 * Alipay SDK on the IO dispatcher or by opening the Alipay app, and start that task 500 ms later
 * once the flow reports back. queryOrder builds the polling task, which posts the order id to the
 * recharge check URL and resolves TRUE when the response code is 0.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import app.common.util.ToastUtil;
import coroutine.task.flow.Consumer;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import login.LoginLauncher;

public final class AlipayHelper {
    public static Task payWithAlipaySdk(final PayService payService, final Activity activity, final String orderInfo, String continuousCallBack) {
        // Created before the payment starts so it can be returned at once. Through PayService,
        // continuousCallBack becomes the order id that queryOrder checks.
        final Task createPayTask = payService.createPayTask(continuousCallBack);
        TaskScheduler.schedule(new Task2<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                // payV2 blocks until the SDK returns, so it runs on the IO dispatcher.
                return new PayTask(activity).payV2(orderInfo, true);
            }
        }).observeOn(Dispatcher.MAIN, (Consumer<Map<String, String>>) map -> {
            String message;
            PayResult payResult = new PayResult(map);
            String result = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            AlipayPayResult alipayPayResult = Util.Json.fromJson(result, AlipayPayResult.class);
            // 9000 is Alipay's success status
            if ("9000".equals(resultStatus)) {
                // Only status 9000 starts the polling task, 500 ms later on IO; any other status
                // cancels it.
                createPayTask.postDelayed(Dispatcher.IO, 500L);
            } else {
                // The toast uses Alipay's own msg when the result JSON parses with a response
                // object, and a fixed failure text otherwise.
                if (alipayPayResult != null && alipayPayResult.getResponse() != null) {
                    message = alipayPayResult.getResponse().getMsg();
                } else {
                    message = "支付失败";
                }
                ToastUtil.showShort(message);
                createPayTask.cancel();
            }
        }).subscribeOn(Dispatcher.IO).onErrorOn(Dispatcher.MAIN, error -> {
            ToastUtil.showShort("支付失败:" + error.getMessage());
            createPayTask.cancel();
        });
        return createPayTask;
    }

    public static Task queryOrder(PayService payService, final String orderId) {
        final Task2<Boolean> checkTask = new Task2<Boolean>() {
            // Counts unsuccessful checks across calls on this one object and is never reset.
            public int failCount = 0;

            @Override
            public Boolean call() {
                try {
                    // The check runs here, on the polling task's own thread.
                    String answer = (String) HttpClient.request(new RequestBuilder2<String>() {
                        {
                            url("https://pay.example/app/user/recharge/check");
                            param("orderId", orderId);
                        }
                    }).toTask().call();
                    if (new JSONObject(answer).getInt("code") == 0) {
                        return Boolean.TRUE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // stop polling after six failed checks
                int i = this.failCount + 1;
                this.failCount = i;
                // On the sixth unsuccessful call the owning task is cancelled and the reference
                // cleared, so cancel runs only once; that call still returns FALSE.
                if (i >= 6 && this.subscriber != null) {
                    this.subscriber.cancel();
                    this.subscriber = null;
                }
                return Boolean.FALSE;
            }
        };
        Task<Boolean> task = new Task<>(checkTask);
        // Gives the Task2 a back-reference to the Task that wraps it, so call() can cancel its own
        // task.
        checkTask.setSubscriber(task);
        return task;
    }

    public static Task openAlipayApp(PayService payService, String orderId, String continuousCallBack, final LoginLauncher loginLauncher) {
        final Task createPayTask = payService.createPayTask(continuousCallBack);
        try {
            // The order id is URL-encoded as UTF-8 before it goes into sign_params of the Alipay
            // deep link.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(orderId, "UTF-8")));
            loginLauncher.getLauncher().launch(intent);
            // Polling starts only when the launcher's callback fires. If building or launching the
            // intent throws, the task is returned but never started.
            loginLauncher.setCallback(() -> createPayTask.postDelayed(Dispatcher.IO, 500L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createPayTask;
    }
}
