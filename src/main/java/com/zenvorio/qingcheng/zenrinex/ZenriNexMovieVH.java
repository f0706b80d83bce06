/*
 * Recycler row for a watch-history entry: initView looks up the cover, name and index views once,
 * and onBindViewHolder fills them from a HistoryBean. The cover loads center-cropped with a corner
 * radius of 6. The index line shows getCurrent minus getMovieId, so current 12 and movie id 10
 * display 2.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;

import java.util.Locale;

import app.common.util.ImageLoader;

public class ZenriNexMovieVH extends BaseViewHolder<HistoryBean> {

    private ImageView coverImage;
    private TextView movieIndex;
    private TextView movieName;

    public ZenriNexMovieVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_cash_task_movie);
    }

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.iv_image);
        movieIndex = itemView.findViewById(R.id.tv_movie_index);
        movieName = itemView.findViewById(R.id.tv_movie_name);
    }

    @Override
    public void onBindViewHolder(HistoryBean bean) {
        ImageLoader.loadCenterCropRounded(coverImage, bean.getImage(), 6);
        movieName.setText(bean.getMovieName());
        int index = bean.getCurrent() - bean.getMovieId();
        // Locale.getDefault() formats the number for the device locale.
        movieIndex.setText(String.format(Locale.getDefault(), "观看至%d集", index));
    }
}
