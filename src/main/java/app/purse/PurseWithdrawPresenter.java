/*
 * Drives the purse withdraw screen. initData and resetSelection ask PurseModel to fetch the
 * config, and the model then calls refreshView. On the UI thread, updateViews shows the days left,
 * redraws the list, animates the balance and picks a default level for the withdraw button.
 * onOptionClick applies the same button rules when the user taps a level. The interface methods at
 * the end pass this presenter to the repository and loader helpers and return what those give
 * back.
 */
package app.purse;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.zenrinex.bean.CashAccountBean;
import com.zenvorio.qingcheng.zenrinex.bean.CheckWithDrawBean;
import com.zenvorio.qingcheng.personal.purse.PurseActivity;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;
import com.zenvorio.qingcheng.R;

import java.text.DecimalFormat;
import java.util.List;

import app.benefit.api.CashRepository;
import app.benefit.api.ZenriNexApi;
import app.benefit.api.WechatBindApi;
import app.benefit.api.WechatBinder;
import app.benefit.api.WelfareLoader;
import app.common.util.mvp.BasePresenter;
import app.personal.UserInfoLoader;
import app.personal.UserInfoSource;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

public class PurseWithdrawPresenter extends BasePresenter<PurseActivity, PurseModel> implements WechatBindApi, UserInfoSource, ZenriNexApi {
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 3.0
     * as "3".
     */
    private void onBalanceAnimated(final ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        String formatted = new DecimalFormat("#.##").format(value);
        runOnUi(() -> setBalanceText(formatted));
    }

