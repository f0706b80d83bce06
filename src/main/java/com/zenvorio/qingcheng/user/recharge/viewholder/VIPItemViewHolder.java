/*
 * Binds one VIP ProductItem into an item_recharge_vip tile sized to a quarter of the screen width.
 * initView looks up the views and forces the tile size once per holder. The full bind fills the
 * badge, name, first cost and a struck-through original cost, and sets the whole item selected.
 * The payload bind only refreshes that selected state.
 */
package com.zenvorio.qingcheng.user.recharge.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

import app.model.product.ProductItem;

public class VIPItemViewHolder extends BaseViewHolder<ProductItem> {

    /**
     * Both sizes are computed once, when the class loads, and every holder shares them; for a 1080
     * px wide screen the tile is 270 px wide and (int)(270 × 1.28) = 345 px tall.
     */
    private static int itemWidth = (int) (Util.Screen.getWidth() / 4f);
    private static int itemHeight = (int) (itemWidth * 1.28f);
    private TextView tips;
    private TextView product;
    private TextView money;
    private TextView oriMoney;

    public VIPItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_vip);
    }

    @Override
    public void initView() {
        tips = itemView.findViewById(R.id.tv_tips);
        product = itemView.findViewById(R.id.tv_product);
        money = itemView.findViewById(R.id.tv_money);
        oriMoney = itemView.findViewById(R.id.tv_ori_money);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        itemView.setLayoutParams(params);

    }

    @Override
    public void onBindViewHolder(ProductItem bean, List<Object> payloads) {
        itemView.setSelected(bean.isSelected);
    }

    @Override
    public void onBindViewHolder(ProductItem bean) {
        if (!TextUtils.isEmpty(bean.getLogoDesc())) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(bean.getLogoDesc());
        } else {
            tips.setVisibility(View.GONE);
        }
        product.setText(bean.getProductName());
        money.setText(Util.Price.format(bean.getFirstCost()));
        // setFlags replaces the paint's whole flag set, so anti-aliasing is added back next to the
        // strike-through that crosses out the original price.
        oriMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oriMoney.setText(oriMoney.getResources().getString(R.string.str_money, Util.Price.format(bean.getOriginCost())));
        itemView.setSelected(bean.isSelected);
    }
}
