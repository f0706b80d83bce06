/*
 * Sends like, unlike and like-info requests for a movie episode. After a successful like or
 * unlike, it patches the matching items in the in-memory recommend list so views reading that list
 * show the new state without refetching. Each method builds its request in a RequestBuilder2
 * instance initializer, attaches any success handler, submits it and returns the Task.
 */
package app.follow;

import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

import app.lib.cache.CacheManager;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.ToastUtil;
import app.main.common.cache.MemoryCache;
import app.data.LikeConf;

public final class FollowLikeHelper {

    public static Task like(TtLikeService model, int movieId, int episodeId) {
        return HttpClient.request(new RequestBuilder2<String>() {
            {
                url("https://api.video.example/app/movie/like");
                param("movieId", movieId + "");
                param("episodeId", episodeId + "");
            }
        }).onSuccess(o -> {
            // The flag is set right after the toast, so the toast shows at most once while the
            // stored flag stays true.
            if (!CacheManager.INSTANCE.get(LikeConf.class).isShowToast()) {
                ToastUtil.showToast("可在【我的】页面中查看记录", 1);
                CacheManager.INSTANCE.get(LikeConf.class).setShowToast(true);
            }
            ArrayList<MovieItem> list = MemoryCache.get("recommend?source=1");
            // A null entry means no cached list, so there is nothing to patch.
            if (list == null) return;
            for (int i = 0; i < list.size(); i++) {
                MovieItem item = list.get(i);
                // Only items not already at like value 1 change, so a repeated success cannot
                // count twice; likeNum 10 becomes 11 once.
                if (item.getMovieId() == movieId && item.getEpisodeId() == episodeId && item.getIsLike() != 1) {
                    item.setIsLike(1);
                    item.setLikeNum(item.getLikeNum() + 1);
                }
            }

        }).submit();
    }

    public static Task cancelLike(TtLikeService model, int movieId, int episodeId) {
        return HttpClient.request(new RequestBuilder2<String>() {
            {
                url("https://api.video.example/app/movie/cancelLike");
                param("movieId", movieId + "");
                param("episodeId", episodeId + "");
            }
        }).onSuccess(o -> {
            ArrayList<MovieItem> list = MemoryCache.get("recommend?source=1");
            if (list == null) return;
            for (int i = 0; i < list.size(); i++) {
                MovieItem item = list.get(i);
                // Mirrors like: only items at 1 go to 2 and lose one like, so a repeated cancel
                // cannot lower the count twice.
                if (item.getMovieId() == movieId && item.getEpisodeId() == episodeId && item.getIsLike() == 1) {
                    item.setIsLike(2);
                    item.setLikeNum(item.getLikeNum() - 1);
                }
            }
        }).submit();
    }


    /**
     * No success handler is attached here; the parsed TTLikeInfoBean is left to whoever consumes
     * the returned Task, and the ids go under different parameter names.
     */
    public static Task fetchLikeInfo(TtLikeService model, int movieId, int episodeId) {
        return HttpClient.request(new RequestBuilder2<TTLikeInfoBean>() {
            {
                url("https://api.video.example/app/movie/getLikeInfo");
                param("cpId", "2");
                param("thirdMovieId", movieId + "");
                param("seq", episodeId + "");
            }
        }).submit();
    }
}
