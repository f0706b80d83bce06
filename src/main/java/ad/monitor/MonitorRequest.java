/*
 * Holds one batch of monitor urls with their type and extra params, and takes the AdMonitorConfig
 * from the global state when constructed. That config must therefore be set before a request is
 * built. commit checks each url on the calling thread and hands each valid one to a
 * MacroReplaceTask on the DelayedRunner thread.
 */
package ad.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.tanx.exposer.achieve.AdMonitorCommitResult;
import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorConfig;
import ad.params.AdMonitorExtraParams;
import ad.params.GlobalConfigHolder;
import ad.thread2.DelayedRunner;
import report.MonitorReporter;
import util.log.MonitorUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 上报请求：校验每个 url 后，异步做宏替换并发送.
 */
public class MonitorRequest {

    public final AdMonitorType monitorType;
    public final List urls;
    public final AdMonitorExtraParams extraParams;
    public final AdMonitorConfig config;

    public MonitorRequest(AdMonitorType monitorType,
                          List urls,
                          AdMonitorExtraParams extraParams) {
        this.monitorType = monitorType;
        this.urls = urls;
        this.extraParams = extraParams;
        // Read once here, so later changes to the global config do not affect this request.
        this.config = GlobalConfigHolder.globalState.config;
    }

    /**
     * 上报请求.
     */
    public AdMonitorCommitResult commit() {
        Iterator iterator = this.urls.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            // The hash is computed before the emptiness check, so hashUrl also receives empty or
            // null urls; either an empty url or an empty hash is reported as
            // url_is_empty_or_hash_error.
            String urlHash = MonitorUtils.hashUrl(url);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlHash)) {
                String host = Uri.parse(url).getHost();
                // A url that Uri cannot get a host from, such as a relative path, is reported as
                // domain_not_right and not sent.
                if (TextUtils.isEmpty(host)) {
                    MonitorReporter.reportError(monitorType, "domain_not_right", extraParams);
                } else {
                    DelayedRunner.postDelayed(new MacroReplaceTask(this, url, host, urlHash), 0L);
                }
            } else {
                MonitorReporter.reportError(monitorType, "url_is_empty_or_hash_error", extraParams);
            }
        }
        // COMMITED is returned even when every url was rejected, since sending happens later and
        // asynchronously.
        return AdMonitorCommitResult.COMMITED;
    }
}
