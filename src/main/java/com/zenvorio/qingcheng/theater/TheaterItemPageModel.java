/*
 * Holds the row list for one theater tab and fills it from two sources: the channel request
 * (getChannelById, converted by tabConverter into title rows, three-item rank chunks and
 * single-item rows) and the drama SDK category request (loadCategoryItems, converted by
 * convertDramas). loadData or refresh fills the first page, and loadMore or later refresh calls
 * append to it. Ad placeholder rows and an end footer are mixed in before each batch is added to
 * items. The presenter is told which range changed. items, pageNumber, pageSize, loading and
 * selectedItem are shared across these paths, and each change to items happens before the matching
 * notifyRangeChanged call.
 */
package com.zenvorio.qingcheng.theater;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import java.util.ArrayList;
import java.util.List;

import app.core.base.storage.PageCache;
import app.common.util.mvp.base.BaseModel2;
import app.data.UserInfo2;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.theater.TheaterApi;
import app.theater.TheaterApiService;
import app.feed.model.TheaterModule;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Consumer;
import coroutine.task.flow.StreamCombiner;
import coroutine.task.flow.Task;
import coroutine.task.flow.Transformer;
import coroutine.task.flow.VoidTask;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;
import com.google.gson.reflect.TypeToken;

public class TheaterItemPageModel extends BaseModel2<TheaterItemPagePresenter> implements TheaterApiService, DramaService {
    /**
     * Rows rendered by the presenter; every load path clears or appends here, then reports the
     * changed range.
     */
    public List<TheaterModule> items = new ArrayList<>();
    public String tabId;
    /**
     * 每隔{@link #adInterval}个，填充一个广告占位视图
     */
    public int adInterval = 0;

    /**
     * 当前页数
     */
    public int pageNumber = 2;

    /**
     * 是否还有更多
     */
    public boolean canLoadMore = true;

    /**
     * 上次请求的总数
     */
    public int pageSize = 9;

    /**
     * 缓存键前缀
     */
    public int cacheKeyType = 2;
    /**
     * 当前选中条目
     */
    public TheaterModule selectedItem;

    /**
     * With isSwitchTab, a non-empty cached list is shown and removed from PageCache instead of
     * making a request; otherwise the channel is requested again.
     */
    public void loadData(boolean isSwitchTab) {
        if (isSwitchTab) {
            int cacheKey = cacheKeyType;
            // The cache key is cacheKeyType concatenated with tabId as a string, for example 2 and
            // "7" give "27".
            List<TheaterModule> recommendList = (List<TheaterModule>) PageCache.get(cacheKey + tabId);
            if (recommendList != null && !recommendList.isEmpty()) {
                presenter.setHasMore(canLoadMore);
                presenter.refreshEmptyView();
                items.clear();
                items.addAll(recommendList);
                presenter.notifyRangeChanged(0, items.size());
                PageCache.remove(cacheKey + tabId);
                return;
            }
        }
        // The channel request is retried once, converted on IO, and delivered on MAIN; it is
        // started together with a one-second delay task through StreamCombiner.ofAll, and
        // subscribeTabFlow then attaches the handlers to listTask.
        Task wait = TaskScheduler.submit(new VoidTask())
                .delay(1000L)
                .observeOn(Dispatcher.MAIN);
        Task listTask = getChannelById(tabId).retry(1)
                .observeOn(Dispatcher.IO)
                .map(tabConverter)
                .observeOn(Dispatcher.MAIN);
        StreamCombiner.ofAll(wait, listTask).onSuccess(t -> subscribeTabFlow(listTask, t)).start();
    }

