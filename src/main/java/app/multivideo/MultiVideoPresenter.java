/*
 * Presenter for the multi-video pager. onCreate copies launch arguments into the model. onLoad
 * resets the quit-recommend dialog flag, refreshes recommendations and queues a new-user tips
 * dialog. Each loaded movie is appended to the model list, and the pager adapter is told of the
 * insert. The tips dialog's dismiss status decides whether to show the cached newer guide or load
 * benefit info directly. GlobalState.isDebugOverride gates checkNewUserTips and is set once the
 * dialog's callback is registered, so later checks return at once. Benefit, cash and newer-pop
 * calls are forwarded to static loaders with this presenter.
 */
package app.multivideo;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.manager.DialogManagerCompat;
import com.zenvorio.qingcheng.bean.ObjBox;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.dialog.NewUserTipsDlg;
import com.zenvorio.qingcheng.main.multi.MultiVideoFragment;
import com.zenvorio.qingcheng.main.multi.MultiVideoModel;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

import app.data.QuitRecommendConf;
import app.benefit.api.CashRepository;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.NewerPopApi;
import app.benefit.api.NewerPopLoader;
import app.benefit.api.WelfareLoader;
import app.benefit.model.BenefitTask;
import app.benefit.model.LevelListHolder;
import app.benefit.model.StyleItem;
import app.common.util.ToastUtil;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.common.util.mvp.BasePresenter;
import app.core.GlobalState;
import app.fragment.launch.FragmentLauncher;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.lib.cache.CacheManager;

