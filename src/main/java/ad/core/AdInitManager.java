/*
 * Loads ad-placement and touch configurations and keeps them in one process-wide instance. Each
 * config has an in-memory field, a JSON slot in the AdConfig2 cache and a network request built by
 * AdConfigs. Most get methods return a Task fed through a TypeRef. A field value is emitted at
 * once. Otherwise the cached JSON is parsed on the IO dispatcher, and if that entry is empty or
 * unparseable, the network request runs and its result is written to the cache, the field and the
 * TypeRef. The load methods pass a network request and a cache read to StreamCombiner and only
 * fill fields, without emitting.
 */
package ad.core;

import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;
import com.zenvorio.common.Util;

import ad.core.render.callback.TypeRef;
import app.ad.cache.AdConfig2;
import coroutine.task.Logger;
import app.lib.cache.CacheManager;
import coroutine.task.flow.Task;
import coroutine.task.flow.StreamCombiner;
import coroutine.task.flow.Task2;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;

public class AdInitManager implements AdConfigSource {
    /**
     * Log tag for every Logger.error call in this class.
     */
    private static final String TAG = "AD_INIT";
    /**
     * Static, so it is shared by every caller of getAppCallback no matter which instance set it.
     */
    private static AdCallback appCallback;
    /**
     * In-memory copy of the touch data. It stays null until a cache read or a network response
     * fills it, and while null the getter goes back to the persisted cache.
     */
    private TouchConf.TouchData touchConf;
    /**
     * Each AdConfigData field works the same way: null means not loaded yet. The matching getter
     * then reads the AdConfig2 cache, and falls back to the network if that fails. Once set, the
     * getter emits the field without any IO.
     */
    private AdConfig.AdConfigData splashConfig;
    private AdConfig.AdConfigData insertConfig;
    private AdConfig.AdConfigData rewardConfig;
    private AdConfig.AdConfigData theaterConfig;
    /**
     * Public and also written by setChannelId; no method in this class reads it.
     */
    public String channelId;
    /**
     * Holds only the inner IvcTouchCfg, the same type that is persisted in the reward-touch cache
     * slot.
     */
    private RewardTouchConf.RewardTouchData.IvcTouchCfg rewardTouchConf;
    private AdConfig.AdConfigData videoBannerConfig;
    private AdConfig.AdConfigData drawConfig;

    public static AdCallback getAppCallback() {
        return appCallback;
    }

