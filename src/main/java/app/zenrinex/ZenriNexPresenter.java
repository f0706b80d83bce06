package app.zenrinex;

import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import java.util.ArrayList;
import java.util.List;

import app.benefit.api.WechatBindApi;
import app.benefit.api.ZenriNexApi;
import app.benefit.model.BenefitTask;
import app.benefit.model.ImgLevelList;
import app.benefit.model.StyleItem;
import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.main.common.storage.LocalStorage;
import app.personal.UserInfoSource;

/**
 * Cash-task tab: the balance card from the withdraw config, the task levels from the welfare
 * config, and a level's reward claimed after its reward ad.
 */
public class ZenriNexPresenter extends BasePresenter<ZenriNexFragment, BaseModel2<ZenriNexPresenter>>
        implements ZenriNexApi, WechatBindApi, UserInfoSource {

    /**
     * Handed out by getLevelList, so it is cleared and refilled, never replaced.
     */
    private final List<LevelListBean> levelList = new ArrayList<>();

    public List<LevelListBean> getLevelList() {
        return levelList;
    }

    @Override
    public void loadContent() {
        refresh();
    }

    /** Reloads the balance and the welfare config; the config's RefreshEvent then reloads the levels. */
    public void refresh() {
        loadCashTasks();
        loadBenefit();
        loadBenefits();
    }

    /** The balance card. */
    public void loadCashTasks() {
        getPurseWithDrawInfo()
                .onSuccess(bean -> runOnView(() -> {
                    // The loading view hides on success and failure alike; a null response passes
                    // null to showBalance.
                    view.loadingView.setVisibility(View.GONE);
                    view.showBalance(bean == null ? null : bean.getData());
                }))
                .onError(e -> runOnView(() -> view.loadingView.setVisibility(View.GONE)));
    }

    /** The task levels of the stored welfare config (fetched when none is stored). */
    public void loadBenefits() {
        loadWelfareOnce().onSuccess(list -> runOnView(() -> {
            levelList.clear();
            if (list != null) {
                levelList.addAll(list);
            }
            // A null or empty list shows the default page instead of the levels.
            if (levelList.isEmpty()) {
                view.defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
            } else {
                view.defaultPageView.setVisibility(View.GONE);
            }
            view.adapter.notifyDataSetChange();
        }));
    }

    /** The image of the stored welfare config's level list, shown behind the card; null without one. */
    public String readMemoryBenefitText() {
        BenefitTask task = (BenefitTask) LocalStorage.get("key_memory_benefit_list");
        // Only the first style item's extra is read, as JSON ImgLevelList; any missing link gives
        // null.
        if (task == null || task.getStyleList() == null || task.getStyleList().isEmpty()) {
            return null;
        }
        StyleItem item = task.getStyleList().get(0);
        ImgLevelList levels = item == null ? null : Util.JsonUtil.fromJson(item.getExtra(), ImgLevelList.class);
        return levels == null ? null : levels.getImg();
    }

    /** A level still open plays the reward ad (site 202); a verified reward claims the level. */
    public void onLevelButtonClick(View v, LevelListBean bean) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // A level whose finish count has reached its count plays no ad.
        if (bean.getCount() <= bean.getFinishCount()) {
            ToastUtil.showShort(bean.getRewardStatus() == 4 ? "已领取" : "今日任务已完成");
            return;
        }
        view.overlay.setVisibility(View.VISIBLE);
        view.getAdManager().showAd(view.overlay).onSuccess(response -> runOnView(() -> {
            // The overlay hides for every response; codes other than 5, 6 and 7 show nothing more.
            view.overlay.setVisibility(View.GONE);
            switch (response.code) {
                case 5:
                    // Only code 5 claims the level.
                    claimReward(bean);
                    break;
                case 6:
                    ToastUtil.showShort("暂无广告");
                    break;
                case 7:
                    ToastUtil.showShort("领取失败，请重试");
                    break;
            }
        }));
    }

    private void claimReward(LevelListBean bean) {
        fetchNotify(bean.getKey(), ZenriNexFragment.class.hashCode())
                .onSuccess(entity -> runOnView(() -> {
                    ToastUtil.showShort("领取成功");
                    // Reloads through loadBenefit, as refresh does, so the claimed level shows its
                    // new state.
                    loadBenefit();
                }))
                .onError(e -> runOnView(() -> ToastUtil.showShort(e.getMessage())));
    }
}
