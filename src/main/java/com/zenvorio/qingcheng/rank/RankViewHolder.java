/*
 * Binds one ranked drama to a grid cell built from the item_rank layout. The cell shows the name,
 * the tag, the episode count and a rank number equal to the adapter position plus one. The first
 * three positions get their own badge backgrounds with black text; every other position gets one
 * shared badge with white text. Covers load with a default placeholder, using corner value 7 for
 * the top three and 6 for the rest.
 */
package com.zenvorio.qingcheng.rank;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.widget.RatioImageView;

import java.util.List;

import app.common.util.ImageLoader;

public class RankViewHolder extends BaseViewHolder<TheaterBaseItemBean>{
    private RatioImageView coverImage;
    private TextView rankNum;
    private TextView episodesText;
    private TextView nameText;
    private TextView classifyText;
    /**
     * The base constructor inflates item_rank; the child views are looked up in initView.
     */
    public RankViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_rank);
    }

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.item_rank_img);
        rankNum = itemView.findViewById(R.id.item_rank_num);
        episodesText = itemView.findViewById(R.id.item_rank_episodes);
        nameText = itemView.findViewById(R.id.item_rank_name);
        classifyText = itemView.findViewById(R.id.item_rank_classify);
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean eData) {
        nameText.setText(eData.getDisplayName());
        classifyText.setText(eData.getTag());
        // The episode count is wrapped in fixed Chinese text, for example 12 becomes "共12集".
        episodesText.setText("共" + eData.getTotalCnt() + "集");
        // Position is zero-based, so the first cell shows "1" and the fourth shows "4".
        rankNum.setText(getViewHolderPosition()+1+"");
        // Each branch sets both the background and the text colour because holders are reused. For
        // example, a holder that showed rank 1 and is rebound at position 5 must switch back to
        // white text and the common badge.
        if(getViewHolderPosition() == 0) {
            rankNum.setBackgroundResource(R.mipmap.icon_rank_one);
            rankNum.setTextColor(Color.BLACK);
        }else if(getViewHolderPosition() == 1){
            rankNum.setBackgroundResource(R.mipmap.icon_rank_two);
            rankNum.setTextColor(Color.BLACK);
        }else if(getViewHolderPosition() == 2){
            rankNum.setBackgroundResource(R.mipmap.icon_rank_three);
            rankNum.setTextColor(Color.BLACK);
        }else{
            rankNum.setBackgroundResource(R.mipmap.icon_rank_other);
            rankNum.setTextColor(Color.WHITE);
        }
        // The top three covers use corner value 7 and all others use 6; the same placeholder is
        // used in both cases.
        if(getViewHolderPosition() < 3) {
            ImageLoader.loadCenterCropRoundedPlaceholder(coverImage, eData.getImgUrl(), 7, R.mipmap.icon_movie_cover_default_new);
        }else{
            ImageLoader.loadCenterCropRoundedPlaceholder(coverImage, eData.getImgUrl(), 6, R.mipmap.icon_movie_cover_default_new);
        }

        proxyLongClick(itemView);
    }

    /**
     * Binds that carry payloads do nothing in this holder.
     */
    @Override
    public void onBindViewHolder(TheaterBaseItemBean eData, List<Object> payloads) { }
}
