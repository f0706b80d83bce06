/*
 * Renders one withdrawal level in the wallet grid: the formatted amount, a status label and
 * colours, plus a highlight frame when this row is the selected one. The selection is not stored
 * here; it is asked from the supplied provider at every bind, so rebinding the adapter moves the
 * frame to the new choice.
 */
package com.zenvorio.qingcheng.personal.purse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class PurseWithDrawViewHolder extends BaseViewHolder<PurseWithDrawBean.WithDrawLevel> {

	private FrameLayout rootLayout; // 根布局
	private FrameLayout backgroundLayout; // 背景布局
	private TextView stateText; // 状态文本
	private TextView moneyText; // 金额文本
	private TextView moneyUnitText; // 金额单位文本

	/**
	 * Supplies the currently selected index, which is compared with this holder's position on each
	 * bind.
	 */
	private FunctionGet<Integer> positionProvider;

	public PurseWithDrawViewHolder(Context context, ViewGroup parent, FunctionGet<Integer> positionProvider) {
		super(context, parent, R.layout.item_purse_with_draw);
		this.positionProvider = positionProvider;
	}

	@Override
	public void initView() {
		// 初始化 UI 组件
		rootLayout = itemView.findViewById(R.id.item_purse_root);
		stateText = itemView.findViewById(R.id.item_purse_state);
		moneyText = itemView.findViewById(R.id.item_purse_money);
		moneyUnitText = itemView.findViewById(R.id.item_purse_money_unit);
		backgroundLayout = itemView.findViewById(R.id.item_bg);
	}

	@Override
	public void onBindViewHolder(PurseWithDrawBean.WithDrawLevel data) {
		// 显示金额
		moneyText.setText(Util.Money.format(data.amount));
		// Holders are reused, so the frame left from an earlier bind is hidden first; only the
		// status 1 branch or the fallback branch shows it again, and only when this row is
		// selected.
		backgroundLayout.setVisibility(View.GONE);

		// 根据状态设置 UI
		int status = data.status;

		// Status 2 and 4 draw the card in grey with their own labels and never show the selection
		// frame, even when the index matches.
		if (status == 2) {
			rootLayout.setBackgroundResource(R.drawable.shape_dddddd_8dp);
			stateText.setText("已使用");
			moneyText.setTextColor(itemView.getResources().getColor(R.color.color_DDDDDD));
			moneyUnitText.setTextColor(itemView.getResources().getColor(R.color.color_DDDDDD));
		} else if (status == 4) {
			rootLayout.setBackgroundResource(R.drawable.shape_dddddd_8dp);
			stateText.setText("已超限");
			moneyText.setTextColor(itemView.getResources().getColor(R.color.color_DDDDDD));
			moneyUnitText.setTextColor(itemView.getResources().getColor(R.color.color_DDDDDD));
		} else if (status == 1) {
			stateText.setText("赚满可提");
			rootLayout.setBackgroundResource(R.drawable.shape_eb5050_8dp);
			moneyText.setTextColor(itemView.getResources().getColor(R.color.color_EB5050));
			moneyUnitText.setTextColor(itemView.getResources().getColor(R.color.color_EB5050));
			// Status 1 uses the red style; the frame appears only when the selected index equals
			// this position.
			if (getViewHolderPosition() == positionProvider.get()) {
				backgroundLayout.setBackgroundResource(R.drawable.shape_stroke_eb5050_8dp);
				backgroundLayout.setVisibility(View.VISIBLE);
			}
		} else {
			stateText.setText("赚满可提");
			rootLayout.setBackgroundResource(R.drawable.shape_07c160_a13_8dp);
			moneyText.setTextColor(itemView.getResources().getColor(R.color.color_07C160));
			moneyUnitText.setTextColor(itemView.getResources().getColor(R.color.color_07C160));
			// Any other status value, such as 0 or 3, falls through to the green style with the
			// same selection rule.
			if (getViewHolderPosition() == positionProvider.get()) {
				backgroundLayout.setBackgroundResource(R.drawable.shape_stroke_07c160_8dp);
				backgroundLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
