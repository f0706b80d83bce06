/*
 * Runnable that posts a JSON body with an X-APIKEY header through the AppLog net client and
 * reports the outcome on the main thread. run first checks NetworkUtils.yg with the context, then
 * sends. It posts either a SuccessTask or a ReportTask with a code, and both of these read this
 * sender's callback when they execute.
 */
package apm.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apm.applog.AppLog;
import com.bytedance.apm.common.utility.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报发送器，负责网络可用性校验并回传发送结果。
 */
public class ReportSender implements Runnable {
    /**
     * Static and shared by every sender, so all result tasks run on the main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String url;
    public String apiKey;
    public String body;
    public final TaskMarker callback;
    public Context context;

    public ReportSender(String url, String apiKey, String body, TaskMarker callback, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!NetworkUtils.yg(this.context)) {
                // 无网络时回传结果码 0
                mainHandler.post(new ReportTask(this, 0));
                return;
            }
            // The header map is built fresh on every run.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("Content-Type", "application/json");
            hashMap.put("X-APIKEY", this.apiKey);
            // getBytes uses the platform default charset; a Throwable from y0 or from a null body
            // falls into the catch and yields code 1.
            AppLog.getNetClient().y0(this.url, this.body.getBytes(), hashMap);
            // Reached only when y0 returns without throwing.
            mainHandler.post(new SuccessTask(this));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // 发送异常时回传结果码 1
            mainHandler.post(new ReportTask(this, 1));
        }
    }
}
