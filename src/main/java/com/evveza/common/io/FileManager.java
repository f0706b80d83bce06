package com.evveza.common.io;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Keeps the ad SDK's init config (JSON) in a file so a start without network can use the last one.
 */
public class FileManager {
    private static final String INIT_CONFIG = "app/ad/yy_ad_init_config.json";

    public static void saveYYAdInitConfig(Context context, String json) {
        File file = YYFileUtils.getFile(context, INIT_CONFIG);
        // A null config leaves the saved one in place.
        if (file == null || json == null) {
            return;
        }
        if (file.exists()) {
            // writeStrFile appends, so the old file is deleted first to leave only the new config.
            file.delete();
        }
        YYFileUtils.writeStrFile(file, json);
    }

    /** The saved config, "" when there is none. */
    public static String getYYAdInitConfig(Context context) {
        File file = YYFileUtils.getFile(context, INIT_CONFIG);
        if (file == null || !file.exists()) {
            return "";
        }
        List<String> lines = YYFileUtils.readFile(file);
        // Lines are rejoined with "\n": a trailing newline is dropped and "\r\n" comes back as
        // "\n".
        return String.join("\n", lines);
    }
}
