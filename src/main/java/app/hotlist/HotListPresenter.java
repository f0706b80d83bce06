package app.hotlist;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import java.util.ArrayList;

import app.common.util.mvp.base.BaseModel2;
import app.movie.MovieApi;
import app.movie.MovieSource;

/**
 * Holds the hot-list state: title, subtitle and the accumulated movie list, which only grows here.
 */
public class HotListPresenter extends BaseModel2<HotListView> implements MovieSource {

    public String title;
    public String subTitle;
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    public boolean loading = false;

    public void requestMovies() {
        // A request already in flight makes this call a no-op, so rapid reloads cannot append the
        // same batch twice.
        if (loading) return;
        loading = true;

        MovieApi.fetchHotRecommend(this)
                .observeOn(Dispatcher.MAIN, this::onRecommendLoaded)
                .onError(this::onRequestFailed);
    }

    private void onRecommendLoaded(MovieRecommend result) {
        loading = false;
        if (result == null ||
                result.getData() == null ||
                result.getData().size() == 0 ||
                result.getData().get(0) == null ||
                result.getData().get(0).getMovies() == null ||
                result.getData().get(0).getMovies().size() == 0) {
            // An empty or malformed reply shows the empty state only when nothing was loaded
            // earlier; existing rows stay.
            if (movies.isEmpty()) {
                view.onEmpty();
            }
            return;
        }
        title = result.getData().get(0).getRuleTitle();
        subTitle = result.getData().get(0).getRuleContent();
        view.updateHasMore(false);
        // The old size is taken before appending; it becomes the insert position the view
        // notifies.
        int itemCount = movies.size();
        int itemInsertNum = result.getData().get(0).getMovies().size();
        movies.addAll(result.getData().get(0).getMovies());
        view.onMoviesInserted(itemCount, itemInsertNum);

    }

    /**
     * Clears the guard so a later call can retry.
     */
    private void onRequestFailed(RequestException e) {
        loading = false;
        view.onError();
    }

}
