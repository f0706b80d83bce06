/*
 * Builds analytics reports and posts them: login and scene device snapshots, playback state
 * events, ad impressions, unlock sequences and watch-time summaries. Each report method returns
 * early without the privacy agreement, otherwise fills a bean and hands it to sendWithCallback,
 * which serializes, encodes and posts it to an endpoint chosen by the bean's type, then reacts to
 * the response. Playback progress builds up in movieStats and pendingPlayMs under statsLock, and
 * flushPlayStats, run every minute once startPeriodicFlush is called, uploads a snapshot of it.
 * Login and scene reports are throttled by uptime timestamps kept in static fields.
 */
package app.bi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.bi.bean.BiLoginResultBean;
import com.evveza.adreader.util.ApiSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.data.AdPopConfig;
import app.data.UserSetting;
import app.report.model.AdPlaceInfo;
import app.report.model.BaseInfo;
import app.report.model.DeviceInfo;
import app.report.model.PlayInfo;
import app.report.model.SceneDeviceInfo;
import app.report.model.MovieSeqInfo;
import app.report.model.WatchTimeInfo;
import app.core.ChannelUtil;
import app.core.ActivityLifecycleTracker;
import app.config.bean.SourceCfgBean;
import app.data.UserInfo2;
import app.config2.AdManager2;
import app.data.AppInfoConfig;
import app.lib.cache.CacheManager;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import app.task.chain.IntegerTask;

public class BiReporter {
    /**
     * Uptime of the last login report that was not throttled; reset() sets it back to 0 so the
     * next reportLogin always goes through.
     */
    private static long lastLoginMs;
    /**
     * Uptime of the last scene report, used for the same two-second throttle as logins.
     */
    private static long lastSceneMs;
    /**
     * Set by every reportLogin that passes the privacy and throttle checks, and cleared by
     * reset().
     */
    public static boolean loginRequested;
    /**
     * Start of the current online-time window. It is set when periodic flushing starts and moved
     * forward only after a successful flush, so failed uploads widen the next window.
     */
    private static long lastFlushMs;
    private static Task<Void> flushTask;
    /**
     * Total unflushed play time across all episodes in milliseconds, changed only while holding
     * statsLock.
     */
    public static long pendingPlayMs;
    /**
     * movieId to per-movie stats; entries are removed once all their episodes have been fully
     * flushed.
     */
    private static final Map<Integer, MovieStat> movieStats = new HashMap<>();
    private static final Object statsLock = new Object();

    /**
     * Public entry to the ApiSigner encoding used for every request's data parameter.
     */
    public static String encodeParams(Context context, String params) {
        return encodeJson(context, params);
    }

    public static class MovieStat {
        public String movieName;
        /**
         * episodeId to accumulated stats for that episode.
         */
        public final Map<Integer, EpisodeStat> episodes = new HashMap<>();
    }

    public static class EpisodeStat {
        /**
         * Play time not yet confirmed as uploaded; a successful flush subtracts the amount it
         * sent.
         */
        public long playMs;
        public int positionSec;
        public int durationSec;
    }

    /**
     * Returns a fixed placeholder instead of the cached user id when run mode is 2 or the privacy
     * agreement is missing, so neither case exposes the id.
     */
    public static String getUserId() {
        UserSetting userSetting = CacheManager.INSTANCE.get(UserSetting.class);
        if (userSetting.getRunMode() == 2 || !userSetting.isPrivacyAgreement()) {
            return "未知";
        }
        return CacheManager.INSTANCE.get(UserInfo2.class).getUserId();
    }

