/*
 * Binds one VIP recharge record into a row of item_record_recharge_vip: the sub-type description,
 * the creation time, and the duration with a leading plus sign. It keeps the list it was built
 * with only to learn whether the row being bound is the last one, where the divider is hidden.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

/**
 * 充值vip记录的holder
 */
public class RechargeVipViewHolder extends BaseViewHolder<RechargeVipBean.VipRecordItem> {


    private TextView nameView;
    private TextView timeView;
    private TextView dayView;
    private View lineView;

    /**
     * Set from presenter.getItems() by VipRecordFragment. Only its size is read.
     */
    public List<RechargeVipBean.VipRecordItem> recordList;
    public RechargeVipViewHolder(Context context, ViewGroup parent, List<RechargeVipBean.VipRecordItem> recordList) {
        super(context, parent, R.layout.item_record_recharge_vip);
        this.recordList = recordList;
    }

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        dayView = itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }

    @Override
    public void onBindViewHolder(RechargeVipBean.VipRecordItem vipRecordItem) {
        nameView.setText(vipRecordItem.subTypeDesc);
        timeView.setText(vipRecordItem.createTime);
        dayView.setText("+"+vipRecordItem.durationDesc);
        // Example: with 3 records, position 2 hides the divider and positions 0 and 1 show it. The
        // else branch is needed because recycled holders keep whatever visibility an earlier bind
        // left.
        if (getViewHolderPosition() == recordList.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
