/*
 * View holder for one hot search word: it shows the word and styles the row by its level, with
 * level 3 given the highlighted look.
 */
package com.zenvorio.qingcheng.search.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class SearchHotViewHolder extends BaseViewHolder<SearchHotWordBean.SearchHotWord> {

    private AppCompatTextView titleView;
    private AppCompatImageView fireIcon;
    private LinearLayout rootLayout;

    public SearchHotViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_hot_search);
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_content);
        fireIcon = itemView.findViewById(R.id.iv_hot);
        rootLayout = itemView.findViewById(R.id.search_hot_root);
    }

    /**
     * Each bind sets the text color, icon visibility and background in both branches, so a
     * recycled row never keeps the previous word's styling.
     */
    @Override
    public void onBindViewHolder(SearchHotWordBean.SearchHotWord data) {
        titleView.setText(data.getWord());
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(),
                data.getLevel() == 3 ? R.color.color_theme : R.color.color_666666));

        // Example: level 3 gives the theme text color, a visible fire icon and the hot background;
        // level 1 or 0 gives color_666666, hides the icon with GONE and uses the f6f6f6
        // background.
        if (data.getLevel() == 3) {
            fireIcon.setVisibility(View.VISIBLE);
            fireIcon.setImageResource(R.drawable.vector_rank_fire);

            rootLayout.setBackgroundResource(R.drawable.shape_search_hot_wrod_bg);
        } else {
            fireIcon.setVisibility(View.GONE);

            rootLayout.setBackgroundResource(R.drawable.shape_f6f6f6_12dp);
        }
    }
}
