/*
 * Gives any implementing BaseApi default methods for the welfare task list through WelfareLoader,
 * plus a Transformer from BenefitTask to level rows.
 */
package app.benefit.api;

import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import java.util.List;

import coroutine.task.flow.Task;
import coroutine.task.flow.Transformer;
import app.common.util.base.BaseApi;
import app.benefit.model.BenefitTask;

/**
 * 福利任务
 */
public interface WelfareApi extends BaseApi {

    default Task<List<LevelListBean>> loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    default Task<BenefitTask> loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    default Task<BenefitTask> loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    /**
     * Both constants hold the same method reference, so either can be passed to map to turn a
     * BenefitTask into its level list.
     */
    Transformer<BenefitTask, List<LevelListBean>> toLevelList = WelfareLoader::filterBenefitList;

    Transformer<BenefitTask, List<LevelListBean>> LEVEL_LIST_MAPPER = toLevelList;
}
