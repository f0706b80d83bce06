/*
 * Model behind the main presenter. As AppUpdateService, DramaService and FollowSource it forwards
 * each follow and drama lookup to FollowApi or DramaApi, passing itself as the owner. The two
 * fetch methods for the first and the continue drama get their items through the presenter and
 * post the results back to it on the main thread, so the model keeps no data beyond the loading
 * flag.
 */
package com.zenvorio.qingcheng;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.drama.FollowApi;
import app.drama.FollowSource;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.update.AppUpdateService;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Data of the main screen: the update check, the drama played on first start, and partner dramas
 * looked up by their third-party id for launches from a notification or a link.
 */
public class MainModel extends BaseModel2<MainPresenter> implements AppUpdateService, DramaService, FollowSource {
    /** Set when a launch opened a player, so the next resume skips its pop-ad check. */
    public boolean loading;

    /** The first default drama: it becomes the screen's current movie and starts playing. */
    public Task<MovieItem> fetchDefaultMovie() {
        // The same ResultTask is both scheduled and handed to the presenter's fetchFirstItem; the
        // returned Task carries its result to the handler below.
        ResultTask<MovieItem> task = new ResultTask<MovieItem>() {
        };
        Task<MovieItem> result = TaskScheduler.schedule(task);
        presenter.fetchFirstItem(task);
        return result.onSuccess(Dispatcher.MAIN, item -> {
            // Order matters: the current movie is set first, then onPlayClick is called with no
            // view, both on the main thread.
            presenter.currentMovie = item;
            presenter.onPlayClick(null);
        });
    }

    /** The continue-watching card's drama: the latest playable one in the history, else the default one. */
    @SuppressWarnings("unchecked")
    public Task<MovieItem> fetchContinueMovie() {
        Task<MovieItem> latest = presenter.fetchLatestMovie();
        // The presenter picks the drama; the card is shown only on success, so a failed lookup
        // leaves the card untouched.
        return latest.onSuccess(Dispatcher.MAIN, item -> presenter.showContinueCard(item));
    }

    /** The app's record of a partner drama (its own movie id), by the partner's id. */
    public ApiCallback<TTFollowInfoBean.FollowInfo> fetchDramaInfo(long thirdId) {
        // Same request as loadFollowInfoById: both call FollowApi.fetchFollowById with the given
        // id.
        return FollowApi.fetchFollowById(this, thirdId);
    }

    public Task fetchDramasById(long thirdMovieId) {
        // The single partner id is wrapped in a one-element list so the batch lookup can serve it.
        List<Long> ids = new ArrayList<>();
        ids.add(thirdMovieId);
        return loadDramasByIds(ids);
    }

    @Override
    public ApiCallback loadFollowStatus(long movieId, int cpId) {
        return FollowApi.fetchFollowStatus(this, movieId, cpId);
    }

    @Override
    public ApiCallback loadFollowInfo(long movieId, int cpId) {
        return FollowApi.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    public ApiCallback<TTFollowInfoBean.FollowInfo> loadFollowInfoById(long movieId) {
        return FollowApi.fetchFollowById(this, movieId);
    }

    @Override
    public Task loadDramasByIds(List<Long> dramaIds) {
        return DramaApi.requestDramas(this, dramaIds);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task<List<String>> loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }
}
