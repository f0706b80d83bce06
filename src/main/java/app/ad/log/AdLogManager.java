/*
 * Collects ad event records into per-type in-memory buffers, spills them to minute-stamped text
 * files, and later turns older files into batch retry files that are uploaded to per-type
 * endpoints. Callers feed events through the public append methods; each buffer is flushed when it
 * passes a size threshold or when the task loop calls startTask. Recovery runs on a background
 * executor: it scans the log directory, moves each finished minute file through a shared temp file
 * into retry files of at most batchSize lines, and then uploads every retry file. A retry file is
 * deleted only after its upload succeeds, so failed uploads are retried on a later pass. The same
 * singleton also accumulates an eCPM total in the cache, moves it into a per-transaction pending
 * map and reports each entry.
 */
package app.ad.log;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.evveza.common.TimeTaskLoop;
import com.evveza.common.YYUtils;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.io.YYFileUtils;
import com.evveza.common.net.YYNet;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.core.api.ApiClient;
import app.ad.event.AdBase;
import app.ad.event.AdClickEvent;
import app.ad.event.AdCompleteEvent;
import app.ad.event.AdMaterial;
import app.ad.event.AdResultEvent;
import app.ad.event.AdShowEvent;
import app.ad.event.AdTrackEvent;
import app.ad.event.DeviceInfo;
import app.urlsign.UrlSigner;
import app.lib.cache.CacheManager;
import app.data.EcpmConfig;
import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import com.google.gson.reflect.TypeToken;

/**
 * 广告日志管理器（单例）
 * 
 * 负责广告日志的采集、缓存、上传和恢复
 */
public class AdLogManager implements TimeTaskLoop.TaskListener {

    // ==================== 配置常量 ====================
    
    /**
     * 日志类型常量
     */
    public interface LogType {
        /**
         * These codes select the class that readLogFile deserializes each line into, and
         * uploadRetryLogs assigns one per retry-file prefix; 0 is not used by any type and means
         * "no matching file" in uploadRetryLogs.
         */
        int TYPE_AD_LOG = 7;
        int TYPE_POOL_LOG = 8;
        int TYPE_NEED_SHOW = 1;
        int TYPE_MATERIAL = 2;
        int TYPE_MATERIAL_PULL = 3;
        int TYPE_REAL_SHOW = 9;
        int TYPE_SHOULD_CLICK = 10;
        int TYPE_SHOW = 4;
        int TYPE_CLICK = 5;
        int TYPE_DISPLAY_END = 6;
    }
    
    /**
     * 60000 ms is one minute, which is also the granularity of the file-name suffix produced by
     * currentMinuteString.
     */
    public final long checkIntervalMs = 60000L;
    /**
     * Counts up by 20000 on each startTask call until it passes 60000, so it only tells the first
     * three calls apart from later ones; it caps at 80000.
     */
    public long lastCheckTime = 0;
    public final long delayMs = 20000L;
    /**
     * Counts the skipped startTask calls once the start-up phase is over; recovery runs when it
     * wraps from 2 back to 0.
     */
    private int retryCount = 0;
    /**
     * recoverLogFile cuts the temp file into retry files of this many lines; a file of 2500 lines
     * becomes batches of 1000, 1000 and 500.
     */
    public final int batchSize = 1000; // 每个重试文件的最大行数
    
    // ==================== 目录常量 ====================
    
    private final String logDir = "app/ad";
    
    // ==================== 需要展示日志 ====================
    
    private final StringBuffer needShowBuffer = new StringBuffer();
    /**
     * Each type keeps the same layout: the live file is this name plus a minute-count suffix (for
     * example "ad_need_show_log.txt60"), the temp file stages one finished minute file during
     * recovery, and retry files start with the prefix and are uploaded later.
     */
    private final String needShowLogName = "ad_need_show_log.txt";
    public final String needShowLogPath = logDir + "/" + needShowLogName;
    private final String needShowTempPath = logDir + "/ad_need_show_log_temp.txt";
    private final String needShowRetryPrefix = "ad_need_show_log_retry_";
    /**
     * Full directory path plus prefix, passed to saveRetryFile; the bare prefix above is what
     * uploadRetryLogs matches against directory listings.
     */
    private final String needShowRetryPath = logDir + "/" + needShowRetryPrefix;

    // ==================== 素材日志 ====================
    
    private final StringBuffer materialBuffer = new StringBuffer();
    private final String materialLogName = "ad_material_log.txt";
    public final String materialLogPath = logDir + "/" + materialLogName;
    private final String materialTempPath = logDir + "/ad_material_log_temp.txt";
    private final String materialRetryPrefix = "ad_material_log_retry_";
    private final String materialRetryPath = logDir + "/" + materialRetryPrefix;

