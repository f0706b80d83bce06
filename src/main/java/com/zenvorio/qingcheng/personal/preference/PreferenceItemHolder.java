/*
 * Grid cell for one preference tag, using the item layout's root directly as the TextView.
 */
package com.zenvorio.qingcheng.personal.preference;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.preference.PreferenceTag;

/**
 * 偏好标签
 */
public class PreferenceItemHolder extends BaseViewHolder<PreferenceTag> {

    public PreferenceItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_choice_preference);
    }

    @Override
    public void initView() {}

    @Override
    public void onBindViewHolder(PreferenceTag bean) {
        // The cast requires item_choice_preference to have a TextView root.
        TextView textView = (TextView) itemView;
        //设置选中非选中状态，使用颜色区分
        textView.setSelected(bean.getPrefer() == 1);
        int textColorRes = bean.getPrefer() == 1 ? R.color.color_theme : R.color.color_222222;
        textView.setTextColor(textView.getResources().getColor(textColorRes));
        textView.setText(bean.getTagName());
    }
}