    /**
     * The next page is keyed by the item id of the last rank-chunk (3) or single-item (102) row,
     * so the appended rows continue that section.
     */
    public void loadMore() {
        if (items.isEmpty()) {
            presenter.setHasMore(false);
            return;
        }
        int last = items.size() - 1;
        // The scan stops at index 0 even if that row matches neither render type, so row 0 is used
        // as the fallback.
        while (last > 0 && items.get(last).getRenderType() != 3 && items.get(last).getRenderType() != 102) {
            last--;
        }
        final TheaterModule m = items.get(last).copy();
        // The display name is cleared so that no title row is added for the appended rows.
        m.setDisplayName("");
        // loading blocks a second request while one is in flight; both applyMoreData and
        // onLoadMoreError reset it.
        if (loading) {
            return;
        }
        loading = true;
        getMovieList(m.getItemId(), pageNumber, pageSize)
                .onSuccess(t -> applyMoreData(m, t))
                .onError(e -> onLoadMoreError(e));
    }

    private boolean loading = false;

    /**
     * The fetched items replace those of the copied section, and its render type is chosen again
     * from its type before splitting. More pages are expected only when a full page came back:
     * with pageSize 9, 9 results keep loading on, while 5 stop it and add the end footer.
     */
    private void applyMoreData(TheaterModule selectItem, TheaterTabMoreBean more) {
        selectItem.setTheaterItems(more.getData());
        List<TheaterModule> results = new ArrayList<>();
        if (selectItem.getTheaterItems() != null && !selectItem.getTheaterItems().isEmpty()) {
            if (selectItem.getType() == 3 || selectItem.getType() == 5 || selectItem.getType() == 6 || selectItem.getType() == 7) {
                selectItem.setRenderType(3);
            } else if (selectItem.getType() == 2 || selectItem.getType() == 4) {
                selectItem.setRenderType(102);
            }
            splitRankBean(selectItem, results);
        }
        presenter.setHasMore(more.getData().size() >= pageSize);
        presenter.refreshEmptyView();
        int start = items.size();
        if (!presenter.hasMore()) {
            addEndFooter(results);
        }
        items.addAll(results);
        presenter.notifyRangeChanged(start, items.size());
        pageNumber++;
        loading = false;
    }

    /**
     * Clears the in-flight flag so a later loadMore can retry the same pageNumber, which is only
     * advanced on success.
     */
    private void onLoadMoreError(RequestException e) {
        loading = false;
        presenter.notifyDataChanged();
    }

    /**
     * Drama SDK path: the switch-tab cache here is keyed by tabId alone, unlike the cacheKeyType +
     * tabId key in loadData. requestFirstPage restarts at page 1, and each success advances
     * pageNumber.
     */
    public void refresh(boolean requestFirstPage, boolean isSwitchTab /*是否使用缓存*/) {
        if (isSwitchTab) {
            List<TheaterModule> recommendList = (List<TheaterModule>) PageCache.get(tabId);
            if (recommendList != null) {
                presenter.setHasMore(true);
                presenter.refreshEmptyView();
                items.clear();
                items.addAll(recommendList);
                presenter.notifyRangeChanged(0, items.size());
                PageCache.remove(tabId);
                return;
            }
        }
        if (requestFirstPage) {
            pageNumber = 1;
            presenter.setHasMore(true);
        }
        loadCategoryItems(tabId, pageNumber)
                .onSuccess(t -> onTabDataLoaded(requestFirstPage, t))
                .onFail(e -> onTabLoadFailed(e));
    }

    /**
     * Used as the map step in loadData; runs on the IO dispatcher.
     */
    public Transformer<TheaterTabItemBean, List<TheaterModule>> tabConverter = s -> convertTabItems(s);

