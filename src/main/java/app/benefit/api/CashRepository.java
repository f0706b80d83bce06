/*
 * Static request helpers for the cash, reward and withdraw endpoints; each builds one request with
 * RequestBuilder2, sends it through HttpClient and returns the resulting Task. Several write
 * shared state on success. The stored cash balance lives in UserAmountStore, keyed by the current
 * UserInfo2 user id. The withdraw config is kept as the TinyInitConfBean entry in CacheManager.
 * loadWithdrawCheck reads the TinyInitConfBean that loadCashInit stores. notifyReward adds each
 * granted reward to the stored balance and broadcasts the new total as an AmountEvent.
 */
package app.benefit.api;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.zenrinex.bean.CashInitEntity;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.zenrinex.bean.MaxCashEntity;
import com.zenvorio.qingcheng.zenrinex.bean.NotifyEntity;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.ErrorCallback;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import coroutine.task.flow.http.ApiCallback;
import app.coroutine.task.scheduler.TaskScheduler;
import app.data.UserAmountStore;
import app.data.UserInfo2;
import app.config.bean.TinyInitConfBean;
import app.page.event.AmountEvent;

public final class CashRepository {

    /**
     * Fetches the account info and, when data is present, overwrites the stored balance for the
     * current user with the server's cash value. Null data leaves the old balance in place. This
     * one runs with executeOn(1); the other single requests in this class use execute().
     */
    public static Task loadCashAccount(ZenriNexApi api) {
        return HttpClient.request(new RequestBuilder2<CashAccountBean>() {
            {
                setUrl("https://api.example/gateway/benefit/app/account/getInfo");
            }
        }).subscribe(response -> {
            if (response.getData() != null) {
                UserAmountStore.setUserAmount(CacheManager.INSTANCE.get(UserInfo2.class).getUserId(), response.getData().getCash());
            }
        }).executeOn(1);
    }

    /**
     * Maps the gift amount response to its display string. It falls back to the literal "10" when
     * the response carries no data.
     */
    public static ApiCallback loadMaxCash(ZenriNexApi api) {
        return HttpClient.request(new RequestBuilder2<MaxCashEntity>() {
            {
                setUrl("https://api.example/gateway/benefit/app/reward/giftAmount");
            }
        }).map(response -> response.getData() == null ? "10" : response.getData().getAmountDesc())
                .execute();
    }

    /**
     * Requests the withdraw config with reqType 2. Errors are logged under the
     * CashAccountSupporter tag with their code. No success handler is attached here, so callers
     * get the config from the returned Task.
     */
    public static Task loadWithdrawCfg(ZenriNexApi api) {
        return HttpClient.request(new RequestBuilder2<PurseWithDrawBean>() {
            {
                setUrl("https://api.example/gateway/benefit/app/withdraw/getCfg");
                addParam("reqType", "2");
            }
        }).error(it ->
                Logger.debug("CashAccountSupporter", "code =" + it.getCode(), it)
        ).execute();
    }

    /**
     * Unwraps the token string. A null response or null data is thrown as a RequestException with
     * code -1 and the claim-failed message, instead of handing on a null token.
     */
    public static Task loadRewardToken(ZenriNexApi api) {
        return HttpClient.request(new RequestBuilder2<BaseEntity<String>>() {
            {
                setUrl("https://api.example/gateway/benefit/app/reward/getToken");
            }
        }).map(response -> {
            if (response == null || response.getData() == null) {
                throw new RequestException("领取失败，请重新尝试", -1);
            } else {
                return response.getData();
            }
        }).execute();
    }

    /**
     * Creates a ResultTask, wraps it with TaskScheduler and returns that wrapper before any
     * request runs. The task is completed or failed later. First api.fetchTip supplies a token,
     * then the notify request is sent with that token, the reward key and a fresh transaction id.
     */
    public static Task notifyReward(ZenriNexApi api, String key, int pageHash) {
        ResultTask task = new ResultTask<NotifyEntity>() {
        };
        Task task1 = TaskScheduler.create(task);
        api.fetchTip()
                .subscribe(token ->
                        HttpClient.request(new RequestBuilder2<NotifyEntity>() {
                                    {
                                        setUrl("https://api.example/gateway/benefit/app/reward/notify");
                                        addParam("key", key);
                                        // A random UUID with its dashes removed and lower-cased
                                        // gives 32 hex characters, so each call sends a distinct
                                        // transId.
                                        addParam("transId", UUID.randomUUID().toString().replace("-", "").toLowerCase());
                                        addParam("token", token);
                                    }
                                })
                                .error(e -> {
                                    // Error code 114015 also triggers api.loadBenefit() before the
                                    // task is failed. Every notify error reaches task.fail.
                                    if (e.getCode() == 114015) {
                                        api.loadBenefit();
                                    }
                                    task.fail(e);
                                })
                                .subscribe(response -> {
                                    // A missing body is thrown with code -2, which keeps it apart
                                    // from the -1 used by loadRewardToken.
                                    if (response == null || response.getData() == null) {
                                        throw new RequestException("领取失败，请重新尝试", -2);
                                    } else {
                                        CacheManager manager = CacheManager.INSTANCE;
                                        // The new balance is the stored amount plus the reward.
                                        // For example, stored 300 and rewardAmount 50 give 350,
                                        // which is written back under the same user id.
                                        int tanAmount = UserAmountStore.getUserAmount(manager.get(UserInfo2.class).getUserId()) +
                                                response.getData().getRewardAmount();
                                        UserAmountStore.setUserAmount(manager.get(UserInfo2.class).getUserId(), tanAmount);
                                        // The event carries the new total and the caller's
                                        // pageHash and is posted only for a positive reward. A
                                        // zero reward still writes the balance and completes the
                                        // task.
                                        if (response.getData().getRewardAmount() > 0) {
                                            EventBus.getDefault().post(new AmountEvent(tanAmount, pageHash));
                                        }
                                        task.complete(response);
                                    }
                                })
                                .error(task::fail)
                                .execute()
                )
        ;
        // The nested requests may still be running, so callers must observe the outcome through
        // this task.
        return task1;
    }

