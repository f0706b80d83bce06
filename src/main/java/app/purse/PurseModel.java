/*
 * Holds the withdraw screen's state from the config request: balance, deadline, the config id kept
 * as `points`, the level list and the selected index. fetchConfig posts reqType=1. On the main
 * dispatcher it copies these fields and calls view.refreshView. A failure only toasts, so the
 * previous state stays.
 */
package app.purse;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;

import java.util.ArrayList;

import app.common.util.ToastUtil;
import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class PurseModel extends BaseModel2<PurseWithdrawPresenter> {
    /**
     * Level status codes. The presenter never lets a level with status 2 or 4 be selected.
     */
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 2;
    public static final int STATUS_COMPLETED = 4;
    public String deadline;
    public int points;
    /**
     * -1 means no level is selected.
     */
    public int selectedIndex = -1;
    public int balance = 0;
    public ArrayList<PurseWithDrawBean.WithDrawLevel> withdrawOptions = new ArrayList<>();

    private void onConfigLoaded(final PurseWithDrawBean bean) {
        // A reply without data changes nothing and does not refresh the view.
        if (bean.getData() != null) {
            points = bean.getData().id;
            deadline = bean.getData().endOn;
            balance = bean.getData().amount;
            // The level list is replaced only when the reply has levels; otherwise the previous
            // options stay.
            if (bean.getData().levelList != null && !bean.getData().levelList.isEmpty()) {
                withdrawOptions.clear();
                withdrawOptions.addAll(bean.getData().levelList);
            }
            // The presenter's updateWithdrawButton, reached through refreshView, picks the first
            // claimable level again.
            selectedIndex = -1;
            view.refreshView();
        }
    }

    public void fetchConfig() {
        HttpClient.request(new RequestBuilder2<PurseWithDrawBean>() {
            {
                url("https://api.example/goway/benefit/app/withdraw/getCfg")
                        .param("reqType", "1");
            }
        }).onSuccess(Dispatcher.MAIN, bean -> onConfigLoaded(bean))
                .onFail(e -> ToastUtil.showShort("网络异常，请检查网络"))
                .execute();
    }
}
