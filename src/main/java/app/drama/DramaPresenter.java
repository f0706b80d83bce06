/*
 * Model behind the drama page: it holds the one MovieItem the view presenter reads and changes,
 * and it writes watch history on the IO dispatcher. It also serves follow and like lookups and the
 * drama SDK calls. Each of those passes this object into FollowApi, FollowLikeHelper or DramaApi.
 * Follow lookups loop back here: FollowApi's helpers call loadFollowInfo, which builds the
 * shelf-info request.
 */
package app.drama;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.IDPWidget;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.List;

import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.follow.FollowLikeHelper;
import app.follow.TtLikeService;
import app.page.event.PageStartEvent;
import app.common.util.mvp.base.BaseModel2;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.http.ApiCallback;

import org.greenrobot.eventbus.EventBus;

public class DramaPresenter extends BaseModel2<DramaViewPresenter> implements DramaService, FollowSource, TtLikeService {

  /**
   * DramaViewPresenter reaches this single instance as model.movieItem and changes it in place on
   * each play event, so its fields always describe the drama shown last.
   */
  public   MovieItem movieItem = new MovieItem();

    /**
     * Compares the requested id, not the one in the response, with the current movie. A reply for
     * drama 101 that lands after play moved to 202 is therefore dropped and does not overwrite
     * 202's movie id.
     */
    private void updateMovieId(final long thirdMovieId, TTFollowInfoBean.FollowInfo bean) {
        if (thirdMovieId == movieItem.getThirdMovieId()) {
            movieItem.setMovieId(bean.getMovieId());
        }
    }

    /**
     * The movie item is read inside the IO task, not when this is called, so changes made in
     * between are what get stored.
     */
    public void saveHistory(MovieItem movieItem) {
        createTask(new Task2<Void>() {
            @Override
            public Void call() {
                HistoryBean historyBean = new HistoryBean();
                historyBean.setImage(movieItem.getImgUrl());
                historyBean.setMovieId(movieItem.getMovieId());
                // Stored in seconds: an uptime of 1700000000123 ms becomes 1700000000.
                historyBean.setLastTime(System.currentTimeMillis() / 1000);
                historyBean.setMovieName(movieItem.getName());
                historyBean.setCurrent(movieItem.getEpisodeId());
                // The long partner id is stored through an int cast.
                historyBean.setThirdId((int) movieItem.getThirdMovieId());
                // cpId 2 is the same fixed value FollowApi.fetchFollowById sends.
                historyBean.setCpId(2);
                historyBean.setCompleteAll(0);
                AppDatabase.getInstance().getHistoryDao().insert(historyBean);
                // Posted only after insert returns on this IO thread, so subscribers run after the
                // row is written.
                EventBus.getDefault().post(new PageStartEvent(0));
                return null;
            }
        }).execute(Dispatcher.IO);
    }

    /**
     * Chains updateMovieId onto the lookup so any caller's own success handler comes with the
     * movie id refresh. Failures are only logged under the TT_MAIN_FOLLOW tag.
     */
    public Task<TTFollowInfoBean.FollowInfo> observeFollow(final long thirdMovieId) {
        return loadFollowInfoById(thirdMovieId).
            onSuccess(followInfo -> updateMovieId(thirdMovieId, followInfo)).onFailure(err-> Logger.info("TT_MAIN_FOLLOW", err.getMessage()));
    }


    /**
     * The like methods only pass this model to FollowLikeHelper along with the given ids.
     */
    @Override
    public Task likeMovie( int movieId,int episodeId) {
        return FollowLikeHelper.like(this, movieId, episodeId);
    }

    @Override
    public Task unlikeMovie(int movieId, int episodeId) {
        return  FollowLikeHelper.cancelLike(this, movieId,episodeId);
    }

    @Override
    public Task<TTLikeInfoBean> fetchLikeInfo( int movieId,  int episodeId) {
        return FollowLikeHelper.fetchLikeInfo(this, movieId,episodeId);
    }


    /**
     * loadFollowStatus and loadFollowInfoById go through FollowApi, which calls back into this
     * method. All three therefore end in fetchShelfInfo, and loadFollowInfoById uses cpId 2.
     */
    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
       return   FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return    FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    @Override
    public ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfoById(long movieId) {
        return FollowApi.fetchFollowById(this,movieId );
    }

    /**
     * Drama list, widget and category requests only forward to DramaApi with this model as the
     * first argument.
     */
    @Override
    public Task searchDramaItems(String query, int page) {
        return  DramaApi.searchDramas(this, query, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task<List<? extends DPDrama>> loadDramasByIds(List<Long> dramaIds) {
       return  DramaApi.requestDramas(this, dramaIds);

    }

    @Override
    public Task<IDPWidget> createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }

    @Override
    public Task loadCategories() {
        return  DramaApi.requestCategories(this);
    }

}
