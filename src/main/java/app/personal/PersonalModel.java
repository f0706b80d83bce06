/*
 * Implements the personal page's data calls by forwarding each one to a static loader:
 * CashRepository for cash and withdrawal requests, UserInfoLoader for user info and account
 * registration, and WelfareLoader for welfare data. Each method passes this model as the source,
 * so the loaders can call back into its other methods, and returns the loader's Task or
 * ApiCallback unchanged. The only state is countdownSeconds, which PersonalPresenter writes from
 * remote config and reads when starting the banner countdown.
 */
package app.personal;

import app.benefit.api.CashRepository;
import app.benefit.api.WelfareLoader;
import app.common.util.mvp.base.BaseModel2;

import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;

import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

/**
 * Personal Page Logic Layer: Handles Each API Call
 */
public class PersonalModel extends BaseModel2<PersonalPresenter> implements UserInfoSource {

    /**
     * -1 means no config value has arrived yet. PersonalPresenter.startCountdown returns early for
     * any value <= 0, so no countdown runs until a positive number is written; the config default
     * of 0 also skips it.
     */
    public int countdownSeconds = -1;

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny checkTiny, int ecpm) {
        return CashRepository.confirmWithdraw(this, checkTiny, ecpm);
    }

    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public coroutine.task.flow.Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    @Override
    public Task fetchUserInfo() {
        return UserInfoLoader.fetchUserInfoOnce(this);
    }

    @Override
    public Task loadUserInfo() {
        // When ads are disabled, UserInfoLoader.loadUserInfo falls back to this model's
        // getUserInfo, so changing getUserInfo also changes that path.
        return UserInfoLoader.loadUserInfo(this);
    }

    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task getUserInfo() {
        return UserInfoLoader.fetchUserInfo(this);
    }

    @Override
    public Task registerAccount() {
        return UserInfoLoader.ensureAccountRegistered(this);
    }

    @Override
    public Task loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }
}
