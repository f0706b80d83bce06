/*
 * Collects analytics events and sends them to a BI server, either at once or batched through
 * files. report queues an event, starts one background loop that drains the queue into an
 * append-only file named bi_temp, and schedules a delayed upload. The upload renames bi_temp into
 * an upload file when no loop is running, then posts each upload file's lines under the id taken
 * from its name, deleting the file after a successful post. reportNow skips the queue and posts
 * one event straight away. Both paths drop events until the user setting reports privacy
 * agreement, and flushTask and uploadTask guard against starting a second loop or upload.
 */
package app.bi;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;
import com.evveza.adreader.util.ApiSigner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import app.report.model.TagInfo;
import app.common.util.AppInfo;
import app.data.UserSetting;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

public class BiManager {
    /**
     * Shared instance behind every static entry point; the public constructor still allows other
     * instances, which have their own queue and task fields.
     */
    private static final BiManager INSTANCE = new BiManager();
    private final String tag = "BI_MANAGER";
    /**
     * Size in bytes (512 × 1024 = 524288) at which bi_temp is rotated. It is checked before each
     * write, so a file can end up larger by the last line appended.
     */
    private final int maxFileSize = 512 * 1024;//最大 0.5M
    /**
     * Unbounded hand-off between report callers and the flush loop, so offerLast never blocks the
     * caller.
     */
    private final LinkedBlockingDeque<TrackEvent> queue = new LinkedBlockingDeque<>();
    /**
     * Non-null while a drain loop runs; cleared in flushQueueToFile's finally block, which tells
     * the upload task that bi_temp is no longer being written.
     */
    public ScheduledTask flushTask;
    /**
     * Non-null from scheduling until the upload task completes; while it is set, further
     * scheduling requests are ignored.
     */
    public Task<Void> uploadTask;

    public BiManager() {

    }

    public static String buildJson(BiManager biManager, String eventId, @EventAction String action, Map<String, Object> data) {
        return biManager.buildEventJson(eventId, action, data);
    }

    /**
     * Every event becomes a one-element JSON array with keys e (event id), v (app version name), a
     * (action), d (params) and t (epoch millis), so each line in a file parses on its own.
     */
    private String buildEventJson(String eventId, @EventAction String action, Map<String, Object> data) {
        Map<String, Object> tr = new HashMap<>();
        tr.put("e", eventId);
        tr.put("v", AppInfo.getVersionName(Util.getContext()));
        tr.put("a", action);
        tr.put("d", data);
        tr.put("t", System.currentTimeMillis());
        List<Map<String, Object>> events = new ArrayList<>();
        events.add(tr);
        return Util.Json.toJson(events);
    }

    public static String generateSessionId(BiManager biManager) {
        return biManager.newRandomId();
    }

    /**
     * Yields 32 hex chars from a UUID with dashes removed, plus a six-digit number.
     * nextInt(999999) gives 0..999998, % 900000 maps it into 0..899999, and adding 100000 gives
     * 100000..999999; for example 950000 → 50000 → 150000. Callers use it as the tid sent with
     * uploads.
     */
    private String newRandomId() {
        int id = new Random().nextInt(999999);
        int nextId = 100000 + (id % 900000);
        return UUID.randomUUID().toString().replace("-", "").toLowerCase() + nextId;
    }

