/*
 * Binds one VIP ProductItem into an item_recharge_vip_v2 tile whose width is chosen on every full
 * bind by a check the caller supplies. The full bind sets the item width and then fills the badge,
 * name, first cost and a struck-through original cost, and it marks the background view selected.
 * The payload bind only updates that background's selected state. Height is never set here, so the
 * layout decides it.
 */
package com.zenvorio.qingcheng.user.recharge.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

import app.model.product.ProductItem;

public class VIPItemViewHolderV2 extends BaseViewHolder<ProductItem> {

    /**
     * Static, so all holders share one value, and each full bind overwrites it with the width it
     * has just computed.
     */
    private static int itemWidth;
    private TextView tips;
    private TextView product;
    private TextView money;
    private TextView oriMoney;
    private View bgView;
    private FunctionGet<Boolean> widthCheck;

    public VIPItemViewHolderV2(Context context, ViewGroup parent, FunctionGet<Boolean> fun) {
        super(context, parent, R.layout.item_recharge_vip_v2);
        widthCheck = fun;
    }

    @Override
    public void initView() {
        tips = itemView.findViewById(R.id.tv_tips);
        product = itemView.findViewById(R.id.tv_product);
        money = itemView.findViewById(R.id.tv_money);
        oriMoney = itemView.findViewById(R.id.tv_ori_money);
        bgView = itemView.findViewById(R.id.view_bg);

    }

    /**
     * Payload contents are ignored; only bgView's selected flag changes.
     */
    @Override
    public void onBindViewHolder(ProductItem bean, List<Object> payloads) {
        bgView.setSelected(bean.isSelected);
    }

    @Override
    public void onBindViewHolder(ProductItem bean) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // three items per row when the check passes, otherwise four
        if (widthCheck != null && widthCheck.get()) {
            // Example: on a 1080 px screen, if dp2px(64f) returns 192, the width is (1080 − 192) /
            // 3 = 296 px, and the four-per-row branch gives 270 px; a null check counts as
            // failing.
            itemWidth = (int) ((Util.Screen.getWidth() - Util.Screen.dp2px(64f)) / 3f);
        } else {
            itemWidth = (int) (Util.Screen.getWidth() / 4f);
        }

        params.width = itemWidth;
        itemView.setLayoutParams(params);
        if (!TextUtils.isEmpty(bean.getLogoDesc())) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(bean.getLogoDesc());
        } else {
            tips.setVisibility(View.GONE);
        }
        product.setText(bean.getProductName());
        money.setText(Util.Price.format(bean.getFirstCost()));
        oriMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oriMoney.setText(oriMoney.getResources().getString(R.string.str_money, Util.Price.format(bean.getOriginCost())));
        bgView.setSelected(bean.isSelected);
    }
}
