/*
 * Loads paged search results into one shared items list that the presenter displays. The results
 * come either from the drama SDK search or from an HTTP endpoint, and both follow the same paging
 * rules. Each request increments searchGeneration and keeps its own copy, and every callback
 * compares the two, so a response from an older request is dropped. A successful response waits on
 * the main dispatcher until minDelayMillis have passed since the first-page request began. It then
 * replaces or extends the list and tells the presenter which range was inserted. The loading and
 * hasMore flags decide whether a load-more call proceeds.
 */
package com.zenvorio.qingcheng.search.result;

import android.os.SystemClock;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.List;

import coroutine.task.flow.Task;
import coroutine.task.flow.VoidTask;
import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.search.result.SearchResultPresenter;

public class SearchResultModel extends BaseModel2<SearchResultPresenter> implements DramaService {
    
    /**
     * Set to false by an empty page, a page shorter than 20 items or any error; each first-page
     * search sets it back to true.
     */
    public boolean hasMore = true;
    public ArrayList<MovieItem> items = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and grows by one after each non-empty page.
     */
    public int page = 1;
    public int pageSize = 20;
    public boolean loading = false;
    public long requestStartTime = 0;
    public long delayMillis = 0;
    /**
     * Minimum milliseconds between a first-page request starting and its results being applied.
     */
    public long minDelayMillis = 500;
    private int searchGeneration = 0;
    
    
    /**
     * Wraps the single id in a one-element list for loadDramasByIds.
     */
    public Task<List<? extends DPDrama>> requestDramaById(long id){
        return loadDramasByIds(new ArrayList<Long>(){
            {
                add(id);
            }
        });
    }
    
    /**
     * A new search resets paging and replaces any running request, whose result is then ignored.
     * A load-more call is dropped while a request is running.
     */
    public void search(String keyword, boolean loadMore) {
        if (loading && loadMore) {
            return;
        }
        if (!loadMore) {
            page = 1;
            hasMore = true;
        }
        
        loading = true;
        if (!loadMore) {
            requestStartTime = SystemClock.uptimeMillis();
            presenter.showEmpty();
        }
        
        // The callbacks compare this captured value with the field, so only the newest request's
        // response is used.
        final int generation = ++searchGeneration;
        searchDramaItems(keyword, page)
                .then(items -> {
                    if (generation == searchGeneration) {
                        deliverResult(loadMore, items);
                    }
                })
                .onError(e -> {
                    if (generation == searchGeneration) {
                        handleFailure(e);
                    }
                });
        
    }
    
    private void deliverResult(boolean isLoadMore, List items) {
        // results are delivered no earlier than minDelayMillis after the request started
        long responseTime = SystemClock.uptimeMillis();
        // A load-more request keeps the first page's start time, so this value is usually zero or
        // negative; a first-page response after 200ms waits another 300ms.
        this.delayMillis = minDelayMillis - (responseTime - requestStartTime);
        // Checked again after the wait, because a newer search may begin while this result is
        // pending.
        int generation = searchGeneration;
        submit(new VoidTask())
                .then(v -> {
                    if (generation == searchGeneration) {
                        handleListResult(items, isLoadMore, v);
                    }
                }).runDelayed(Dispatcher.MAIN, delayMillis);
        
    }
    
    private void handleListResult(List items, boolean isLoadMore, Void aVoid) {
        presenter.hideEmptyDelayed();
        loading = false;
        if (items == null || items.size() == 0) {
            hasMore = false;
            // a new search that finds nothing drops the last keyword's list
            if (!isLoadMore) {
                this.items.clear();
                presenter.onItemsInserted(0, 0);
            }
            if (this.items.isEmpty()) {
                presenter.scheduleLoadingIndicator();
            }
        } else {
            page += 1;
            // A full page of 20 means more may exist: 20 items keep hasMore true, and 13 items end
            // paging.
            hasMore = items.size() >= 20;
            
            if (!isLoadMore) {
                this.items.clear();
            }
            
            // The presenter gets the start index and the count of new rows, so 20 rows shown plus
            // 7 new ones gives onItemsInserted(20, 7).
            int beforeSize = this.items.size();
            int afterSize = items.size();
            
            addMovies(items);
            presenter.onItemsInserted(beforeSize, afterSize);
        }
    }
    
