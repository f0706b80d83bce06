/*
 * Turns one log record into a JSON string built from its tag, message, level, formatted process
 * name and the current process id.
 */
package app.log;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.util.ProcessInfo;

/**
 * 로그 레코드 포맷터
 */
public final class LogFormatter {
    private static final String PID = "pid";

    public final String formatRecord(String message, String tag, byte level) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("", tag);
            msgJson.put("", message);
            msgJson.put("", level);
            String processName = ProcessInfo.getProcessName();
            msgJson.put("", ProcessInfo.formatProcessName(processName));
            msgJson.put(PID, android.os.Process.myPid());
        } catch (JSONException e) {
            if (DebugSwitch.isDebug()) {
                e.printStackTrace();
            }

            // A JSONException yields this text instead, so callers always receive a string. The
            // stack trace prints only when DebugSwitch reports debug.
            return "format exception" + ":" + e.toString();
        }

        return msgJson.toString();
    }
}
