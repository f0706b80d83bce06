/*
 * Loads one hot-recommend list into memory and tells HotListView how to redraw it. It also acts as
 * a MovieSource by passing itself to MovieApi, ShelfRequests and FollowCache calls. requestMovies
 * starts a fetch and sets the loading flag. Exactly one of onRecommendLoaded and onRequestFailed
 * then clears the flag and calls back into the view. Only the first rule block of a response is
 * used. Its title, description and movies are stored in public fields, and HotListView reads them
 * directly.
 */
package app.hotlist;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.follow.ShelfRequests;
import app.movie.FollowCache;
import app.movie.MovieApi;
import app.movie.MovieSource;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

public class HotListPresenter extends BaseModel2<HotListView> implements MovieSource {

    public String title;
    public String subTitle;
    /**
     * HotListView reads this list both for adapter positions and to choose empty or error states.
     * onRecommendLoaded only appends to it, so earlier items keep their positions.
     */
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    /**
     * This flag keeps a second fetch from starting while one is pending. Both callbacks reset it,
     * so a new request can start after either a result or an error.
     */
    public boolean loading = false;

    public void requestMovies() {
        if (loading) return;
        loading = true;

        // The success handler is registered on Dispatcher.MAIN, so the list and view updates run
        // on that dispatcher. Request failures go to onRequestFailed instead.
        MovieApi.fetchHotRecommend(this)
                .observeOn(Dispatcher.MAIN, this::onRecommendLoaded)
                .onError(this::onRequestFailed);
    }

    private void onRecommendLoaded(MovieRecommend result) {
        loading = false;
        // A missing or empty layer at any level, from the response down to the first rule's movie
        // list, counts as no data. Later rule blocks are never inspected.
        if (result == null ||
                result.getData() == null ||
                result.getData().size() == 0 ||
                result.getData().get(0) == null ||
                result.getData().get(0).getMovies() == null ||
                result.getData().get(0).getMovies().size() == 0) {
            // The empty page is shown only when nothing has loaded yet. An empty response after a
            // successful load leaves the existing list and its title untouched.
            if (movies.isEmpty()) {
                view.onEmpty();
            }
            return;
        }
        title = result.getData().get(0).getRuleTitle();
        subTitle = result.getData().get(0).getRuleContent();
        // The end footer becomes visible because the view maps hasMore == false to VISIBLE. This
        // list never pages, so every successful load ends the list.
        view.updateHasMore(false);
        // The count is read before addAll, so it is the index of the first inserted item. For
        // example, 0 existing plus 12 new items gives (0, 12), which the view handles as a full
        // refresh. With 12 existing plus 5 new items it gives (12, 5), a range insert.
        int itemCount = movies.size();
        int itemInsertNum = result.getData().get(0).getMovies().size();
        movies.addAll(result.getData().get(0).getMovies());
        view.onMoviesInserted(itemCount, itemInsertNum);

    }

    private void onRequestFailed(RequestException e) {
        loading = false;
        view.onError();
    }

    /**
     * This method and the other MovieSource overrides below hold no state of their own. Each
     * forwards its arguments to MovieApi, ShelfRequests or FollowCache, passing this object as the
     * first argument.
     */
    @Override
    public Task fetchCoverUrl() {
        return MovieApi.fetchCoverUrl(this);
    }

    @Override
    public ApiCallback fetchMovieInfo(int movieId) {
        return MovieApi.fetchEpilogueInfo(this, movieId);
    }

    @Override
    public ApiCallback fetchAllShelf() {
        return ShelfRequests.fetchShelfListAsync(this);
    }

    @Override
    public ApiCallback fetchRecommendPage(int page, int pageSize) {
        return ShelfRequests.fetchRecommend(this, page, pageSize);
    }

    @Override
    public Task sendLike(int movieId, int episodeId) {
        return ShelfRequests.likeMovie(this, movieId, episodeId);
    }

    @Override
    public ApiCallback fetchMovieItems(int movieId) {
        return MovieApi.fetchMovieInfoList(this, movieId);
    }

    @Override
    public ApiCallback fetchMovieList(int page, int size) {
        return MovieApi.fetchShelfRecommend(this, page, size);
    }

    @Override
    public ApiCallback fetchRecommend(int movieId, int currSeq) {
        return MovieApi.fetchPopRecommend(this, movieId, currSeq);
    }

    @Override
    public ApiCallback fetchMovieEndInfo(int movieId) {
        return MovieApi.fetchMovieEnd(this, movieId);
    }

    @Override
    public Task removeShelfIds(int... ids) {
        return ShelfRequests.removeFromShelfIds(this, ids);
    }

    @Override
    public void onFollowChanged2(List movieIds, boolean follow) {
        FollowCache.updateFollowCache(this, movieIds, follow);
    }

    @Override
    public ApiCallback fetchHotRecommend() {
        return MovieApi.fetchHotRecommend(this);
    }

    @Override
    public Task fetchShelfMovies() {
        return ShelfRequests.fetchShelfList(this);
    }

    @Override
    public void fetchFirstItem(ResultTask it) {
        MovieApi.fetchFirstMovie(this, it);
    }

    @Override
    public Task fetchLatestMovie() {
        return MovieApi.fetchHistoryMovie(this);
    }

    @Override
    public ApiCallback fetchSimpleInfo(int... movieIds) {
        return MovieApi.fetchSimpleInfo(this, movieIds);
    }

    @Override
    public Task sendCancelLike(int movieId, int episodeId) {
        return ShelfRequests.cancelLike(this, movieId, episodeId);
    }

    @Override
    public void onMoviesLoaded(ArrayList it) {
        FollowCache.cacheMovieIds(this, it);
    }

    @Override
    public void deleteCloudBookById(int movieId) {
        ShelfRequests.deleteCloudBook(this, movieId);
    }

    @Override
    public void addCloudBookShelf(int movieId, int episodeId) {
        ShelfRequests.addCloudBookShelf(this, movieId, episodeId);
    }

    @Override
    public void updateShelfState(List movieIds, boolean inShelf) {
        ShelfRequests.syncShelfState(this, movieIds, inShelf);
    }

    @Override
    public Task removeShelfItems(List movieIds) {
        return ShelfRequests.removeFromShelf(this, movieIds);
    }

    @Override
    public Task addItemToShelf(MovieItem it) {
        return ShelfRequests.addItemToShelf(this, it);
    }

    @Override
    public Task addMovieToShelf(int movieId, int episodeId, int totalCnt) {
        return ShelfRequests.addToShelf(this, movieId, episodeId, totalCnt);
    }
}
