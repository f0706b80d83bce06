/*
 * Exposes the cash and withdrawal requests as default methods on top of WelfareApi. Each method
 * only forwards to a static method of CashRepository, passing this interface instance first and
 * any arguments unchanged, then returns what that method returns. Nothing here keeps state, so
 * calls are independent and need no order.
 */
package app.benefit.api;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.zenrinex.bean.CashInitEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;

import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

public interface ZenriNexApi extends WelfareApi {

  default Task<CashInitEntity> fetchCashInit() {
    return CashRepository.loadCashInit(this);
  }

  default Task<CashAccountBean> fetchCashAccount() {
    return CashRepository.loadCashAccount(this);
  }

  default Task<String> fetchTip() {
    return CashRepository.loadRewardToken(this);
  }

  /**
   * Unlike the other methods, this returns an ApiCallback rather than a Task, so callers handle
   * its result through that type.
   */
  default ApiCallback<String> fetchStatus() {
    return CashRepository.loadMaxCash(this);
  }

  default Task<NotifyEntity> fetchNotify(String key, int pageHash) {
    return CashRepository.notifyReward(this, key, pageHash);
  }

  default Task<CheckWithDrawBean> fetchWithDrawDetail(int ecpm) {
    return CashRepository.loadWithdrawTiny(this, ecpm);
  }

  /**
   * Both ints go to CashRepository as given; no range check is made here.
   */
  default Task<CheckWithDrawBean> fetchCheckWithDraw(int ecpm, int playCount) {
    return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
  }

  /**
   * The ecpm argument (the shown ad's price) is sent along with the chosen withdrawal option.
   */
  default Task<BaseEntity<String>> submitCheckWithDraw(
      CheckWithDrawBean.CheckWithDrawTiny checkWithDrawTiny, int ecpm) {
    return CashRepository.confirmWithdraw(this, checkWithDrawTiny, ecpm);
  }

  default Task<PurseWithDrawBean> getPurseWithDrawInfo() {
    return CashRepository.loadWithdrawCfg(this);
  }
}
