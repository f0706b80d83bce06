/*
 * Binds one yuedian recharge record into a row, reusing the VIP layout item_record_recharge_vip.
 * The row shows a fixed label as the name, the creation time, and the amount with a plus sign and
 * unit. As in the VIP holder, the list passed in is read only for its size, to hide the divider
 * under the last row.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

/**
 * 充值阅点记录的holder
 */
public class RechargeYueDianViewHolder extends BaseViewHolder<RechargeYueDianBean.YueDianRecordItem> {

    private TextView nameView;
    private TextView timeView;
    private TextView dayView;
    private View lineView;

    public List<RechargeYueDianBean.YueDianRecordItem> recordList;

    /**
     * The list comes from presenter.getItems() in YueDianRecordFragment, the same call that
     * supplies the adapter's data.
     */
    public RechargeYueDianViewHolder(Context context, ViewGroup parent, List<RechargeYueDianBean.YueDianRecordItem> list) {
        super(context, parent, R.layout.item_record_recharge_vip);
        this.recordList = list;
    }

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        dayView = itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }

    @Override
    public void onBindViewHolder(RechargeYueDianBean.YueDianRecordItem rechargeVipBean) {
        nameView.setText("阅点充值");
        timeView.setText(rechargeVipBean.createTime);
        // Example: an amount of 50 shows as "+50" followed by the unit text. The record's type is
        // not displayed.
        dayView.setText("+"+rechargeVipBean.amount+"阅点");
        if (getViewHolderPosition() == recordList.size() - 1 ) { //如果是最后一条 就不显示分隔线
            lineView.setVisibility(View.GONE);
        } else {
            // Setting the divider back to visible is required, because a recycled holder that last
            // showed the final row would otherwise keep its divider hidden.
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
