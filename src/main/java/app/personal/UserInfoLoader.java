package app.personal;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.user.UserInfo;

import app.core.GlobalState;
import app.page.event.AmountEvent;
import coroutine.task.flow.Holder;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.StreamCombiner;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.coroutine.task.scheduler.TaskScheduler;
import org.greenrobot.eventbus.EventBus;

/**
 * Personal Information Page - User Information Loader
 */
public final class UserInfoLoader {

    /**
     * Loads user information. When ads are enabled, the user information and the cash account are
     * requested together and the account amount is posted as an AmountEvent.
     */
    public static Task loadUserInfo(UserInfoSource model) {
        // Without ads only the user info is requested and no AmountEvent is posted.
        if (!GlobalState.isAdEnabled) {
            return model.getUserInfo();
        }
        ResultTask<UserInfo> mergedTask = new ResultTask<UserInfo>() {};
        // Callers receive the wrapper at once; it completes when both requests have finished.
        Task result = TaskScheduler.wrap(mergedTask);

        // Obtain User Information
        Task userTask = HttpClient.execute(
                new RequestBuilder2<UserInfo>() {
                    { setUrl("https://api.example/goway/gozili/app/user/userInfo"); } }
                        ).retry(1);
        // Cash account
        Task accountTask = model.fetchCashAccount();

        StreamCombiner.ofAll(userTask, accountTask)
                .onSuccess(results -> {
                    // Each queue is polled once; if the user info value is missing, mergedTask
                    // fails, as callers read the info they get.
                    Holder userHolder = (Holder) userTask.getQueue().poll();
                    if (userHolder != null && userHolder.value != null) {
                        mergedTask.complete((UserInfo) userHolder.value);
                    } else {
                        mergedTask.fail(new IllegalStateException("no user info"));
                    }
                    Holder accountHolder = (Holder) accountTask.getQueue().poll();
                    if (accountHolder != null && accountHolder.value != null
                            && ((CashAccountBean) accountHolder.value).getData() != null) {
                        // The amount is posted as an event only when the account response has
                        // data.
                        EventBus.getDefault().post(new AmountEvent(((CashAccountBean) accountHolder.value).getData().getCash()));
                    }
                })
                .onError(error -> mergedTask.fail(error))
                .observeOn(Dispatcher.MAIN)
                .start();
        // Returned before either request has finished.
        return result;
    }

    /** Single request for the basic user information. */
    public static Task fetchUserInfoOnce(UserInfoSource model) {
        return HttpClient.execute(
                new RequestBuilder2<UserInfo>() {
                    { setUrl("https://api.example/goway/gozili/app/user/userInfo"); } }
                        ).start();
    }

    /** Requests the user information. */
    public static Task fetchUserInfo(UserInfoSource model) {
        return HttpClient.execute(new RequestBuilder2<UserInfo>() {
                {
                    setUrl("https://api.example/goway/gozili/app/user/userInfo");
                }

            }).start();
    }

    /**
     * Registers the benefit account when the check passes; otherwise completes with true at once.
     */
    public static Task ensureAccountRegistered(UserInfoSource model) {
        ResultTask<Boolean> mergedTask = new ResultTask<Boolean>() {};
        Task result = TaskScheduler.wrap(mergedTask);

        // When not logged in there is no registration request, and true is returned right away.
        if (!Util.Account.isLoggedIn()) {
            mergedTask.complete(true);
            return result;
        }
        HttpClient.execute(
                new RequestBuilder2<String>() {
                    { setUrl("https://api.example/goway/benefit/app/account/register"); } }
                        )
                .onSuccess(success -> mergedTask.complete(true))
                .onError(error -> mergedTask.fail(error))
                .start();
        return result;
    }
}
