/*
 * Shows recommendation groups as a horizontal row of cards, and each card is a SearchReHolder. The
 * fragment owns the outer adapter. Every card holder gets a callback that passes a tapped movie on
 * to the presenter's onMovieClick. An item decoration reads the adapter's size to set the spacing
 * at the edges.
 */
package com.zenvorio.qingcheng.search.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.search.recommend.RecommendPresenter;

public class SearchRecommendFragment extends YLBaseFragment<RecommendPresenter> {
    
    public RecyclerView recyclerView;
    public YLRecycleAdapter<SearchRecommendEntity.SearchRecommendData> adapter;
    
    @SuppressLint("InflateParams")
    @Override
    public View createRootView(LayoutInflater inflater) {
        // Inflated with a null parent, so no container supplies the root's layout params, which is
        // why the lint warning is suppressed.
        return inflater.inflate(R.layout.fragment_search_recommend, null);
    }
    
    @Override
    public void initView(View rootView) {
        recyclerView=rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager l = new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(l);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first and last cards get 16dp at the outer edge, and neighbors get 6dp each,
                // so adjacent cards sit 12dp apart. A lone card matches position 0 first, so it
                // gets 16dp left and 6dp right.
                int position=parent.getChildAdapterPosition(view);
                if (position==0){
                    outRect.left=Util.Display.dp2px(16);
                    outRect.right=Util.Display.dp2px(6);
                }else if (position==adapter.getItemCount()-1){
                    outRect.right=Util.Display.dp2px(16);
                    outRect.left=Util.Display.dp2px(6);
                }else {
                    outRect.right=Util.Display.dp2px(6);
                    outRect.left=Util.Display.dp2px(6);
                }
            }
        });
        
        // The decoration above reads this field at layout time, so it must be assigned before the
        // list is laid out.
        adapter=new YLRecycleAdapter<SearchRecommendEntity.SearchRecommendData>() {
        }.itemCreator((context, viewGroup, viewType) -> createHolder(context,viewGroup,viewType));
        
        recyclerView.setAdapter(adapter);
        
        
    }
    
    private BaseViewHolder createHolder(Context context, ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row is a card holder.
        return new SearchReHolder(context,viewGroup,(view, data) -> onItemClick(view,data));
    }
    
    
    private void onItemClick(View view, MovieItem data) {
        presenter.onMovieClick(view,data);
    }
}