public class MultiVideoPresenter extends BasePresenter<MultiVideoFragment, MultiVideoModel> implements NewerPopApi,
        ZenriNexApi {


    /**
     * Posts a refresh of the benefit info to the posting thread.
     */
    private void showNewerGuide(BenefitTask newerPopBean) {
        post(() -> {
            refreshPage();
        });
    }

    private void startTimerSafe() {
        view.loadBenefitInfo();
    }

    /**
     * Status 2 loads the cached newer pop, and on success posts the guide refresh. Status 1 posts
     * a benefit-info load. Null and any other value do nothing.
     */
    private void onDialogStatusChanged(Integer status) {
        if (status == null) return;
        if (status == 2) {
            this.getCachedNewerPop().onSuccess(this::showNewerGuide);
        } else if (status == 1) {
            post(this::startTimerSafe);
        }
    }

    private void registerTipsCallback(CancelRegistrable cancelRegistrable) {
        // Set before the callback is attached, so checkNewUserTips returns immediately from now
        // on.
        GlobalState.isDebugOverride = true;
        cancelRegistrable.setCallback((DismissCallback<Integer>) (status) -> onDialogStatusChanged(status));
    }

    private void appendMovie(MovieInfo movie) {
        // The size is taken before the add, so it is the index of the new item at the end.
        int position = model.movies.size();
        model.movies.add(movie.getData());
        view.pagerAdapter.notifyItemInserted(position);
    }

    private void refreshPage() {

        view.loadBenefitInfo();
    }

    /**
     * Asks the model for another movie. Results come back through onMovieLoaded or onLoadError.
     */
    public void reloadData() {
        model.requestMovie();
    }

    /**
     * Logs the error with its message, then shows the network toast on the posting thread.
     */
    public void onLoadError(Throwable throwable) {
        Logger.debug("MultiVideo", throwable.getMessage(), throwable);
        post(() -> ToastUtil.showShort("网络异常，请检查网络"));
    }

    public void onMovieLoaded(MovieInfo movie) {
        post(() -> appendMovie(movie));
    }

    public void setCurrentMovieId(int movieId) {
        // The id is stored in model.position.
        model.position = movieId;
    }

    public void checkNewUserTips() {
        if (GlobalState.isDebugOverride) return;
        // Yields null unless all of these hold: the pop exists, has a non-empty key and a
        // non-empty style list, and has a reward status other than 4. The first style must also
        // carry non-empty extra JSON that parses to a list of exactly three entries. In that case
        // it yields the label "播放页" boxed with the first entry. For example, a list of 2 or 4
        // entries gives null.
        Task<ObjBox<String, LevelListBean>> tipsTask = observeNewerPop(true).map(pop -> {
            ObjBox<String, LevelListBean> result = null;
            if (pop == null || TextUtils.isEmpty(pop.getKey()) || pop.getStyleList() == null || pop.getStyleList().size() <= 0 || pop.getRewardStatus() == 4) {
                return result;
            }
            StyleItem style = pop.getStyleList().get(0);
            String extra = style.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return result;
            }
            LevelListHolder data = Util.Json.parse(extra, LevelListHolder.class);
            if (data != null && data.getList() != null) {
                if (data.getList().size() != 3) {
                    return result;
                }

                result = new ObjBox<>("播放页", data.getList().get(0));
                return result;

            }
            return result;
        });


        // The dialog is queued with tipsTask. Once it succeeds, its dismiss callback is registered
        // through registerTipsCallback.
        DialogManagerCompat.ofFragment(view).enqueue(FragmentLauncher.create(NewUserTipsDlg.class, tipsTask, 32).setSuccessListener(registrable -> registerTipsCallback(registrable)));
    }


    @Override
    public void onLoad() {

        // Clears the shown flag of the quit-recommend config before each load.
        CacheManager.instance.get(QuitRecommendConf.class).setDialogShown(false);

        model.refreshRecommend();


        checkNewUserTips();
    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null) {
            // pageFrom defaults to 0, and finished is true only when it is 1.
            model.tabIndex = arguments.getInt("pageFrom", 0);
            model.finished = model.tabIndex == 1;
            model.page = arguments.getInt("page_type", 1);
            model.currentMovie = (MovieItem) arguments.getSerializable("movie");
            // getInt gives 0 when movie_id is missing, and playId falls back to -1.
            model.channelId = arguments.getInt("movie_id");
            model.lastId = arguments.getInt("playId", -1);

            // A passed movie overrides both ids. For example, movie_id 5 with a movie whose id is
            // 9 leaves channelId at 9.
            if (model.currentMovie != null) {
                model.name = model.currentMovie.getVideoId();

                model.channelId = model.currentMovie.getMovieId();
                model.lastId = model.currentMovie.getEpisodeId();
            }

            // A zero id is treated as unset and not stored.
            if (model.channelId != 0) this.setCurrentMovieId(model.channelId);
        }
    }

    public DPDrama getDrama(int videoId) {
        return model.dramas.get(videoId);
    }

    /**
     * Without a passed movie, a new MovieItem is built from channelId and lastId on every call.
     */
    public MovieItem getCurrentMovie() {
        if (model.currentMovie != null) return model.currentMovie;
        MovieItem movie = new MovieItem();
        movie.setMovieId(model.channelId);
        movie.setEpisodeId(model.lastId);

        return movie;
    }

    public int getMovieId() {
        return model.channelId;
    }

    /**
     * Live model lists are returned, not copies; appendMovie adds to the first one.
     */
    public ArrayList<MovieItem> getMovieList() {
        return this.model.movies;
    }

    public ArrayList<MovieItem> getRecommendList() {
        return this.model.recommends;
    }

    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public Task fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    public Task fetchWelfare() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny check, int ecpm) {
        return CashRepository.confirmWithdraw(this, check, ecpm);
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }


    /**
     * useCache is passed to the once-only newer-pop loader.
     */
    @Override
    public Task<BenefitTask> observeNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPopOnce(this, useCache);
    }

    @Override
    public Task loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }


    @Override
    public Task loadNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPop(this, useCache);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    /**
     * Used after the tips dialog closes with status 2.
     */
    @Override
    public Task<BenefitTask> getCachedNewerPop() {
        return NewerPopLoader.getNewerPop(this);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }


}
