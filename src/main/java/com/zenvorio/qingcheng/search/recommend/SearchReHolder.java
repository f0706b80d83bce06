/*
 * Binds one recommendation card in the horizontal list: a titled column holding a nested vertical
 * list of at most ten movies, with a background and accent line chosen by the card's adapter
 * position. initView sizes the card and builds the inner adapter once, and onBindViewHolder
 * refills that same adapter on each bind. Taps on inner rows go through dispatchClick to the
 * callback given by the creator, which receives the row view and its movie.
 */
package com.zenvorio.qingcheng.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function2;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import java.util.ArrayList;

import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class SearchReHolder extends BaseViewHolder<SearchRecommendEntity.SearchRecommendData> {
    
    public RecyclerView recyclerView;
    public YLRecycleAdapter<MovieItem> adapter;
    /**
     * Receives the tapped row view and its movie; when null, taps are ignored.
     */
    public Function2<View, MovieItem> clickFun;
    public TextView titleView;
    public View backView;
    public View lineView;
    
    public SearchReHolder(Context context, ViewGroup viewGroup, Function2<View, MovieItem> clickFun) {
        super(context, viewGroup, R.layout.item_search_recommend);
        this.clickFun = clickFun;
    }
    
    @Override
    public void initView() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Each card is 70% of the screen width, e.g. 756 pixels on a 1080-pixel screen.
        params.width = (int) (Util.Display.getScreenWidth() * 0.7f);
        itemView.setLayoutParams(params);
        
        recyclerView = itemView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setInitialPrefetchItemCount(3);
        recyclerView.setLayoutManager(layoutManager);
        
        
        // One inner adapter per card, reused across binds; its click listener drops the position
        // before calling dispatchClick.
        adapter = new YLRecycleAdapter<MovieItem>() {
        }.itemCreator((context, viewGroup, viewType) -> new SearchReItemHolder(context,viewGroup)).clickListener((view, position, data) -> dispatchClick(view,position,data));
        
        recyclerView.setAdapter(adapter);
        
        backView=itemView.findViewById(R.id.view_back);
        titleView=itemView.findViewById(R.id.text_recommend_title);
        lineView=itemView.findViewById(R.id.view_line);
    }
    
    
    @Override
    public void onBindViewHolder(SearchRecommendEntity.SearchRecommendData data) {
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("91-1-4", false, false),new ReportParams(data.getRecId())),itemView);
        
        // The title is only set for a non-empty name; otherwise the view keeps its current text.
        if (!TextUtils.isEmpty(data.getDisplayName())){
            titleView.setText(data.getDisplayName());
        }
        if (data.getItems()==null){
            adapter.setDataList(new ArrayList<>());
        }else {
            // Longer lists are cut to their first ten items and written back into the data object,
            // so 14 items become 10 and later binds of the same object see the shortened list.
            if (data.getItems().size()>10){
                data.setItems(new ArrayList<>(data.getItems().subList(0,10)));
            }
            adapter.setDataList(data.getItems());
        }
        // Colors repeat every three cards: positions 0 and 3 use the first scheme, 1 and 4 the
        // second, and 2 and 5 the third.
        if (getViewHolderPosition()%3==0){
            backView.setBackgroundResource(R.drawable.shape_ffd7c9_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_ff865c_a100_a0_r3);
        }else if (getViewHolderPosition()%3==1){
            backView.setBackgroundResource(R.drawable.shape_c9eeff_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_53c9ff_a100_a0_r3);
        }else if (getViewHolderPosition()%3==2){
            backView.setBackgroundResource(R.drawable.shape_ffeec8_fffbf8_top_r6);
            lineView.setBackgroundResource(R.drawable.line_ffd75a_a100_a0_r3);
        }
        
        
    }
    
    private void dispatchClick(View view, int position, MovieItem data) {
        if (clickFun!=null){
            clickFun.call(view,data);
        }
    }
}
