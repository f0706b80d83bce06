package app.benefit.api;

import coroutine.task.flow.Task;
import app.common.util.base.BaseApi;
import app.benefit.model.BenefitTask;

/**
 * Popup task source. Loaders return null when no type-1 task is configured.
 */
public interface NewerPopApi extends BaseApi {

    Task<BenefitTask> loadNewerPop(boolean useCache);

    Task<BenefitTask> observeNewerPop(boolean useCache);

    Task<BenefitTask> getCachedNewerPop();

}
