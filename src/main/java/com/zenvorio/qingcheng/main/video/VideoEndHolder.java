/*
 * Binds one recommended movie card, laid out three to a row. initView sizes the card from the
 * screen width and gives the cover a 3:4 portrait box with centre crop. Summary lines get
 * single-line end ellipsis. Each bind loads the rounded cover, reports an exposure event with the
 * movie id, and fills the follow count, the name and a tag line.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.bi.BiManager;
import app.bi.TrackEvent;
import app.common.util.ImageLoader;
import app.movie.PlayCountFormatter;

public class VideoEndHolder extends BaseViewHolder<MovieItem> {


    private ImageView coverImage;
    private TextView nameText, tagsText, totalNumText;

    public VideoEndHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.bk_video_dialog_recommend);
    }

    @Override
    public void initView() {
        final int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Splits the width left after 44 dp into three, e.g. a 1080 px screen at density 3 gives
        // (1080 - 132) / 3 = 316 px.
        layoutParams.width = (screenWidth - Util.Companion.dp2px(44)) / 3;
        itemView.setLayoutParams(layoutParams);

        coverImage = itemView.findViewById(R.id.iv_recom_image);
        coverImage.setAdjustViewBounds(false);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height is four thirds of the width, e.g. 316 * 4 / 3 = 421.33, truncated to 421 px.
        int cropHeight = (int) (layoutParams.width * 4 / 3.0f);
        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        coverParams.height = cropHeight;
        coverImage.setLayoutParams(coverParams);

        totalNumText = itemView.findViewById(R.id.tv_total_num);

        nameText = itemView.findViewById(R.id.tv_recom_name);
        tagsText = itemView.findViewById(R.id.tv_recom_tags);

        if (totalNumText != null) {
            totalNumText.setMaxLines(1);
            totalNumText.setEllipsize(TextUtils.TruncateAt.END);
            totalNumText.setSingleLine(true);

        }

        if (tagsText != null) {
            tagsText.setMaxLines(1);
            tagsText.setEllipsize(TextUtils.TruncateAt.END);
            tagsText.setSingleLine(true);

        }

    }

    @Override
    public void onBindViewHolder(MovieItem movie) {

        ImageLoader.loadCenterCropRoundedDrawable(coverImage, movie.getImgUrl(), 12, R.mipmap.icon_movie_cover_default);

        // The anonymous subclass sets the id in its initializer; every bind reports again,
        // including rebinds of the same card.
        BiManager.report(new TrackEvent("78-2-4","78"){{
            setId(movie.getMovieId());
        }});


        totalNumText.setText(PlayCountFormatter.formatPlayCountWithSuffix(movie.getFollowNum()));

        nameText.setText(movie.getName());
        StringBuilder tags = new StringBuilder();
        // The separator is only added when a second category name exists, giving "category·count"
        // or just the count.
        if (!TextUtils.isEmpty(movie.classifySecondName)) {
            tags.append(movie.classifySecondName).append("·");

        }
        // A full flag of 1 picks the full-count string, any other value the plain count; both are
        // formatted with the total episode count.
        tags.append(tagsText.getContext().getResources().getString(movie.getFullFlag() == 1 ? R.string.bk_video_full_count : R.string.bk_video_count, movie.getTotalCnt()));
        tagsText.setText(tags.toString());

    }


}
