package app.common.util.dialog.callback;

import androidx.fragment.app.Fragment;

import app.common.util.trace.node.TraceSource;

/**
 * Finds the trace a fragment was opened from: its "TRACE" argument, else its activity's trace.
 */
public class TraceHelper {

    public static String getTrace(Fragment fragment) {
        if (fragment.getArguments() != null) {
            String trace = fragment.getArguments().getString("TRACE");
            // A null "TRACE" argument falls through to the activity's trace.
            if (trace != null) {
                return trace;
            }
        }
        if (fragment.getActivity() instanceof TraceSource) {
            return ((TraceSource) fragment.getActivity()).getFromTrace();
        }
        // Empty when neither gives one, including a detached fragment with no activity.
        return "";
    }
}