    /**
     * Only list entries of type 3 or 4 with a non-empty refers string are read; refers is parsed
     * as a JSON array of TheaterModule. Types 3, 5, 6 and 7 become rank chunks and need at least 3
     * items; types 2 and 4 become single-item rows and need at least 2. Other types keep their
     * parsed render type and are emitted only if it is already 3 or 102. Each emitted section gets
     * its title row first.
     */
    private List convertTabItems(TheaterTabItemBean data) {
        List<TheaterModule> results = new ArrayList<>();
        TheaterTabInfoBean tabInfo = data.getData();
        List<TheaterListTypeBean> tabTypes = tabInfo.getList();
        for (TheaterListTypeBean listType : tabTypes) {
            if ((listType.getType() == 3 || listType.getType() == 4) && !TextUtils.isEmpty(listType.getRefers())) {
                List<TheaterModule> tmpMoveBeans = Util.jsonHelper.fromJson(listType.getRefers(), new TypeToken<List<TheaterModule>>() {}.getType());
                if (tmpMoveBeans == null || tmpMoveBeans.isEmpty()) {
                    continue;
                }
                for (TheaterModule selectItem : tmpMoveBeans) {
                    if (selectItem.getTheaterItems() == null || selectItem.getTheaterItems().isEmpty()) {
                        continue;
                    }
                    if (selectItem.getType() == 3 || selectItem.getType() == 5 || selectItem.getType() == 6 || selectItem.getType() == 7) {
                        selectItem.setRenderType(3);
                        if (selectItem.getTheaterItems().size() < 3) {
                            continue;
                        }
                    } else if (selectItem.getType() == 2 || selectItem.getType() == 4) {
                        selectItem.setRenderType(102);
                        if (selectItem.getTheaterItems().size() < 2) {
                            continue;
                        }
                    }
                    if (selectItem.getRenderType() == 3 || selectItem.getRenderType() == 102) {
                        addTitleItem(selectItem, results);
                        splitRankBean(selectItem, results);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Render type 3 is cut into rows of exactly three items, and a remainder is dropped: 8 items
     * give rows [0,3) and [3,6), and items 6 and 7 are not shown. The first row reuses selectItem
     * and keeps its title, while later rows are copies with an empty name. Render type 102 yields
     * one copied row per item.
     */
    public void splitRankBean(TheaterModule selectItem, List<TheaterModule> results) {
        if (selectItem.getRenderType() != 3 && selectItem.getRenderType() != 102) {
            return;
        }
        if (selectItem.getRenderType() == 3) {
            List<TheaterBaseItemBean> theaterBaseItemBeans = selectItem.getTheaterItems();
            int fromIndex = 0;
            int startIndex = 3;
            int renderType = selectItem.getRenderType();
            while (startIndex <= theaterBaseItemBeans.size()) {
                // subList returns a view of the original list, so the chunks share its backing
                // storage.
                selectItem.setTheaterItems(theaterBaseItemBeans.subList(fromIndex, startIndex));
                results.add(selectItem);
                fromIndex = startIndex;
                startIndex += 3;
                selectItem = selectItem.copy();
                selectItem.setDisplayName("");
                selectItem.setRenderType(renderType);
                selectItem.setItemId(selectItem.getItemId());
            }
            return;
        }
        for (TheaterBaseItemBean itemBean : selectItem.getTheaterItems()) {
            final TheaterModule m = selectItem.copy();
            List<TheaterBaseItemBean> items = new ArrayList<>();
            items.add(itemBean);
            m.setTheaterItems(items);
            results.add(m);
        }
    }

    /**
     * Appends a footer row (type 51) to the pending batch unless the last row already in items
     * reports type 51, which stops repeated calls from stacking footers.
     */
    private void addEndFooter(List<TheaterModule> results) {
        if (items.isEmpty() || items.get(items.size() - 1).getType() != 51) {
            TheaterModule endItem = new TheaterModule();
            endItem.setItemType(51);
            endItem.setRenderType(51);
            results.add(endItem);
        }
    }

    /**
     * A title row (render type 101) is a copy with no items; sections without a display name get
     * no title.
     */
    public void addTitleItem(TheaterModule selectItem, List<TheaterModule> results) {
        if (TextUtils.isEmpty(selectItem.getDisplayName())) {
            return;
        }
        TheaterModule newItem = selectItem.copy();
        newItem.setTheaterItems(new ArrayList<>());
        newItem.setDisplayName(selectItem.getDisplayName());
        newItem.setRenderType(101);
        results.add(newItem);
    }

    /**
     * pageNumber advances before the rows are applied, so the next refresh(false, ...) requests
     * the following page.
     */
    private void onTabDataLoaded(boolean requestFirstPage, List dramas) {
        pageNumber++;
        presenter.refreshEmptyView();
        applyDramaList(dramas, requestFirstPage);
    }

    private void onTabLoadFailed(Throwable e) {
        presenter.notifyDataChanged();
    }

    /**
     * A page with fewer than 20 dramas is treated as the last one. On a first page, items was just
     * cleared, so no footer is added there. Placeholders are inserted before the footer, so the
     * footer stays last.
     */
    private void applyDramaList(List<? extends DPDrama> dramaList, boolean requestFirstPage) {
        if (dramaList.size() < 20) {
            TaskScheduler.post(Dispatcher.MAIN, () -> disableLoadMore());
        }
        //添加每日推荐
        List<TheaterModule> homeBeans = convertDramas(dramaList, requestFirstPage);
        if (requestFirstPage) {
            items.clear();
        }
        int startIndex = items.size();
        insertPlaceholders(homeBeans);
        if (dramaList.size() < 20 && !items.isEmpty()) {
            addEndFooter(homeBeans);
        }
        items.addAll(homeBeans);
        presenter.notifyRangeChanged(startIndex, items.size());
    }

    private void disableLoadMore() {
        presenter.setHasMore(false);
    }

    /**
     * Each drama becomes a single-item row of type 11. On a first page with more than 6 dramas,
     * dramas 1 to 6 are grouped into one type 13 "daily pick" row. For example, 10 dramas give
     * rows for drama 0, the group for 1–6, then 7, 8 and 9. Null dramas are skipped only outside
     * the group.
     */
    private List<TheaterModule> convertDramas(List<? extends DPDrama> dramas, boolean isFirstPage) {
        List<TheaterModule> homeBeans = new ArrayList<>();
        if (dramas == null || dramas.isEmpty()) {
            return homeBeans;
        }
        for (int i = 0; i < dramas.size(); i++) {
            DPDrama drama = dramas.get(i);
            if (drama == null) {
                continue;
            }
            final TheaterModule homeBean = new TheaterModule();
            homeBean.setItemType(11);
            if (isFirstPage && dramas.size() > 6 && i == 1) {
                homeBean.setItemType(13);
                List<TheaterBaseItemBean> dailyBeans = new ArrayList<>();
                for (int j = 0; j < 6; j++) {
                    TheaterBaseItemBean daily = new TheaterBaseItemBean();
                    DPDrama d = dramas.get(i + j);
                    daily.setDisplayName(d.title);
                    daily.setImgUrl(d.coverImage);
                    daily.setIntro(d.desc);
                    daily.setTag("共" + d.total + "集");
                    daily.setThirdMovieId(d.id);
                    // Status 0 maps to full flag 1 and any other status to 2; the tag shows the
                    // total episode count.
                    daily.setFullFlag(d.status == 0 ? 1 : 2);
                    daily.setTtBean(d);
                    daily.setCpId(2);
                    dailyBeans.add(daily);
                }
                //因子项占据6个位置，需要把索引后移5
                i += 5;
                homeBean.setTheaterItems(dailyBeans);
                homeBean.setDisplayName("今日优选");
            } else {
                homeBean.setTheaterItems(new ArrayList<TheaterBaseItemBean>() {{
                    TheaterBaseItemBean daily = new TheaterBaseItemBean();
                    daily.setDisplayName(drama.title);
                    daily.setImgUrl(drama.coverImage);
                    daily.setIntro(drama.desc);
                    daily.setTag("共" + drama.total + "集");
                    daily.setThirdMovieId(drama.id);
                    daily.setFullFlag(drama.status == 0 ? 1 : 2);
                    daily.setTtBean(drama);
                    daily.setCpId(2);
                    add(daily);
                }});
            }
            homeBeans.add(homeBean);
        }
        return homeBeans;
    }

    /**
     * result from the combined start is ignored; only listTask's converted rows are used.
     */
    private void subscribeTabFlow(Task listTask, Integer result) {
        listTask.onSuccess((Consumer<List>) refresh -> applyRefreshData(refresh))
                .onFail(e -> onTabLoadError(e));
    }

    /**
     * Replaces all rows with the channel's first page and sets pageNumber to 2 for the following
     * loadMore. Whether more pages exist, and the page size, come from the last row: it must be of
     * type 1 or 3 and show at least its max count.
     */
    private void applyRefreshData(List<TheaterModule> results) {
        pageNumber = 2;
        presenter.refreshEmptyView();
        items.clear();
        if (!results.isEmpty()) {
            final TheaterModule book = results.get(results.size() - 1);
            presenter.setHasMore((book.getType() == 1 || book.getType() == 3)
                    && book.getDisplayCount() >= book.getMaxCount());
            pageSize = book.getMaxCount();
        } else {
            presenter.setHasMore(false);
        }
        insertPlaceholders(results);
        // The footer here depends only on canLoadMore, not on the hasMore value set above.
        if (!canLoadMore && !results.isEmpty()) {
            addEndFooter(results);
        }
        items.addAll(results);
        presenter.notifyRangeChanged(0, items.size());
    }

    private void onTabLoadError(Throwable e) {
        Logger.info("TheaterItemPageModel", "", e);
        presenter.notifyDataChanged();
    }

    /**
     * A negative index clears the selection and reports the previous item; an index at or past
     * items.size() is ignored. For rows whose type is 206, only currentPosition is updated, and
     * the selection is kept.
     */
    public void setCurrentPosition(int index) {
        if (index < 0) {
            presenter.postItemChange(null,
                    selectedItem, index);
            selectedItem = null;
        } else if (index < items.size()) {
            TheaterModule item = items.get(index);
            currentPosition = index;
            if (item.getType() == 206) {
                return;
            }
            // Identity comparison; the presenter is notified only when a different row becomes
            // selected.
            if (selectedItem != item) {
                TheaterModule old = selectedItem;
                selectedItem = item;
                presenter.postItemChange(selectedItem, old, index);
            }
        }
    }

    public int currentPosition;

    /**
     * 插入广告
     */
    public void insertPlaceholders(List<TheaterModule> results) {
        // Users flagged as VIP in the cached UserInfo2 get no placeholders. Otherwise a type 206
        // row follows every adInterval content rows, checked against the growing size. With
        // adInterval 3 and 7 rows, rows are inserted at 3 (size 8), then at 7 (size 9), and the
        // loop stops at 11. A placeholder can land at the very end.
        if (CacheManager.instance.get(UserInfo2.class).isVip()) {
            return;
        }
        if (adInterval > 0 && results != null) {
            for (int i = adInterval; i <= results.size(); i += (adInterval + 1)) {
                TheaterModule item = new TheaterModule();
                item.setItemType(206);
                results.add(i, item);
            }
        }
    }

    /**
     * The service methods below delegate to TheaterApi or DramaApi, passing this model as the
     * first argument.
     */
    @Override
    public ApiCallback<TheaterTabMoreBean> getMovieList(int label, int pageNumber, int pageSize){
        return TheaterApi.fetchMovieList(this, label, pageNumber, pageSize);
    }

    @Override
    public ApiCallback<TheaterTabItemBean> getChannelById(String channelId) {
        return TheaterApi.fetchChannelById(this, channelId);
    }

    @Override
    public Task searchDramaItems(String query, int page){
        return DramaApi.searchDramas(this, query, page);
    }

    @Override
    public Task<List<? extends DPDrama>> loadCategoryItems(String name, int pageNumber) {
        return DramaApi.loadCategoryDramas(this, name, pageNumber);
    }

    @Override
    public Task<List<? extends DPDrama>> loadDramasByIds(List ids){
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