    // ==================== 素材拉取日志 ====================
    
    private final StringBuffer materialPullBuffer = new StringBuffer();
    private final String materialPullLogName = "ad_material_pull_log.txt";
    public final String materialPullLogPath = logDir + "/" + materialPullLogName;
    private final String materialPullTempPath = logDir + "/ad_material_pull_log_temp.txt";
    private final String materialPullRetryPrefix = "ad_material_pull_log_retry_";
    private final String materialPullRetryPath = logDir + "/" + materialPullRetryPrefix;

    // ==================== 真实展示日志 ====================
    
    private final StringBuffer realShowBuffer = new StringBuffer();
    private final String realShowLogName = "ad_real_show_log.txt";
    public final String realShowLogPath = logDir + "/" + realShowLogName;
    private final String realShowTempPath = logDir + "/ad_real_show_log_temp.txt";
    private final String realShowRetryPrefix = "ad_real_show_log_retry_";
    private final String realShowRetryPath = logDir + "/" + realShowRetryPrefix;

    // ==================== 应点击日志 ====================
    
    private final StringBuffer shouldClickBuffer = new StringBuffer();
    private final String shouldClickLogName = "ad_should_click_log.txt";
    public final String shouldClickLogPath = logDir + "/" + shouldClickLogName;
    private final String shouldClickTempPath = logDir + "/ad_should_click_log_temp.txt";
    private final String shouldClickRetryPrefix = "ad_should_click_log_retry_";
    private final String shouldClickRetryPath = logDir + "/" + shouldClickRetryPrefix;
    
    // ==================== 展示日志 ====================
    
    private final StringBuffer showBuffer = new StringBuffer();
    private final String showLogName = "ad_show_log.txt";
    public final String showLogPath = logDir + "/" + showLogName;
    private final String showTempPath = logDir + "/ad_show_log_temp.txt";
    private final String showRetryPrefix = "ad_show_log_retry_";
    private final String showRetryPath = logDir + "/" + showRetryPrefix;

    // ==================== 点击日志 ====================
    
    private final StringBuffer clickBuffer = new StringBuffer();
    private final String clickLogName = "ad_click_log.txt";
    public final String clickLogPath = logDir + "/" + clickLogName;
    private final String clickTempPath = logDir + "/ad_click_log_temp.txt";
    private final String clickRetryPrefix = "ad_click_log_retry_";
    private final String clickRetryPath = logDir + "/" + clickRetryPrefix;

    // ==================== 展示关闭日志 ====================
    
    private final StringBuffer displayEndBuffer = new StringBuffer();
    private final String displayEndLogName = "ad_display_end_log.txt";
    public final String displayEndLogPath = logDir + "/" + displayEndLogName;
    private final String displayEndTempPath = logDir + "/ad_display_end_log_temp.txt";
    private final String displayEndRetryPrefix = "ad_display_end_log_retry_";
    private final String displayEndRetryPath = logDir + "/" + displayEndRetryPrefix;

    // ==================== 综合日志 ====================
    
    private final String adLogPath = logDir + "/adlog.txt";
    private final String adLogTempPath = logDir + "/adlog_temp.txt";
    private final String adLogRetryPrefix = "adlog_retry_";
    private final String adLogRetryPath = logDir + "/" + adLogRetryPrefix;

    // ==================== 池日志 ====================
    
    private final StringBuffer poolBuffer = new StringBuffer();
    /**
     * The pool type follows the same layout, and its retry files are matched first in
     * uploadRetryLogs.
     */
    private final String poolLogName = "ad_pool_log.txt";
    public final String poolLogPath = logDir + "/" + poolLogName;
    private final String poolTempPath = logDir + "/ad_pool_log_temp.txt";
    private final String poolRetryPrefix = "ad_pool_log_retry_";
    private final String poolRetryPath = logDir + "/" + poolRetryPrefix;

    // ==================== 单例模式 ====================
    
    /**
     * 私有构造函数
     */
    private AdLogManager() {
        // 将当前实例注册到TimeTaskLoop
        TimeTaskLoop.getInstance().setAdListener(this);
    }
    
    /**
     * 获取单例实例
     */
    public static AdLogManager getInstance() {
        // The first call loads SingletonHolder, which builds the single instance and thereby
        // registers it with TimeTaskLoop through the constructor.
        return SingletonHolder.getInstance();
    }
    
    /**
     * 单例持有者
     */
    public static class SingletonHolder {
        /**
         * Class loading initialises this field once and is thread-safe, so no explicit locking is
         * needed for the singleton.
         */
        private static final AdLogManager INSTANCE = new AdLogManager();
        
