/*
 * Binds one theater module to a card showing a cover, name, tags, description, status line, follow
 * button and rank badge. initView looks up the views once. The full bind fills every view and
 * attaches a report holder to the item view through TraceUtils. The payload bind calls the base
 * version, then refreshes only the follow button and the follow-count text. The cover keeps the
 * last loaded URL in its view tag, so rebinding with the same URL skips the image load.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import java.util.HashMap;
import java.util.List;

import app.common.util.ImageLoader;
import app.feed.model.TheaterModule;
import app.movie.PlayCountFormatter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class TheaterItem1NHolder extends BaseViewHolder<TheaterModule> {

    public TheaterItem1NHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_theater_1n);
    }

    // 剧情简介
    private TextView descText;

    // 封面图
    private ImageView coverImage;
    // 剧集名称
    private TextView nameText;

    // 追更
    private TextView watchText;
    private LinearLayout watchContainer;
    // 追剧图标
    private ImageView watchIcon;
    // 更新状态
    private TextView stateText;
    // 类型: 都市 ·剧情 ·都市
    private TextView tagText;
    //排行角标
    private TextView rankLabel;

    /**
     * Passes the count to PlayCountFormatter's suffix format; both binds use it for the follow
     * count.
     */
    private String formatCount(long count) {
        return PlayCountFormatter.formatPlayCountWithSuffix(count);
    }

    /**
     * Only iconId values 1 to 6 show the badge, each with its own text and background, and 6 falls
     * to the final branch. A value of 0, any negative value, or 7 and above hides the view.
     */
    private void bindTag(int iconId, TextView textView) {
        if (iconId <= 0 || iconId > 6) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (iconId == 1) {
                textView.setText("最热");
                textView.setBackgroundResource(R.drawable.shape_tag_hot_bg);
            } else if (iconId == 2) {
                textView.setText("新剧");
                textView.setBackgroundResource(R.drawable.shape_tag_new_bg);
            } else if (iconId == 3) {
                textView.setText("热播");
                textView.setBackgroundResource(R.drawable.shape_tag_watch_bg);
            } else if (iconId == 4) {
                textView.setText("推荐");
                textView.setBackgroundResource(R.drawable.shape_tag_recom_bg);
            } else if (iconId == 5) {
                textView.setText("独家");
                textView.setBackgroundResource(R.drawable.shape_tag_exclusive_bg);
            } else {
                textView.setText("更新中");
                textView.setBackgroundResource(R.drawable.shape_tag_update_bg);
            }
        }
    }

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.iv_image);
        stateText = itemView.findViewById(R.id.tv_state);
        nameText = itemView.findViewById(R.id.tv_name);
        tagText = itemView.findViewById(R.id.tv_tag);
        descText = itemView.findViewById(R.id.tv_desc);
        watchText = itemView.findViewById(R.id.tv_watch);
        watchIcon = itemView.findViewById(R.id.iv_watch);
        rankLabel = itemView.findViewById(R.id.item_rank_lab);
        // 追剧
        watchContainer = itemView.findViewById(R.id.ll_watch_container);
        // The follow container is passed to the base holder's proxyClick; the binds only change
        // its look and visibility.
        proxyClick(watchContainer);
    }

    @Override
    public void onBindViewHolder(TheaterModule m) {
        // The report params id is "85-2-3x" followed by the item id, so item id 7 gives
        // "85-2-3x7"; movieId also goes into the params map.
        TraceUtils.bindReport(new ReportHolder(
                new ReportEvent("85-2-2", true, true),
                new ReportParams(m.getMovieId(), "85-2-3x" + m.getItemId(), new HashMap<String, String>() {{
                    put("movieId", m.getMovieId() + "");
                }})
        ), itemView);
        nameText.setText(m.resolveDisplayName());
        // Type 1 shows the formatted follow count; other types show a finished or an updating
        // label, chosen by fullFlag == 1.
        if (m.getType() == 1) {
            stateText.setText(stateText.getResources().getString(
                    R.string.str_binge_watch_num,
                    formatCount(m.getFollowNum())
            ));
        } else {
            stateText.setText(m.getFullFlag() == 1 ? "已完结" : "更新中");
        }
        // Comma-separated tags are joined with a middle dot: "a,b" builds "a·b·", and the trailing
        // dot is then removed to give "a·b".
        if (!TextUtils.isEmpty(m.getTag())) {
            String[] ts = m.getTag().split(",");
            StringBuilder tagBuilder = new StringBuilder();
            for (String t : ts) {
                tagBuilder.append(t).append("·");
            }
            // This check is needed because a tag made only of commas splits into an empty array,
            // which leaves the builder empty, and deleteCharAt(-1) would throw.
            if (tagBuilder.length() > 0) {
                tagBuilder.deleteCharAt(tagBuilder.length() - 1);
            }
            tagText.setText(tagBuilder.toString());
        } else {
            tagText.setText("");
        }
        if (!TextUtils.isEmpty(m.getRecommendText())) {
            descText.setText(m.getRecommendText());
        } else {
            descText.setText("暂无简介");
        }
        // 仅在封面地址变化时重新加载
        if (coverImage.getTag() == null || !(coverImage.getTag() instanceof String)
                || !coverImage.getTag().equals(m.getImgUrl())) {
            // Loads the image with 6 as the rounding argument and records its URL in the tag. A
            // null URL never equals the stored tag, so it is loaded again on every bind.
            ImageLoader.loadCenterCropRounded(coverImage, m.getImgUrl(), 6);
            coverImage.setTag(m.getImgUrl());
        }
        // An isInShelf of 1 gives the followed text, grey color and followed icon; any other value
        // gives the unfollowed style.
        if (m.getIsInShelf() == 1) {
            watchText.setTextColor(watchText.getResources().getColor(R.color.color_999999));
            watchText.setText("已追");
            watchIcon.setImageResource(R.drawable.vector_theater_followed);
        } else {
            watchText.setTextColor(watchText.getResources().getColor(R.color.color_222222));
            watchText.setText("追剧");
            watchIcon.setImageResource(R.mipmap.icon_theater_unfollow);
        }
        // The follow button shows only for type 1, the same case that shows the follow count.
        watchContainer.setVisibility(m.getType() == 1 ? View.VISIBLE : View.GONE);
        bindTag(m.getIconId(), rankLabel);
    }

    /**
     * Runs after the base payload handling and rewrites only the follow styling and the count
     * line; unlike the full bind, it writes the count text for every type.
     */
    @Override
    public void onBindViewHolder(TheaterModule m, List<Object> list) {
        super.onBindViewHolder(m, list);
        if (m.getIsInShelf() == 1) {
            watchText.setTextColor(watchText.getResources().getColor(R.color.color_999999));
            watchText.setText("已追");
            watchIcon.setImageResource(R.drawable.vector_theater_followed);
        } else {
            watchText.setTextColor(watchText.getResources().getColor(R.color.color_222222));
            watchText.setText("追剧");
            watchIcon.setImageResource(R.mipmap.icon_theater_unfollow);
        }
        stateText.setText(stateText.getResources().getString(
                R.string.str_binge_watch_num,
                formatCount(m.getFollowNum())
        ));
    }
}
