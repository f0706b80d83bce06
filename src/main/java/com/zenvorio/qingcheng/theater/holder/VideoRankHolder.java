/*
 * Binds a row of up to three video covers, each with a play count, a name and a classify line, and
 * records which movie ids are showing. Each bind fills slot k from item k and blanks the unused
 * slots. It also stores on itemView a key string made of the group id followed by every bound
 * movie id. getMovieIds exposes the id in each slot, with 0 marking an empty slot.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.common.util.ImageLoader;
import app.feed.model.TheaterModule;
import app.movie.PlayCountFormatter;

public class VideoRankHolder extends BaseViewHolder<TheaterModule> {

    /**
     * Module item id from the last bind; it is also the first part of the itemView tag key.
     */
    public int groupId;
    public int[] movieIds;

    public ImageView[] covers;
    public TextView[] playCountViews;
    public TextView[] nameViews;
    public TextView[] classifyViews;

    public View[] containers;

    public VideoRankHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.bk_video_item_3n);
    }

    @Override
    public void initView() {
        covers = new ImageView[3];
        this.playCountViews = new TextView[3];
        this.nameViews = new TextView[3];
        this.classifyViews = new TextView[3];
        containers = new View[3];

        // Slots beyond the bound list size are hidden and their ids cleared on each bind.
        movieIds = new int[3];

        containers[0] = itemView
                .findViewById(R.id.item_rank_container_one);
        containers[1] = itemView
                .findViewById(R.id.item_rank_container_two);
        containers[2] = itemView
                .findViewById(R.id.item_rank_container_three);
        // Each container carries its slot index, 0 to 2, under R.id.rank_item_index.
        containers[0].setTag(R.id.rank_item_index,0);
        containers[1].setTag(R.id.rank_item_index,1);
        containers[2].setTag(R.id.rank_item_index,2);
        for (int i = 0; i < 3; i++) {
            covers[i] = containers[i]
                    .findViewById(R.id.item_rank_img);
            playCountViews[i] = containers[i]
                    .findViewById(R.id.item_rank_play_count);
            nameViews[i] = containers[i]
                    .findViewById(R.id.item_rank_name);
            classifyViews[i] = containers[i]
                    .findViewById(R.id.item_rank_classify);
        }

        // Clicks on the three containers are registered through proxyClick from BaseViewHolder.
        proxyClick(containers);
    }

    @Override
    public void onBindViewHolder(TheaterModule rankBean) {
        this.groupId = rankBean.getItemId();
        // The key is the group id followed by each movie id with no separator, e.g. group 7 with
        // movies 12 and 34 gives "71234".
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(groupId);
        int size = Math.min(rankBean.getTheaterItems().size(),
                covers.length);
        for (int i = 0; i < size; i++) {
            TheaterBaseItemBean movie = rankBean.getTheaterItems().get(i);
            keyBuilder.append(movie.getMovieId());
            movieIds[i] = movie.getMovieId();
            containers[i].setVisibility(View.VISIBLE);
            ImageLoader.loadWithDefaultPlaceholder(covers[i], movie.getImgUrl(), R.mipmap.icon_movie_cover_default);
            // Play count text appears only for series modules; otherwise the view gets empty text
            // but stays visible.
            playCountViews[i].setText(rankBean.isMovieSeries() ? PlayCountFormatter.formatPlayCountWithSuffix(movie.getFollowNum()) : "");
            nameViews[i].setText(movie.getDisplayName());

            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(movie.classifySecondName)) {
                stringBuilder.append(movie.classifySecondName);
                stringBuilder.append("·");
            }
            // The count string comes from one of two resources, chosen by whether the full flag is
            // 1, with the total count as its format argument. A non-empty second classify name is
            // placed before it with a middle dot.
            stringBuilder.append(classifyViews[i].getContext().getResources().getString(movie.getFullFlag() == 1 ? R.string.bk_video_full_count : R.string.bk_video_count,movie.getTotalCnt()));
            classifyViews[i].setText(stringBuilder.toString());
        }
        for (int i = size; i < covers.length; i++) {
            movieIds[i] = 0;
            // INVISIBLE rather than GONE keeps the space of the empty slots in the layout.
            containers[i].setVisibility(View.INVISIBLE);
        }
        itemView.setTag(keyBuilder.toString());
    }

    /**
     * Returns the field array itself, so a later bind changes the values a caller already holds.
     */
    public int[] getMovieIds(){
        return movieIds;
    }
}
