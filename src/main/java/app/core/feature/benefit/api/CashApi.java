/*
 * Default methods that forward straight to the inherited ZenriNexApi requests under the names the
 * reward dialog uses. Arguments pass through in the same order, and each returns the inherited
 * call's Task unchanged, so when it runs and how it fails are those of the underlying request.
 */
package app.core.feature.benefit.api;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;

import app.benefit.api.ZenriNexApi;
import coroutine.task.flow.Task;

/**
 * The cash-reward calls of the reward dialog, under the names it uses, on the cash-task requests.
 */
public interface CashApi extends ZenriNexApi {

    /** The withdraw check: the tiny withdraw offer, or the red packet's amount. */
    default Task<CheckWithDrawBean> requestCheckWithDraw(int ecpm, int playCount) {
        return fetchCheckWithDraw(ecpm, playCount);
    }

    /** Claims the reward of the task named by key (reward notify). */
    default Task<NotifyEntity> claimReward(String key, int pageHash) {
        return fetchNotify(key, pageHash);
    }

    /** Confirms the tiny withdraw; ecpm is the shown ad's price. */
    default Task<BaseEntity<String>> withdrawTiny(CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {
        return submitCheckWithDraw(tiny, ecpm);
    }
}
