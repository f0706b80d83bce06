/*
 * Fixed card that inflates item_theater_end. initView and onBindViewHolder are empty, so it looks
 * the same whatever module is bound.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.feed.model.TheaterModule;

public class TheaterItemEndHolder extends BaseViewHolder<TheaterModule> {

    public TheaterItemEndHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_theater_end);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBindViewHolder(TheaterModule theaterRankBean) {

    }
}