        private SingletonHolder() {}
        
        public static AdLogManager getInstance() {
            return INSTANCE;
        }
    }
    
    // ==================== 日志缓冲 ====================
    
    private void appendPoolLog(List<AdBase> ads) {
        // Only the first element of the list is serialised, as one JSON line ending in CRLF; the
        // 5000-character threshold triggers an immediate flush while still holding the buffer
        // lock, so no other append can interleave with the flush.
        synchronized (poolBuffer) {
            poolBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (poolBuffer.length() > 5000) {
                flushPoolLog();
            }
        }
    }

    /**
     * Same pattern as the pool buffer: one JSON line per call and a flush once the buffer exceeds
     * 5000 characters.
     */
    private void appendNeedShowLog(List<AdBase> ads) {
        synchronized (needShowBuffer) {
            needShowBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (needShowBuffer.length() > 5000) {
                flushNeedShowLog();
            }
        }
    }

    private void appendMaterialLog(List<AdBase> ads) {
        synchronized (materialBuffer) {
            materialBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            // The material buffer uses a larger threshold of 10000 characters before it spills to
            // disk.
            if (materialBuffer.length() > 10000) {
                flushMaterialLog();
            }
        }
    }

    private void appendMaterialPullLog(List<AdBase> ads) {
        synchronized (materialPullBuffer) {
            materialPullBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            // Material-pull records use the largest threshold here, 20000 characters.
            if (materialPullBuffer.length() > 20000) {
                flushMaterialPullLog();
            }
        }
    }

    private void appendRealShowLog(List<AdBase> ads) {
        synchronized (realShowBuffer) {
            realShowBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (realShowBuffer.length() > 5000) {
                flushRealShowLog();
            }
        }
    }

    private void appendShouldClickLog(List<AdBase> ads) {
        synchronized (shouldClickBuffer) {
            shouldClickBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (shouldClickBuffer.length() > 5000) {
                flushShouldClickLog();
            }
        }
    }

    private void appendShowLog(List<AdBase> ads) {
        synchronized (showBuffer) {
            showBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (showBuffer.length() > 5000) {
                flushShowLog();
            }
        }
    }

    private void appendClickLog(List<AdBase> ads) {
        synchronized (clickBuffer) {
            clickBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (clickBuffer.length() > 5000) {
                flushClickLog();
            }
        }
    }

    private void appendDisplayEndLog(List<AdBase> ads) {
        synchronized (displayEndBuffer) {
            displayEndBuffer.append(Util.Gson.toJson(ads.get(0))).append("\r\n");
            if (displayEndBuffer.length() > 5000) {
                flushDisplayEndLog();
            }
        }
    }

    // ==================== 日志刷新 ====================
    
    private void flushPoolLog() {
        // Snapshotting the text and clearing the buffer inside the lock means each record goes to
        // exactly one file; the current minute is appended to the path, so flushes in different
        // minutes land in different files.
        synchronized (poolBuffer) {
            if (poolBuffer.length() != 0) {
                String content = poolBuffer.toString();
                poolBuffer.setLength(0);
                writeLogFile(content, poolLogPath + currentMinuteString());
            }
        }
    }

    private void flushNeedShowLog() {
        synchronized (needShowBuffer) {
            if (needShowBuffer.length() != 0) {
                String content = needShowBuffer.toString();
                needShowBuffer.setLength(0);
                writeLogFile(content, needShowLogPath + currentMinuteString());
            }
        }
    }

    private void flushMaterialLog() {
        synchronized (materialBuffer) {
            if (materialBuffer.length() != 0) {
                String content = materialBuffer.toString();
                materialBuffer.setLength(0);
                writeLogFile(content, materialLogPath + currentMinuteString());
            }
        }
    }

    private void flushMaterialPullLog() {
        synchronized (materialPullBuffer) {
            if (materialPullBuffer.length() != 0) {
                String content = materialPullBuffer.toString();
                materialPullBuffer.setLength(0);
                writeLogFile(content, materialPullLogPath + currentMinuteString());
            }
        }
    }

    private void flushRealShowLog() {
        synchronized (realShowBuffer) {
            if (realShowBuffer.length() != 0) {
                String content = realShowBuffer.toString();
                realShowBuffer.setLength(0);
                writeLogFile(content, realShowLogPath + currentMinuteString());
            }
        }
    }

    private void flushShouldClickLog() {
        synchronized (shouldClickBuffer) {
            if (shouldClickBuffer.length() != 0) {
                String content = shouldClickBuffer.toString();
                shouldClickBuffer.setLength(0);
                writeLogFile(content, shouldClickLogPath + currentMinuteString());
            }
        }
    }

