/*
 * Adapts checkUnlockResult to a Transformer for saveThirdMovie's chain: the reply is cast to
 * BaseEntity and checked for null data, and the held items array comes back unchanged.
 */
package app.drama;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import coroutine.task.flow.Transformer;

/**
 * 校验解锁结果，数据为空时抛出异常，否则原样返回剧集数组
 */
public final class UnlockMovieMapper implements Transformer {
    public final MovieItem[] movieItems;
    public UnlockMovieMapper(MovieItem[] movieItems) {
        this.movieItems = movieItems;
    }

    @Override
    public final Object apply(Object object) {
        return MoviePlayPresenter.checkUnlockResult(movieItems, (BaseEntity)object);
    }
}
