package com.zenvorio.qingcheng.search.result;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.common.util.ImageLoader;

/**
 * One search result card: cover, name, tags and episode state.
 */
public class SearchResultViewHolder extends BaseViewHolder<MovieItem> {

    private ImageView coverImage;
    private TextView titleText;
    private TextView tagText;
    private TextView episodeText;

    public SearchResultViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search_result);
    }

    @Override
    public void initView() {
        // Views are looked up once here and reused for every bound item.
        coverImage = itemView.findViewById(R.id.image_cover);
        titleText = itemView.findViewById(R.id.text_title);
        tagText = itemView.findViewById(R.id.text_tag);
        episodeText = itemView.findViewById(R.id.text_episodes);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        ImageLoader.loadCenterCropRounded(coverImage, data.getImgUrl(), 6);
        titleText.setText(data.getName());
        // A null tag shows nothing; commas become middle dots, so "a,b" shows as "a·b".
        tagText.setText(data.getTag() == null ? "" : data.getTag().replace(",", "·"));
        episodeText.setText(data.getLatestEpisode());
    }
}