    @SuppressLint("ObsoleteSdkInt")
    public static String getDeviceName() {
        // Before API 17 the device name is read from the System settings table; from API 17 on it
        // is read from the Global table.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getString(Util.getContext().getContentResolver(), "device_name");
        }
        return Settings.Global.getString(Util.getContext().getContentResolver(), "device_name");
    }

    /**
     * The returned task is driven by the emitter: it gets 1 at once when the report is skipped,
     * and otherwise only when the login response parses, inside sendWithCallback.
     */
    public static Task<Integer> reportLogin(){
        IntegerTask emitter = new IntegerTask();
        Task<Integer> task = TaskScheduler.create(emitter);
        boolean agree = CacheManager.INSTANCE.get(UserSetting.class)
                .isPrivacyAgreement();
        if(!agree){
            emitter.emit(1);
            return task;
        }
        long now = SystemClock.uptimeMillis();
        // Skip when the previous login report was less than two seconds ago
        if (now - lastLoginMs < 2000) {
            emitter.emit(1);
            return task;
        }
        lastLoginMs = now;
        loginRequested = true;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setUserId(getUserId());
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        DisplayMetrics displayModel = Util.Screen.getDisplayMetrics();
        deviceInfo.setResolution(displayModel.widthPixels+"*"+displayModel.heightPixels);
        deviceInfo.setNetwork(Util.Network.getNetworkType());
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setDeviceName(getDeviceName());
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        sendWithCallback(deviceInfo, emitter);
        return task;
    }

    /**
     * Shared builder for the playback events; the state argument tells them apart: 1 watch, 3
     * start, 4 switch, 5 end.
     */
    public static void reportPlayState(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType, int state,String trace){
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        PlayInfo playInfo = new PlayInfo();
        playInfo.setMovieId(movieId);
        playInfo.setMovieName(movieName);
        playInfo.setEpisodeId(episodeId);
        playInfo.setLastEpisode(isLastEpisode);
        playInfo.setPage(page);
        playInfo.setState(state);
        playInfo.setChannel(ChannelUtil.getChannel());
        playInfo.setSource(CacheManager.INSTANCE.get(SourceCfgBean.class).getFrom());
        playInfo.setWatchType(watchType);
        playInfo.setTrace(trace);
        send(playInfo);
    }
    
    public static void reportWatch(int movieId,String movieName,int episodeId,boolean isLastEpisode,int page,int watchType,String trace){
        reportPlayState(movieId,movieName,episodeId,isLastEpisode,page,watchType,1,trace);
    }

    /**
     * Unlike reportPlayState, this sends state 2 with a loop count and leaves the watch type
     * unset.
     */
    public static void reportLoop(int movieId,String movieName,int episodeId,boolean isLastEpisode,int page,int loopNum,String trace){
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        PlayInfo playInfo = new PlayInfo();
        playInfo.setMovieId(movieId);
        playInfo.setMovieName(movieName);
        playInfo.setEpisodeId(episodeId);
        playInfo.setLastEpisode(isLastEpisode);
        playInfo.setPage(page);
        playInfo.setState(2);
        playInfo.setLoopNum(loopNum);
        playInfo.setChannel(ChannelUtil.getChannel());
        playInfo.setSource(CacheManager.INSTANCE.get(SourceCfgBean.class).getFrom());
        playInfo.setTrace(trace);
        send(playInfo);
    }
    
    public static void reportEpisodeEnd(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType, String trace){
        reportPlayState(movieId,movieName,episodeId,isLastEpisode,page,watchType,5,trace);
    }
    
    public static void reportEpisodeSwitch(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType, String trace){
        reportPlayState(movieId,movieName,episodeId,isLastEpisode,page,watchType,4,trace);
    }
    
    public static void reportEpisodeStart(int movieId, String movieName, int episodeId, boolean isLastEpisode, int page, int watchType, String trace){
        reportPlayState(movieId,movieName,episodeId,isLastEpisode,page,watchType,3,trace);
    }

    /**
     * Calls with a zero or negative delta are ignored. A later call with an empty or null name
     * keeps the name stored earlier.
     */
    public static void recordPlayProgress(int movieId, String movieName, int episodeId,
                                          long deltaMs, long posMs, long durationMs) {
        if (deltaMs <= 0) return;
        synchronized (statsLock) {
            pendingPlayMs += deltaMs;
            MovieStat movieStat = movieStats.get(movieId);
            if (movieStat == null) {
                movieStat = new MovieStat();
                movieStat.movieName = movieName;
                movieStats.put(movieId, movieStat);
            } else if (movieName != null && !movieName.isEmpty()) {
                movieStat.movieName = movieName;
            }
            EpisodeStat episodeStat = movieStat.episodes.get(episodeId);
            if (episodeStat == null) {
                episodeStat = new EpisodeStat();
                movieStat.episodes.put(episodeId, episodeStat);
            }
            episodeStat.playMs += deltaMs;
            // Keep the furthest position and the largest duration seen, in seconds
            int positionSec = (int) (posMs / 1000);
            if (positionSec > episodeStat.positionSec) episodeStat.positionSec = positionSec;
            int durationSec = (int) (durationMs / 1000);
            if (durationSec > episodeStat.durationSec) episodeStat.durationSec = durationSec;
        }
    }
    
    
    public static void reportAdShow(int siteId,String placeId,float ecpm){
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        // Seconds since the epoch, compared against the install time in seconds. The difference must be under
        // 86400 / 4 = 21600 seconds.
        long now = System.currentTimeMillis()/1000;
        long appInstall = AppInfoConfig.resolveAppInstallTime() / 1000;
        // Only reported within six hours of the stored time
        if(now - appInstall < 86400 / 4){
            send(new AdPlaceInfo(siteId, placeId, ecpm));
        }
    }

    /**
     * Clears the login flag and throttle so the next reportLogin is sent straight away.
     */
    public static void reset() {
        loginRequested = false;
        lastLoginMs = 0;
    }

    private static String encodeJson(Context context, String src) {
        return ApiSigner.encode(context, src);
    }
    public static Task<String> send(BaseInfo baseBean){
        return sendWithCallback(baseBean, null);
    }
    /**
     * The bean is serialized to JSON, encoded with the app context and sent as the data parameter.
     * The URL is chosen by checking the bean type in order, and a bean matching none of the listed
     * types gets an empty URL.
     */
    public static Task<String> sendWithCallback(BaseInfo baseBean, IntegerTask callback){
        String param = Util.Json.toJson(baseBean);
        return HttpClient.request(new RequestBuilder2<String>() {{
                    url(baseBean instanceof SceneDeviceInfo ?
                            "https://stats.example/dj/supplyLogin/create.do" :
                            baseBean instanceof DeviceInfo ?
                            "https://stats.example/dj/login/create.do" :
                            baseBean instanceof PlayInfo ?
                            "https://stats.example/dj/read/create.do" :
                            baseBean instanceof WatchTimeInfo ?
                            "https://stats.example/dj/valid/create.do" :
                            baseBean instanceof MovieSeqInfo ?
                            "https://stats.example/dj/unlock_h5/create.do" :
                            baseBean instanceof AdPlaceInfo ?
                            "https://stats.example/dj/adsShow/create.do" : ""
                    );
                    addParam("data",
                            encodeParams(
                                    Util.getContext(), param
                            )
                    );
                }})
                .onSuccess(s -> {
                    // A login response that parses updates channel, udid and tags and completes
                    // the callback with 1; the supply-login day is marked whether or not it
                    // parses.
                    if (baseBean instanceof DeviceInfo) {
                        BiLoginResultBean bean = Util.Json.fromJson(s, BiLoginResultBean.class);
                        if (bean != null) {
                            applyLoginResult(bean.getData());
                            if (callback != null) callback.emit(1);
                        }
                        AdPopConfig.markBiSupplyLoginToday();
                    } else if (baseBean instanceof SceneDeviceInfo) {
                        AdPopConfig.markBiSupplyLoginToday();
                    } else if ((baseBean instanceof WatchTimeInfo || baseBean instanceof PlayInfo)
                            && AdPopConfig.isBiSupplyLoginStale()) {
                        // Play and watch-time uploads trigger a scene report while the supply
                        // login is stale: scene 3 for a PlayInfo, 2 for a WatchTimeInfo.
                        // reportSceneShow throttles these itself.
                        int scene = (baseBean instanceof PlayInfo) ? 3 : 2;
                        reportSceneShow(scene);
                    }
                })
                .onError(e -> {
                })
                .execute();
    }

    public static void startPeriodicFlush() {
        // Only one flush task runs at a time; a call while one is active changes nothing.
        if (flushTask == null || flushTask.isDone()) {
            // The first window is measured from here, so the first flush reports about 60 seconds
            // online.
            lastFlushMs = SystemClock.uptimeMillis();
            flushTask = TaskScheduler.create(new Task2<Void>() {
                        @Override
                        public Void call() {
                            flushPlayStats();
                            return null;
                        }
                    })
                    .interval(60_000)
                    .dispatchOn(Dispatcher.BACKGROUND)
                    .start();
        }
    }

    /**
     * Cancels and drops the task so a later startPeriodicFlush creates a new one.
     */
    public static void stopPeriodicFlush() {
        if (flushTask != null) {
            flushTask.cancel();
            flushTask = null;
        }
    }

    public static void reportSceneShow(int scene) {
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        long now = SystemClock.uptimeMillis();
        // Uses the same two-second uptime throttle as reportLogin, with its own timestamp.
        if (now - lastSceneMs < 2000) return;
        lastSceneMs = now;
        SceneDeviceInfo info = new SceneDeviceInfo();
        info.setUserId(getUserId());
        info.setOsVersion(Build.VERSION.RELEASE);
        DisplayMetrics displayModel = Util.Screen.getDisplayMetrics();
        info.setResolution(displayModel.widthPixels + "*" + displayModel.heightPixels);
        info.setNetwork(Util.Network.getNetworkType());
        info.setModel(Build.MODEL);
        info.setDeviceName(getDeviceName());
        info.setBrand(Build.BRAND);
        info.setManufacturer(Build.MANUFACTURER);
        info.setScene(scene);
        send(info);
    }

    public static void reportSequence(int movieId, int seq, int cp){
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        MovieSeqInfo info = new MovieSeqInfo();
        info.setMovieId(movieId);
        info.setSeq(seq);
        info.setCp(cp);
        send(info);
    }

    private static void applyLoginResult(BiLoginResultBean.LoginInfo data) {
        if (data == null) return;
        // Empty channelId or udid values keep what is already stored.
        if (!TextUtils.isEmpty(data.channelId)) {
            CacheManager.INSTANCE.get(AppInfoConfig.class).setChannelId(data.channelId);
        }
        if (!TextUtils.isEmpty(data.udid)) {
            CacheManager.INSTANCE.get(AppInfoConfig.class).setUdid(data.udid);
        }
        List<Integer> activeTags = data.activeTags;
        if (activeTags != null && activeTags.size() > 0) {
            // Tags are joined with commas and no trailing separator, e.g. [3, 7, 12] becomes
            // "3,7,12".
            StringBuilder tags = new StringBuilder();
            for (int i=0;i<activeTags.size();i++) {
                tags.append(activeTags.get(i));
                if (i != activeTags.size() - 1) {
                    tags.append(",");
                }
            }
            CacheManager.INSTANCE.get(AppInfoConfig.class).setActiveTags(tags.toString());
            // the pop ads' configs load once the tags meet the range the ad config gives
            AdManager2.getInstance().getAdConfig().onActiveTagsLoaded(activeTags);
        }
    }

    public static void flushPlayStats() {
        if (!CacheManager.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) return;
        // Nothing is sent when no activity is started and no play time is pending; with an
        // activity started but no play time it still sends online seconds with null items.
        if (ActivityLifecycleTracker.startedActivityCount <= 0 && pendingPlayMs <= 0) return;
        WatchTimeInfo info = new WatchTimeInfo();
        long now = SystemClock.uptimeMillis();
        long windowMs = now - lastFlushMs;
        List<WatchTimeInfo.DurationItem> items = null;
        // Snapshot of each episode's playMs at send time, keyed by the EpisodeStat object itself,
        // so the success handler subtracts exactly what was reported.
        final Map<EpisodeStat, Long> sentEpisodeMs = new HashMap<>();
        long durationMs;
        synchronized (statsLock) {
            durationMs = pendingPlayMs;
            if (durationMs > 0 && !movieStats.isEmpty()) {
                items = new ArrayList<WatchTimeInfo.DurationItem>();
                for (Map.Entry<Integer, MovieStat> movieEntry : movieStats.entrySet()) {
                    Integer movieId = movieEntry.getKey();
                    MovieStat movieStat = movieEntry.getValue();
                    for (Map.Entry<Integer, EpisodeStat> episodeEntry : movieStat.episodes.entrySet()) {
                        Integer episodeId = episodeEntry.getKey();
                        EpisodeStat episodeStat = episodeEntry.getValue();
                        // Recorded before the one-second check, so time under a second is counted
                        // in watch seconds and subtracted on success even though it gets no item.
                        sentEpisodeMs.put(episodeStat, episodeStat.playMs);
                        // For example, 2500 ms gives 2 seconds in the item, while 800 ms gives 0
                        // and the episode is skipped.
                        int durationSec = (int) (episodeStat.playMs / 1000);
                        if (durationSec <= 0) continue;
                        WatchTimeInfo.DurationItem item = new WatchTimeInfo.DurationItem();
                        item.movieId = movieId;
                        item.episodeId = episodeId;
                        item.durations = durationSec;
                        item.total = episodeStat.durationSec;
                        item.offset = episodeStat.positionSec;
                        items.add(item);
                    }
                }
            }
        }
        info.setWatchSeconds(durationMs / 1000);
        info.setOnlineSeconds(windowMs / 1000);
        info.items = items;
        // The reported stats are removed only after a successful upload
        send(info).onSuccess(Dispatcher.MAIN, s -> {
            synchronized (statsLock) {
                // Only the snapshot is subtracted, so progress recorded during the upload
                // survives: an episode sent at 2500 ms that reached 3300 ms keeps 800 ms.
                pendingPlayMs -= durationMs;
                for (Map.Entry<EpisodeStat, Long> sent : sentEpisodeMs.entrySet()) {
                    sent.getKey().playMs -= sent.getValue();
                }
                Iterator<MovieStat> movieIt = movieStats.values().iterator();
                while (movieIt.hasNext()) {
                    MovieStat movieStat = movieIt.next();
                    Iterator<EpisodeStat> episodeIt = movieStat.episodes.values().iterator();
                    while (episodeIt.hasNext()) {
                        // Episodes with no remaining time are dropped, and a movie with no
                        // episodes left is dropped after them.
                        if (episodeIt.next().playMs <= 0) episodeIt.remove();
                    }
                    if (movieStat.episodes.isEmpty()) movieIt.remove();
                }
            }
            // Moved only on success, so after a failed upload at 60 s the next flush at 120 s
            // reports 120 online seconds.
            lastFlushMs = now;
        });
    }
}
