/*
 * Shows one page of a recharge pager: a list of ProductItem products and a pair of payment
 * checkboxes, laid out by presenter.getType(), where 0 gives the VIP layout and any other value
 * the coin layout. Product and pay-method clicks first update the presenter's selection and are
 * then reported to the optional GoodsListener and PayTypeListener set by the host. The host must
 * call setViewPager before the content view is created, or the page never registers itself with
 * the pager. setGoodsList may only be called after initView has built goodsAdapter.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.recharge.viewholder.CoinItemViewHolder;
import com.zenvorio.qingcheng.user.recharge.viewholder.VIPItemViewHolder;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;

import java.util.List;

import app.lib.cache.CacheManager;
import app.recharge.ui.RechargePagePresenter;
import app.model.product.ProductItem;
import app.common.util.ToastUtil;
import app.data.UserInfo2;

public class RechargePageFragment extends YLBaseFragment<RechargePagePresenter> {

    private AutoHeightViewPager viewPager;


    /**
     * Created in initView from presenter.getItems() and null until then, so any refresh of the
     * list must wait for initView.
     */
    public YLRecycleAdapter<ProductItem> goodsAdapter;


    public TextView vipDesText;

    public CheckBox alipayCheck;

    public View wxLayout;
    public CheckBox wxCheck;
    public View vipDesLayout;

    /**
     * Both ints are stored as Serializable Integers, and getInt still reads them back: key_pos 3
     * yields 3, and a missing key yields 0.
     */
    public static RechargePageFragment newInstance(int pos, int type) {
        RechargePageFragment fragment = new RechargePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pos", pos);
        bundle.putSerializable("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands the new list to the presenter, then refreshes the adapter that initView built over
     * presenter.getItems(). Calling this before initView reaches a null goodsAdapter.
     */
    public void setGoodsList(List<ProductItem> items) {
        presenter.setItems(items);
        goodsAdapter.notifyDataSetChange();
    }

    public interface GoodsListener {
        void onGoodsSelected(ProductItem item);

    }

    /**
     * Receives 1 when WeChat is chosen and 2 when Alipay is chosen, matching the values the click
     * handlers below send.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(int payType);
    }

    public GoodsListener goodsListener;

    public RechargePageFragment setGoodsListener(GoodsListener goodsListener) {
        this.goodsListener = goodsListener;
        return this;
    }

    public PayTypeListener payTypeListener;

    public RechargePageFragment setPayTypeListener(PayTypeListener payTypeListener) {
        this.payTypeListener = payTypeListener;
        return this;
    }

    /**
     * Must run before createContentView; otherwise the page view is not registered with the pager.
     */
    public RechargePageFragment setViewPager(AutoHeightViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, hence the lint suppression; the view is handed to the pager
        // through addPageView at the position read from key_pos.
        View contentView = inflater.inflate(R.layout.fragment_recharge_page, null);
        if (viewPager != null && getArguments() != null) {
            viewPager.addPageView(contentView, getArguments().getInt("key_pos"));
        }

        return contentView;
    }

    /**
     * Sets the checkbox pair to an exclusive state, Alipay on and WeChat off, before reporting pay
     * type 2.
     */
    private void onAlipayClick(View view) {
        alipayCheck.setChecked(true);
        wxCheck.setChecked(false);
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(2);
        }
    }

    private void onWechatClick(View view) {
        // A selected product with recharge type 1 cannot use WeChat, as the toast says. The click
        // is undone, Alipay is re-checked and the method returns without notifying
        // payTypeListener.
        if (presenter.getSelectedItem() != null && presenter.getSelectedItem().getRechargeType() == 1) {
            ToastUtil.showShort("连续包月暂不支持微信支付");
            wxCheck.setChecked(false);
            alipayCheck.setChecked(true);
            return;
        }
        alipayCheck.setChecked(false);
        wxCheck.setChecked(true);
        if (payTypeListener != null) {
            payTypeListener.onPayTypeSelected(1);
        }
    }

    /**
     * The selection is stored in the presenter by position, which onWechatClick later reads back;
     * the item itself goes to the listener.
     */
    private void onGoodsClick(View view, int pos, ProductItem item) {
        presenter.selectItem(pos);
        if (goodsListener != null) {
            goodsListener.onGoodsSelected(item);
        }
    }

    @Override
    public void initView(View contentView) {
        RecyclerView rechargeItemRecyclerView = contentView.findViewById(R.id.price_recyclerview);
        // Asks the list's parent not to intercept touch events, so gestures on the list are not
        // taken by an enclosing container.
        rechargeItemRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);

        TextView tvVipIntroduction = contentView.findViewById(R.id.tv_vip_introduce);
        ConstraintLayout clVipIntroduction = contentView.findViewById(R.id.cl_vip_introduce);

        TextView tvTipsTitle = contentView.findViewById(R.id.tv_tips_title);
        TextView tvTipsContent = contentView.findViewById(R.id.tv_tips_content);

        alipayCheck = contentView.findViewById(R.id.cb_alipay);
        // The WeChat payment option is always hidden on this page
        wxLayout = contentView.findViewById(R.id.fl_wx);
        wxLayout.setVisibility(View.GONE);

        wxCheck = contentView.findViewById(R.id.cb_wx);
        vipDesLayout = contentView.findViewById(R.id.ll_vip_des);
        vipDesText = contentView.findViewById(R.id.tv_vip_des);

        alipayCheck.setOnClickListener(this::onAlipayClick);
        wxCheck.setOnClickListener(this::onWechatClick);
        wxCheck.setChecked(true);

        // Type 0 is the VIP page, anything else the coin page
        if (presenter.getType() == 0) {
            tvVipIntroduction.setVisibility(View.VISIBLE);
            clVipIntroduction.setVisibility(View.VISIBLE);
            tvTipsTitle.setVisibility(View.GONE);
            tvTipsContent.setVisibility(View.GONE);
        } else {
            tvVipIntroduction.setVisibility(View.GONE);
            clVipIntroduction.setVisibility(View.GONE);
            tvTipsTitle.setVisibility(View.VISIBLE);
            tvTipsContent.setVisibility(View.VISIBLE);

            // The coin tips put the cached user's id, as text, into an HTML string resource. This
            // means a cached UserInfo2 must exist when a coin page is built.
            UserInfo2 userInfo2 = CacheManager.INSTANCE.get(UserInfo2.class);
            tvTipsContent.setText(
                    Html.fromHtml(getResources().getString(R.string.str_recharge_tips_content, String.valueOf(userInfo2.getUserId())))
            );
        }

        rechargeItemRecyclerView.setHasFixedSize(true);
        // The anonymous subclass adds nothing; the item creator chosen below decides which holder
        // type the adapter builds.
        goodsAdapter = new YLRecycleAdapter<ProductItem>() {
        }.clickListener(this::onGoodsClick).setDataList(presenter.getItems());

        // VIP products scroll in one horizontal row, while coin products fill a two-column grid.
        if (presenter.getType() == 0) {
            rechargeItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            goodsAdapter.itemCreator(this::createVipItemHolder);
        } else {
            rechargeItemRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            goodsAdapter.itemCreator(this::createCoinItemHolder);
        }
        rechargeItemRecyclerView.setAdapter(goodsAdapter);


    }


    /**
     * Both factories ignore their context and viewType arguments and build holders from the
     * fragment's own context.
     */
    private BaseViewHolder<ProductItem> createVipItemHolder(Context context, ViewGroup parent, int viewType) {
        return new VIPItemViewHolder(getContext(), parent);
    }

    private BaseViewHolder<ProductItem> createCoinItemHolder(Context context, ViewGroup parent, int viewType) {
        return new CoinItemViewHolder(getContext(), parent);
    }


}
