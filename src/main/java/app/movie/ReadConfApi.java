/*
 * Builds the two reading-config requests and returns each as a built task. loadReadConfig sends
 * app, channel, user and device identity. On success it caches the reply's data under UserReadConf
 * in CacheManager; errors are ignored, so any earlier cached config stays in place. loadChapterAds
 * sends a book id and saves the reply's data in LocalStorage under a fixed key.
 */
package app.movie;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.conf.UserReadConfBean;
import com.zenvorio.qingcheng.main.video.UserReadConfSupporter;

import app.lib.cache.CacheManager;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.AppInfo;
import app.main.common.storage.LocalStorage;
import app.data.AppInfoConfig;
import app.data.UserInfo2;
import app.data.UserReadConf;
import app.core.ChannelUtil;

/**
 * 作用：负责阅读初始化配置与章节广告配置的加载
 */
public final class ReadConfApi {

    /**
     * 加载基础配置数据
     * 调用接口：/assemble/app/read/getInitCfg
     * @param presenter 控制器（UserReadConfSupporter接口实现）
     * @return Task 异步任务
     * 处理逻辑：
     *   1. 请求初始化配置接口
     *   2. 成功时：保存配置到CacheManager(UserReadConf类)
     *   3. 失败时：忽略错误
     */
    public static Task loadReadConfig(UserReadConfSupporter presenter) {

        Task task = HttpClient.newCall(
                new RequestBuilder2<UserReadConfBean>() {
                    {
                        url("https://api.example/assemble/app/read/getInitCfg");
                        param("platId", "7");
                        //appid
                        param("appId", AppInfo.getPackageName(Util.getContext()));
                        // The version name is sent twice, once under appVersion and once under
                        // version.
                        param("appVersion", AppInfo.getVersionName(Util.getContext()));
                        //APP版本
                        param("version", AppInfo.getVersionName(Util.getContext()));
                        //渠道号
                        param("channelId", ChannelUtil.getChannelId());
                        CacheManager cacheManager = CacheManager.instance;
                        //用户ID
                        param("userId", cacheManager.get(UserInfo2.class).getUserId());
                        //设备ID
                        param("deviceId", AppInfoConfig.resolveDeviceId());
                        // readTime is always sent as 0.
                        param("readTime", "0");
                        //激活标签
                        param("activeTags", cacheManager.get(AppInfoConfig.class).getActiveTags());
                    }
                }
        ).onSuccess(entity -> {
            // Only the data object, not the whole reply, is cached under the UserReadConf class
            // key.
            CacheManager.instance.put(UserReadConf.class, entity.getData());
        }).onError(e -> {
        }).build();
        return task;
    }

    /**
     * 加载章节广告配置
     * 调用接口：/goway/goread/app/config/chapterAds/getToggle
     * @param presenter 控制器
     * @param bookId   作品ID
     */
    public static Task loadChapterAds(final UserReadConfSupporter presenter, int bookId) {
        Task task = HttpClient.newCall(
                new RequestBuilder2<UserReadConfSupporter.ChapterAdsBean>() {{
                    url("https://api.example/goway/goread/app/config/chapterAds/getToggle");
                    param("bookId", String.valueOf(bookId));

                }}
        ).onSuccess(entity -> {
            // A null reply is skipped, so the value already stored under this key stays.
            if (entity != null) {
                LocalStorage.put("video_ads_config", entity.getData());
            }
        }).build();

        return task;
    }

}
