/*
 * Renders a theater module as a grid of up to six poster slots in two rows of three, with an
 * optional title and a "more" view. initView inflates both rows into the LinearLayout root and
 * fills parallel arrays, so slot k (0 to 5) has its container, poster, rank number, episode text,
 * name, classify text and tag label at index k of each array. onBindViewHolder walks the module's
 * items in order and writes item k into slot k. It hides the second row when there are fewer than
 * six items. Module type 30 turns on rank numbers, episode counts and the more view.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.feed.model.TheaterModule;
import app.movie.PlayCountFormatter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class TheaterRankHolder extends BaseViewHolder<TheaterModule> {

    private TextView titleView, moreView;
    /**
     * Per-slot views, indexed by flat slot number row * 3 + column; they are created in initView,
     * so onBindViewHolder depends on initView having run first.
     */
    public ImageView[] posterImages;
    public TextView[] rankNumViews, episodeViews, nameViews,
            classifyViews, labViews;
    public View[] itemContainers;
    /**
     * The second inflated row, kept so onBindViewHolder can hide the last three slots as one unit.
     */
    private View secondRow;

    public TheaterRankHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_theater_rank);
    }

    /**
     * Passes the follow count to PlayCountFormatter; the result is inserted into the
     * str_binge_watch_num string.
     */
    private String formatCount(long count) {
        return PlayCountFormatter.formatPlayCountWithSuffix(count);
    }

    /**
     * Maps icon ids 1 to 6 each to a fixed label text and a matching background drawable; any id
     * outside that range, including 0 and negatives, hides the label. Because of the range check,
     * the final else branch only ever sees 6.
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
        titleView = itemView.findViewById(R.id.item_rank_title);
        moreView = itemView.findViewById(R.id.item_rank_more);
        posterImages = new ImageView[6];
        rankNumViews = new TextView[6];
        episodeViews = new TextView[6];
        nameViews = new TextView[6];
        classifyViews = new TextView[6];
        labViews = new TextView[6];
        itemContainers = new View[6];
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < 2; i++) {// 2行
            // The row is inflated with itemView as parent but not attached, so it gets
            // parent-aware layout attributes; it is then added with explicit LinearLayout params,
            // which needs the root to be a LinearLayout or the cast throws.
            View view = inflater.inflate(R.layout.item_theater_rank_line,
                    (ViewGroup) itemView, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the second row gets a 16 dp top gap, which separates it from the first row.
            layoutParams.topMargin = Util.Screen.dpToPx(i == 0 ? 0F : 16F);
            ((LinearLayout) itemView).addView(view, layoutParams);
            // Slot index is row * 3 + column, e.g. the third container of the second row is 1 * 3
            // + 2 = 5.
            itemContainers[i * 3] = view
                    .findViewById(R.id.item_rank_container_one);
            itemContainers[i * 3 + 1] = view
                    .findViewById(R.id.item_rank_container_two);
            itemContainers[i * 3 + 2] = view
                    .findViewById(R.id.item_rank_container_three);
            // Each container carries its flat slot index under R.id.rank_item_index.
            itemContainers[i * 3].setTag(R.id.rank_item_index, i * 3);
            itemContainers[i * 3 + 1].setTag(R.id.rank_item_index, i * 3 + 1);
            itemContainers[i * 3 + 2].setTag(R.id.rank_item_index, i * 3 + 2);
            for (int j = 0; j < 3; j++) {
                posterImages[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_img);

                rankNumViews[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_num);
                // Every second-row rank badge shares one background and white text; in the first
                // row, column 0 keeps the background from the layout.
                if (i > 0) {
                    rankNumViews[j + i * 3]
                            .setBackgroundResource(R.mipmap.icon_rank_other);
                    rankNumViews[j + i * 3].setTextColor(Color.WHITE);
                } else {
                    if (j == 1) {// 第二个和第三个调整背景
                        // In the first row i is 0, so index j is the same slot as j + i * 3.
                        rankNumViews[j]
                                .setBackgroundResource(R.mipmap.icon_rank_two);
                    } else if (j == 2) {
                        rankNumViews[j]
                                .setBackgroundResource(R.mipmap.icon_rank_three);
                    }
                }

                episodeViews[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_episodes);
                nameViews[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_name);
                classifyViews[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_classify);

                labViews[j + i * 3] = itemContainers[j + i * 3]
                        .findViewById(R.id.item_rank_lab);
            }
            if (i == 1) {
                secondRow = view;
            }
        }

        // Clicks for all six containers and the more view are registered through proxyClick from
        // BaseViewHolder.
        proxyClick(itemContainers);
        proxyClick(moreView);
    }

    @Override
    public void onBindViewHolder(TheaterModule item) {

        // The title shows only when the module flag is exactly 1 and the name is non-empty.
        if (item.getShowDisplayName() == 1 && !TextUtils.isEmpty(item.getDisplayName())) {
            titleView.setText(item.getDisplayName());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The more view appears only for module type 30.
        moreView.setVisibility((item.getType()==30)?View.VISIBLE:View.GONE);
        // Fewer than six items hides the whole second row, e.g. four items bind slot 3 but hide it
        // together with slots 4 and 5.
        secondRow
                .setVisibility(item.getTheaterItems().size() < 6 ? View.GONE : View.VISIBLE);
        // Caps the loop at the six available slots; any further items are ignored.
        int size = Math.min(item.getTheaterItems().size(),
                posterImages.length);
        for (int i = 0; i < size; i++) {
            TheaterBaseItemBean movie = item.getTheaterItems().get(i);
            // Attaches a report to the slot container with the movie id, a key built from the
            // module's item id, and a map holding the movie id as a string.
            TraceUtils.bindReport(new ReportHolder(new ReportEvent("85-2-2", true, true), new ReportParams(movie.getMovieId(), "85-2-3"+"x"+item.getItemId(), new HashMap<String, String>() {
                {
                    put("movieId" , movie.getMovieId() + "");

                }
            })),itemContainers[i]);
            ImageLoader
                    .loadCenterCropRounded(posterImages[i],
                            movie.getImgUrl(), 6);

            // Type 30 shows a 1-based rank number, so slot 0 shows 1, and puts the total episode
            // count in the episode view.
            if (item.getType() == 30) {
                episodeViews[i].setText(String.format(Locale.getDefault(), "共%d集",
                        movie.getTotalCnt()));
                episodeViews[i].setVisibility(View.VISIBLE);

                rankNumViews[i].setVisibility(View.VISIBLE);
                rankNumViews[i].setText(String.format(Locale.getDefault(), "%d",
                        i + 1));
            } else {
                rankNumViews[i].setVisibility(View.GONE);

                // Other types hide the rank number, and the module's render type picks the episode
                // text: 2 gives the formatted follow count, 3 the total episode count, and any
                // other value hides the view.
                if (item.getRenderType() == 2) {
                    episodeViews[i].setText(episodeViews[i].getResources().getString(R.string.str_binge_watch_num, formatCount(movie.getFollowNum())));
                    episodeViews[i].setVisibility(View.VISIBLE);
                } else if (item.getRenderType() == 3) {
                    episodeViews[i].setText(String.format(
                            Locale.getDefault(), "共%d集", movie.getTotalCnt()));
                    episodeViews[i].setVisibility(View.VISIBLE);
                } else {
                    episodeViews[i].setVisibility(View.GONE);
                }
            }

            nameViews[i].setText(movie.getDisplayName());

            // Classify text is shown only when the tag status is 1, and hidden otherwise.
            if (movie.getTagStatus() == 1) {
                if (!TextUtils.isEmpty(movie.getTag())) {
                    // Comma-separated tags are joined again with a middle dot: "a,b" becomes
                    // "a·b·" in the loop, and the trailing dot is then removed to give "a·b".
                    String[] classifyArray = movie.getTag().split(",");
                    StringBuilder builder = new StringBuilder();

                    for (String name : classifyArray) {
                        builder.append(name);
                        builder.append("·");
                    }
                    // A tag of only commas, such as ",", splits to no pieces, so the builder stays
                    // empty and this guard avoids deleting from it.
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    classifyViews[i].setText(builder.toString());
                } else {
                    classifyViews[i].setText("");
                }
                classifyViews[i].setVisibility(View.VISIBLE);
            } else {
                classifyViews[i].setVisibility(View.GONE);
            }
            // The tag label's visibility and style come from the item's icon id.
            applyTagStyle(movie.getIconId(), labViews[i]);
        }
    }
}
