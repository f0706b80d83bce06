/*
 * Renders the card shown after the last episode that recommends another drama. The recommendation
 * line takes the current drama's name from nameProvider at each bind, while the new name and a
 * cover with rounded corners come from the bound MovieItem.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.ImageLoader;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class MovieLastViewHolder extends BaseViewHolder<MovieItem> {
    public TextView oldNameText;
    public TextView newNameText;
    public FunctionGet<String> nameProvider;

    public MovieLastViewHolder(Context context, ViewGroup parent, FunctionGet<String> fun) {
        super(context, parent, R.layout.item_movie_play_last);
        nameProvider = fun;
    }

    public TextView timerText;
    public ImageView coverImage;
    public Button jumpButton;

    @Override
    public void initView() {
        oldNameText = itemView.findViewById(R.id.text_movie_name_old);
        newNameText = itemView.findViewById(R.id.text_movie_name_new);
        timerText = itemView.findViewById(R.id.text_timer);
        jumpButton = itemView.findViewById(R.id.bt_jump);
        coverImage = itemView.findViewById(R.id.image_cover);
        proxyTimeClick(jumpButton);
    }

    @Override
    public void onBindViewHolder(MovieItem movieItem) {
        // nameProvider is called on every bind, so the text follows whatever name the owner
        // returns at that moment.
        oldNameText.setText(String.format("根据《%s》为您推荐以下新剧", nameProvider.get()));
        newNameText.setText(String.format("《%s》", movieItem.getName()));
        ImageLoader.loadCenterCropRounded(coverImage, movieItem.getImgUrl(), 6);
    }

}
