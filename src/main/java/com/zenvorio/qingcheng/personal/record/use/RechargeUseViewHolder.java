/*
 * Binds one consumption record to a row showing the name, the update time and the points spent as
 * a negative figure. The row's divider is hidden when its position is the last index of the list
 * handed in by the activity.
 */
package com.zenvorio.qingcheng.personal.record.use;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class RechargeUseViewHolder extends BaseViewHolder<RechargeUseBean.RechargeUseItem> {
    private TextView nameView;

    private TextView timeView;

    private TextView dayView;

    private View lineView;
    public List<RechargeUseBean.RechargeUseItem> items;

    public RechargeUseViewHolder(Context context, ViewGroup parent, List<RechargeUseBean.RechargeUseItem> items) {
        super(context, parent, R.layout.item_record_recharge_vip);
        this.items = items;
    }

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        dayView =(TextView) itemView.findViewById(R.id.item_day);
        lineView = itemView.findViewById(R.id.item_line);
    }

    @Override
    public void onBindViewHolder(RechargeUseBean.RechargeUseItem item) {
        nameView.setText(item.name);
        timeView.setText(item.updateTime);

        // Prefixes the cost with a minus sign; a totalCost of 30 shows "-30阅点".
        dayView.setText("-"+item.totalCost+"阅点");

        // With 3 items, only position 2 hides the divider. Every other bind turns it back on,
        // since a reused row may have hidden it earlier.
        if(getViewHolderPosition()== items.size()-1){
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
