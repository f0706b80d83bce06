package app.movie;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：电影列表回调接口，负责接收电影列表和关注变化回调
 */
public interface MovieListCallback {
    /**
     * 接收电影列表的回调方法
     * @param movieList 电影列表
     */
    void onMoviesLoaded(ArrayList<MovieItem> movieList);

    /**
     * 接收关注变化的回调方法
     * @param movieIds 关注状态变化的ID列表
     * @param follow true表示关注，false表示取消关注
     */
    void onFollowChanged2(List<Integer> movieIds, boolean follow);
}
