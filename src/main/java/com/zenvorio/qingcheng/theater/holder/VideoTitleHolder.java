/*
 * Binds a module's display name into a single title text view.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.feed.model.TheaterModule;

public class VideoTitleHolder extends BaseViewHolder<TheaterModule> {

    private TextView titleView;
    public VideoTitleHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.bk_video_item_title);
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_item_title);
    }

    @Override
    public void onBindViewHolder(TheaterModule rankBean) {
        // Sets the name every time, without the show-name flag check that the theater holders
        // apply.
        titleView.setText(rankBean.getDisplayName());
    }
}
