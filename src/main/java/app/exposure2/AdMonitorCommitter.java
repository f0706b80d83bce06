/*
 * Submits ad monitoring URLs for click, expose or interaction events and records each attempt with
 * MonitorTracker. The static commit method logs the extra parameters when AdLog is enabled, then
 * picks an event name from the monitor type. It hands the URLs to a request object and returns
 * that object's commit result. An empty URL list and any thrown exception are recorded as error
 * events and mapped to result codes rather than propagated.
 */
package app.exposure2;

import com.tanx.exposer.achieve.AdMonitorCommitResult;
import com.tanx.exposer.achieve.AdMonitorType;

import java.util.HashMap;
import java.util.List;

import ad.params.AdMonitorExtraParams;

import ad.monitor.ExposeMonitorRequest;
import ad.monitor.MonitorRequest;

import util.log.AdLog;
import util.log.AdLogUtils;

import tracker.MonitorTracker;

public abstract class AdMonitorCommitter {
    public static AdMonitorCommitResult commit(AdMonitorType type, List<String> urls, AdMonitorExtraParams params) {
        try {
            if (AdLog.isEnabled) {
                String text = params.toString();
                AdLog.logParts("utArgs", text);
            }
            // A null or empty URL list gives PARAMS_ERROR and no request object is built.
            if (urls != null && !urls.isEmpty()) {
                String successName = null;
                // Any type other than CLICK or EXPOSE, including the interaction types, takes the
                // interact event name.
                if (type == AdMonitorType.CLICK) successName = "tanx_click_invoke_success";
                else if (type == AdMonitorType.EXPOSE) successName = "tanx_expose_invoke_success";
                else successName = "tanx_interact_invoke_success";

                MonitorTracker.track(successName, AdLogUtils.toMap(params));

                // EXPOSE and INTERACT_DEDUPLICATION go through ExposeMonitorRequest; CLICK and
                // every other type go through plain MonitorRequest.
                if (type == AdMonitorType.EXPOSE || type == AdMonitorType.INTERACT_DEDUPLICATION) {
                    return new ExposeMonitorRequest(type, urls, params).commit();
                } else {
                    return new MonitorRequest(type, urls, params).commit();
                }
            } else {
                String errorName = null;
                if (type== AdMonitorType.CLICK) errorName = "tanx_click_invoke_error";
                else if (type == AdMonitorType.EXPOSE) errorName = "tanx_expose_invoke_error";
                else errorName = "tanx_interact_invoke_error";

                HashMap<String, String> map = AdLogUtils.toMap(params);
                map.put("errorMsg", "urls is empty");
                MonitorTracker.track(errorName, map);

                return AdMonitorCommitResult.PARAMS_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the try block is tracked with its message under the type's error
            // event, and the method returns INTERNAL_ERROR.
            String errorMsg = e.getMessage();
            String errorName = null;
            if (type== AdMonitorType.CLICK) errorName = "tanx_click_invoke_error";
            else if (type == AdMonitorType.EXPOSE) errorName = "tanx_expose_invoke_error";
            else errorName = "tanx_interact_invoke_error";

            HashMap<String, String> map = AdLogUtils.toMap(params);
            map.put("errorMsg", errorMsg);
            MonitorTracker.track(errorName, map);

            return AdMonitorCommitResult.INTERNAL_ERROR;
        }
    }
}
