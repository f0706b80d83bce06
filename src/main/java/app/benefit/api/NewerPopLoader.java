/*
 * Loads the newcomer popup task, which is the first task of the first group in the pop config
 * response, accepted only when its taskType is 1. An accepted task is stored in LocalStorage under
 * key_memory_newer_pop. When useCache is true and that entry exists, it is returned through an
 * already-completed task and no request is made. Each network fetch removes the stored entry
 * before parsing, so a response without a valid task leaves no cache behind. loadNewerPopOnce
 * repeats the same steps but runs with executeOn(1) instead of execute().
 */
package app.benefit.api;

import com.zenvorio.qingcheng.zenrinex.bean.BenefitInfoConf;

import java.util.List;

import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import app.main.common.storage.LocalStorage;
import app.benefit.model.BenefitGroup;
import app.benefit.model.BenefitTask;

public final class NewerPopLoader {

    public static Task loadNewerPop(NewerPopApi api, boolean useCache) {
        BenefitTask memory = (BenefitTask) LocalStorage.get("key_memory_newer_pop");
        if (memory != null && useCache) {
            // The cached task is wrapped and completed at once, so callers handle the same Task
            // type as on the network path.
            ResultTask<BenefitTask> task = new ResultTask<BenefitTask>() {
            };
            Task task1 = TaskScheduler.create(task);
            task.complete(memory);
            return task1;
        }
        return HttpClient.request(new RequestBuilder2<BenefitInfoConf>() {
                    {
                        setUrl("https://api.example/gateway/benefit/app/assemble/getPopCfg");
                    }
                })
                .map(response -> {
                    // This runs before the response is checked, so a stale popup is never served
                    // after a fetch that yields nothing usable.
                    LocalStorage.remove("key_memory_newer_pop");
                    if (response != null && response.getData() != null) {
                        List<BenefitGroup> blockList = response.getData().getBlockList();
                        if (blockList != null && blockList.size() > 0) {
                            BenefitGroup group = blockList.get(0);
                            // A null group, an empty actList or a first task of another type all
                            // give null rather than an error.
                            if (group == null) {
                                return null;
                            }
                            List<BenefitTask> actList = group.getActList();
                            if (actList != null && actList.size() > 0) {
                                BenefitTask t = actList.get(0);
                                // Only index 0 is checked. For example, actList [type 2, type 1]
                                // gives null, because the type-1 task in second place is never
                                // looked at.
                                if (t.getTaskType() != 1) {
                                    return null;
                                }
                                LocalStorage.put("key_memory_newer_pop", t);
                                return t;
                            }
                        }
                    }
                    return null;
                })
                .execute();
    }


    /**
     * Passes useCache false, which forces a network fetch that replaces or clears the stored
     * entry.
     */
    public static Task getNewerPop(NewerPopApi api) {
        return api.loadNewerPop(false);
    }

    /**
     * Same cache check and parsing as loadNewerPop; only the final executeOn(1) call differs.
     */
    public static Task loadNewerPopOnce(NewerPopApi api, boolean useCache) {
        BenefitTask memory = (BenefitTask) LocalStorage.get("key_memory_newer_pop");
        if (memory != null && useCache) {
            ResultTask<BenefitTask> task = new ResultTask<BenefitTask>() {
            };
            Task task1 = TaskScheduler.create(task);
            task.complete(memory);
            return task1;
        }
        return HttpClient.request(new RequestBuilder2<BenefitInfoConf>() {
                    {
                        setUrl("https://api.example/gateway/benefit/app/assemble/getPopCfg");
                    }
                })
                .map(response -> {
                    LocalStorage.remove("key_memory_newer_pop");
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
                                if (t.getTaskType() != 1) {
                                    return null;
                                }
                                LocalStorage.put("key_memory_newer_pop", t);
                                return t;
                            }
                        }
                    }
                    return null;
                })
                .executeOn(1);
    }
}
