/*
 * View holder for one search history entry, binding the raw history string into the
 * item_search_history layout.
 */
package com.zenvorio.qingcheng.search.main;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class SearchHistoryViewHolder extends BaseViewHolder<String> {

    private TextView contentView;

    public SearchHistoryViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_history);
    }

    @Override
    public void initView() {
        // onBindViewHolder writes to contentView, so this lookup has to have run before any bind.
        contentView = itemView.findViewById(R.id.content_tv);
    }

    @Override
    public void onBindViewHolder(String data) {
        contentView.setText(data);
    }
}
