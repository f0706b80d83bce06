/*
 * Keeps the followed movie ids in the cached FollowMovieConf, keyed by each id's decimal string.
 * cacheMovieIds replaces the whole map with the ids from a list. updateFollowCache reads the
 * stored map, adds or removes the given ids, and writes the map back.
 */
package app.movie;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lib.cache.CacheManager;
import app.data.FollowMovieConf;

/**
 * 作用：电影关注缓存管理工具类，负责在FollowMovieConf中维护关注的电影ID
 */
public final class FollowCache {

    /**
     * 缓存关注的电影ID列表
     * 作用：用电影列表中的ID替换FollowMovieConf中的关注记录
     * @param callback 回调接口
     * @param movieItems 关注的电影项列表
     *
     * 处理逻辑：
     * 1. 创建临时HashMap存储电影ID字符串和电影ID的映射
     * 2. 遍历电影项列表，提取每个电影的ID
     * 3. 将临时HashMap保存到FollowMovieConf
     */
    public static void cacheMovieIds(MovieListCallback callback, ArrayList<MovieItem> movieItems) {
        // A fresh map replaces the stored one, so ids missing from movieItems are dropped.
        // Duplicates collapse: items with ids 5, 5 and 7 store the keys 5 and 7.
        Map<String, Integer> t = new HashMap<>();
        for (MovieItem movieItem : movieItems) {
            int movieId = movieItem.getMovieId();
            String followId = String.valueOf(movieId);
            t.put(followId, movieId);
        }
        CacheManager.instance.get(FollowMovieConf.class).setFollowedUsers(t);
    }

    /**
     * 更新缓存的关注状态
     * 作用：根据传入的add标志向FollowMovieConf中添加或删除ID
     * @param callback 回调接口
     * @param ids 需要添加或删除的ID列表
     * @param add 标志，true表示添加，false表示删除
     *
     * 处理逻辑：
     * 1. 从CacheManager中获取FollowMovieConf中已关注的记录
     * 2. 如果add为true，将ids加入记录
     * 3. 如果add为false，将ids从记录中删除
     * 4. 将更新后的记录保存到FollowMovieConf
     */
    public static void updateFollowCache(MovieListCallback callback, List<Integer> ids, boolean add) {
        // The map from getFollowedUsers is edited in place and then set again. Adding an existing
        // id keeps a single entry, and removing an id that is absent changes nothing.
        Map<String, Integer> t = CacheManager.instance.get(FollowMovieConf.class).getFollowedUsers();
        if (add) {
            for (Integer id : ids) {
                String followId = String.valueOf(id);
                t.put(followId, id);
            }
        } else {
            for (Integer id : ids) {
                String followId = String.valueOf(id);
                t.remove(followId);
            }
        }
        CacheManager.instance.get(FollowMovieConf.class).setFollowedUsers(t);
    }
}
