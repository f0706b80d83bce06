/*
 * Row for one feedback entry: it shows the problem text, the creation time and a reply state. It
 * keeps the list it was built with and compares its adapter position with that list's size to hide
 * the connecting line on the final row.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class FeedHistoryViewHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryItem> {

    private TextView nameView;
    private TextView timeView;
    private TextView stateView;
    private View lineView;
    private View dotView;
    public List<FeedHistoryBean.FeedHistoryItem> historyList;

    public FeedHistoryViewHolder(Context context, ViewGroup parent, List<FeedHistoryBean.FeedHistoryItem> historyList) {
        super(context, parent, R.layout.item_feedback_history);
        this.historyList = historyList;
    }

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.item_time);
        stateView = itemView.findViewById(R.id.item_state);
        lineView = itemView.findViewById(R.id.item_line);
        dotView = itemView.findViewById(R.id.item_dot);
    }

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryItem bean) {
        nameView.setText(bean.problem);
        timeView.setText(bean.createTime);
        //已回复,待回复
        String stateText = bean.status == 2 ? "已回复" : "待回复";
        stateView.setText(stateText);
        // With 5 entries, position 4 hides the line and positions 0-3 show it. The else branch
        // resets recycled holders that were GONE from an earlier bind.
        if (getViewHolderPosition() == historyList.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
