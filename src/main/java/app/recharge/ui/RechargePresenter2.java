/*
 * Places recharge orders and follows them through payment. startPay checks that the chosen payment
 * app is installed and posts an order to one of three endpoints. handleOrderResponse then reads
 * the prepay data to open WeChat or start an Alipay task. A successful Alipay task hides the
 * loading view and is cancelled. reloadUserInfo caches fresh user data, posts a PayRouteKey event
 * and may close the activity. onStart loads the product list and either shows it or turns the pay
 * button into a retry prompt.
 */
package app.recharge.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.core.GlobalState;
import app.data.UserInfo2;
import app.model.product.ProductItem;
import app.pay.PayLauncher;
import app.pay.PayRouteKey;
import app.pay.PayService;
import app.personal.UserInfoSource;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import org.greenrobot.eventbus.EventBus;

public class RechargePresenter2 extends BasePresenter<RechargeActivity, RechargeModel> implements PayService, PayLauncher, UserInfoSource {
    private static final String TAG = "RechargePresenter";

    /**
     * Holds the pending Alipay payment task, and is cleared once that payment reports success.
     */
    public Task<Boolean> payFlow;

    private void finishLoading() {
        view.hideLoading();
    }

    private void onPayFinished(Boolean isSuccess) {
        // Boolean.TRUE.equals counts null as failure, so a false or null result leaves the loading
        // view up and payFlow in place.
        if (Boolean.TRUE.equals(isSuccess)) {
            post(this::finishLoading);
            if (payFlow != null) {
                payFlow.cancel();
                payFlow = null;
            }
        }
    }

    private void handleOrderResponse(int payType, ProductItem itemBean, String res) {
        if (payType == 1) { // 微信支付
            try {
                // Both branches expect a reply of the form {"data": {...}} with a prepay string,
                // and Alipay also needs orderId. A parse error becomes a CoroutineFlowException
                // carrying a message for the user.
                JSONObject data = new JSONObject(res).getJSONObject("data");
                launch(view, data.getString("prepay"));
                GlobalState.isSplashShown = true;
            } catch (JSONException e) {
                throw new CoroutineFlowException("微信支付失败，请重试", e);
            }
        } else { // 支付宝支付
            try {
                JSONObject data = new JSONObject(res).getJSONObject("data");
                // Contract products pay through payOrder with the activity's launcher, and all
                // others pay through payInActivity.
                if (itemBean.getRechargeType() == 1) { // 合约
                    payFlow = payOrder(data.getString("prepay"), data.getString("orderId"), view.launcher);
                } else {
                    payFlow = payInActivity(view, data.getString("prepay"), data.getString("orderId"));
                }
                GlobalState.isSplashShown = true;
                // onPayFinished runs on Dispatcher.MAIN, while errors from the payment task are
                // only logged.
                payFlow.then(Dispatcher.MAIN, this::onPayFinished)
                        .onError(e -> Logger.info(TAG, e.getMessage()));
            } catch (JSONException e) {
                throw new CoroutineFlowException("支付宝支付失败，请重试", e);
            }
        }
    }

    private void onUserInfoLoaded(UserInfo userInfo) {
        CacheManager.instance.put(UserInfo2.class, userInfo.getData());
        // fromHash comes from the from_hash argument and is 0 when that argument is absent.
        EventBus.getDefault().post(new PayRouteKey(view.currentPage, model.fromHash));
        post(this::finishIfNeeded);
    }

    private void finishIfNeeded() {
        view.dismissLoading();
        // closeWhenSuccess defaults to false, so without that argument the activity stays open.
        if (model.closeWhenSuccess) view.finish();
    }

    private void showGoods(RechargeGoodsBean goods) {
        view.onGoodsLoaded(goods);
        view.dismissLoading();
    }

    private void loadGoods(RechargeGoodsBean goods) {
        post(() -> showGoods(goods));
    }

    private void showRetryText() {
        // After a failed load, the pay button shows a refresh prompt in place of its usual label.
        view.payButton.setText("点击刷新");
    }

    private void onLoadError(Throwable err) {
        post(this::showRetryText);
    }


    // 下单并发起支付
    public void startPay(int payType, ProductItem itemBean, boolean isContract) {
        // 应用检查
        if (payType == 1 && !Util.isAppInstalled("com.tencent.mm")) {
            ToastUtil.showShort("您的手机未安装微信");
            return;
        }
        if (payType == 2 && !Util.isAppInstalled("com.eg.android.AlipayGphone")) {
            ToastUtil.showShort("您的手机未安装支付宝");
            return;
        }
        String productId = String.valueOf(itemBean.getId());
        HttpClient.request(new RequestBuilder2<String>() {
            {
                // A non-contract call always uses the coin endpoint, whatever the product's type.
                // Otherwise recharge type 1 picks the contract endpoint and anything else picks
                // the vip one.
                if (isContract) {
                    if (itemBean.getRechargeType() == 1) {
                        setUrl("https://api.example/service/app/user/recharge/contract");
                    } else {
                        setUrl("https://api.example/service/app/user/recharge/vip");
                    }
                } else {
                    setUrl("https://api.example/service/app/user/recharge/coin");
                }
                // Server codes differ from the local ones: local 1 is sent as "2", and every other
                // value as "3".
                addParam("payType", payType == 1 ? "2" : "3");
                addParam("productId", productId);
            }
        }).onSuccess(res -> handleOrderResponse(payType, itemBean, res))
                .onFailure(err -> ToastUtil.showShort("支付失败，请重试"))
                .execute();
    }

    public void reloadUserInfo() {
        getUserInfo().then(Dispatcher.MAIN, this::onUserInfoLoaded)
                .onError(e -> Logger.info(TAG, e.getMessage()));
    }

    public RechargeGoodsBean getGoods() {
        return model.goodsBean;
    }

    @Override
    public void onStart() {
        // On success the goods reach showGoods through post, which also dismisses the loading
        // view. On error only the retry label is set.
        model.loadGoods()
                .onSuccess(this::loadGoods)
                .onError(this::onLoadError);
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        if (arguments != null) {
            model.fromHash = arguments.getInt("from_hash");
            model.closeWhenSuccess = arguments.getBoolean("closeWhenSuccess", false);
        }
    }

}
