/*
 * Loads the welfare task config and turns it into level rows. loadWelfare takes the first task of
 * the first group and keeps it only when taskType is 2. A kept task is cached in LocalStorage
 * under key_memory_benefit_list, and a RefreshEvent is posted. With cache true, an existing entry
 * is returned through an already-completed task. loadWelfareOnce chains that cached load with
 * filterBenefitList, which parses the style JSON into rows and overlays saved progress from
 * taskExtra.
 */
package app.benefit.api;

import android.text.TextUtils;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.zenrinex.bean.BenefitInfoConf;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import app.main.common.storage.LocalStorage;
import app.benefit.model.BenefitGroup;
import app.benefit.model.BenefitTask;
import app.benefit.model.ImgLevelList;
import app.benefit.model.StyleItem;
import app.page.event.RefreshEvent;

public final class WelfareLoader {

    public static Task loadWelfare(WelfareApi api, boolean cache) {
        BenefitTask memory = (BenefitTask) LocalStorage.get("key_memory_benefit_list");
        if (memory != null && cache) {
            ResultTask<BenefitTask> task = new ResultTask<BenefitTask>() {
            };
            Task task1 = TaskScheduler.create(task);
            task.complete(memory);
            return task1;
        }
        return HttpClient.request(new RequestBuilder2<BenefitInfoConf>() {
                    {
                        setUrl("https://api.example/gateway/benefit/app/assemble/getWelfareCfg");
                    }
                })
                .map(response -> {
                    // The cached entry is not cleared before parsing, so a fetch that yields no
                    // type-2 task keeps the previous cache.
                    if (response != null && response.getData() != null) {
                        List<BenefitGroup> blockList = response.getData().getBlockList();
                        if (blockList != null && blockList.size() > 0) {
                            BenefitGroup group = blockList.get(0);
                            if (group == null) {
                                return null;
                            }
                            List<BenefitTask> actList = group.getActList();
                            if (actList != null && actList.size() > 0) {
                                BenefitTask t = actList.get(0);
                                if (t.getTaskType() != 2) {
                                    return null;
                                }
                                LocalStorage.put("key_memory_benefit_list", t);
                                // The event is posted only after a new task is stored, so
                                // listeners that refresh read fresh data.
                                EventBus.getDefault().post(new RefreshEvent());
                                return t;
                            }
                        }
                    }
                    return null;
                })
                .execute();
    }

    /**
     * Passes cache false to force a network fetch.
     */
    public static Task getWelfare(WelfareApi api) {
        return api.loadWelfareData(false);
    }

    public static Task loadWelfareOnce(WelfareApi api) {
        // Uses the cached task when there is one, then maps it to level rows. A null task gives a
        // null list.
        return api.loadWelfareData(true).map(WelfareApi.toLevelList);
    }

    /**
     * Returns null unless the first style item has a non-empty extra and a posSet containing "3",
     * and extra parses to an ImgLevelList with a non-empty list. The parsed config rows are then
     * returned. When taskExtra parses, its progress fields are first copied onto those rows in
     * place.
     */
    public static List<LevelListBean> filterBenefitList(BenefitTask taskData) {
        if (taskData == null) {
            return null;
        }
        List<StyleItem> styleList = taskData.getStyleList();
        if (styleList != null && styleList.size() > 0) {
            StyleItem item0 = styleList.get(0);
            if (item0 == null) {
                return null;
            }
            String extra = item0.getExtra();
            String posSet = item0.getPosSet();
            if (TextUtils.isEmpty(extra) || TextUtils.isEmpty(posSet)) {
                return null;
            } else {
                // contains matches the character anywhere in the string, so posSet "1,3" and "13"
                // both pass.
                if (posSet.contains("3")) {
                    ImgLevelList levelList = Util.JsonUtil.fromJson(extra, ImgLevelList.class);
                    if (levelList == null) {
                        return null;
                    }
                    List<LevelListBean> levelListBeans = levelList.getList();
                    if (levelListBeans != null && levelListBeans.size() > 0) {
                        String caches = taskData.getTaskExtra();
                        if (TextUtils.isEmpty(caches)) {
                            return levelListBeans;
                        }
                        // 用缓存的任务进度覆盖配置中的对应项
                        ImgLevelList cacheLevelList = Util.JsonUtil.fromJson(caches, ImgLevelList.class);
                        if (cacheLevelList != null && cacheLevelList.getList() != null) {
                            List<LevelListBean> cacheList = cacheLevelList.getList();
                            // Rows are matched by position, not by key. With 4 config rows and 2
                            // cached rows, rows 0 and 1 take the cached key, rewardStatus,
                            // finishCount and count, while rows 2 and 3 keep their config values.
                            // Cached rows beyond the config length are ignored.
                            for (int i = 0; i < levelListBeans.size(); i++) {
                                if (i < cacheList.size()) {
                                    levelListBeans.get(i).setKey(cacheList.get(i).getKey());
                                    levelListBeans.get(i).setRewardStatus(cacheList.get(i).getRewardStatus());
                                    levelListBeans.get(i).setFinishCount(cacheList.get(i).getFinishCount());
                                    levelListBeans.get(i).setCount(cacheList.get(i).getCount());
                                }
                            }
                        }
                        return levelListBeans;

                    }
                }
            }
        }
        return null;
    }
}
