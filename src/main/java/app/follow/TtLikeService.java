package app.follow;

import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

/**
 * Each request takes the movie id and then the episode id.
 */
public interface TtLikeService extends BaseApi {

    /**
     * 点赞
     */
    Task<String> likeMovie(int movieId, int episodeId);

    /**
     * 取消点赞
     */
    Task<String> unlikeMovie(int movieId, int episodeId);

    /**
     * 查询点赞状态
     */
    Task<TTLikeInfoBean> fetchLikeInfo(int movieId, int episodeId);
}
