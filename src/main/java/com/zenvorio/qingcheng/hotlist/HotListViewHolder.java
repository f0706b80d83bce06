/*
 * Binds one hot-list row: a rank badge taken from the adapter position, the cover image, title,
 * recommendation text, heat value, and up to two tags parsed from a comma-separated string.
 * Holders are reused across rows, so each branch sets the visibility of every view it touches
 * rather than relying on earlier state.
 */
package com.zenvorio.qingcheng.hotlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.common.util.ImageLoader;

public class HotListViewHolder extends BaseViewHolder<MovieItem> {
    public ImageView backgroundView, coverImage;
    public TextView titleView, contentView, rankText, rankTextAlt, heatView, tag1View, tag2View;

    public HotListViewHolder(Context context, ViewGroup parent) {
        super(context,parent, R.layout.item_hot_list);
    }

    @Override
    public void initView() {
        backgroundView = itemView.findViewById(R.id.image_bg);
        rankText = itemView.findViewById(R.id.tv_num);
        rankTextAlt = itemView.findViewById(R.id.tv_num2);
        coverImage = itemView.findViewById(R.id.image_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        heatView = itemView.findViewById(R.id.tv_heat);
        tag1View = itemView.findViewById(R.id.tv_tag1);
        tag2View = itemView.findViewById(R.id.tv_tag2);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        // The first three positions show a medal background with the number in rankText. Later
        // rows use rankTextAlt, and their background is INVISIBLE rather than GONE, so its layout
        // space stays. The shown number is position + 1, so position 0 reads 1.
        if (getViewHolderPosition() < 3) {
            backgroundView.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.VISIBLE);
            rankTextAlt.setVisibility(View.GONE);
            if (getViewHolderPosition() == 0) {
                backgroundView.setImageResource(R.drawable.vector_rank_first);
            } else if (getViewHolderPosition() == 1) {
                backgroundView.setImageResource(R.drawable.vector_rank_second);
            } else if (getViewHolderPosition() == 2) {
                backgroundView.setImageResource(R.drawable.vector_rank_third);
            } else {
                backgroundView.setVisibility(View.INVISIBLE);
            }
            rankText.setText(String.valueOf(getViewHolderPosition() + 1));
        } else {
            backgroundView.setVisibility(View.INVISIBLE);
            rankText.setVisibility(View.GONE);
            rankTextAlt.setVisibility(View.VISIBLE);
            rankTextAlt.setText(String.valueOf(getViewHolderPosition() + 1));
        }

        if (TextUtils.isEmpty(data.getImgUrl())) {
            coverImage.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            // Non-empty URLs load centre-cropped with a rounding value of 3 and a different
            // placeholder from the empty-URL default.
            ImageLoader.loadCenterCropRoundedPlaceholder(coverImage, data.getImgUrl(), 3,R.mipmap.icon_movie_cover_default_new);
        }

        titleView.setText(data.getName());
        contentView.setText(data.getRecommend());
        heatView.setText("热度值" + data.getHotValueDesc());
        if (!TextUtils.isEmpty(data.getTag())) {
            // Only the first two labels are used. Two or more narrow the title to 180dp and show
            // both tags, but the second tag is hidden if either label is longer than two
            // characters; e.g. "ab,cd" shows both, while "abc,de" shows only the first.
            String[] labels = data.getTag().split(",");
            if (labels.length > 1) {
                titleView.setMaxWidth(Util.Display.dp2px(180));
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(labels[0]);
                tag2View.setVisibility(View.VISIBLE);
                tag2View.setText(labels[1]);
                if (!TextUtils.isEmpty(labels[0]) && labels[0].length()>2){
                    tag2View.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(labels[1]) && labels[1].length()>2){
                    tag2View.setVisibility(View.GONE);
                }
            } else if (labels.length == 1) {
                // A single label leaves room for one tag, so the title gets 200dp.
                titleView.setMaxWidth(Util.Display.dp2px(200));
                tag1View.setVisibility(View.VISIBLE);
                tag1View.setText(labels[0]);
                tag2View.setVisibility(View.GONE);
            } else {
                // Reached when split returns an empty array, e.g. for the tag ",", because Java
                // drops trailing empty strings.
                titleView.setMaxWidth(Util.Display.dp2px(240));
                tag1View.setVisibility(View.GONE);
                tag2View.setVisibility(View.GONE);
            }
        }else {
            titleView.setMaxWidth(Util.Display.dp2px(240));
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
        }
    }
}
