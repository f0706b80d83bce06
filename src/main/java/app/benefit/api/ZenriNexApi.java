package app.benefit.api;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.zenrinex.bean.CashInitEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;

import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

/**
 * Every call returns a Task or callback rather than a result, so callers receive responses
 * asynchronously and never block on the network.
 */
public interface ZenriNexApi extends WelfareApi {

  Task<CashInitEntity> fetchCashInit();

  Task<CashAccountBean> fetchCashAccount();

  Task<String> fetchTip();

  /**
   * Unlike the other calls, this returns an ApiCallback rather than a Task.
   */
  ApiCallback<String> fetchStatus();

  Task<NotifyEntity> fetchNotify(String type, int channelId);

  Task<CheckWithDrawBean> fetchWithDrawDetail(int page);

  Task<CheckWithDrawBean> fetchCheckWithDraw(int page, int size);

  /**
   * The step argument is sent along with the chosen withdrawal option; callers must pass the stage
   * they are submitting.
   */
  Task<BaseEntity<String>> submitCheckWithDraw(
      CheckWithDrawBean.CheckWithDrawTiny checkWithDrawTiny, int step);

  Task<PurseWithDrawBean> getPurseWithDrawInfo();
}
