/*
 * Appends log messages to per-tag files on a background thread, filtered by the shared level in
 * coroutine.task.Logger. Each public method drops null tags or messages, and drops any call whose
 * level gate fails. Otherwise it hands off to writeLog, which posts the file write to the thread
 * returned by getLogThread. That thread is created lazily, quits itself when idle, and is
 * recreated on the next write.
 */
package app.common.util;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;

import java.io.File;
import java.io.IOException;

import coroutine.task.thread.ThreadHandler;
import coroutine.task.thread.ThreadHandlerImpl;

public class Logger {

    /**
     * Writes only while the shared level is 1 or lower. Verbose needs 0, warn 2 or lower, and info
     * 3 or lower, so raising the level silences verbose first and info last.
     */
    public static void debug(String sub_tag, String message) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 1) return;
        writeLog(sub_tag, message);
    }

    public static void info(String sub_tag, String message) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 3) return;
        writeLog(sub_tag, message);
    }

    public static void debug(String sub_tag, String message, Throwable tr) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 1) return;
        writeLog(sub_tag, message);
    }

    public static void info(String sub_tag, String message, Throwable tr) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 3) return;
        writeLog(sub_tag, message);
    }

    public static void verbose(String sub_tag, String message) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 0) return;
        writeLog(sub_tag, message);
    }

    public static void verbose(String sub_tag, String message, Throwable tr) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 0) return;
        writeLog(sub_tag, message);
    }

    public static void warn(String sub_tag, String message) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 2) return;
        writeLog(sub_tag, message);
    }

    public static void warn(String sub_tag, String message, Throwable tr) {
        if(sub_tag == null || message == null || coroutine.task.Logger.level > 2) return;
        writeLog(sub_tag, message);
    }

    private static void writeLog(String sub_tag, String message) {
        // Posting moves file creation and appends off the caller's thread and onto the log thread.
        getLogThread().getHandler().post(() -> {
            // Each tag gets its own file in the app's external cache directory; for example, tag
            // net writes to net.log there.
            final File logFile = new File(Util.getContext().getExternalCacheDir().getAbsoluteFile() + File.separator + sub_tag + ".log");
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Each entry is the formatted current time and a tab, then the message and a
                // newline, written as two separate appends.
                Util.FileHelper.append(logFile, Util.TimeHelper.format(System.currentTimeMillis()) + "\t");
                Util.FileHelper.append(logFile, message+"\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shared across all callers; getLogThread replaces it whenever it is null or has stopped
     * running.
     */
    public static ThreadHandler logThread;
    /**
     * Synchronized so that concurrent first writes cannot each build their own thread.
     */
    private static synchronized ThreadHandler getLogThread() {
        if(logThread == null || !logThread.isRunning()) {
            logThread = new ThreadHandlerImpl("QC_FILE", false, Dispatcher.BACKGROUND, 30000L);
            // The log thread shuts itself down once it becomes idle
            logThread.setCallback(new ThreadHandler.ThreadCallback() {
                @Override
                public boolean onIdle(ThreadHandler iHandlerThread) {
                    // Quitting on idle releases the thread; the isRunning check in getLogThread
                    // then builds a fresh one on the next write.
                    iHandlerThread.quit();
                    return false;
                }

                @Override
                public void onFinish(ThreadHandler iHandlerThread) {

                }
            });
        }
        return logThread;
    }
}