    /**
     * Stores the withdrawTiny part of the init config as the TinyInitConfBean cache entry that
     * loadWithdrawCheck reads. Null data leaves the cache untouched, and errors are only logged.
     */
    public static Task loadCashInit(ZenriNexApi api) {
        return HttpClient.request(new RequestBuilder2<CashInitEntity>() {
            {
                setUrl("https://api.example/gateway/benefit/app/config/getAppInit");
            }
        }).subscribe(response -> {
            if (response != null && response.getData() != null) {
                CacheManager.INSTANCE.put(TinyInitConfBean.class, response.getData().getWithdrawTiny());
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(RequestException error) {
                Logger.info("requestCashInit", error.getMessage(), error);
            }
        }).execute();
    }

    public static Task loadWithdrawTiny(ZenriNexApi api, int ecpm) {
        return HttpClient.request(new RequestBuilder2<CheckWithDrawBean>() {
            {
                setUrl("https://api.example/gateway/benefit/app/withdraw/getTiny");
                // logon is "1" for a bound user and "2" otherwise.
                addParam("logon", CacheManager.INSTANCE.get(UserInfo2.class).isBound() ? 1 + "" : 2 + "");
                addParam("ecpm", ecpm + "");
            }
        }).execute();
    }

    /*
     * 进行提现校验规则
     */
    public static Task loadWithdrawCheck(ZenriNexApi api, int ecpm, int playCount) {
        // The && binds tighter than the ||. A detailed check runs when the switch is 1 and
        // playCount has reached the interval, or when the user is unbound.
        if (CacheManager.INSTANCE.get(TinyInitConfBean.class).getTinySwitch() == 1 && playCount >= CacheManager.INSTANCE.get(TinyInitConfBean.class).getInterval() ||
                !CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            // With tinySwitch 1 and interval 3, a bound user with playCount 2 takes the status
            // branch, while playCount 3 comes here. An unbound user comes here whatever the switch
            // says.
            return api.fetchWithDrawDetail(ecpm);
        } else {
            // No detail request is made here. The status message is wrapped in a new
            // CheckWithDrawBean whose red packet amountDesc is the only field set, so callers read
            // the same shape from both branches.
            return api.fetchStatus().map(msg -> {
                CheckWithDrawBean checkWithDrawBean = new CheckWithDrawBean();
                CheckWithDrawBean.CheckWithDraw data = new CheckWithDrawBean.CheckWithDraw();
                checkWithDrawBean.setData(data);
                CheckWithDrawBean.RedPacket redPacket = new CheckWithDrawBean.RedPacket();
                redPacket.setAmountDesc(msg);
                data.setRedPacket(redPacket);
                return checkWithDrawBean;
            });
        }
    }

    /*
     * 确认提现
     *
     */
    public static Task confirmWithdraw(ZenriNexApi api, CheckWithDrawBean.CheckWithDrawTiny tiny, int ecpm) {
        // Sends back the chosen option's withdrawType, amount, id and levelId together with the
        // ecpm. chargeWay is fixed at 2, and each number is sent as a string.
        return HttpClient.request(new RequestBuilder2<BaseEntity<String>>() {
                    {
                        setUrl("https://api.example/gateway/benefit/app/withdraw/confirm");
                        addParam("withdrawType", tiny.getWithdrawType() + "");
                        addParam("amount", tiny.getAmount() + "");
                        addParam("chargeWay", 2 + "");
                        addParam("id", tiny.getId() + "");
                        addParam("levelId", tiny.getLevelId() + "");
                        addParam("ecpm", ecpm + "");
                    }
                }).execute()
                ;
    }
}
