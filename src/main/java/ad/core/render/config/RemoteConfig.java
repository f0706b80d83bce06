package ad.core.render.config;

import app.coroutine.task.scheduler.TaskScheduler;
import app.lib.cache.CacheManager;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;

/**
 * Values of the remote config kept by key in the "remote_config" store, delivered as tasks.
 */
public final class RemoteConfig {

    public static final String TABLE = "remote_config";

    /** The int stored under key, or defaultValue while none is stored. */
    public static Task<Integer> loadInt(int key, int defaultValue) {
        // The empty anonymous subclass keeps Integer as the type argument.
        ResultTask<Integer> task = new ResultTask<Integer>() {
        };
        Task<Integer> result = TaskScheduler.create(task);
        // The store key is the decimal text of key, so 12 is looked up as "12". The value is set
        // before the task is returned.
        task.complete(CacheManager.INSTANCE.get(TABLE, String.valueOf(key), defaultValue));
        return result;
    }
}