    /**
     * Replaces the static callback for the whole process, not just for this instance.
     */
    public static void setAppCallback(AdCallback appAdCallBack) {
        appCallback = appAdCallBack;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile AdInitManager instance;
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static AdInitManager getInstance() {
        if (instance == null){
            synchronized (AdInitManager.class){
                if (instance == null){
                    instance = new AdInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a Task that receives the reward-touch config through typeRef. It tries memory first,
     * then the persisted cache on IO, then the network. The task is returned before the cache or
     * network step finishes, so those results arrive later through typeRef.emit or emitError.
     */
    public Task<RewardTouchConf.RewardTouchData.IvcTouchCfg> getRewardTouchConfTask(){
        // The trailing braces create an anonymous subclass, so the generic type argument is
        // recorded in its superclass and can be read at runtime.
        TypeRef<RewardTouchConf.RewardTouchData.IvcTouchCfg> typeRef = new TypeRef<RewardTouchConf.RewardTouchData.IvcTouchCfg>() {};
        // This is the task handed to the caller; every later step reports only through typeRef.
        Task<RewardTouchConf.RewardTouchData.IvcTouchCfg> task = TaskScheduler.create(typeRef);

        // The field is read once into a local so the null check and the emit use the same value,
        // even if another path reassigns the field in between.
        RewardTouchConf.RewardTouchData.IvcTouchCfg cached = rewardTouchConf;
        if (cached != null){
            // Emitting before returning gives the caller a task that already has its value, and no
            // IO or network work is started.
            typeRef.emit(cached);
            return  task;
        }

        // The body runs on the IO dispatcher set by runOn. Any CoroutineFlowException thrown here
        // sends control to onError, which starts the network fallback.
        Task2<RewardTouchConf.RewardTouchData.IvcTouchCfg> task2 = new Task2<RewardTouchConf.RewardTouchData.IvcTouchCfg>() {
            @Override
            public RewardTouchConf.RewardTouchData.IvcTouchCfg call() {
                // The slot holds only the inner IvcTouchCfg JSON, which is why it is parsed
                // straight into that type below.
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getRewardTouch();
                // TextUtils.isEmpty is true for both null and "", so a missing slot and an empty
                // one are treated alike as no cache.
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no TOUCH_CONF cache");
                }

                RewardTouchConf.RewardTouchData.IvcTouchCfg touchConf = Util.JsonHelper.fromJson(json, RewardTouchConf.RewardTouchData.IvcTouchCfg.class);
                // A null result from fromJson is treated as a format error, so a corrupt entry
                // also falls through to the network.
                if (touchConf == null){
                    throw new CoroutineFlowException("TOUCH_CONF cache read error,json format error");
                }

                return touchConf;
            }
        };

        // Success is handled on the main dispatcher, where the field is updated. Failure goes to
        // retryRewardTouchConf.
        Task<RewardTouchConf.RewardTouchData.IvcTouchCfg> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, (RewardTouchConf.RewardTouchData.IvcTouchCfg value) -> {
                    notifyRewardTouchConf(typeRef, value);
            }).onError(e -> {
                    retryRewardTouchConf(typeRef, e);
            }).runOn(Dispatcher.IO);

        // Starts the cache read; this method does not wait for it.
        task3.execute();

        return task;
    }

    /**
     * Network fallback after a failed cache read. It logs the cache failure and then requests the
     * config. A response goes to cacheRewardTouchConf, and a request failure is passed to the
     * caller as a CoroutineFlowException that wraps the cause.
     */
    private void retryRewardTouchConf(TypeRef<RewardTouchConf.RewardTouchData.IvcTouchCfg> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        // The callback is chained with onResult and no dispatcher argument, unlike the AdConfig
        // positions, which use onSuccess(Dispatcher.MAIN, ...).
        ApiCallback<RewardTouchConf> ac = getRewardTouchConf();
        ac.onResult(a -> {
            cacheRewardTouchConf(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("TOUCH_CONF net request error", e1));
        }).execute();
    }

    /**
     * Each level down to IvcTouchCfg is checked for null. On any null it returns early, leaving
     * the cache slot, the field and typeRef untouched.
     */
    private void cacheRewardTouchConf(TypeRef<RewardTouchConf.RewardTouchData.IvcTouchCfg> typeRef, RewardTouchConf conf) {
        if (conf == null || conf.getData() == null || conf.getData().getIvcTouchCfg() == null){
            return;
        }

        // Only the inner IvcTouchCfg is persisted, not the whole RewardTouchConf. This matches the
        // type that the cache reader in getRewardTouchConfTask parses.
        CacheManager.INSTANCE.get(AdConfig2.class).setRewardTouch(Util.JsonHelper.toJson(conf.getData().getIvcTouchCfg()));
        // Setting the field after persisting lets the next getRewardTouchConfTask call return from
        // memory without reading the cache.
        rewardTouchConf = conf.getData().getIvcTouchCfg();
        typeRef.emit(rewardTouchConf);
    }

    /**
     * Success path of the cache read. It stores the parsed value in the field and passes it on.
     * The cache is not rewritten because the value came from there.
     */
    private void notifyRewardTouchConf(TypeRef<RewardTouchConf.RewardTouchData.IvcTouchCfg> typeRef, RewardTouchConf.RewardTouchData.IvcTouchCfg value) {
        rewardTouchConf = value;
        typeRef.emit(value);
    }

    //触摸感应
    public Task<TouchConf.TouchData> getTouchConfTask(){
        // Same memory, cache, network sequence as getRewardTouchConfTask. The difference is that
        // the cache slot and the network hold the whole TouchConf wrapper, and only its getData()
        // part is kept and emitted.
        TypeRef<TouchConf.TouchData> typeRef = new TypeRef<TouchConf.TouchData>() {};
        Task<TouchConf.TouchData> task = TaskScheduler.create(typeRef);

        // Same local-copy pattern as getRewardTouchConfTask.
        TouchConf.TouchData cached = touchConf;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }


        // Parses the full TouchConf wrapper, matching what cacheTouchConfAndNotify and onTouchConf
        // write.
        Task2<TouchConf> task2 = new Task2<TouchConf>() {
            @Override
            public TouchConf call() {
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getTouchConf();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no TOUCH_CONF cache");
                }

                TouchConf touchConf = Util.JsonHelper.fromJson(json, TouchConf.class);
                if (touchConf == null){
                    throw new CoroutineFlowException("TOUCH_CONF cache read error,json format error");
                }

                return touchConf;
            }
        };

        // The success handler unwraps getData() on the main dispatcher; any read or parse failure
        // turns into a network request.
        Task<TouchConf> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    notifyTouchConf(typeRef, value);
                }).onError(e -> {
                    retryTouchConf(typeRef, e);
                }).runOn(Dispatcher.IO);

