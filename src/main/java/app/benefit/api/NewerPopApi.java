/*
 * Gives any implementing BaseApi default methods for the newcomer popup task; each one delegates
 * to NewerPopLoader and passes itself as the api.
 */
package app.benefit.api;

import coroutine.task.flow.Task;
import app.common.util.base.BaseApi;
import app.benefit.model.BenefitTask;

public interface NewerPopApi extends BaseApi {

    default Task<BenefitTask> loadNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPop(this, useCache);
    }

    default Task<BenefitTask> observeNewerPop(boolean useCache) {
        return NewerPopLoader.loadNewerPopOnce(this, useCache);
    }

    default Task<BenefitTask> getCachedNewerPop() {
        return NewerPopLoader.getNewerPop(this);
    }

}
