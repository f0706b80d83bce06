/*
 * Drives the product list on the recharge page: setItems replaces the list and selects the first
 * product, and selectItem moves the selection. Both paths rebuild the agreement text under the
 * list through updateAgreement. That text differs for contract and one-off products, with
 * highlighted link spans on the agreement titles. Choosing a contract product also moves the
 * payment choice from WeChat to Alipay. Selection is stored twice in the shared model, as each
 * item's selected flag and as selectedItem.
 */
package app.recharge.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvorio.qingcheng.user.recharge.RechargePageFragment;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import app.common.util.mvp.BasePresenter;
import app.model.product.ProductItem;
import app.ui.widget.PrivacyLinkSpan;

public class RechargePagePresenter extends BasePresenter<RechargePageFragment, RechargeState> {

    /**
     * Divides by 100 and drops trailing zeros: 1200 gives "12", 1250 gives "12.5", and 1299 gives
     * "12.99".
     */
    public static String formatAmount(int v) {
        if (v % 100 == 0) {
            return String.valueOf(v / 100);
        } else if (v % 10 == 0) {
            return new DecimalFormat("0.0").format(v / 100f);
        } else {
            return new DecimalFormat("0.00").format(v / 100f);
        }
    }

    @Override
    public void onStart() {

    }

    // 通知 adapter 刷新
    private void refreshItems() {
        view.goodsAdapter.notifyItemRangeChange(0, model.items.size(), 1);
    }

    public void selectItem(int pos) {
        // Every other item's flag is cleared in the same pass, so at most one stays selected. A
        // pos outside the list clears all flags and leaves selectedItem and the agreement text
        // unchanged.
        for (int i = 0; i < model.items.size(); i++) {
            if (pos == i) {
                model.selectedItem = model.items.get(i);
                model.selectedItem.setSelected(true);
                updateAgreement(model.selectedItem);
            } else {
                model.items.get(i).setSelected(false);
            }
        }
        post(this::refreshItems);
    }

    public void updateAgreement(ProductItem itemBean) {
        boolean isContract = itemBean.getRechargeType() == 1;

        // 自动续费文案（合约）
        SpannableString ss;
        if (isContract) {
            // The %s is filled with the product's cost through formatAmount, and the two agreement
            // titles must stay at the very end of the string because the span offsets below count
            // from the end.
            String des = "到期前24小时内%s元自动扣费，扣费成功后自动延长相应服务周期，您可以随时取消，服务一经开通不支持无理由退换。如需要取消自动续费，请在订阅周期到期至少48小时，在支付宝或微信中操作解约，够买前请仔细阅读《会员服务协议》和《自动续费服务规则》";
            des = String.format(Locale.getDefault(), des, formatAmount(itemBean.getCost()));
            ss = new SpannableString(des);
            // Counting back from the end, the last 10 characters are 《自动续费服务规则》, then one 和, then
            // the 8 characters of 《会员服务协议》, which gives the -19 to -11 range. Changing the tail of
            // the text means changing these numbers.
            ss.setSpan(new ForegroundColorSpan(0xFFFF865C), des.length() - 10, des.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFFF865C), des.length() - 19, des.length() - 11, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            // 《自动续费服务规则》
            PrivacyLinkSpan span1 = new PrivacyLinkSpan(9, view.vipDesText.getContext());
            ss.setSpan(span1, des.length() - 10, des.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 《会员服务协议》
            PrivacyLinkSpan span2 = new PrivacyLinkSpan(8, view.vipDesText.getContext());
            ss.setSpan(span2, des.length() - 19, des.length() - 11, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String des = "开通会员前，请您仔细阅读《会员服务协议》";
            ss = new SpannableString(des);
            // Characters 12 to 20 are 《会员服务协议》, which closes this 20-character string.
            ss.setSpan(new ForegroundColorSpan(0xFFFF865C), 12, 20, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            PrivacyLinkSpan span2 = new PrivacyLinkSpan(8, view.vipDesText.getContext());
            ss.setSpan(span2, 12, 20, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight keeps a tapped link from being tinted. LinkMovementMethod is
        // what lets clickable spans in a TextView react to touches.
        view.vipDesText.setHighlightColor(0x00);
        view.vipDesText.setText(ss);
        view.vipDesText.setMovementMethod(LinkMovementMethod.getInstance());

        // 微信支付选项
        view.wxLayout.setVisibility(View.GONE);
        // If WeChat was checked when a contract product is chosen, the choice switches to Alipay,
        // and pay type 2 is reported to the listener.
        if (isContract && view.wxCheck.isChecked()) {
            view.wxCheck.setChecked(false);
            if (view.payTypeListener != null) {
                view.payTypeListener.onPayTypeSelected(2);
            }
            view.alipayCheck.setChecked(true);
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        if (null != arguments) {
            model.selectedIndex = arguments.getInt("key_type");
        }

    }

    public List<ProductItem> getItems() {
        return model.items;
    }

    public int getType() {
        return model.selectedIndex;
    }

    public ProductItem getSelectedItem() {
        return model.selectedItem;
    }

    /**
     * An empty list leaves selectedItem and the agreement text as they were, and no listener call
     * is made.
     */
    public void setItems(List<ProductItem> items) {
        model.items.clear();
        model.items.addAll(items);
        if (model.items.size() > 0) {
            ProductItem itemBean = model.items.get(0);
            itemBean.setSelected(true);
            updateAgreement(itemBean);
            model.selectedItem = itemBean;
            // The goods listener hears only about this automatic first selection, not about later
            // taps through selectItem.
            if (view.goodsListener != null) {
                view.goodsListener.onGoodsSelected(itemBean);
            }
        }
    }
}
