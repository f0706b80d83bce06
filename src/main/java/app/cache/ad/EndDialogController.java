/*
 * Decides whether to show a dialog at a chapter end after the user has lost VIP (type 2) or
 * ad-free status (type 1), gated on reward site 78. In-memory state is adState (IDLE, then PENDING
 * while a load runs, then SHOWN), dialogType, gotVip and lastShowTime. Two persisted SwitchFlags
 * in AdLocalStore also feed in: visible marks that VIP was seen this round and autoPlay marks that
 * ad-free was seen. checkAndLoadEndReward computes the type and starts a site-78 load with an
 * EndDialogLoadListener, showing at once if the pool's top eCPM already beats the site price.
 * Otherwise the listener's onShow routes to onAdLoadFinished, which shows the dialog or calls
 * reset.
 */
package app.cache.ad;

import android.app.Activity;

import ad.core.callback.DialogListener;
import ad.sdk.AdSdk;
import ad.store.AdLocalStore;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import app.model.ad.SwitchFlags;
import com.evveza.common.YYLog;

public class EndDialogController {
    private static final String TAG = "EndDlgTag" ;
    public static EndDialogController instance = new EndDialogController();

    private EndDialogController() {
    }

    public static EndDialogController getInstance() {
        return instance;
    }

    public  static final int STATE_IDLE  = 0;
    public  static final int STATE_PENDING = 1;
    public  static final int STATE_SHOWN = 2 ;
    /**
     * Starts at 0, so the first isInCooldown check is always false; afterwards it opens a
     * 30-second window.
     */
    public long lastShowTime ;

    public  int adState = STATE_IDLE  ;
    /**
     * Set only through hasDialogToShow, from computeDialogType: 0 none, 1 ad-free lost, 2 VIP
     * lost.
     */
    public int dialogType = 0;
    public boolean gotVip = false ;

    /**
     * Check order matters. The ready, config and dialog checks all reset to IDLE. hasDialogToShow
     * also refreshes dialogType, so the SHOWN re-show uses the current type. A PENDING state
     * blocks a second load within the same round.
     */
    public void checkAndLoadEndReward(Activity activity, int bookId, int chapterId, DialogListener listener) {
        if (listener == null) {
            return;
        }
        YYLog.logD(TAG, "checkAndLoadEndReward: ");

        if (AdSdk.isReady()) {
            //VIP情况处理
            YYLog.logD(TAG, "当前vip不走此逻辑: ");
            // gotVip keeps the persisted VIP flag from being rewritten on every call until reset
            // clears it.
            if (! gotVip) {
                // 本轮还没记录过vip才设置
                markVip();
            }
            adState = STATE_IDLE;
            return;
        }

        if (isConfigMissing()) {
            YYLog.logD(TAG, "没有配置不走此逻辑: ");
            adState = STATE_IDLE;
            return;
        }

        // 不满足到期弹窗条件，重置加载状态并直接返回
        if (! hasDialogToShow()) {
            YYLog.logD(TAG, "不满足到期弹窗条件: ");
            adState = STATE_IDLE;
            return;
        }


        if (adState == STATE_SHOWN) {
            YYLog.logD(TAG, "满足到期弹窗,排队展示弹窗: ");
            listener.showDialog(dialogType);
            return;
        }


        // 如果不是空闲状态代表已经加载过,不进行下面逻辑
        if (adState != STATE_IDLE) {
            YYLog.logD(TAG, "本轮已经加载过: ");
            return;
        }

        // 本轮还没开始加载
        YYLog.logD(TAG, "满足预加载条件，进行广告预加载: ");
        AdRewardController.getInstance().showAdWithLoadState(activity, 78,
                bookId, chapterId, new EndDialogLoadListener(this, listener));
        // 改变广告加载状态,表示本轮已经加载过了,防止重复执行
        adState = STATE_PENDING;

        // 直接判断是否广告池已经有满足的条件，如果已经满足就直接弹窗。
        if (isAdPriceHigher(78)) {
            YYLog.logD(TAG, "广告池有满足条件的广告: ");

            // 设置本次弹窗的显示状态和时间
            lastShowTime = System.currentTimeMillis();
            // Marking SHOWN and stamping the time here means that if the load finishes within 30
            // s, onAdLoadFinished only refreshes lastShowTime instead of showing the dialog a
            // second time.
            adState = STATE_SHOWN;
            listener.showDialog(dialogType);
        }
    }