    /**
     * A null or empty deadline hides the day label. Otherwise it shows the number of days until
     * the deadline.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(model.deadline)) {
            view.purseDay.setVisibility(View.GONE);
        } else {
            view.purseDay.setVisibility(View.VISIBLE);
            int days = Util.DateUtil.daysUntil(model.deadline);
            view.purseDay.setText(getContext().getString(R.string.purse_day, days));
        }
        view.adapter.notifyDataSetChange();
        animateBalance();
        updateWithdrawButton();
    }

    private void setBalanceText(String text) {
        view.purseMoney.setText(text);
    }

    /**
     * Taps on status 2 or 4 are ignored. Unlike updateWithdrawButton, this does not check
     * leftTimes. When the raw balance is below the level amount, the button is disabled and shows
     * the remainder: the amount minus the formatted balance parsed back and scaled by 1000.
     */
    public void onOptionClick(View v, PurseWithDrawBean.WithDrawLevel data, int position) {
        int status = data.status;
        if (status == PurseModel.STATUS_DISABLED ||
                status == PurseModel.STATUS_COMPLETED) {
            // do nothing
        } else {
            model.selectedIndex = position;
            view.adapter.notifyDataSetChange();
            int rewardPrice = data.amount;
            if (model.balance < rewardPrice) {
                int remain = (int) (rewardPrice - Double.parseDouble(Util.Money.format(model.balance)) * 1000);
                view.btnWithdraw.setText(view.getString(R.string.purse_withdraw_btn, Util.Money.format(remain)));
                view.btnWithdraw.setTextColor(view.btnWithdraw.getResources().getColor(R.color.color_7fffffff));
                view.btnWithdraw.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
                view.btnWithdraw.setEnabled(false);
            } else {
                view.btnWithdraw.setText(getContext().getResources().getString(R.string.purse_withdraw));
                view.btnWithdraw.setTextColor(view.btnWithdraw.getResources().getColor(R.color.white));
                view.btnWithdraw.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r22);
                view.btnWithdraw.setEnabled(true);
            }
        }
    }

    public void refreshView() {
        runOnUi(() -> updateViews());
    }

    /**
     * Counts from 0 up to the formatted balance over 1000 ms. Each frame is formatted in
     * onBalanceAnimated.
     */
    public void animateBalance() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, Float.parseFloat(Util.Money.format(model.balance)));
        animator.setDuration(1000);
        animator.addUpdateListener(animator1 -> onBalanceAnimated(animator1));
        animator.start();
    }

    /**
     * With no options the button is left untouched. The first level that is neither status 2 nor 4
     * and has leftTimes above 0 is selected. For example, statuses [2,1,1] with leftTimes [1,0,3]
     * pick index 2.
     */
    public void updateWithdrawButton() {
        if (getOptions().size() == 0) {
            return;
        }
        PurseWithDrawBean.WithDrawLevel defaultSelect = null;
        int defaultIndex = 0;
        for (int i = 0; i < getOptions().size(); i++) {
            if (getOptions().get(i).status != PurseModel.STATUS_DISABLED &&
                    getOptions().get(i).status != PurseModel.STATUS_COMPLETED &&
                    getOptions().get(i).leftTimes > 0) {
                defaultSelect = getOptions().get(i);
                defaultIndex = i;
                break;
            }
        }
        if (defaultSelect != null) {
            // 存在可领取的档位
            model.selectedIndex = defaultIndex;
            view.adapter.notifyDataSetChange();
            int rewardPrice = defaultSelect.amount;
            if (model.balance < rewardPrice) {
                int remain = (int) (rewardPrice - Double.parseDouble(Util.Money.format(model.balance)) * 1000);
                view.btnWithdraw.setText(view.getString(R.string.purse_withdraw_btn, Util.Money.format(remain)));
                view.btnWithdraw.setTextColor(view.btnWithdraw.getResources().getColor(R.color.color_7fffffff));
                view.btnWithdraw.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
                view.btnWithdraw.setEnabled(false);
            } else {
                view.btnWithdraw.setText(getContext().getResources().getString(R.string.purse_withdraw));
                view.btnWithdraw.setTextColor(view.btnWithdraw.getResources().getColor(R.color.white));
                view.btnWithdraw.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r22);
                view.btnWithdraw.setEnabled(true);
            }
        } else {
            // No claimable level: the button keeps the plain withdraw text but is dimmed and
            // disabled.
            view.btnWithdraw.setText(getContext().getResources().getString(R.string.purse_withdraw));
            view.btnWithdraw.setTextColor(view.btnWithdraw.getResources().getColor(R.color.color_7fffffff));
            view.btnWithdraw.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
            view.btnWithdraw.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        model.fetchConfig();
    }

    /**
     * Holds the config's id field, not a separate points value.
     */
    public int getPoints() {
        return model.points;
    }

    /** Forgets the chosen level and reloads the config, whose balance and times a withdraw changed. */
    public void resetSelection() {
        // The index is cleared before the reload, so a failed fetch leaves no level selected.
        model.selectedIndex = -1;
        model.fetchConfig();
    }

    public List<PurseWithDrawBean.WithDrawLevel> getOptions() {
        return model.withdrawOptions;
    }

    public int getSelectedIndex() {
        return model.selectedIndex;
    }

    /**
     * CashRepository, WechatBinder, UserInfoLoader and WelfareLoader each receive this presenter
     * as their first argument.
     */
    @Override
    public Task getPurseWithDrawInfo() {
        return CashRepository.loadWithdrawCfg(this);
    }

    @Override
    public void startWechatBind() {
        WechatBinder.launchWechatAuth(this);
    }

    @Override
    public Task fetchNotify(String key, int pageHash) {
        return CashRepository.notifyReward(this, key, pageHash);
    }

    /**
     * loadUserInfo, getUserInfo and fetchUserInfo each call a different UserInfoLoader method, so
     * they are not interchangeable.
     */
    @Override
    public Task loadUserInfo() {
        return UserInfoLoader.loadUserInfo(this);
    }

    @Override
    public Task loadWelfareOnce() {
        return WelfareLoader.loadWelfareOnce(this);
    }

    @Override
    public Task submitCheckWithDraw(CheckWithDrawBean.CheckWithDrawTiny tinyData, int ecpm) {
        return CashRepository.confirmWithdraw(this, tinyData, ecpm);
    }

    /**
     * loadWelfareOnce, loadBenefit and loadWelfareData reach three different WelfareLoader
     * methods; only loadWelfareData forwards a cache flag.
     */
    @Override
    public Task loadBenefit() {
        return WelfareLoader.getWelfare(this);
    }

    @Override
    public Task fetchCheckWithDraw(int ecpm, int playCount) {
        return CashRepository.loadWithdrawCheck(this, ecpm, playCount);
    }

    @Override
    public Task loadWelfareData(boolean cache) {
        return WelfareLoader.loadWelfare(this, cache);
    }

    @Override
    public Task fetchTip() {
        return CashRepository.loadRewardToken(this);
    }

    /**
     * Returns an ApiCallback from loadMaxCash rather than a Task, unlike the other delegates.
     */
    @Override
    public ApiCallback fetchStatus() {
        return CashRepository.loadMaxCash(this);
    }

    @Override
    public Task<UserInfo> getUserInfo() {
        return UserInfoLoader.fetchUserInfo(this);
    }

    @Override
    public Task<UserInfo> fetchUserInfo() {
        return UserInfoLoader.fetchUserInfoOnce(this);
    }

    @Override
    public Task registerAccount() {
        return UserInfoLoader.ensureAccountRegistered(this);
    }

    @Override
    public Task fetchCashInit() {
        return CashRepository.loadCashInit(this);
    }

    @Override
    public Task<CashAccountBean> fetchCashAccount() {
        return CashRepository.loadCashAccount(this);
    }

    /**
     * The code is forwarded unchanged to WechatBinder.requestBindByCode.
     */
    @Override
    public Task<BaseEntity<String>> bindWechatByCode(String code) {
        return WechatBinder.requestBindByCode(this, code);
    }

    @Override
    public Task fetchWithDrawDetail(int ecpm) {
        return CashRepository.loadWithdrawTiny(this, ecpm);
    }
}