    private void addMovies(List<? extends DPDrama> dramas) {
        for (int i=0;i<dramas.size();i++){
            DPDrama drama=dramas.get(i);
            MovieItem item=new MovieItem();
            // Each SDK drama is turned into a new MovieItem, so the list holds a single item type.
            item.copyFromTT(drama);
            items.add(item);
        }
    }

    private void handleFailure(Throwable e) {
        loading=false;
        // Any failure stops paging until the next first-page search resets hasMore.
        hasMore=false;
        if (items.isEmpty()){
            presenter.scheduleLoadingIndicator();
        }
        long responseTime=SystemClock.uptimeMillis();
        delayMillis = minDelayMillis - (responseTime - requestStartTime);
        presenter.hideEmptyDelayed();
    }
    
    /**
     * Follows the same flow as search, but requests pages from the HTTP endpoint with keyword,
     * page and pSize parameters and receives ready MovieItems.
     */
    public void searchByHttp(String keyword,boolean loadMore){
        if (loading && loadMore) {
            return;
        }
        if (!loadMore) {
            page = 1;
            hasMore = true;
        }
        
        loading = true;
        if (!loadMore) {
            requestStartTime = SystemClock.uptimeMillis();
            presenter.showEmpty();
        }
        final int generation = ++searchGeneration;
        HttpClient.request(new RequestBuilder2<SearchResultHttpBean>(){
            {
                setUrl("https://search.example/service/app/search/getMovieByKeyword").addParam("keyword",keyword).addParam("page",""+page).addParam("pSize",""+pageSize);
            }
        }).thenOn(Dispatcher.MAIN,data -> {
                    if (generation == searchGeneration) {
                        deliverHttpResult(loadMore,data);
                    }
                })
                .catchError(e -> {
                    if (generation == searchGeneration) {
                        handleRequestError(e);
                    }
                })
                .execute();
    }
    
    private void deliverHttpResult(boolean isLoadMore, SearchResultHttpBean data) {
        long responseTime = SystemClock.uptimeMillis();
        this.delayMillis = minDelayMillis - (responseTime - requestStartTime);
        int generation = searchGeneration;
        submit(new VoidTask())
                .then(v -> {
                    if (generation == searchGeneration) {
                        handleHttpResult(data, isLoadMore, v);
                    }
                }).runDelayed(Dispatcher.MAIN, delayMillis);
        
    }
    
    private void handleHttpResult(SearchResultHttpBean data, boolean isLoadMore, Void aVoid) {
        presenter.hideEmptyDelayed();
        loading = false;
        // A missing level anywhere from the bean down to its list counts as an empty page.
        if (data==null || data.getData()==null || data.getData().list==null || data.getData().list.size()==0) {
            hasMore = false;
            // a new search that finds nothing drops the last keyword's list
            if (!isLoadMore) {
                this.items.clear();
                presenter.onItemsInserted(0, 0);
            }
            if (this.items.isEmpty()) {
                presenter.scheduleLoadingIndicator();
            }
        } else {
            page += 1;
            hasMore = data.getData().list.size() >= 20;
            
            if (!isLoadMore) {
                this.items.clear();
            }
            
            int beforeSize = this.items.size();
            int afterSize = data.getData().list.size();

            // Items are added as received, with no conversion, unlike in addMovies.
            this.items.addAll(data.getData().list);
            presenter.onItemsInserted(beforeSize, afterSize);
        }
    }
    
    private void handleRequestError(RequestException e) {
        loading=false;
        hasMore=false;
        if (items.isEmpty()){
            presenter.scheduleLoadingIndicator();
        }
        long responseTime=SystemClock.uptimeMillis();
        delayMillis = minDelayMillis - (responseTime - requestStartTime);
        presenter.hideEmptyDelayed();
    }
    
    /**
     * This and the following DramaService methods pass this model to the matching DramaApi call
     * and return its task.
     */
    @Override
    public Task<List<? extends DPDrama>> searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this,keyword,page);
    }
    
    @Override
    public Task loadCategoryItems(String categoryId, int page) {
        return DramaApi.loadCategoryDramas(this,categoryId,page);
    }
    
    @Override
    public Task loadDramasByIds(List ids) {
        return DramaApi.requestDramas(this,ids);
    }
    
    @Override
    public Task loadCategories() {
        return DramaApi.requestCategories(this);
    }
    
    @Override
    public Task createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this,params);
    }
    
}