    /**
     * Overwrites visible with the current ready state, unlike markVip, which only sets it. A SHOWN
     * type-1 dialog is dropped while ad-free is active again, but a type-2 dialog is kept. For
     * example, SHOWN, type 1, ad-free active gives IDLE and 0, while type 2 in the same situation
     * returns 2.
     */
    public int checkVipState() {
        boolean isVip = AdSdk.isReady();
        SwitchFlags endDialogFlags = AdLocalStore.getEndAdVipDialog();
        if (endDialogFlags == null) {
            endDialogFlags = new SwitchFlags();
        }
        endDialogFlags.visible = isVip;
        AdLocalStore.saveEndAdVipDialog(endDialogFlags);

        YYLog.logD(TAG, "checkVipState: isVip：" + isVip + ",adState:" + adState + ",dialogType:" + dialogType);
        // vip直接返回
        if (endDialogFlags.visible) {
            YYLog.logD(TAG, "当前vip，不走此逻辑: ");
            gotVip = true;
            adState = STATE_IDLE;
            return 0;
        }
        boolean isAdFree = AdRewardController.getInstance().isExpired() || AdLocalStore.isKeyTimeAfterNow("screen_free_time");
        if (adState == STATE_SHOWN && (!isAdFree || dialogType != 1)) {
            return dialogType;
        } else {
            // 不能展示弹窗，直接重置
            adState = STATE_IDLE;
            return 0;
        }
    }

    /**
     * Also persists autoPlay from the current ad-free state; unlike checkVipState, it never resets
     * adState.
     */
    public int checkFreeAdAndVipState() {
        boolean isVip = AdSdk.isReady();
        boolean isAdFree = AdRewardController.getInstance().isExpired() || AdLocalStore.isKeyTimeAfterNow("screen_free_time");
        SwitchFlags endDialogFlags = AdLocalStore.getEndAdVipDialog();
        if (endDialogFlags == null) {
            endDialogFlags = new SwitchFlags();
        }
        endDialogFlags.autoPlay = isAdFree;
        endDialogFlags.visible = isVip;
        AdLocalStore.saveEndAdVipDialog(endDialogFlags);

        YYLog.logD(TAG, "checkFreeAdAndVipState: isVip：" + isVip + "，isAdFree:" + isAdFree + ",adState:" + adState + ",dialogType:" + dialogType);
        if (endDialogFlags.visible) {
            gotVip = true;
            return 0;
        }

        if (adState == STATE_SHOWN) {
            return dialogType;
        } else {
            return 0;
        }
    }

    /**
     * Loss of VIP wins. For example, visible set and not ready gives 2 whatever autoPlay holds. If
     * visible is set but ready is true, the autoPlay branch is still checked, and it yields 1 only
     * when neither ad-free source is active.
     */
    public int computeDialogType() {
        if (isConfigMissing()) {
            // 配置缺失或没有配置
            return 0;
        }
        int intervalSeconds = AdRewardController.getInstance().getIntervalSeconds(78);
        if (intervalSeconds <= 0) {
            YYLog.logD(TAG, "没有配置不走此逻辑: ");
            return 0;
        }
        SwitchFlags endAdVipDialog = AdLocalStore.getEndAdVipDialog();
        int dialogType = 0;
        if (endAdVipDialog == null || (!endAdVipDialog.visible && !endAdVipDialog.autoPlay)) {
            YYLog.logD(TAG, "本轮没有获取过vip和免广告: ");
        } else {
            YYLog.logD(TAG, "当前本地数据，是否获得过vip: " + endAdVipDialog.visible
                    + ",是否获得过免广告：" + endAdVipDialog.autoPlay
                    + ",当前是否vip：" + AdSdk.isReady()
                    +",当前是否免广告：" + (AdRewardController.getInstance().isExpired()
                            || AdLocalStore.isKeyTimeAfterNow("screen_free_time")));
            if (endAdVipDialog.visible && !AdSdk.isReady()) {

                YYLog.logD(TAG, "失去vip: ");
                // 优先判断vip的情况
                dialogType = 2;
            } else if (endAdVipDialog.autoPlay && !AdRewardController.getInstance().isExpired()
                    && !AdLocalStore.isKeyTimeAfterNow("screen_free_time")) {
                // 免广告已失去
                YYLog.logD(TAG, "失去免广告: ");
                dialogType = 1;
            }
        }
        return dialogType;
    }