    private void flushShowLog() {
        synchronized (showBuffer) {
            if (showBuffer.length() != 0) {
                String content = showBuffer.toString();
                showBuffer.setLength(0);
                writeLogFile(content, showLogPath + currentMinuteString());
            }
        }
    }

    private void flushClickLog() {
        synchronized (clickBuffer) {
            if (clickBuffer.length() != 0) {
                String content = clickBuffer.toString();
                clickBuffer.setLength(0);
                writeLogFile(content, clickLogPath + currentMinuteString());
            }
        }
    }

    private void flushDisplayEndLog() {
        synchronized (displayEndBuffer) {
            if (displayEndBuffer.length() != 0) {
                String content = displayEndBuffer.toString();
                displayEndBuffer.setLength(0);
                writeLogFile(content, displayEndLogPath + currentMinuteString());
            }
        }
    }

    /**
     * Empty content is ignored; otherwise the write happens on the calling thread, unless that
     * thread is the Android main thread.
     */
    private void writeLogFile(final String content, final String path) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // On the main thread the write is moved to a high-priority background task so disk I/O
        // does not block the UI; content and path are final so the task can capture them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(
                    new PriorityRunnable(Priority.HIGH) {
                        @Override
                        public void run() {
                            File file = YYFileUtils.getFile(AdSdk.getContext(), path);
                            if (file != null) {
                                YYFileUtils.writeStrFile(file, content);
                            }
                        }
                    });
        } else {
            // Off the main thread the write is synchronous, so a flush called from a worker holds
            // its buffer lock until the file is written.
            File file = YYFileUtils.getFile(AdSdk.getContext(), path);
            if (file != null) {
                YYFileUtils.writeStrFile(file, content);
            }
        }
    }

    // ==================== 日志恢复 ====================
    
    private void recoverLogFile(String tempPath, String logPath, String prefix) {
        // The temp file is a single staging slot per type: if it already exists from an earlier
        // pass, it is processed first and the given log file is left for a later call.
        File tempFile = YYFileUtils.getFile(AdSdk.getContext(), tempPath);
        if (tempFile == null) {
            return;
        }
        if (!tempFile.exists()) {
            File logFile = YYFileUtils.getFile(AdSdk.getContext(), logPath);
            if (logFile == null) {
                return;
            }
            if (logFile.exists()) {
                // Renaming the finished minute file into the temp slot takes it out of the live
                // name set before it is split.
                YYFileUtils.renameFile(logFile, tempFile);
            }
        }
        if (tempFile.exists()) {
            List<String> list = new ArrayList<>();
            // Lines are grouped into batches of batchSize, and each batch goes into its own retry
            // file named from the prefix path and a transaction id derived from the user id.
            for (String line : YYFileUtils.readFile(tempFile)) {
                list.add(line);
                if (list.size() >= batchSize) {
                    YYFileUtils.saveRetryFile(AdSdk.getContext(), prefix, YYFileUtils.getTid(AdSdk.getUserIdValue()), list);
                    list.clear();
                }
            }
            // The final partial batch is written too, so a 2500-line file yields three retry files
            // with 1000, 1000 and 500 lines.
            if (list.size() > 0) {
                YYFileUtils.saveRetryFile(AdSdk.getContext(), prefix, YYFileUtils.getTid(AdSdk.getUserIdValue()), list);
                list.clear();
            }
            // The temp file is deleted only after all batches are saved, which frees the slot for
            // the next minute file of this type.
            YYFileUtils.deleteFile(AdSdk.getContext(), tempPath);
        }
    }

    /**
     * These static wrappers only forward to the private instance methods, so anonymous runnables
     * can call them with AdLogManager.this.
     */
    public static void recoverLogFileStatic(final AdLogManager manager,
            String tempPath, String logPath, String prefix) {
        manager.recoverLogFile(tempPath, logPath, prefix);
    }

    public static void flushNeedShowLogStatic(AdLogManager manager) {
        manager.flushNeedShowLog();
    }

    public static void uploadPendingEcpmStatic(AdLogManager manager) {
        manager.uploadPendingEcpm();
    }

    public static void flushMaterialLogStatic(AdLogManager manager) {
        manager.flushMaterialLog();
    }

    public static void flushMaterialPullLogStatic(AdLogManager manager) {
        manager.flushMaterialPullLog();
    }

    public static void flushRealShowLogStatic(AdLogManager manager) {
        manager.flushRealShowLog();
    }

    public static void flushShouldClickLogStatic(AdLogManager manager) {
        manager.flushShouldClickLog();
    }

    public static void flushShowLogStatic(AdLogManager manager) {
        manager.flushShowLog();
    }

    public static void flushClickLogStatic(AdLogManager manager) {
        manager.flushClickLog();
    }

    public static void flushDisplayEndLogStatic(AdLogManager manager) {
        manager.flushDisplayEndLog();
    }

    public static void flushPoolLogStatic(AdLogManager manager) {
        manager.flushPoolLog();
    }

    // ==================== 上传逻辑 ====================

    private DeviceInfo buildUploadBody(Context context, List<AdBase> ads, String tid) {
        // Wraps the event list with app, channel and device identifiers; transId links the server
        // record to the retry file's transaction id.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.userId = AdSdk.getUserIdValue();
        deviceInfo.appId = YYAppUtil.getPackageName(context);
        deviceInfo.channelId = AdSdk.getChannelCode();
        deviceInfo.platId = 2;
        deviceInfo.appVersion = YYAppUtil.getAppVersionName(context);
        // appVersion and version are both filled from the same app version name.
        deviceInfo.version = YYAppUtil.getAppVersionName(context);
        deviceInfo.uuid = AdSdk.getSdkTraceId();
        deviceInfo.deviceId = AdSdk.getDeviceIdValue();
        deviceInfo.udid = AdSdk.getUdidValue();
        deviceInfo.installTimestamp = AdSdk.getLaunchTime();
        deviceInfo.ip = YYNet.getIp();
        deviceInfo.transId = tid;
        deviceInfo.events = ads;
        return deviceInfo;
    }

    private void uploadLogs(Context context, final List<AdBase> ads, final String filePath,
            final String tid, String url, int requestType) {
        // Without a network connection nothing is sent and the file is kept, so the next
        // uploadRetryLogs pass tries it again.
        if (!Util.Network.isConnected()) {
            return;
        }
        String transId = tid;
        DeviceInfo deviceInfo = buildUploadBody(context, ads, transId);
        // The whole body is serialised to JSON, encrypted, and sent as the single "data" form
        // field.
        String temp = Util.Gson.toJson(deviceInfo);
        String encryptStr = YYUtils.encryptOfBk(AdSdk.getContext(), temp);
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("data",encryptStr);

        // transId and isBatch go into the query string, and the URL is signed together with the
        // request body before the request is made.
        ApiClient.request(context, UrlSigner.sign(context, url + "?transId=" + deviceInfo.transId + "&isBatch=" + requestType, requestBody),
                requestBody, false,
                new TypeToken<ApiResponse<Object>>() {
                }.getType(), new AdCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Deleting the retry file only on success gives at-least-once delivery: a failure
                // or a crash before the callback leaves the file in place for the next pass.
                if (!TextUtils.isEmpty(filePath)) {
                    YYFileUtils.deleteFile(AdSdk.getContext(), filePath);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    // ==================== 日志读取 ====================
    
    public static List<AdBase> readLogFile(File file, int logType) {
        // Reads the file line by line and returns whatever was parsed; any exception is caught and
        // the records read so far are still returned, which may be an empty list.
        List<AdBase> result = new ArrayList<>();
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Blank lines are skipped, which covers the empty line left after the final CRLF.
                if ("".equals(line)) {
                    continue;
                }
                // Each log type decodes to its own event class; five types share AdShowEvent, and
                // an unknown type adds nothing.
                if (logType == LogType.TYPE_POOL_LOG) {
                    result.add(Util.Gson.fromJson(line, AdCompleteEvent.class));
                } else if (logType == LogType.TYPE_NEED_SHOW) {
                    result.add(Util.Gson.fromJson(line, AdClickEvent.class));
                } else if (logType == LogType.TYPE_MATERIAL) {
                    result.add(Util.Gson.fromJson(line, AdMaterial.class));
                } else if (logType == LogType.TYPE_MATERIAL_PULL) {
                    result.add(Util.Gson.fromJson(line, AdResultEvent.class));
                } else if (logType == LogType.TYPE_SHOW || logType == LogType.TYPE_CLICK
                        || logType == LogType.TYPE_DISPLAY_END || logType == LogType.TYPE_REAL_SHOW
                        || logType == LogType.TYPE_SHOULD_CLICK) {
                    result.add(Util.Gson.fromJson(line, AdShowEvent.class));
                } else if (logType == LogType.TYPE_AD_LOG) {
                    result.add(Util.Gson.fromJson(line, AdTrackEvent.class));
                }
            }
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void uploadPendingEcpm() {
        CacheManager cacheManager = CacheManager.INSTANCE;
        // The accumulated total is moved into the pending map under a fresh transaction id, and
        // the total is reset to 0; for example, a total of 350 becomes one map entry of 350 and
        // the total becomes 0.
        int tempPendingEcpm = cacheManager.get(EcpmConfig.class).getExpTotalEcpm();
        Map<String, Integer> map = cacheManager.get(EcpmConfig.class).getWaitReportEcpm();
        if (tempPendingEcpm > 0) {
            cacheManager.get(EcpmConfig.class).setExpTotalEcpm(0);
            map.put(YYFileUtils.getTid(AdSdk.getUserIdValue()), tempPendingEcpm);
            cacheManager.get(EcpmConfig.class).setWaitReportEcpm(map);
        }

        logEcpmState("上传Ecpm总和之前");

        // Every pending entry is reported, including those left from earlier passes; entries with
        // a null key or value are skipped, and removeEcpmTrans removes an entry by its transaction
        // id.
        for (Map.Entry<String, Integer> stringIntegerEntry : map.entrySet()) {
            if (stringIntegerEntry.getKey() == null || stringIntegerEntry.getValue() == null) {
                continue;
            }
            // 上传ecpm
            AdSdk.reportEcpm(stringIntegerEntry.getKey(), stringIntegerEntry.getValue());
        }
    }
    
    // ==================== 公共方法 ====================

    public void flushAllLogs() {
        // Flushes all nine buffers in a fixed order on a high-priority background thread; it uses
        // the same sequence as the first half of startTask.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(
                new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        flushNeedShowLogStatic(AdLogManager.this);
                        flushMaterialLogStatic(AdLogManager.this);
                        flushMaterialPullLogStatic(AdLogManager.this);
                        flushRealShowLogStatic(AdLogManager.this);
                        flushShouldClickLogStatic(AdLogManager.this);
                        flushShowLogStatic(AdLogManager.this);
                        flushClickLogStatic(AdLogManager.this);
                        flushDisplayEndLogStatic(AdLogManager.this);
                        flushPoolLogStatic(AdLogManager.this);
                    }
                });
    }
    
    /**
     * Runs on a low-priority background thread: it recovers finished minute files, then adlog.txt,
     * then uploads every retry file and finally reports the pending eCPM.
     */
    public void recoverAllLogs() {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(
                new PriorityRunnable(Priority.LOW) {
                    @Override
                    public void run() {
                        // The directory is listed once, so files written while the loop runs are
                        // picked up on a later pass.
                        String[] fileList = YYFileUtils.getFileList(AdSdk.getContext(), logDir);
                        if (fileList != null) {
                            for (String file : fileList) {
                                try {
                                    long minuteCount = System.currentTimeMillis() / 60000L;
                                    // Only names that have text after ".txt" are minute files;
                                    // temp files, adlog.txt and retry files end in ".txt" and are
                                    // skipped here.
                                    if (file.contains(".txt") && !file.endsWith(".txt")) {
                                        int index = file.lastIndexOf(".txt") + ".txt".length();
                                        // For "ad_show_log.txt60" the suffix is "60", the minute
                                        // count written by currentMinuteString.
                                        String minute = file.substring(index);
                                        if (TextUtils.isEmpty(minute)) {
                                            continue;
                                        }
                                        // Only files from earlier minutes are recovered, so the
                                        // current minute's file, which may still receive flushes,
                                        // stays untouched; with the current minute at 61, "…txt60"
                                        // is recovered and "…txt61" is not.
                                        if (Long.parseLong(minute) < minuteCount) {
                                            // Matching is by substring, and none of these nine
                                            // names is contained in another, so each file selects
                                            // exactly one type.
                                            if (file.contains(poolLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        poolTempPath, logDir + "/" + file,
                                                        poolRetryPath);
                                            } else if (file.contains(needShowLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        needShowTempPath, logDir + "/" + file,
                                                        needShowRetryPath);
                                            } else if (file.contains(materialLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        materialTempPath, logDir + "/" + file,
                                                        materialRetryPath);
                                            } else if (file.contains(materialPullLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        materialPullTempPath, logDir + "/" + file,
                                                        materialPullRetryPath);
                                            } else if (file.contains(realShowLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        realShowTempPath, logDir + "/" + file,
                                                        realShowRetryPath);
                                            } else if (file.contains(shouldClickLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        shouldClickTempPath, logDir + "/" + file,
                                                        shouldClickRetryPath);
                                            } else if (file.contains(showLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        showTempPath, logDir + "/" + file, showRetryPath);
                                            } else if (file.contains(clickLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        clickTempPath, logDir + "/" + file,
                                                        clickRetryPath);
                                            } else if (file.contains(displayEndLogName)) {
                                                recoverLogFileStatic(AdLogManager.this,
                                                        displayEndTempPath,
                                                        logDir + "/" + file, displayEndRetryPath);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    // A non-numeric suffix throws here; the file is skipped and
                                    // the loop continues with the next name.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // adlog.txt has no minute suffix and is always recovered directly from its
                        // fixed path.
                        recoverLogFileStatic(AdLogManager.this,
                                adLogTempPath, adLogPath, adLogRetryPath);
                        // Upload runs after recovery so that retry files created in this pass are
                        // sent in the same pass.
                        uploadRetryLogs();
                        uploadPendingEcpmStatic(AdLogManager.this);
                    }
                });
    }

    /**
     * Scans the directory, matches each name against the ten retry prefixes, reads the file with
     * the matching log type and uploads it to that type's endpoint.
     */
    public void uploadRetryLogs() {
        String[] fileList = YYFileUtils.getFileList(AdSdk.getContext(), logDir);
        if (fileList != null) {
            for (String file : fileList) {
                int type = 0;
                String transId = "";
                String filePath = "";
                String url = "";
                if (file.contains(poolRetryPrefix)) {
                    type = LogType.TYPE_POOL_LOG;
                    // The transaction id is the text between the prefix and a trailing
                    // four-character ".txt"; "ad_pool_log_retry_abc.txt" gives "abc". The name is
                    // expected to start with the prefix.
                    transId = file.substring(poolRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/poolLogs/create";
                } else if (file.contains(needShowRetryPrefix)) {
                    type = LogType.TYPE_NEED_SHOW;
                    transId = file.substring(needShowRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/shouldShow/create";
                } else if (file.contains(materialRetryPrefix)) {
                    type = LogType.TYPE_MATERIAL;
                    transId = file.substring(materialRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/materialInfo/create";
                } else if (file.contains(materialPullRetryPrefix)) {
                    type = LogType.TYPE_MATERIAL_PULL;
                    transId = file.substring(materialPullRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/materialPull/create";
                } else if (file.contains(realShowRetryPrefix)) {
                    type = LogType.TYPE_REAL_SHOW;
                    transId = file.substring(realShowRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/realShow/create";
                } else if (file.contains(shouldClickRetryPrefix)) {
                    type = LogType.TYPE_SHOULD_CLICK;
                    transId = file.substring(shouldClickRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/yyClick/create";
                } else if (file.contains(showRetryPrefix)) {
                    type = LogType.TYPE_SHOW;
                    transId = file.substring(showRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/show/create";
                } else if (file.contains(clickRetryPrefix)) {
                    type = LogType.TYPE_CLICK;
                    transId = file.substring(clickRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/click/create";
                } else if (file.contains(displayEndRetryPrefix)) {
                    type = LogType.TYPE_DISPLAY_END;
                    transId = file.substring(displayEndRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/app/notify/v3/closeVideo/create";
                } else if (file.contains(adLogRetryPrefix)) {
                    type = LogType.TYPE_AD_LOG;
                    transId = file.substring(adLogRetryPrefix.length(), file.length() - ".txt".length());
                    filePath = logDir + "/" + file;
                    url = "https://stats.service.example/api/advertisement/createBatch";
                }
                // type stays 0 for non-retry files such as minute files or temp files, so they are
                // not uploaded here.
                if (type != 0) {
                    String pathTemp = logDir + "/" + file;
                    File logFile = YYFileUtils.getFile(AdSdk.getContext(), pathTemp);
                    List<AdBase> list = readLogFile(logFile, type);
                    int size = list.size();
                    // A file that yields no records is neither uploaded nor deleted by this
                    // method.
                    if (size > 0) {
                        // Every upload from this path sends isBatch=1.
                        int requestType = 1;
                        uploadLogs(AdSdk.getContext(), list, filePath, transId, url, requestType);
                    }
                }
            }
        }
    }

    /**
     * Values of zero or less leave the cached total unchanged.
     */
    public void addEcpm(int ecpm) {
        if (ecpm <= 0) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return;
        }

        CacheManager cacheManager = CacheManager.INSTANCE;
        int pendingEcpm = cacheManager.get(EcpmConfig.class).getExpTotalEcpm();
        // The increase is stored straight into the cache; with a cached 120 and an input of 30,
        // the new total is 150, which uploadPendingEcpm later moves into the pending map.
        cacheManager.get(EcpmConfig.class).setExpTotalEcpm(pendingEcpm + ecpm);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String text = "增加ecpm总和，之前缓存值: " + pendingEcpm + " 需要增加: " + ecpm + " 增加之后: " + (pendingEcpm + ecpm);
        }
    }

    public void removeEcpmTrans(String trans) {
        // An empty or null id changes nothing; otherwise the entry is removed and the map is
        // written back to the cache so that later reports do not include it.
        if (!TextUtils.isEmpty(trans)) {
            CacheManager cacheManager = CacheManager.INSTANCE;
            Map<String, Integer> waitReportEcpm = cacheManager.get(EcpmConfig.class).getWaitReportEcpm();
            waitReportEcpm.remove(trans);
            cacheManager.get(EcpmConfig.class).setWaitReportEcpm(waitReportEcpm); // 使用清理后的数据

            logEcpmState("一次上传完成，剩余的 ");
        }
    }

    /**
     * Only does work when the platform config is in debug mode; it walks the pending map and
     * builds one text line per transaction.
     */
    private void logEcpmState(String type) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            CacheManager cacheManager = CacheManager.INSTANCE;
            Map<String, Integer> waitReportEcpm = cacheManager.get(EcpmConfig.class).getWaitReportEcpm();
            String text = type + "，等待上传的数量: " + waitReportEcpm.size();
            for (Map.Entry<String, Integer> entry : waitReportEcpm.entrySet()) {
                String c = type + "，事务Id: " + entry.getKey() + " 需要上传的ecpm总和: " + entry.getValue();
            }
        }
    }

    /**
     * Whole minutes since the epoch; for example, 3,600,000 ms gives "60". This is the suffix that
     * recoverAllLogs parses back with Long.parseLong.
     */
    private String currentMinuteString() {
        return String.valueOf(System.currentTimeMillis() / 60000L);
    }

    // ==================== 日志记录接口 ====================
    
    /**
     * 写入池日志
     */
    public void appendPool(List<AdBase> ads) {
        // Null or empty lists are ignored, and a non-empty list must hold the event to log at
        // index 0, because only that element is written.
        if (ads != null && ads.size() != 0) {
            appendPoolLog(ads);
        }
    }

    /**
     * 写入需要展示日志
     */
    public void appendNeedShow(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendNeedShowLog(ads);
        }
    }

    /**
     * 写入素材日志
     */
    public void appendMaterial(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendMaterialLog(ads);
        }
    }

    /**
     * 写入素材拉取日志
     */
    public void appendMaterialPull(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendMaterialPullLog(ads);
        }
    }

    /**
     * 写入真实展示日志
     */
    public void appendRealShow(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendRealShowLog(ads);
        }
    }

    /**
     * 写入应点击日志
     */
    public void appendShouldClick(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendShouldClickLog(ads);
        }
    }

    /**
     * 写入展示日志
     */
    public void appendShow(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendShowLog(ads);
        }
    }

    /**
     * 写入点击日志
     */
    public void appendClick(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendClickLog(ads);
        }
    }

    /**
     * 写入展示关闭日志
     */
    public void appendDisplayEnd(List<AdBase> ads) {
        if (ads != null && ads.size() != 0) {
            appendDisplayEndLog(ads);
        }
    }
    
    /**
     * Called by TimeTaskLoop because the constructor registered this instance; it flushes every
     * buffer on a background thread and then decides whether to run recovery.
     */
    @Override
    public void startTask() {
        // 在后台线程执行日志写入操作
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
            @Override
            public void run() {
                flushNeedShowLogStatic(AdLogManager.this);
                flushMaterialLogStatic(AdLogManager.this);
                flushMaterialPullLogStatic(AdLogManager.this);
                flushRealShowLogStatic(AdLogManager.this);
                flushShouldClickLogStatic(AdLogManager.this);
                flushShowLogStatic(AdLogManager.this);
                flushClickLogStatic(AdLogManager.this);
                flushDisplayEndLogStatic(AdLogManager.this);
                flushPoolLogStatic(AdLogManager.this);
            }
        });

        // 前几次每次都恢复日志，之后每三次恢复一次
        if (lastCheckTime < 60000L) {
            // While lastCheckTime is below 60000, which holds for the first three calls (0, 20000,
            // 40000), every call runs recovery.
            recoverAllLogs();
        } else {
            // After that, retryCount goes 0→1 and 1→2 on two calls without recovery, and the third
            // call resets it to 0 and recovers; for example, calls 4 and 5 skip and call 6
            // recovers.
            if (retryCount < 2) {
                retryCount++;
            } else {
                retryCount = 0;
                recoverAllLogs();
            }
        }

        // The increment stops once the value passes 60000, so lastCheckTime goes 0, 20000, 40000,
        // 60000, 80000 and then stays at 80000.
        if (lastCheckTime <= 60000L) {
            lastCheckTime += 20000L;
        }
    }
}
