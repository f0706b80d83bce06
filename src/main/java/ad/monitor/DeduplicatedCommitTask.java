/*
 * Sends a monitor url unless it recently succeeded or is still in flight, using the static
 * requestedHashes queue and pendingRequests map of DeduplicatedMonitorRequest. A hash found in
 * requestedHashes is only reported as duplicated. A hash with a pending record gets its queued
 * retry resent at once. Otherwise the url is macro-expanded, sent with a NetMonitorCallback and
 * registered in pendingRequests. It stays there until SuccessRecordTask removes it, or
 * FailureCallbackTask does once no retry remains.
 */
package ad.monitor;

import android.text.TextUtils;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;
import app.exposure2.MonitorRecord;
import http.RequestSender;
import report.EventReporter;
import retry.RetryManager;
import retry.RetryManagerHolder;
import util.log.AdLog;
import util.log.MonitorUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 去重之后上报.
 */
public final class DeduplicatedCommitTask implements Runnable {

    public final String url;
    public final String host;
    /**
     * Key for both the recent-success queue and the pending-request map.
     */
    public final String urlHash;
    public final DeduplicatedMonitorRequest request;

    public
    DeduplicatedCommitTask(DeduplicatedMonitorRequest request, String url, String host, String urlHash) {
        this.request = request;
        this.url = url;
        this.host = host;
        this.urlHash = urlHash;
    }

    @Override
    public void run() {
        MonitorRequest monitorRequest = this.request;
        String url = this.url;
        String host = this.host;
        String urlHash = this.urlHash;
        AdMonitorType type = monitorRequest.monitorType;
        // requestedHashes holds the hashes of recently succeeded urls, bounded in
        // SuccessRecordTask, so a repeat is reported instead of sent; with a null type the event
        // name just ends in the prefix.
        if (DeduplicatedMonitorRequest.requestedHashes.contains(urlHash)) {
            AdMonitorExtraParams params = monitorRequest.extraParams;
            String eventName = "tanx_request_duplicated_" + (type != null ? type.name() : "");
            if (params == null) {
                AdLog.logDebug(eventName, "AdMonitorExtraParams is null");
            } else {
                EventReporter.report(eventName, MonitorUtils.toLogMap(params));
            }
        } else {
            ConcurrentHashMap pendingRequests = DeduplicatedMonitorRequest.pendingRequests;
            MonitorRecord record = (MonitorRecord) pendingRequests.get(urlHash);
            if (record != null) {
                // 同一 url 的请求仍在进行中：若它在重试队列里，立即重发
                RetryManager retryManager = RetryManagerHolder.instance;
                // The result of remove is checked as well: if another thread took the record
                // between contains and remove, remove returns false and this task does not resend
                // it.
                if (retryManager.retryQueue.contains(record) && retryManager.retryQueue.remove(record)) {
                    retryManager.resend(record, false);
                }
                AdMonitorExtraParams pendingParams = monitorRequest.extraParams;
                if (pendingParams != null) {
                    AdLog.logParts("tanx_deduplication_request_pending", pendingParams.toString());
                }
            } else {
                AdMonitorExtraParams extraParams = monitorRequest.extraParams;
                String eventName;
                // Any type other than CLICK, EXPOSE or INTERACT_DEDUPLICATION, null included, is
                // logged as tanx_interact_request.
                if (type == AdMonitorType.CLICK) {
                    eventName = "tanx_click_request";
                } else if (type == AdMonitorType.EXPOSE) {
                    eventName = "tanx_expose_request";
                } else {
                    eventName = type == AdMonitorType.INTERACT_DEDUPLICATION ? "tanx_interact_deduplication_request" : "tanx_interact_request";
                }

                // Missing params only replace the event report with a debug log; the request is
                // still sent below.
                if (extraParams == null) {
                    AdLog.logDebug(eventName, "AdMonitorExtraParams is null");
                } else {
                    // The event carries the params' log map plus host and url_hash.
                    HashMap logMap = MonitorUtils.toLogMap(extraParams);
                    logMap.put("host", host);
                    logMap.put("url_hash", urlHash);
                    EventReporter.report(eventName, logMap);
                }
                // Each non-empty macroArgs key is replaced literally by its non-empty value
                // everywhere in the url, in key iteration order; e.g. url p?t=__TS__ with
                // macroArgs {__TS__: 123} becomes p?t=123. Without params, macroArgs or url, the
                // url is sent unchanged.
                JSONObject json = extraParams;
                String urlReplaced;
                if (json != null) {
                    JSONObject macroArgs = json.optJSONObject("macroArgs");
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
                // The record keeps both the original and the expanded url.
                record = new MonitorRecord(url, urlReplaced, type, host, urlHash);
                record.extraParams = monitorRequest.extraParams;
                // Unlike BaseMonitorCallback, NetMonitorCallback also clears the pending entry and
                // records the hash as requested on success.
                new RequestSender(monitorRequest.config.netConfig).send(urlReplaced, new NetMonitorCallback(record, false));
                // The hash is registered only after send has been called, and marks the url as in
                // flight for later commits of the same hash.
                pendingRequests.put(urlHash, record);
            }
        }

    }

}
