/*
 * Expands macros in one url, reports a request event and sends the url, with no deduplication.
 * MonitorRequest.commit posts one such task per valid url onto the DelayedRunner thread. The
 * outcome goes to a BaseMonitorCallback, so success and failure reach RetryManager but no
 * pending-request or recent-success bookkeeping happens.
 */
package ad.monitor;

import android.text.TextUtils;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;
import app.exposure2.MonitorRecord;
import http.RequestSender;
import report.EventReporter;
import util.log.AdLog;
import util.log.MonitorUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 宏变量替换任务.
 */
public final class MacroReplaceTask implements Runnable {

    public final String url;
    public final String host;
    public final String urlHash;
    public final MonitorRequest request;

    public
    MacroReplaceTask(MonitorRequest request, String url, String host, String urlHash) {
        this.request = request;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public void run() {
        String urlReplaced;
        String url = this.url;
        String host = this.host;
        // The urlHash field, used here as path, is what the log map carries as url_hash and the
        // record stores.
        String path = this.urlHash;
        JSONObject params = request.extraParams;

        // Each non-empty key in macroArgs is replaced literally by its non-empty value throughout
        // the url; e.g. a url ending in ?ts=__TS__ with macroArgs {__TS__: 42} ends in ?ts=42.
        // Missing params, macroArgs or url leave the url unchanged.
        if (params != null) {
            JSONObject macroArgs = params.optJSONObject("macroArgs");
            if (url != null && macroArgs != null) {
                Iterator<String> iterator = macroArgs.keys();
                urlReplaced = url;
                while (iterator.hasNext()) {
                    String macroKey = iterator.next();
                    String macroValue = macroArgs.optString(macroKey);
                    if (!TextUtils.isEmpty(macroKey) && !TextUtils.isEmpty(macroValue)) {
                        urlReplaced = urlReplaced.replace(macroKey, macroValue);
                    }
                }
            } else {
                urlReplaced = url;
            }
        } else {
            urlReplaced = url;
        }
        AdMonitorExtraParams extraParams = request.extraParams;
        // Types other than CLICK, EXPOSE and INTERACT_DEDUPLICATION, null included, fall through
        // to tanx_interact_request.
        String eventName = request.monitorType == AdMonitorType.CLICK
                ? "tanx_click_request"
                : (request.monitorType == AdMonitorType.EXPOSE
                ? "tanx_expose_request"
                : (request.monitorType == AdMonitorType.INTERACT_DEDUPLICATION ? "tanx_interact_deduplication_request" : "tanx_interact_request"));
        // Missing params only skip the event report; the request is still sent.
        if (extraParams == null) {
            AdLog.logDebug(eventName, "AdMonitorExtraParams is null");
        } else {
            HashMap logMap = MonitorUtils.toLogMap(extraParams);
            logMap.put("host", host);
            logMap.put("url_hash", path);
            EventReporter.report(eventName, logMap);
        }
        // Both the original and the expanded url are kept on the record.
        MonitorRecord record =
                new MonitorRecord(url, urlReplaced, request.monitorType, host, path);
        record.extraParams = request.extraParams;
        new RequestSender(request.config.netConfig).send(urlReplaced, new BaseMonitorCallback(record, false));
    }
}
