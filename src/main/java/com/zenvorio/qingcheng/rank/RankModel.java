/*
 * Loads a ranking page by page over HTTP into dataList and passes drama SDK queries through to
 * DramaApi. loadRank runs only while hasMore is true and no request is in flight. The loading flag
 * is set before the request and cleared in both the success and the error callback. Results arrive
 * on the main dispatcher. Each non-empty page advances page and appends to dataList, then tells
 * the presenter the start index and count of the new items. The DramaService methods pass this
 * model and their arguments on to DramaApi unchanged.
 */
package com.zenvorio.qingcheng.rank;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.ArrayList;
import java.util.List;

import app.core.common.ui.mvp.BaseModel;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.rank.presenter.RankPresenter;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import core.coroutine.task.flow.net.RequestBuilder;

public class RankModel extends  BaseModel<RankPresenter> implements DramaService {
    public String rankName;
    /**
     * Starts true so the first call goes out; it becomes false on an empty response or a page
     * shorter than 20 items.
     */
    public boolean hasMore = true;
    public ArrayList<TheaterBaseItemBean> dataList = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;
    public int cursor;
    /**
     * Guards against a second request while one is in flight; it is reset in both the success and
     * the error callback.
     */
    public boolean loading = false;

    public void loadRank(int rankId) {
        if (!hasMore) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        HttpClient.request(new RequestBuilder<RankBean>() {{
            // The rank id, current page number and page size are sent as string query parameters.
            url("https://api.drama.example/app/rank/getMovieList")
                    .addParam("rankId",rankId+"")
                    .addParam("page",page+"")
                    .addParam("psize",pageSize+"");
            }}).subscribe(Dispatcher.MAIN, bean -> {
                    loading = false;
                    // A null envelope, null data or an empty list ends paging. The presenter's
                    // showLoading is called only when nothing has been loaded so far.
                    if(bean == null || bean.getData() == null || bean.getData().size() == 0) {
                        hasMore = false;
                        if (dataList.isEmpty()) {
                            presenter.showLoading();
                        }
                        return;
                    }
                    // On page 1 the old items are removed first, so the first page replaces the
                    // list's contents rather than adding to them.
                    if (page == 1) {
                        dataList.clear();
                    }
                    page++;
                    // A page of at least 20 items means another may follow. For example, 20 items
                    // keeps hasMore true, while 13 items sets it to false.
                    hasMore = bean.getData().size() >= 20;
                    // start is read before addAll. For example, 40 existing items plus 13 new ones
                    // call loadRankPage(40, 13).
                    int start = dataList.size();
                    int size = bean.getData().size();
                    dataList.addAll(bean.getData());
                    presenter.loadRankPage(start, size);
                })
                .error(this::onRankError)
                .execute();
    }

    /**
     * Clearing loading lets a later loadRank retry. hasMore and page are left as they were, so the
     * same page is requested again.
     */
    private void onRankError(RequestException requestException) {
        loading = false;
        presenter.hideLoading();
    }


    /**
     * Wraps the single id in a one-element list and uses the batch lookup.
     */
    public Task<List<? extends DPDrama>> getMoviesById(long id) {
        return loadDramasByIds(new ArrayList<Long>() {{
            add(id);
        }});
    }

    @Override
    public Task searchDramaItems(String keyword, int page) {
        // Each DramaService method forwards to DramaApi with this model as its first argument.
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public Task loadDramasByIds(List ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }
}
