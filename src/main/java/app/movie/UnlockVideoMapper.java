/*
 * Runs the same null-data check as UnlockMovieMapper as a Transformer. It ignores
 * checkUnlockResult's return value and hands back its own movieItems array, which is the same
 * array either way.
 */
package app.movie;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import app.drama.MoviePlayPresenter;

import coroutine.task.flow.Transformer;

/**
 * 交给VideoModel校验解锁结果后原样返回剧集数组
 */
public final class UnlockVideoMapper implements Transformer {
    public final MovieItem[] movieItems;
    public UnlockVideoMapper(MovieItem[] movieItems) {
        this.movieItems = movieItems;
    }

    @Override
    public final Object apply(Object object) {
        MoviePlayPresenter.checkUnlockResult(movieItems, (BaseEntity)object);
        return movieItems;
    }
}
