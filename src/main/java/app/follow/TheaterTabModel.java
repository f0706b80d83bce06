/*
 * Builds the main screen's tab list for MainTabPresenter and serves theater and drama requests by
 * delegating to static helpers. loadTabs fills tabMap from loaded category names when
 * GlobalState.isInForeground is set. fillTabs then turns the map into tab items, reverses them,
 * appends the fixed tabs and hands the last index to presenter.scrollToTab. tabMap and tabList are
 * public and read by the presenter, and tabList is cleared and refilled in place rather than
 * replaced.
 */
package app.follow;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.util.mvp.base.BaseModel2;
import app.config.bean.AppConfData;
import app.config.bean.SourceTypeItem;
import app.core.GlobalState;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import app.theater.TheaterDataHelper;
import app.theater.TheaterDataSource;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;

public class TheaterTabModel extends BaseModel2<MainTabPresenter> implements TheaterDataSource, DramaService {


    /**
     * Keyed by display name in insertion order. It is never cleared here, so repeated loads keep
     * earlier names, and a repeated name keeps its first position.
     */
    public Map<String, TheaterTabInfoBean> tabMap = new LinkedHashMap<>();
    public ArrayList<SourceTypeItem> tabList = new ArrayList<>();

    public void loadTabs() {
        ArrayList<SourceTypeItem> list = new ArrayList<>();
        // Outside the foreground no categories are requested, and fillTabs runs at once with
        // whatever tabMap already holds.
        if (GlobalState.isInForeground) {
            // Category loading is asynchronous. On success the names are added and the tabs
            // rebuilt; on error onTabsError reports the failure through the presenter.
            this.loadCategories().then(strings -> {
                for (String cName : (List<String>) strings) {
                    // Null or empty names are dropped.
                    if (!TextUtils.isEmpty(cName)) {
                        TheaterTabInfoBean bean = new TheaterTabInfoBean().setDisplayName(cName);
                        tabMap.put(bean.getDisplayName(), bean);
                    }
                }
                fillTabs(list);
            }).onError(e -> onTabsError((Throwable) e));
        } else {
            fillTabs(list);
        }
    }

    public void fillTabs(ArrayList<SourceTypeItem> list) {
        for (Map.Entry<String, TheaterTabInfoBean> entry : tabMap.entrySet()) {
            SourceTypeItem item = new SourceTypeItem();
            // Category tabs carry a from value of 6 and take their title and id from the stored
            // bean.
            item.setFrom(6);
            item.setTitle(entry.getValue().getDisplayName());
            item.setId(entry.getValue().getId());
            list.add(item);
        }
        //反序
        int i = 0;
        int j = list.size() - 1;
        while (i < j) {
            // 交换arr[i]和arr[j]
            SourceTypeItem temp = list.get(i);
            list.set(i, list.get(j));
            list.set(j, temp);
            i++;
            j--;
        }
        // After reversal, categories A, B, C become C, B, A. With the three foreground defaults
        // appended, the list is C, B, A, 最近, 热榜, 推荐.
        addDefaultTabs(list);

        //获取默认位置
        int defaultPos = list.size() - 1;
        //执行滚动、刷新
        tabList.clear();
        // The default position is the last index, 5 in that example, so the last appended tab is
        // selected. tabList is refilled before scrollToTab, so the presenter sees the new tabs.
        tabList.addAll(list);
        presenter.scrollToTab(defaultPos);
    }

    /**
     * Appends 最近 (recent, from 3) and 热榜 (hot list, from 7). In the foreground it then adds 推荐
     * (recommended, from 2). Otherwise it adds the configured source types from the cached
     * AppConfData, falling back to 推荐 with from 1 when that list is null or empty.
     */
    public void addDefaultTabs(ArrayList<SourceTypeItem> list) {
        SourceTypeItem item = new SourceTypeItem();
        item.setTitle("最近");
        item.setFrom(3);
        list.add(item);

        SourceTypeItem item2 = new SourceTypeItem();
        item2.setTitle("热榜");
        item2.setFrom(7);
        list.add(item2);

        if (GlobalState.isInForeground) {
            SourceTypeItem recommend = new SourceTypeItem();
            recommend.setTitle("推荐");
            recommend.setFrom(2);
            list.add(recommend);
        } else {
            List<SourceTypeItem> sourceTypeItems = CacheManager.instance.get(AppConfData.class).getSourceTypeCfg();
            if (sourceTypeItems != null && !sourceTypeItems.isEmpty()) {
                list.addAll(sourceTypeItems);
            } else {
                SourceTypeItem recommend = new SourceTypeItem();
                recommend.setTitle("推荐");
                recommend.setFrom(1);
                list.add(recommend);
            }
        }
    }

    /**
     * Logs the error and lets the presenter show the failure. tabList is left unchanged.
     */
    private void onTabsError(Throwable e) {
        Logger.info("MAIN_MODEL", e.getMessage(), e);
        presenter.showTabsFailure();
    }

    /**
     * This method and the other interface methods below each delegate to a static helper, passing
     * this model as the data source.
     */
    @Override
    public Map getTabMap() {
        return TheaterDataHelper.getTabMap(this);
    }

    @Override
    public Task searchDramaItems(String keyword, int page) {
        return DramaApi.searchDramas(this, keyword, page);
    }

    @Override
    public Task loadCategoryItems(String category, int page) {
        return DramaApi.loadCategoryDramas(this, category, page);
    }

    @Override
    public List getDefaultTabs() {
        return TheaterDataHelper.getDefaultTabs(this);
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

    @Override
    public Task fetchTheaterConf() {
        return TheaterDataHelper.fetchTheaterConf(this);
    }

}
