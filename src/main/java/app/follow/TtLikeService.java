package app.follow;

import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

/**
 * The two int arguments are passed through unnamed; callers must keep the order.
 */
public interface TtLikeService extends BaseApi {

    /**
     * 点赞
     */
    Task<String> likeMovie(int i, int i2);

    /**
     * 取消点赞
     */
    Task<String> unlikeMovie(int i, int i2);

    /**
     * 查询点赞状态
     */
    Task<TTLikeInfoBean> fetchLikeInfo(int i, int i2);
}
