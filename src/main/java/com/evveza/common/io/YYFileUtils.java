package com.evveza.common.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Text files of the ad layer under the app's files directory (paths are relative to it).
 */
public class YYFileUtils {
    private static final Random random = new Random();

    /** The file at path under the files directory, its parent directories made; null when that fails. */
    public static File getFile(Context context, String path) {
        // The file itself is not created; only missing parent directories are.
        File file = new File(context.getFilesDir(), path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return file;
    }

    /** Appends the text to the file. */
    public static void writeStrFile(File file, String text) {
        // true opens in append mode; a failed write is only printed.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            w.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file's lines; empty when it cannot be read. */
    public static List<String> readFile(File file) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips the line terminators.
            while ((line = r.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static boolean renameFile(File from, File to) {
        return from.renameTo(to);
    }

    public static boolean deleteFile(Context context, String path) {
        File file = new File(context.getFilesDir(), path);
        // Also true when there was nothing to delete.
        return !file.exists() || file.delete();
    }

    /** Names of the files in the directory, null when it does not exist. */
    public static String[] getFileList(Context context, String dir) {
        return new File(context.getFilesDir(), dir).list();
    }

    /** A new transaction id for the user: user id, time and a random suffix. */
    public static String getTid(String userId) {
        // The suffix is always six digits, 100000 to 999999.
        return (userId == null ? "" : userId) + "_" + System.currentTimeMillis() + "_" + (100000 + random.nextInt(900000));
    }

    /** Writes the lines to prefix + tid + ".txt" (prefix is a path under the files directory). */
    public static void saveRetryFile(Context context, String prefix, String tid, List<String> lines) {
        File file = getFile(context, prefix + tid + ".txt");
        if (file == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // Every line, the last one too, ends with "\n"; saving the same tid again appends to
            // the file.
            sb.append(line).append('\n');
        }
        writeStrFile(file, sb.toString());
    }
}
