/*
 * Binds one withdrawal record to a row. The name and date go straight into text views. The status
 * code chooses the amount text, the status label and colors, and the tint of a pill-shaped badge
 * behind the label. The divider under the row is hidden only when the callback passed in reports
 * the row's position as the last one.
 */
package com.zenvorio.qingcheng.personal.purse.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.ui.shape.GradientDrawableBuilder;

/**
 * Description的中文说明:列表的Item
 *
 */
public class WithDrawRecordViewHolder extends BaseViewHolder<WithDrawRecordBean.WithDrawItem> {
    private TextView nameView;

    private TextView timeView;

    private TextView amountView;

    private TextView statusView;

    private View lineView;

    /**
     * Supplied by the activity; given the holder's position, it returns whether that row is the
     * final item.
     */
    public FunctionGet1<Boolean,Integer> isLast;

    public WithDrawRecordViewHolder(Context context, ViewGroup parent, FunctionGet1<Boolean,Integer> isLast) {
        super(context, parent, R.layout.item_with_draw);
        this.isLast = isLast;
    }

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        amountView = itemView.findViewById(R.id.text_amount);
        lineView = itemView.findViewById(R.id.item_line);

        statusView =(TextView) itemView.findViewById(R.id.text_status);
    }

    @Override
    public void onBindViewHolder(WithDrawRecordBean.WithDrawItem item) {
        nameView.setText(item.getName());
        timeView.setText(item.getDate());

        GradientDrawableBuilder builder = GradientDrawableBuilder.newBuilder();
        // A 100dp corner radius is larger than half the height of a single text line, so the badge
        // renders with fully rounded ends.
        builder.setCornerRadius(Util.Screen.dp2px(100f));
        // 状态: 3=提现成功 4=提现失败, 其他为审核中
        switch (item.getStatus()) {
            // Only success prefixes the amount with "+". Status 3 shows "+", the formatted amount
            // and "元". Status 4 or any other code shows the formatted amount and "元" with no sign.
            case 3:
                amountView.setText("+"+Util.Money.format(item.getAmount())+"元");
                statusView.setText("提现成功");
                statusView.setTextColor(0xFF07C160);
                // Each badge background reuses its label's RGB with alpha 0x21 instead of 0xFF,
                // giving a faint tint of the same hue.
                builder.setSolidColor(0x2107C160);
                amountView.setTextColor(0xFF07C160);
                break;
            case 4:
                amountView.setText(Util.Money.format(item.getAmount())+"元");
                statusView.setTextColor(0xFFEB5050);
                builder.setSolidColor(0x21EB5050);
                amountView.setTextColor(0xFF222222);
                statusView.setText("提现失败");

                break;
            default:
                amountView.setText(Util.Money.format(item.getAmount())+"元");
                statusView.setText("审核中");
                builder.setSolidColor(0x213B9CFF);
                amountView.setTextColor(0xFF222222);
                statusView.setTextColor(0xFF3B9CFF);
                break;
        }

        statusView.setBackground(builder.build());

        // Visibility is set in both branches because row views are reused for other positions and
        // may carry a hidden divider from an earlier bind.
        if(isLast.get(getViewHolderPosition())){
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
