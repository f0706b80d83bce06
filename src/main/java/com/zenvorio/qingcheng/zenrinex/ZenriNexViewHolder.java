/*
 * Binds one task-level row. The action button's label and background follow the reward status, and
 * the icon, the title with its progress and the description come from the bean.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import app.common.util.ImageLoader;

public class ZenriNexViewHolder extends BaseViewHolder<LevelListBean> {

    public TextView cashTipsText;
    public TextView numTipsText;
    public TextView actionBtn;
    public ImageView levelIcon;

    public ZenriNexViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_cash_task);
    }

    @Override
    public void initView() {
        cashTipsText = itemView.findViewById(R.id.tv_cash_tips);
        numTipsText = itemView.findViewById(R.id.tv_num_tips);
        actionBtn = itemView.findViewById(R.id.tv_cash_item_btn);
        levelIcon = itemView.findViewById(R.id.iv_task_level);
    }

    @Override
    public void onBindViewHolder(LevelListBean bean) {
        // Status 1 and status 2 share the red background but get different labels. Every other
        // value shows the grey claimed style.
        if(bean.getRewardStatus() == 1){
            actionBtn.setText("去完成");
            actionBtn.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r15);
        }else if(bean.getRewardStatus() == 2){
            actionBtn.setText("领取");
            actionBtn.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r15);
        }else{
            actionBtn.setText("已领取");
            actionBtn.setBackgroundResource(R.drawable.shape_ddd_r15);
        }

        // Image, title and description are set only when non-empty. Otherwise the views keep what
        // they already show, which for a reused holder is the previous row's content.
        if(!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader.loadImage(levelIcon,bean.getImg());
        }

        if(!TextUtils.isEmpty(bean.getTitle())){
            // The title is followed by progress; for example, title T with a finish count of 2 out
            // of 5 reads T(2/5).
            cashTipsText.setText(bean.getTitle()+"("+bean.getFinishCount()+"/"+bean.getCount()+")");
        }
        if(!TextUtils.isEmpty(bean.getDesc())){
            numTipsText.setText(bean.getDesc());
        }
        proxyClick(actionBtn);
    }
}
