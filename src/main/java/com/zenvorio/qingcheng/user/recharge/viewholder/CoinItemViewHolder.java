/*
 * Binds one coin recharge ProductItem into an item_recharge_coin row. initView looks up the views
 * once per holder. The full bind fills the badge, amount, price and gift text, while the payload
 * bind only refreshes the container's selected state, so a selection change redraws no text.
 */
package com.zenvorio.qingcheng.user.recharge.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

import app.model.product.ProductItem;

public class CoinItemViewHolder extends BaseViewHolder<ProductItem> {

    private TextView tips;
    private TextView product;
    private TextView money;
    private TextView gift;
    private FrameLayout container;

    public CoinItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_coin);
    }

    @Override
    public void initView() {
        container = itemView.findViewById(R.id.container_view);
        tips = itemView.findViewById(R.id.tv_tips);
        product = itemView.findViewById(R.id.tv_product);
        money = itemView.findViewById(R.id.tv_money);
        gift = itemView.findViewById(R.id.tv_gift);
    }

    /**
     * Partial-update path: the payload contents are ignored and only the container's selected flag
     * is refreshed.
     */
    @Override
    public void onBindViewHolder(ProductItem bean, List<Object> payloads) {
        container.setSelected(bean.isSelected);
    }

    @Override
    public void onBindViewHolder(ProductItem bean) {
        // TextUtils.isEmpty also treats null as empty, so a missing description hides the badge
        // with GONE and it takes no space.
        if (!TextUtils.isEmpty(bean.getLogoDesc())) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(bean.getLogoDesc());
        } else {
            tips.setVisibility(View.GONE);
        }
        product.setText(bean.getAmount() + "阅点");
        money.setText(Util.Price.format(bean.getCost()));
        if (bean.getGive() > 0) {
            gift.setText("送" + bean.getGive() + "阅点");
        }
        container.setSelected(bean.isSelected);
    }
}