    /**
     * Any exception while decoding, such as a malformed % escape, is printed and the input is
     * returned unchanged.
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The event is posted in its own request and never written to file; on a failed request the
     * error is only logged.
     */
    public static void reportNow(TrackEvent event) {
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
            return;
        }
        INSTANCE.postEvent(event);
    }

    /**
     * Uploads after 5 s unless an upload is already pending, in which case the pending one's delay
     * stands.
     */
    public static void scheduleUpload() {
        INSTANCE.scheduleUploadAfter(5 * 1000);
    }

    /**
     * Events reported before privacy agreement are dropped, not kept for later.
     */
    public static void report(TrackEvent event) {
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
            return;
        }
        INSTANCE.enqueueEvent(event);
    }

    public static String encodeData(Context context, String json) {
        return encodeJson(context, json);
    }

    public static BiManager getInstance() {
        return INSTANCE;
    }

    public static File getStorageDir(BiManager biManager) {
        return biManager.resolveStorageDir();
    }

    /**
     * Completion callback of the upload task; clearing the field lets the next scheduleUploadAfter
     * call schedule again.
     */
    private void onUploadDone(Void unused) {
        uploadTask = null;
    }

    /**
     * Runs on a background dispatcher and appends one line per queued event to bi_temp in UTF-8.
     */
    private void flushQueueToFile() {
        File parent;

        File file;
        BufferedWriter bufferedWriter = null;
        try {
            try {
                parent = resolveStorageDir();
                file = new File(parent, "bi_temp");
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
                while (true) {
                    // Waits up to 3 s for the next event; the loop ends after 3 s without one, so
                    // a burst of reports is handled by a single loop.
                    TrackEvent poll = queue.poll(3, TimeUnit.SECONDS);
                    if (poll == null) {
                        break;
                    }
                    // rotate the temp file into an upload file once it reaches the size limit
                    if (file.length() >= maxFileSize) {
                        // The rotated file gets a fresh random id after "_upload_". If the rename
                        // fails, writing continues into the same file; the writer is closed and
                        // replaced only when a fresh bi_temp is created.
                        if (file.renameTo(new File(file.getAbsolutePath().replace("_temp", "_upload_" + newRandomId())))) {
                            file = new File(parent, "bi_temp");
                            if (file.createNewFile()) {
                                bufferedWriter.close();
                                bufferedWriter = new BufferedWriter(new FileWriter(file));
                            }
                        }
                    }
                    // Lines end with CRLF and are flushed one by one, so the upload task reading
                    // the file sees whole lines.
                    bufferedWriter.append(buildEventJson(poll.eventId, poll.action, buildParams(poll.id, poll.trace, poll.getData()))).append("\r\n");
                    bufferedWriter.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Clearing flushTask lets startFlushLoop launch a new loop and lets the upload task
            // rename bi_temp.
            if (flushTask != null) {
                flushTask.cancel();
            }
            flushTask = null;
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String encodeJson(Context context, String json) {
        return ApiSigner.encode(context, json);
    }

    /**
     * Each call makes a new tid and sends a TagInfo whose tags list holds the single event JSON
     * string, encoded by ApiSigner, as the data param.
     */
    private void postEvent(final TrackEvent event) {
        if (event == null) {
            return;
        }
        TaskScheduler.create(new Task2<Void>() {
            @Override
            public Void call() {
                Map<String, Object> m = buildParams(event.id, event.trace, event.getData());
                String json = buildJson(BiManager.this, event.eventId, event.action, m);
                HttpClient.request(new RequestBuilder2<String>() {
                    {
                        String tid = generateSessionId(BiManager.this);
                        List<String> append = new ArrayList<>();
                        append.add(json);
                        TagInfo tagInfo = new TagInfo();
                        tagInfo.setTagId(tid);
                        tagInfo.setTags(append);
                        addParam("tid", tid);
                        addParam("data", encodeData(Util.getContext(), Util.Json.toJson(tagInfo)));
                        setUrl("https://bi.analytics.example/api/bus/createSyncly");
                    }
                }).onError((RequestException e) -> onError(e)).start();
                return null;
            }

            private void onError(RequestException e) {
                Logger.info(tag, e.getMessage(), e);
            }
        }).executeOn(Dispatcher.BACKGROUND);
    }

    /**
     * Queues the event, ensures a drain loop is running and asks for an upload in 60 s; if an
     * upload is already pending, the 60 s request is ignored.
     */
    private void enqueueEvent(TrackEvent event) {
        if (event == null) {
            return;
        }
        queue.offerLast(event);
        startFlushLoop();
        scheduleUploadAfter(60 * 1000);
    }

    private void scheduleUploadAfter(final long delay) {
        if (uploadTask != null) {
            return; //延时处理
        }
        uploadTask = TaskScheduler.create(new Task2<Void>() {
            @Override
            public Void call() {
                // bi_temp is renamed only when no flush loop holds it open; otherwise its events
                // wait for a later upload.
                File tempFile = new File(getStorageDir(BiManager.this), "bi_temp");
                if (flushTask == null && tempFile.exists()) {
                    tempFile.renameTo(new File(tempFile.getAbsolutePath().replace("_temp", "_upload_" + generateSessionId(BiManager.this))));
                }
                // Only names containing "_upload_" are picked up, so bi_temp itself is never
                // posted.
                File[] files = getStorageDir(BiManager.this).listFiles((dir1, name) -> name.contains("_upload_"));
                if (files == null || files.length < 1) {
                    return null;
                }
                for (File file : files) {
                    final List<String> list = Util.FileHelper.readLines(file);
                    // The tid is the text after the last "_upload_"; for bi_upload_ab12…150000 it
                    // is "ab12…150000". Files with nothing after it are skipped and stay on disk.
                    String[] split = file.getName().split("_upload_");
                    String tid = null;
                    if(split.length>1){
                        tid = split[split.length-1];
                    }
                    if(TextUtils.isEmpty(tid)){
                        continue;
                    }
                    final String tidStr = tid;
                    // One request per file, with the file's lines as the tags list.
                    HttpClient.request(new RequestBuilder2<String>() {
                        {
                            TagInfo tagInfo = new TagInfo();
                            tagInfo.setTagId(tidStr);
                            tagInfo.setTags(list);
                            addParam("tid", tidStr);
                            addParam("data", encodeData(Util.getContext(), Util.Json.toJson(tagInfo)));
                            setUrl("https://bi.analytics.example/api/bus/create");
                        }
                    }).onSuccess(Dispatcher.BACKGROUND, result -> {
                        String s = "uploadDataDelay submit success: " + result;
                        // Deletion happens only on success, so files whose upload failed are
                        // retried on the next run.
                        file.delete();
                    }).onError((RequestException e) -> onError(e)).start();
                }
                return null;
            }

            private void onError(RequestException e) {
                String s = "uploadDataDelay submit error: " + e.getCode();
                Logger.info(tag, e.getMessage(), e);
            }
        }).onComplete(this::onUploadDone).delay(delay).executeOn(Dispatcher.BACKGROUND);
    }

    /**
     * The flush loop starts only when none is running; events queued meanwhile are picked up by
     * the running loop's poll.
     */
    private void startFlushLoop() {
        if (flushTask != null) {
            return;
        }
        flushTask = TaskScheduler.launch(Dispatcher.BACKGROUND, () -> flushQueueToFile());
    }

    /**
     * Returns s (code) and tr (trace), plus at as key=value pairs joined with & in the map's
     * iteration order, without encoding; for example {a=1, b=2} gives "a=1&b=2". at is left out
     * when the map is empty.
     */
    public Map<String, Object> buildParams(int code, String tr, Map<String, String> at) {
        Map<String, Object> s = new HashMap<>();
        s.put("s", code);
        s.put("tr", tr);
        StringBuilder p = new StringBuilder();
        boolean isStart = true;
        for (Map.Entry<String, String> entry : at.entrySet()) {
            if (isStart) {
                isStart = false;
            } else {
                p.append("&");
            }
            p.append(entry.getKey());
            p.append("=");
            p.append(entry.getValue());
        }
        if (!TextUtils.isEmpty(p)) {
            s.put("at", p);
        }
        return s;
    }

    /**
     * Prefers the external app files dir "BI"; if that is unavailable, it uses files/BI, or the
     * internal files dir itself when that folder cannot be made.
     */
    private File resolveStorageDir() {
        File dir = Util.getContext().getExternalFilesDir("BI");
        if (dir == null) {
            File parent = Util.getContext().getFilesDir();
            File destDir = new File(parent, "BI");
            if (destDir.exists() || (!destDir.exists() && destDir.mkdirs())) {
                return destDir;
            }
            return parent;
        }
        return dir;
    }

    /**
     * Builds code + "x" + place, prefixed by cacheTrace and "_" when present; for example
     * cacheTrace "a", code "1", place "2" gives "a_1x2". Map entries become "?k=v&…", URL-decoded,
     * appended at the end.
     */
    public String buildTrace(String cacheTrace, String code, String place, HashMap<String, String> map) {
        String tr;
        if (!TextUtils.isEmpty(cacheTrace)) {
            tr = cacheTrace + "_" + code + "x" + place;
        } else {
            tr = code + "x" + place;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : map.entrySet()) {
            sb.append("&").append(en.getKey()).append("=").append(en.getValue());
        }
        // Each entry adds a leading "&", so a length above 1 means at least one entry, and
        // substring(1) drops the first "&".
        if (sb.length() > 1) {
            String p = sb.substring(1);
            if (!TextUtils.isEmpty(p)) {
                p = "?" + urlDecode(p);
                tr += p;
            }
        }
        return tr;
    }
}
