/*
 * Shows a module's items in a horizontal list inside a card, with an optional title and an
 * optional full background image. initView builds a RecyclerView whose YLRecycleAdapter creates a
 * TheaterRecommendItemHolder for each row. Item clicks are routed back out through the listener
 * given to the constructor. onBindViewHolder swaps in the module's item list and switches between
 * image styling and plain-card styling.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.ArrayList;
import java.util.List;

import app.common.util.ImageLoader;
import app.common.util.function.Function3;
import app.feed.model.TheaterModule;

public class TheaterRecommendHolder extends BaseViewHolder<TheaterModule> {

    private YLRecycleAdapter<TheaterBaseItemBean> adapter;

    public RecyclerView recyclerView;
    /**
     * An empty list is handed to the adapter when it is created; each bind replaces it with the
     * module's own list.
     */
    private List<TheaterBaseItemBean> dataList = new ArrayList<>();

    /**
     * Receives item clicks from the adapter; onItemClick calls it directly, so it must be non-null
     * by the time an item is clicked.
     */
    public Function3<View, Integer, TheaterBaseItemBean> itemClickListener;
    public ImageView bgImage;
    public TextView titleView;

    public TheaterRecommendHolder(Context context, ViewGroup parent,
                                  Function3<View, Integer, TheaterBaseItemBean> clickListener) {
        super(context, parent, R.layout.item_theater_recommend);
        this.itemClickListener = clickListener;
    }

    private void onItemClick(View view, int pos, TheaterBaseItemBean recomItemMovie) {
        itemClickListener.call(view,pos,recomItemMovie);
    }

    @Override
    public void initView() {
        recyclerView = itemView.findViewById(R.id.recyclerview_theater_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The adapter creates a TheaterRecommendItemHolder per row and forwards each click's view,
        // position and item to onItemClick.
        adapter = new YLRecycleAdapter<TheaterBaseItemBean>() {
        }.itemCreator((context, parent, viewType) -> new TheaterRecommendItemHolder(context, parent)).clickListener(((view, pos, item) -> {
            onItemClick(view, pos, item);
        })).setDataList(dataList);
        recyclerView.setAdapter(adapter);
        bgImage = itemView.findViewById(R.id.iv_bg);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBindViewHolder(TheaterModule rankBean) {
        // Replaces the adapter's data with the module's items on every bind.
        adapter.setDataList(rankBean.getTheaterItems());
        if (rankBean.getShowDisplayName() == 1 && !TextUtils.isEmpty(rankBean.getDisplayName())) {
            titleView.setText(rankBean.getDisplayName());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        String fullImageUrl = rankBean.getFullImageUrl();
        // With a background image, the image fills the card, the card's own background is cleared
        // and the title turns white. Without one, the card uses a white rounded shape and a dark
        // title.
        if (!TextUtils.isEmpty(fullImageUrl)) {
            ImageLoader.loadCenterCropRounded(bgImage, fullImageUrl, 6);
            bgImage.setVisibility(View.VISIBLE);
            itemView.setBackground(null);
            titleView.setTextColor(titleView.getResources().getColor(com.zenvorio.qingcheng.R.color.white));
        } else {
            titleView.setTextColor(titleView.getResources().getColor(com.zenvorio.qingcheng.R.color.color_222222));
            bgImage.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.shape_white_6dp);
        }
    }
}
