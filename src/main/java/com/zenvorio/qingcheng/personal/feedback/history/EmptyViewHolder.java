/*
 * Footer row for the feedback history list; it inflates item_empty and shows the same static
 * content whatever item is bound.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class EmptyViewHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryItem> {

    public EmptyViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_empty);
    }

    @Override
    public void initView() {}

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryItem bean) {}
}
