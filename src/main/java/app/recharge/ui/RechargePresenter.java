/*
 * Drives the recharge screen. Loading products fills model.items, and choosing a product rebuilds
 * the agreement text. pay() checks the wallet app, asks the server for an order and hands its
 * prepay data to the payment launcher. The model holds the shared state: the item list, selected
 * item, pay type, caller hash and whether to close after success. Payment results and user-info
 * reloads come back on Dispatcher.MAIN, and all widget updates go through runOnView.
 */
package app.recharge.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.data.UserInfo2;
import app.core.GlobalState;
import app.personal.UserInfoSource;
import app.pay.PayLauncher;
import app.pay.PayRouteKey;
import app.pay.PayService;
import app.model.product.ProductItem;
import app.ui.widget.PrivacyLinkSpan;

import org.greenrobot.eventbus.EventBus;

public class RechargePresenter extends BasePresenter<RechargeVIPActivity, RechargeModel2> implements
        PayService, PayLauncher, UserInfoSource {

    private static final String TAG = "RechargePresenter";

    /**
     * Contract products are added before VIP products, so the first contract product, if there is
     * one, becomes the default selection in setGoods. A response without a data block turns the
     * buy button into a refresh prompt.
     */
    private void onGoodsLoaded(RechargeGoodsBean bean) {
        if (bean.getData() == null) {
            showRefreshText();
            return;
        }
        ArrayList<ProductItem> goods = new ArrayList<>();
        if (bean.getData().getContractProductList() != null) {
            goods.addAll(bean.getData().getContractProductList());
        }
        if (bean.getData().getVipProductList() != null) {
            goods.addAll(bean.getData().getVipProductList());
        }
        setGoods(goods);
        view.refreshVipState();
    }

    /**
     * Rendering is posted through runOnView because onGoodsLoaded touches view widgets.
     */
    private void onGoodsResult(RechargeGoodsBean bean) {
        runOnView(() -> {
            onGoodsLoaded(bean);
        });
    }

    private void showRefreshText() {
        view.buyButton.setText("点击刷新");
    }

    /**
     * Any load failure shows the same refresh prompt as an empty response, whatever the throwable.
     */
    private void onGoodsError(Throwable throwable) {
        runOnView(this::showRefreshText);
    }

    private void refreshAdapter() {
        view.levelAdapter.notifyDataSetChange();
    }

    /**
     * Replaces the list as a whole and preselects index 0. On an empty list nothing is selected
     * and selectedItem keeps its previous value. The selected flag is set before the adapter
     * refresh, so the first row renders as chosen.
     */
    public void setGoods(List<ProductItem> data) {
        model.items.clear();
        model.items.addAll(data);
        if (model.items.size() > 0) {
            ProductItem itemBean = model.items.get(0);
            itemBean.setSelected(true);
            showAgreementFor(itemBean);
            model.selectedItem = itemBean;
        }
        runOnView(this::refreshAdapter);
    }

    /**
     * Walks every item so at most one carries the selected flag. An index outside 0..size-1 clears
     * all flags but leaves selectedItem pointing at the old item.
     */
    public void selectItem(int index) {
        for (int i = 0; i < model.items.size(); i++) {
            if (index == i) {
                model.selectedItem = model.items.get(i);
                model.selectedItem.setSelected(true);
                showAgreementFor(model.items.get(i));
            } else {
                model.items.get(i).setSelected(false);
            }
        }
        runOnView(this::refreshSelectedItem);
    }

    private void refreshSelectedItem() {
        view.levelAdapter.notifyItemRangeChange(0, model.items.size(), 1);
    }

    /**
     * Turns a price held in hundredths into text with as few decimals as it needs: 2000 gives
     * "20", 1990 gives "19.9" through the 0.0 pattern, and 1999 gives "19.99".
     */
    public static String formatPrice(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100);
        }
        if (price % 10 == 0) {
            return new DecimalFormat("0.0").format(price / 100f);
        }
        return new DecimalFormat("0.00").format(price / 100f);
    }

    public void setPayType(int payType) {
        this.model.payType = payType;
    }

    /**
     * Builds the spans on the caller's thread and posts only the widget update. Contract items get
     * the auto-renewal text with the formatted price, and all other items get the short notice.
     */
    public void showAgreementFor(ProductItem itemBean) {
        // recharge type 1 marks auto-renewing contract products
        boolean contract = itemBean.getRechargeType() == 1;
        final SpannableString vipTip;
        if (contract) {
            String tmp = String.format(Locale.getDefault(), "到期前24小时内%s元自动扣费，扣费成功后自动延长相应服务周期，您可以随时取消，服务一经开通不支持无理由退换。如需要取消自动续费，请在订阅周期到期至少48小时，在支付宝或微信中操作解约，够买前请仔细阅读《会员服务协议》和《自动续费服务规则》", formatPrice(itemBean.getCost()));
            vipTip = new SpannableString(tmp);
            // Both agreement titles sit at the end of the formatted text, so offsets count from
            // tmp.length(). The last 10 characters are the second title, and the 8 characters
            // before the joining character are the first.
            vipTip.setSpan(new ForegroundColorSpan(0xffd9b07d), tmp.length() - 10, tmp.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            vipTip.setSpan(new ForegroundColorSpan(0xffd9b07d), tmp.length() - 19, tmp.length() - 11, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            vipTip.setSpan(new PrivacyLinkSpan(9, false, view.vipDesText.getContext()), tmp.length() - 10, tmp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipTip.setSpan(new PrivacyLinkSpan(8, false, view.vipDesText.getContext()), tmp.length() - 19, tmp.length() - 11, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            vipTip = new SpannableString("开通会员前，请您仔细阅读《会员服务协议》");
            // In the fixed text the title starts at index 12 and runs 8 characters, ending at 20.
            vipTip.setSpan(new ForegroundColorSpan(0xffd9b07d), 12, 20, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            vipTip.setSpan(new PrivacyLinkSpan(8, false, view.vipDesText.getContext()), 12, 20, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        runOnView(() -> showAgreement(vipTip, contract));
    }

    /**
     * A transparent highlight keeps a tapped link from showing a background, and
     * LinkMovementMethod lets the PrivacyLinkSpan clicks through. The pay type 1 row is hidden for
     * every product. If a contract item is shown while that option is checked, the choice moves to
     * pay type 2 in both the model and the checkboxes.
     */
    private void showAgreement(SpannableString vipTip, boolean contract) {
        view.vipDesText.setHighlightColor(Color.TRANSPARENT);
        view.vipDesText.setText(vipTip);
        view.vipDesText.setMovementMethod(LinkMovementMethod.getInstance());
        view.wxLayout.setVisibility(View.GONE);
        if (contract && view.wxCheck.isChecked()) {
            view.wxCheck.setChecked(false);
            model.payType = 2;
            view.alipayCheck.setChecked(true);
        }
    }

    /**
     * The installed-app checks run before any request, so a missing app only shows a toast. The
     * endpoint depends on isVip and the item's recharge type. The server code differs from the
     * local one: pay type 1 is sent as "2", and any other type as "3".
     */
    public void pay(int payType, ProductItem item, boolean isVip) {
        if (payType == 1 && !Util.isAppInstalled("com.tencent.mm")) {
            ToastUtil.showShort("您的手机未安装微信");
            return;
        }
        if (payType == 2 && !Util.isAppInstalled("com.eg.android.AlipayGphone")) {
            ToastUtil.showShort("您的手机未安装支付宝");
            return;
        }
        String productId = String.valueOf(item.getId());

        HttpClient.request(new RequestBuilder2<String>() {
            {
                if (isVip) {
                    if (item.getRechargeType() == 1) {
                        url("https://api.example/app/user/recharge/contract");
                    } else {
                        url("https://api.example/app/user/recharge/vip");
                    }
                } else {
                    url("https://api.example/app/user/recharge/coin");
                }
                param("payType", payType == 1 ? "2" : "3");
                param("productId", productId);
            }
        }).onSuccess((s) -> {
            onPayResponse(payType, item, s);
        }).onError((e) -> {
            ToastUtil.showShort("支付失败，请重试");
        }).execute();
    }

    /**
     * Both branches read data.prepay from the response. A missing field raises JSONException,
     * which is rethrown as CoroutineFlowException with a user-facing message. For pay type 2, a
     * contract item goes through payOrder with the activity's result launcher and any other item
     * through payInActivity. The resulting flow is kept in payResultFlow so onPayResult can cancel
     * it.
     */
    private void onPayResponse(int payType, ProductItem item, String s) {
        if (payType == 1) {
            try {
                JSONObject response = new JSONObject(s);
                JSONObject dataObj = response.getJSONObject("data");
                launch(view, dataObj.getString("prepay"));
                GlobalState.isSplashShown = true;
            } catch (JSONException e) {
                throw new CoroutineFlowException("微信支付失败，请重试", e);
            }
        } else {
            try {
                JSONObject response = new JSONObject(s);
                JSONObject dataObj = response.getJSONObject("data");
                if (item.getRechargeType() == 1) {
                    payResultFlow = payOrder(dataObj.getString("prepay"), dataObj.getString("orderId"), view.resultLauncher);
                } else {
                    payResultFlow = payInActivity(view, dataObj.getString("prepay"), dataObj.getString("orderId"));
                }
                GlobalState.isSplashShown = true;
                payResultFlow.observeOn(Dispatcher.MAIN, this::onPayResult).catchError((e) -> {
                    Logger.info(TAG, e.getMessage());
                });
            } catch (JSONException e) {
                throw new CoroutineFlowException("支付宝支付失败，请重试", e);
            }
        }
    }

    /**
     * Errors are only logged, so a failed reload leaves the cache and the screen as they were.
     */
    public void reloadUserInfo() {
        getUserInfo().observeOn(Dispatcher.MAIN, this::onUserInfoLoaded).catchError((e) -> {
            Logger.info(TAG, e.getMessage());
        });
    }

    /**
     * The cache is written before the event is posted, so a listener that reads CacheManager on
     * receipt gets the new data. The event carries 0 and the hash the caller passed in.
     */
    private void onUserInfoLoaded(UserInfo info) {
        CacheManager.INSTANCE.put(UserInfo2.class, (UserInfo2) info.getData());
        EventBus.getDefault().post(new PayRouteKey(0, model.fromHash));
        runOnView(this::finishIfNeeded);
    }

    /**
     * Refreshes the VIP state first, then closes only when the caller asked for it through
     * closeWhenSuccess.
     */
    private void finishIfNeeded() {
        view.refreshVipState();
        if (model.closeWhenSuccess) {
            view.finish();
        }
    }

    /**
     * Pending result flow for the pay type 2 path. It is set in onPayResponse and cleared once a
     * success arrives. The pay type 1 path never assigns it.
     */
    public Task<Boolean> payResultFlow;

    /**
     * Only Boolean.TRUE counts as success. False or null leaves payResultFlow running and the
     * screen unchanged. On success the flow is cancelled and dropped, so later emissions are not
     * handled again.
     */
    private void onPayResult(Boolean success) {
        if (Boolean.TRUE.equals(success)) {
            runOnView(this::onPaySuccess);
            if (payResultFlow != null) {
                payResultFlow.cancel();
                payResultFlow = null;
            }
        }
    }

    private void onPaySuccess() {
        view.onRechargeSuccess();
    }

    public List<ProductItem> getItems() {
        return model.items;
    }

    /**
     * Goods are requested each time onStart runs, and both success and failure end on the view
     * thread.
     */
    @Override
    public void onStart() {
        model.requestGoodsList().onSuccess((bean) -> {
            onGoodsResult(bean);
        }).catchError((e) -> {
            onGoodsError(e);
        });
    }

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {
        if (args != null) {
            model.fromHash = args.getInt("from_hash");
            model.closeWhenSuccess = args.getBoolean("closeWhenSuccess", false);
        }
    }

    public RechargeGoodsBean getGoodsBean() {
        return model.goods;
    }

    public ProductItem getSelectedItem() {
        return model.selectedItem;
    }

    public int getPayType() {
        return model.payType;
    }
}
