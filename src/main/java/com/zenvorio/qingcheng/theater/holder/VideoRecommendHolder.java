/*
 * Binds a single video card from the first item of a module, showing a cover, a play count, a name
 * and a classify line. It also stores on itemView a key made of the group id and the movie id. The
 * cover height is fixed once in initView from the display width.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.common.util.ImageLoader;
import app.feed.model.TheaterModule;
import app.movie.PlayCountFormatter;

public class VideoRecommendHolder extends BaseViewHolder<TheaterModule> {
    private ImageView coverImage;
    private TextView totalNumView,nameView,tagsView;
    public int groupId;
    public int movieId;

    public VideoRecommendHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.bk_video_recommend_single);
    }

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.iv_recom_image);
        totalNumView = itemView.findViewById(R.id.tv_total_num);
        nameView = itemView.findViewById(R.id.tv_recom_name);
        tagsView = itemView.findViewById(R.id.tv_recom_tags);
        // Half of the display width that remains after 34 dp is removed.
        int availWidth = ((itemView.getContext().getResources().getDisplayMetrics().widthPixels - Util.Screen.dpToPx(34F)) / 2);

        //封面按固定宽高比适配
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Only the height is set here, and the cast truncates it; e.g. an availWidth of 300 px
        // gives 399.38, so 399 px.
        layoutParams.height = (int) (availWidth * 1.3312883F);
        coverImage.setAdjustViewBounds(false);
        coverImage.setLayoutParams(layoutParams);

    }

    @Override
    public void onBindViewHolder(TheaterModule rankBean) {
        this.groupId = rankBean.getItemId();
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(groupId);
        // Only the first item is read, so the module must hold at least one item.
        TheaterBaseItemBean movie = rankBean.getTheaterItems().get(0);
        this.movieId = movie.getMovieId();
        // The key is the group id then the movie id with no separator, e.g. 7 and 12 give "712".
        keyBuilder.append(movie.getMovieId());
        ImageLoader.loadWithDefaultPlaceholder(coverImage,movie.getImgUrl(), R.mipmap.icon_movie_cover_default);
        // Count text appears only for series modules; otherwise the view gets empty text.
        totalNumView.setText(rankBean.isMovieSeries() ? PlayCountFormatter.formatPlayCountWithSuffix(movie.getFollowNum()) : "");
        nameView.setText(movie.getDisplayName());

        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(movie.classifySecondName)) {
            stringBuilder.append(movie.classifySecondName);
            stringBuilder.append("·");
        }
        // The resource is chosen by whether the full flag is 1, with the total count as its
        // argument; a non-empty second classify name comes first, followed by a middle dot.
        stringBuilder.append(tagsView.getContext().getResources().getString(movie.getFullFlag() == 1 ? R.string.bk_video_full_count : R.string.bk_video_count,movie.getTotalCnt()));
        tagsView.setText(stringBuilder.toString());
        itemView.setTag(keyBuilder.toString());
    }
    public int getMovieId() {
        return movieId;
    }
}
