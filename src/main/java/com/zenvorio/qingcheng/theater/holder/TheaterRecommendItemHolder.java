/*
 * Binds one item of the horizontal recommend list: a cover sized to a third of the screen width, a
 * count line, a name, a tag line and a corner label. initView fixes the item and cover sizes once
 * per holder from the screen width. onBindViewHolder fills the views and chooses text colors from
 * the item's own full image URL.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import java.util.HashMap;
import java.util.Locale;

import app.common.util.ImageLoader;
import app.movie.PlayCountFormatter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class TheaterRecommendItemHolder extends BaseViewHolder<TheaterBaseItemBean> {

    private ImageView coverImage;
    private TextView totalNumView, nameView, tagsView;
    private TextView labView;

    public TheaterRecommendItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_theater_recom_item);
    }

    /**
     * Passes the follow count to PlayCountFormatter; the result is inserted into the
     * str_binge_watch_num string.
     */
    private String formatCount(long count) {
        return PlayCountFormatter.formatPlayCountWithSuffix(count);
    }

    /**
     * Ids 1 to 6 each get a fixed label text and background drawable; any other id, including 0 or
     * a negative value, hides the label, and the final else only ever sees 6.
     */
    private void applyTagStyle(int iconId, TextView label) {
        if (iconId <= 0 || iconId > 6) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            if (iconId == 1) {
                label.setText("最热");
                label.setBackgroundResource(R.drawable.shape_tag_hot_bg);
            } else if (iconId == 2) {
                label.setText("新剧");
                label.setBackgroundResource(R.drawable.shape_tag_new_bg);
            } else if (iconId == 3) {
                label.setText("热播");
                label.setBackgroundResource(R.drawable.shape_tag_watch_bg);
            } else if (iconId == 4) {
                label.setText("推荐");
                label.setBackgroundResource(R.drawable.shape_tag_recom_bg);
            } else if (iconId == 5) {
                label.setText("独家");
                label.setBackgroundResource(R.drawable.shape_tag_exclusive_bg);
            } else {
                label.setText("更新中");
                label.setBackgroundResource(R.drawable.shape_tag_update_bg);
            }
        }
    }

    @Override
    public void initView() {
        // Item width is the screen width minus 60 dp, split three ways; e.g. a 1080 px screen
        // where 60 dp comes to 180 px gives (1080 - 180) / 3 = 300 px, and integer division drops
        // any remainder.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = (Util.Screen.getScreenWidth() - Util.Screen.dpToPx(30 + 15 + 15F)) / 3;
        itemView.setLayoutParams(params);
        coverImage = itemView.findViewById(R.id.iv_recom_image);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = (Util.Screen.getScreenWidth() - Util.Screen.dpToPx(30 + 15 + 15F)) / 3;
        // Cover height is one and a half times its width, so a 300 px wide cover is 450 px tall.
        layoutParams.height = layoutParams.width * 3 / 2;
        coverImage.setLayoutParams(layoutParams);
        totalNumView = itemView.findViewById(R.id.tv_total_num);
        nameView = itemView.findViewById(R.id.tv_recom_name);
        tagsView = itemView.findViewById(R.id.tv_recom_tags);
        labView = itemView.findViewById(R.id.item_rank_lab);
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean movie) {
        // Attaches a report to the whole item view with the movie id, a key built from the item's
        // own id, and a map holding the movie id as a string.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("85-2-2", true, true), new ReportParams(movie.getMovieId(), "85-2-3"+"x"+movie.getId(), new HashMap<String, String>() {
            {
                put("movieId" , movie.getMovieId() + "");

            }
        })),itemView);
        // A default cover drawable is passed as the placeholder for the rounded, center-cropped
        // image.
        ImageLoader
                .loadCenterCropRoundedPlaceholder(coverImage,
                        movie.getImgUrl(), 6, R.mipmap.icon_movie_cover_default_new);

        // The item's base info value chooses the count line: 2 shows the formatted follow count, 3
        // shows the total episode count, and any other value hides the line.
        int type = movie.getMovieBaseInfo();

        if (type == 2) {
            totalNumView.setText(totalNumView.getResources().getString(R.string.str_binge_watch_num, formatCount(movie.getFollowNum())));
            totalNumView.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            totalNumView.setText(String.format(
                    Locale.getDefault(), "共%d集", movie.getTotalCnt()));
            totalNumView.setVisibility(View.VISIBLE);
        } else {
            totalNumView.setVisibility(View.GONE);
        }

        nameView.setText(movie.getDisplayName());

        if (movie.getTagStatus() == 1) {
            if (!TextUtils.isEmpty(movie.getTag())) {
                // Tags are joined again with a middle dot, e.g. "a,b" gives "a·b"; a string of
                // only commas splits to nothing and leaves empty text.
                String[] classifyArray = movie.getTag().split(",");
                StringBuilder builder = new StringBuilder();

                for (String name : classifyArray) {
                    builder.append(name);
                    builder.append("·");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                tagsView.setText(builder.toString());
            } else {
                tagsView.setText("");
            }
            tagsView.setVisibility(View.VISIBLE);
        } else {
            tagsView.setVisibility(View.GONE);
        }
        // Light text colors are used when the item has a full image URL, and dark ones otherwise;
        // both views look up colors through nameView's resources.
        if (!TextUtils.isEmpty(movie.getImageFullUrl())) {
            nameView.setTextColor(nameView.getResources().getColor(com.zenvorio.qingcheng.R.color.white));
            tagsView.setTextColor(nameView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_a5ffffff));
        } else {
            nameView.setTextColor(nameView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_222222));
            tagsView.setTextColor(nameView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_999999));
        }
        // The corner label's visibility and style come from the item's icon id.
        applyTagStyle(movie.getIconId(), labView);
    }
}