        // Starts the cache read; the returned task is filled in later through typeRef.
        task3.execute();

        return task;
    }

    /**
     * Logs why the cache read failed, then requests TouchConf. A result goes to
     * cacheTouchConfAndNotify, and a request error becomes emitError on the caller's task.
     */
    private void retryTouchConf(TypeRef<TouchConf.TouchData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<TouchConf> ac = getTouchConf();
        ac.onResult(a -> {
            cacheTouchConfAndNotify(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("TOUCH_CONF net request error", e1));
        }).execute();
    }

    /**
     * Only the wrapper and its data are checked for null. Nothing inside TouchData is validated
     * before it is persisted.
     */
    private void cacheTouchConfAndNotify(TypeRef<TouchConf.TouchData> typeRef, TouchConf conf) {
        if (conf == null || conf.getData() == null){
            return;
        }

        // The whole TouchConf wrapper is persisted, so the reader at getTouchConfTask can parse it
        // back as TouchConf.
        CacheManager.INSTANCE.get(AdConfig2.class).setTouchConf(Util.JsonHelper.toJson(conf));
        touchConf = conf.getData();
        typeRef.emit(touchConf);
    }

    /**
     * If v.getData() is null, the field stays null and null is emitted. A later call then reads
     * the cache again instead of using memory.
     */
    private void notifyTouchConf(TypeRef<TouchConf.TouchData> typeRef, TouchConf v) {
        touchConf = v.getData();
        typeRef.emit(touchConf);
    }

    //draw接口
    public Task<AdConfig.AdConfigData> getDrawConfig(){
        // Draw config: memory, then the draw cache slot, then a network request for position 204.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // Local copy for the same reason as in getRewardTouchConfTask.
        AdConfig.AdConfigData cached = drawConfig;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }

        Task2<AdConfig> task2 = new Task2<AdConfig>() {
            @Override
            public AdConfig call() {
                // The draw slot holds the whole AdConfig JSON, the same shape
                // cacheDrawConfigAndNotify and cacheDrawConfig write.
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getDraw();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no draw cache");
                }

                AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                if (adConfig == null){
                    throw new CoroutineFlowException("draw cache read error,json format error");
                }

                return adConfig;
            }
        };

        // Both outcomes are routed back to this instance. The success path only fills the field,
        // and the error path switches to the network.
        Task<AdConfig> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    notifyDrawConfig(typeRef, value);
                }).onError(e -> {
                    retryDrawConfig(typeRef, e);
                }).runOn(Dispatcher.IO);

        task3.execute();

        return task;
    }

    /**
     * Network fallback for draw. Position 204 is the same value loadDrawConfig uses, so both paths
     * share one request type and one cache slot.
     */
    private void retryDrawConfig(TypeRef<AdConfig.AdConfigData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<AdConfig> ac = getAdConfig(204);
        // Using Dispatcher.MAIN here puts the network handler on the same dispatcher as the
        // cache-read success handler, so the field is written from one place.
        ac.onSuccess(Dispatcher.MAIN, a -> {
            cacheDrawConfigAndNotify(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("draw net request error", e1));
        }).execute();
    }

    /**
     * Persists the full AdConfig before updating the field, so the next cold read of the draw slot
     * gets this response.
     */
    private void cacheDrawConfigAndNotify(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setDraw(Util.JsonHelper.toJson(adConfig));
        drawConfig = adConfig.getData();
        typeRef.emit(drawConfig);
    }

    /**
     * Stores the data part of the config read from the cache and passes it to the caller's task.
     */
    private void notifyDrawConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        drawConfig = v.getData();
        typeRef.emit(drawConfig);
    }

    //插屏接口
    public Task<AdConfig.AdConfigData> getInsertConfig(){
        // Insert config: memory, then the insert cache slot, then a network request for position
        // 203.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // Local copy for the same reason as in getRewardTouchConfTask.
        AdConfig.AdConfigData cached = insertConfig;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }

        Task2<AdConfig> task2 = new Task2<AdConfig>() {
            @Override
            public AdConfig call() {
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getInsert();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no reward cache");
                }

                AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                if (adConfig == null){
                    throw new CoroutineFlowException("insert cache read error,json format error");
                }

                return adConfig;
            }
        };

        // The success handler stores the parsed data; a missing or malformed cache entry starts
        // retryInsertConfig.
        Task<AdConfig> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    notifyInsertConfig(typeRef, value);
                }).onError(e -> {
                    retryInsertConfig(typeRef, e);
                }).runOn(Dispatcher.IO);

        task3.execute();

        return task;
    }

    /**
     * Network fallback for insert at position 203, the same position loadInsertConfig requests.
     */
    private void retryInsertConfig(TypeRef<AdConfig.AdConfigData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<AdConfig> ac = getAdConfig(203);
        // The handler runs on the main dispatcher and writes to both the cache and the field.
        ac.onSuccess(Dispatcher.MAIN, a -> {
            cacheInsertConfigAndNotify(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("insert net request error", e1));
        }).execute();
    }

    /**
     * Persists the full AdConfig so the insert slot can be parsed back as AdConfig by either
     * reader.
     */
    private void cacheInsertConfigAndNotify(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setInsert(Util.JsonHelper.toJson(adConfig));
        insertConfig = adConfig.getData();
        typeRef.emit(insertConfig);
    }

    /**
     * Stores the data part of the config read from the cache and emits it.
     */
    private void notifyInsertConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        insertConfig = v.getData();
        typeRef.emit(insertConfig);
    }

    //激励视频接口
    public Task<AdConfig.AdConfigData> getRewardConfig(){
        // Reward config: memory, then the reward cache slot, then a network request for position
        // 202.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // Local copy for the same reason as in getRewardTouchConfTask.
        AdConfig.AdConfigData cached = rewardConfig;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }

        Task2<AdConfig> task2 = new Task2<AdConfig>() {
            @Override
            public AdConfig call() {
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getReward();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no reward cache");
                }

                AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                if (adConfig == null){
                    throw new CoroutineFlowException("reward cache read error,json format error");
                }

                return adConfig;
            }
        };

        // The error branch switches to the network at position 202.
        Task<AdConfig> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    // The value read from the persisted cache; it is not written back.
                    setRewardConfigFromCache(typeRef, value);
                }).onError(e -> {
                    retryRewardConfig(typeRef, e);
                }).runOn(Dispatcher.IO);

        // Starts the cache read; the caller's task is filled in later through typeRef.
        task3.execute();

        return task;
    }

    /**
     * Fills the reward field from the parsed config and emits it, so later calls return from
     * memory.
     */
    private void setRewardConfigFromCache(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        rewardConfig = v.getData();
        typeRef.emit(rewardConfig);
    }

    /**
     * Network fallback for reward at position 202, the same position loadRewardConfig requests.
     */
    private void retryRewardConfig(TypeRef<AdConfig.AdConfigData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<AdConfig> ac = getAdConfig(202);
        ac.onSuccess(Dispatcher.MAIN, a -> {
            applyRewardConfig(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("reward net request error", e1));
        }).launch();
    }

    /**
     * Writes the network response to the reward slot and the field, then emits its data to the
     * waiting task.
     */
    private void applyRewardConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setReward(Util.JsonHelper.toJson(adConfig));
        rewardConfig = adConfig.getData();
        typeRef.emit(rewardConfig);
    }

    //视频贴片配置
    public Task<AdConfig.AdConfigData> getVideoBannerConfig(){
        // Video banner config: memory, then the videoBanner slot, then a network request for
        // position 205.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // Local copy for the same reason as in getRewardTouchConfTask.
        AdConfig.AdConfigData cached = videoBannerConfig;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }

        Task2<AdConfig> task2 = new Task2<AdConfig>() {
            @Override
            public AdConfig call() {
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getVideoBanner();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no videoBanner cache");
                }

                AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                if (adConfig == null){
                    throw new CoroutineFlowException("videoBanner cache read error,json format error");
                }

                return adConfig;
            }
        };

        // A cache hit fills the field; a miss or a parse failure goes to retryVideoBannerConfig.
        Task<AdConfig> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    notifyVideoBannerConfig(typeRef, value);
                }).onError(e -> {
                    retryVideoBannerConfig(typeRef, e);
                }).runOn(Dispatcher.IO);

        task3.execute();

        return task;
    }

    /**
     * Network fallback for video banner at position 205, the same position loadVideoBannerConfig
     * uses.
     */
    private void retryVideoBannerConfig(TypeRef<AdConfig.AdConfigData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<AdConfig> ac = getAdConfig(205);
        ac.onSuccess(Dispatcher.MAIN, a -> {
            cacheVideoBannerConfigAndNotify(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("videoBanner net request error", e1));
        }).execute();
    }

    /**
     * Persists the full AdConfig, then updates the field and emits.
     */
    private void cacheVideoBannerConfigAndNotify(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setVideoBanner(Util.JsonHelper.toJson(adConfig));
        videoBannerConfig = adConfig.getData();
        typeRef.emit(videoBannerConfig);
    }

    /**
     * Stores the data part of the config read from the cache and emits it.
     */
    private void notifyVideoBannerConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        videoBannerConfig = v.getData();
        typeRef.emit(videoBannerConfig);
    }

    //剧场插屏接口
    public Task<AdConfig.AdConfigData> getTheaterConfig(){
        // Theater config: memory, then the theater slot, then a network request for position 206.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // Local copy for the same reason as in getRewardTouchConfTask.
        AdConfig.AdConfigData cached = theaterConfig;
        if (cached != null){
            typeRef.emit(cached);
            return task;
        }

        Task2<AdConfig> task2 = new Task2<AdConfig>() {
            @Override
            public AdConfig call() {
                String json = CacheManager.INSTANCE.get(AdConfig2.class).getTheaterAd();
                if (TextUtils.isEmpty(json)){
                    throw new CoroutineFlowException("has no THEATER_AD cache");
                }

                AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                if (adConfig == null){
                    throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                }

                return adConfig;
            }
        };

        // A cache hit fills the field; a cache failure goes to retryTheaterConfig.
        Task<AdConfig> task3 = TaskScheduler.create(task2)
                .onSuccess(Dispatcher.MAIN, value -> {
                    notifyTheaterConfig(typeRef, value);
                }).onError(e -> {
                    retryTheaterConfig(typeRef, e);
                }).runOn(Dispatcher.IO);

        task3.execute();

        return task;
    }

    /**
     * Network fallback for theater at position 206, the same position loadTheaterConfig uses.
     */
    private void retryTheaterConfig(TypeRef<AdConfig.AdConfigData> typeRef, Throwable e) {
        Logger.error(TAG, e.getMessage());

        ApiCallback<AdConfig> ac = getAdConfig(206);
        ac.onSuccess(Dispatcher.MAIN, a -> {
            cacheTheaterConfigAndNotify(typeRef,a);
        }).onRequestError(e1 -> {
            typeRef.emitError(new CoroutineFlowException("THEATER_AD net request error", e1));
        }).execute();
    }

    /**
     * Persists the full AdConfig, then updates the field and emits.
     */
    private void cacheTheaterConfigAndNotify(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setTheaterAd(Util.JsonHelper.toJson(adConfig));
        theaterConfig = adConfig.getData();
        typeRef.emit(theaterConfig);
    }

    /**
     * Stores the data part of the config read from the cache and emits it.
     */
    private void notifyTheaterConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        theaterConfig = v.getData();
        typeRef.emit(theaterConfig);
    }

    //开屏接口
    public Task<AdConfig.AdConfigData> getSplashConfig(){
        // Unlike the other getters, this always requests position 201 and reads the splash cache,
        // even when the field is already set. The returned task can therefore receive several
        // values: the in-memory one at once, then the cached one and the network one in whatever
        // order they finish.
        TypeRef<AdConfig.AdConfigData> typeRef = new TypeRef<AdConfig.AdConfigData>() {};
        Task<AdConfig.AdConfigData> task = TaskScheduler.create(typeRef);

        // The local shadows the field, which is why the field is reached through
        // this.splashConfig.
        AdConfig.AdConfigData splashConfig = this.splashConfig;
        if (splashConfig != null){
            // No return follows the emit, so a set field does not skip the network request and
            // cache read below.
            typeRef.emit(splashConfig);
        }

        // Position 201 is only requested by this method in this class.
        ApiCallback<AdConfig> ac = getAdConfig(201);
        // The network callback is passed first and the cache-read task second. Execute at the end
        // starts the combined work.
        StreamCombiner.combine(false,
                ac.onSuccess(Dispatcher.MAIN, adConfig -> {
                    // A network response overwrites the splash slot and the field, then is emitted
                    // to the task.
                    cacheSplashConfig(typeRef,adConfig);
                }),
                TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getSplash();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no splash cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("splash cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, value -> {
                            // A cache hit updates the field and emits, so the task can get this
                            // value before or after the network one.
                            setSplashConfig(typeRef, value);
                        }).onError(e -> {
                            // A failure of the persisted-cache read is only logged. No error
                            // handler is attached to the network request here.
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO))
                .execute();

        return task;
    }

    /**
     * Stores the data part of the cached splash config and emits it to the task.
     */
    private void setSplashConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig v) {
        splashConfig = v.getData();
        typeRef.emit(splashConfig);
    }

    /**
     * Persists the full network response and emits its data; the next cache read returns this
     * response.
     */
    private void cacheSplashConfig(TypeRef<AdConfig.AdConfigData> typeRef, AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setSplash(Util.JsonHelper.toJson(adConfig));
        splashConfig = adConfig.getData();
        typeRef.emit(splashConfig);
    }

    //(请求网络数据)触摸感应配置
    public void loadTouchConf(){
        // Starts a touch-config network request and a cache read together, only to fill touchConf;
        // nothing is emitted. Both handlers assign the same field, so whichever runs later leaves
        // its value in place.
        StreamCombiner.combine(false,
                getTouchConf().onResult(a -> {
                    onTouchConf(a);
                }),
                TaskScheduler.create(new Task2<TouchConf>() {
                    @Override
                    public TouchConf call() {
                        // Same slot and wrapper type as getTouchConfTask reads.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getTouchConf();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }

                        TouchConf adConfig = Util.JsonHelper.fromJson(json, TouchConf.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, value -> {
                            setTouchConf( value);
                        }).onError(e -> {
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Fills the field from the cache copy without writing it back.
     */
    private void setTouchConf( TouchConf value) {
        touchConf = value.getData();
    }

    /**
     * Ignores a null response or null data. Otherwise it persists the whole wrapper and stores its
     * data.
     */
    private void onTouchConf(TouchConf conf) {
        if (conf == null || conf.getData() == null){
            return;
        }

        CacheManager.INSTANCE.get(AdConfig2.class).setTouchConf(Util.JsonHelper.toJson(conf));
        touchConf = conf.getData();
    }

    //(请求网络数据)激励视频接口
    public void loadRewardConfig(){
        // Position 202 network request plus a reward cache read. Each success handler writes
        // rewardConfig, and only the network handler also writes the cache.
        StreamCombiner.combine(false,
                getAdConfig(202).onSuccess(Dispatcher.MAIN, adConfig -> {
                    cacheRewardConfig(adConfig);
                }),
                TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        // Same reward slot that getRewardConfig reads and applyRewardConfig
                        // writes.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getReward();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no reward cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("reward cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, value -> {
                            setRewardConfig( value);
                        }).onError(e -> {
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Persists the network response, then stores its data for getRewardConfig to return from
     * memory.
     */
    private void cacheRewardConfig(AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setReward(Util.JsonHelper.toJson(adConfig));
        rewardConfig = adConfig.getData();
    }

    /**
     * Fills the field from the cached copy only.
     */
    private void setRewardConfig( AdConfig value) {
        rewardConfig = value.getData();
    }

    //(请求网络数据)插屏接口
    public void loadInsertConfig(){
        // Position 203 network request plus an insert cache read. A request failure is only
        // logged, with the throwable attached.
        StreamCombiner.combine(false,
                getAdConfig(203).onSuccess(Dispatcher.MAIN, adConfig -> {
                    cacheInsertConfig(adConfig);
                }).onRequestError(e -> {
                    Logger.error(TAG, "insert net request error", e);
                }),
                TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        // Same insert slot that getInsertConfig reads.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getInsert();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no insert cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("insert cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, value -> {
                            setInsertConfig( value);
                        }).onError(e -> {
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Fills the field from the cached copy only.
     */
    private void setInsertConfig( AdConfig value) {
        insertConfig = value.getData();
    }

    /**
     * Persists the network response, then stores its data.
     */
    private void cacheInsertConfig(AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setInsert(Util.JsonHelper.toJson(adConfig));
        insertConfig = adConfig.getData();
    }

    //(请求网络数据)剧场插屏接口
    public void loadTheaterConfig(){
        // Position 206 network request plus a theater cache read. A request failure is only
        // logged.
        StreamCombiner.combine(false,getAdConfig(206).onSuccess(Dispatcher.MAIN, adConfig -> {
                    cacheTheaterConfig(adConfig);
                }).onRequestError(e -> {
                    Logger.error(TAG, "THEATER_AD net request error", e);
                }),
                TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        // Same theater slot that getTheaterConfig reads.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getTheaterAd();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }

                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, value -> {
                    setTheaterConfig( value);
                }).onError(e -> {
                    Logger.error(TAG, e.getMessage());
                }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Fills the field from the cached copy only.
     */
    private void setTheaterConfig( AdConfig value) {
        theaterConfig = value.getData();
    }

    /**
     * Persists the network response, then stores its data.
     */
    private void cacheTheaterConfig(AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setTheaterAd(Util.JsonHelper.toJson(adConfig));
        theaterConfig = adConfig.getData();
    }

    //(请求网络数据)激励触摸配置
    public void loadRewardTouchConf(){
        // Reward-touch network request plus a cache read of the inner IvcTouchCfg. Both handlers
        // assign rewardTouchConf.
        StreamCombiner.combine(false,
                getRewardTouchConf().onResult(a -> {
                    onRewardTouchConf(a);
                }),
                TaskScheduler.create(new Task2<RewardTouchConf.RewardTouchData.IvcTouchCfg>() {
                    @Override
                    public RewardTouchConf.RewardTouchData.IvcTouchCfg call() {
                        // This slot holds only the IvcTouchCfg JSON, so it is parsed straight into
                        // that type.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getRewardTouch();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }

                        RewardTouchConf.RewardTouchData.IvcTouchCfg adConfig = Util.JsonHelper.fromJson(json, RewardTouchConf.RewardTouchData.IvcTouchCfg.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, cfg -> {
                            setRewardTouchConf(cfg);
                        }).onError(e -> {
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO)
        ).execute();
    }

    /**
     * Fills the field from the cached copy without writing it back.
     */
    private void setRewardTouchConf(RewardTouchConf.RewardTouchData.IvcTouchCfg rewardTouch) {
        rewardTouchConf = rewardTouch;
    }

    /**
     * Ignores a response whose data or IvcTouchCfg is null. Otherwise it persists only the inner
     * config, matching what the cache readers parse.
     */
    private void onRewardTouchConf(RewardTouchConf conf) {
        if (conf == null || conf.getData() == null || conf.getData().getIvcTouchCfg() == null){
            return;
        }

        CacheManager.INSTANCE.get(AdConfig2.class).setRewardTouch(Util.JsonHelper.toJson(conf.getData().getIvcTouchCfg()));
        rewardTouchConf = conf.getData().getIvcTouchCfg();
    }

    //(请求网络数据)视频贴片配置
    public void loadVideoBannerConfig(){
        // Position 205 network request plus a videoBanner cache read. A request failure is only
        // logged.
        StreamCombiner.combine(false,
                getAdConfig(205).onSuccess(Dispatcher.MAIN, adConfig -> {
                    cacheVideoBannerConfig(adConfig);
                }).onRequestError(e -> {
                    Logger.error(TAG, "videoBanner net request error", e);
                }),
                TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        // Same videoBanner slot that getVideoBannerConfig reads.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getVideoBanner();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no videoBanner cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("videoBanner cache read error,json format error");
                        }

                        return adConfig;
                    }
                })
                        .onSuccess(Dispatcher.MAIN, value -> {
                            setVideoBannerConfig( value);
                        }).onError(e -> {
                            Logger.error(TAG, e.getMessage());
                        }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Fills the field from the cached copy only.
     */
    private void setVideoBannerConfig( AdConfig value) {
        videoBannerConfig = value.getData();
    }

    /**
     * Persists the network response, then stores its data.
     */
    private void cacheVideoBannerConfig(AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setVideoBanner(Util.JsonHelper.toJson(adConfig));
        videoBannerConfig = adConfig.getData();
    }

    //(请求网络数据)draw接口
    public void loadDrawConfig(){
        // Position 204 network request plus a draw cache read. A request failure is only logged.
        StreamCombiner.combine(false,getAdConfig(204).onSuccess(Dispatcher.MAIN, adConfig -> {
                    cacheDrawConfig(adConfig);
                }).onRequestError(e -> {
                    Logger.error(TAG, "draw net request error", e);
                }),TaskScheduler.create(new Task2<AdConfig>() {
                    @Override
                    public AdConfig call() {
                        // Same draw slot that getDrawConfig reads.
                        String json = CacheManager.INSTANCE.get(AdConfig2.class).getDraw();
                        if (TextUtils.isEmpty(json)){
                            throw new CoroutineFlowException("has no draw cache");
                        }

                        AdConfig adConfig = Util.JsonHelper.fromJson(json, AdConfig.class);
                        if (adConfig == null){
                            throw new CoroutineFlowException("draw cache read error,json format error");
                        }

                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, value -> {
                    setDrawConfig( value);
                }).onError(e -> {
                    Logger.error(TAG, e.getMessage());
                }).runOn(Dispatcher.IO))
                .execute();
    }

    /**
     * Fills the field from the cached copy only.
     */
    private void setDrawConfig( AdConfig value) {
        drawConfig = value.getData();
    }

    /**
     * Persists the network response, then stores its data.
     */
    private void cacheDrawConfig(AdConfig adConfig) {
        CacheManager.INSTANCE.get(AdConfig2.class).setDraw(Util.JsonHelper.toJson(adConfig));
        drawConfig = adConfig.getData();
    }

    /**
     * Every touch-config network path here calls this and then chains handlers and executes at
     * once, so each use gets the callback AdConfigs builds for this instance.
     */
    @Override
    public ApiCallback<TouchConf> getTouchConf() {
        return AdConfigs.createTouchConf(this);
    }

    /**
     * The positions passed in by this class are 201 for splash, 202 reward, 203 insert, 204 draw,
     * 205 video banner and 206 theater. Each is paired with one AdConfig2 slot.
     */
    @Override
    public ApiCallback<AdConfig> getAdConfig(int adPos) {
        return AdConfigs.createAdConfig(this,adPos);
    }

    /**
     * Returns a raw Task from AdConfigs; no method in this class calls it.
     */
    @Override
    public Task getPopConfig() {
        return AdConfigs.createPopConfig(this);
    }

    /**
     * Used by getRewardTouchConfTask's network fallback and by loadRewardTouchConf.
     */
    @Override
    public ApiCallback<RewardTouchConf> getRewardTouchConf() {
        return AdConfigs.createRewardTouchConf(this);
    }
}
