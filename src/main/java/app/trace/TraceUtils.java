/*
 * Static helpers for building trace strings and attaching report data to views. buildTraceUrl
 * joins a trace code, an integer id and optional query parameters into one string.
 * getTraceFromView and the bundle helpers pass a view's next trace under the key "TRACE".
 * bindReport copies a ReportHolder's event flags onto a TraceNode, stores its params as view tags,
 * then refreshes the node.
 */
package app.trace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;
import com.zenvorio.qingcheng.R;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Objects;

import app.common.util.trace.node.TraceNode;
import coroutine.task.Logger;

public class TraceUtils {


    public static String buildTrace(String traceCode, Object traceId) {
        return buildTraceUrl(null, traceCode, traceId);
    }


    public static String buildTraceUrl(Map<String, String> map, String traceCode, Object traceId) {
        // A null or empty code yields "" no matter what the id or map hold.
        if (TextUtils.isEmpty(traceCode)) {
            return "";
        }

        String str;
        // Only an Integer id is appended; any other type, including null or a Long, gives "x0".
        // For example, code "A1" with id 7 gives "A1x7".
        if (traceId instanceof Integer) {
            str = traceCode + "x" + traceId;
        } else {
            str = traceCode + "x0";
        }

        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // Each entry is prefixed with "&" in the map's iteration order, and the leading "&" is
            // stripped below. For example, {p=1} turns "A1x7" into "A1x7?p=1".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        // A null or empty map leaves sb empty, so no "?" is appended.
        if (sb.length() > 1) {
            String params = sb.substring(1);
            if (!TextUtils.isEmpty(params)) {
                // The whole joined query is URL-decoded at once, so escapes such as %20 end up as
                // plain characters in the result.
                params = "?" + decodeValue(params);
                str += params;
            }
        }

        return str;
    }


    public static String decodeValue(String value) {
        try {
            value = URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public static String buildTraceUrl(Map<String, String> map, String traceCode) {
        return buildTraceUrl(map, traceCode, null);
    }


    public static String getTraceFromView(View view) {
        // Views that are not TraceNode get an empty string, not null.
        if (view instanceof TraceNode) {
            return ((TraceNode) view).getNextTrace();
        }
        return "";
    }


    public static Bundle createViewBundle(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("TRACE", getTraceFromView(view));
        return bundle;
    }

    public static Bundle createTraceBundle(String nextTrace) {
        Bundle bundle = new Bundle();
        bundle.putString("TRACE", nextTrace);
        return bundle;
    }

    public static void bindReport(ReportHolder holder, View view) {
        if (!(view instanceof TraceNode)) {
            Logger.info("BI_MANAGER", "上报数据设置无效，此节点非 ITraceView 类型:" + view.getClass().getName());
            return;
        }

        TraceNode traceView = (TraceNode) view;
        ReportEvent event = holder.event;

        if (event != null) {
            if (event.traceCode != null) {
                traceView.setTraceCode(event.traceCode);
            }
            // Each enable flag has three cases: 0 or less leaves the view's setting untouched, 1
            // turns it on, and any other positive value turns it off.
            if (event.reportClickEnable > 0) {
                traceView.setReportClickEnable(event.reportClickEnable == 1);
            }
            if (event.reportShowEnable > 0) {
                traceView.setReportShowEnable(event.reportShowEnable == 1);
            }
        }

        ReportParams params = holder.params;
        if (params != null) {
            boolean isSameMap = Objects.equals(params.map, view.getTag(R.id.trace_params));
            boolean isSameInt = Objects.equals(view.getTag(R.id.trace_int_id), params.traceId);
            boolean isSameExtra = Objects.equals(view.getTag(R.id.trace_extra), params.traceExtra);
            // When map, id and extra all equal the tags already on the view, the method returns
            // before refresh. Event settings applied above still stay in place.
            if (isSameMap && isSameInt && isSameExtra) {
                return;
            }
            // A null map, a null extra or a non-positive id leaves any existing tag as it is
            // rather than clearing it.
            if (params.map != null) {
                view.setTag(R.id.trace_params, params.map);
            }
            if (params.traceExtra != null) {
                view.setTag(R.id.trace_extra, params.traceExtra);
            }
            if (params.traceId > 0) {
                view.setTag(R.id.trace_int_id, params.traceId);
            }
        }

        // Refresh runs after both event and params are applied, and also when params is null.
        traceView.refresh();
    }

    public static void bindReports(ReportHolder holder, View ...views) {
        // A null array or null entries are skipped, and each remaining view goes through
        // bindReport with the same holder.
        if (views == null) {
            return;
        }

        for (View view : views) {
            if (view == null) {
                continue;
            }
            bindReport(holder, view);
        }
    }
}