    /**
     * Same test as AdRewardController.hasAd(78), inverted.
     */
    private boolean isConfigMissing() {
        BaseAdManager loader = AdLoaderRegistry.getInstance().getLoader(78);
        return loader == null || !loader.hasAnyValidConfig();
    }

    /**
     * 广告加载结束后处理到期弹窗
     */
    private void onAdLoadFinished(DialogListener listener) {
        YYLog.logD(TAG, "广告加载结束: ");
        // A show or a load finish within the last 30 s means the dialog state for this round is
        // already decided; only the timestamp moves forward.
        if (isInCooldown()) {
            YYLog.logD(TAG, "加载结束，不过本轮已经设置过弹窗状态，不再处理: ");
            lastShowTime = System.currentTimeMillis();
            return;
        }

        // 判断广告池是否有符合条件的广告,没有就直接重置
        if (isAdPriceHigher(78)) {
            YYLog.logD(TAG, "请求有满足条件的广告: ");
            adState = STATE_SHOWN;
            listener.showDialog(dialogType);
        } else {
            YYLog.logD(TAG, "请求没有有满足条件的广告，本轮结束: ");
            // 重置状态,等待下次重新触发
            reset();
        }
        // Stamped in both branches, so a reset after a failed price check also starts a 30-second
        // cooldown.
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * 检查是否处于冷却期（距上次记录时间未超过 30 秒）
     */
    private boolean isInCooldown() {
        return System.currentTimeMillis() - lastShowTime < 30 * 1000L;
    }

    /**
     * 广告池最高价格是否高于广告位配置的价格
     */
    public boolean isAdPriceHigher(int site) {
        YYLog.logD(TAG, "当前广告池最高价格：" + AdRewardController.getInstance().getTopEcpm() + "，配置价格：" + AdRewardController.getInstance().getConfigPrice(site));
        return AdRewardController.getInstance().getTopEcpm() > AdRewardController.getInstance().getConfigPrice(site);
    }

    public boolean hasDialogToShow() {
        dialogType = computeDialogType();
        return dialogType != 0;
    }

    // 重置到期弹窗的状态
    public void reset() {
        YYLog.logD(TAG, "重置到期弹窗状态: ");
        // 免广告和vip都重置
        SwitchFlags endDialogFlags = AdLocalStore.getEndAdVipDialog();
        if (endDialogFlags == null) {
            endDialogFlags = new SwitchFlags();
        }
        endDialogFlags.visible = false;
        endDialogFlags.autoPlay = false;
        AdLocalStore.saveEndAdVipDialog(endDialogFlags);

        adState = STATE_IDLE;
        gotVip = false;
    }

    /**
     * Unlike markVip, this only touches the persisted flag; no in-memory field changes.
     */
    public void markFreeAd() {
        SwitchFlags endDialogFlags = AdLocalStore.getEndAdVipDialog();
        if (endDialogFlags == null) {
            endDialogFlags = new SwitchFlags();
        }
        endDialogFlags.autoPlay = true;
        AdLocalStore.saveEndAdVipDialog(endDialogFlags);
    }

    public void markVip() {
        YYLog.logD(TAG, "setVip 设置获取过vip: ");

        SwitchFlags endDialogFlags = AdLocalStore.getEndAdVipDialog();
        if (endDialogFlags == null) {
            endDialogFlags = new SwitchFlags();
        }
        endDialogFlags.visible = true;
        AdLocalStore.saveEndAdVipDialog(endDialogFlags);

        gotVip = true;
    }

    /**
     * Entry point for EndDialogLoadListener.onShow; it runs the same path as a finished load.
     */
    public void onChapterEnd(DialogListener listener) {
        onAdLoadFinished(listener);
    }
}
