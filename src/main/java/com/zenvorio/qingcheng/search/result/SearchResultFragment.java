/*
 * Shows search results as a two-column staggered grid of movies. The adapter is handed the
 * presenter's movie list, so the presenter changes the data and the adapter renders it. Passing a
 * changed keyword to search starts a fresh search. Scrolling near the end asks the presenter for
 * the next page, and the refresh action on the default page retries. Showing the fragment searches
 * the stored keyword again, and hiding it clears the results.
 */
package com.zenvorio.qingcheng.search.result;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.recycle.ActionListener;
import app.ui.recycle.ViewHolderCallback;
import app.ui.recycle.event.ThrottledClickListener;
import app.search.result.SearchResultPresenter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class SearchResultFragment extends YLBaseFragment<SearchResultPresenter> {
    
    
    public DefaultPageView defaultPageView;
    public String keyword;
    public RecyclerView recyclerView;
    public YLRecycleAdapter<MovieItem> adapter;
    public LoadingView loadingView;
    

    /**
     * Always stores the keyword, but starts a first-page search only when isChange is true;
     * otherwise the stored keyword is used by the next show, refresh or load-more.
     */
    public void search(String keyword,boolean isChange){
        this.keyword=keyword;
        if (isChange){
            presenter.search(keyword,false);
        }
    }
    
    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_result, null);
    }
    
    @Override
    public void initView(View parent) {
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("91-2-1",true,false)),parent);
        
        loadingView=parent.findViewById(R.id.view_loading);
        recyclerView=parent.findViewById(R.id.search_result_rv);
        final AtomicBoolean hasHeader = new AtomicBoolean();
        final int outerGap = Util.Display.dp2px(5);
        final int MATERIAL_TOP_GAP = Util.Display.dp2px(8);
        final int MATERIAL_BOTTOM_GAP = Util.Display.dp2px(10);
        final int vGap = Util.Display.dp2px(16);
        recyclerView.setHasFixedSize(true);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items on its own to fill gaps; span
        // assignments are reset when scrolling stops instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int spanIndex = 0;
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                }
                // Items whose position, minus one when a header is present, is below 2 form the
                // first grid row and get an 8dp top gap, while later items rely on the 10dp bottom
                // gap above them; with no header, position 1 gets 8dp and position 2 gets 0.
                int top = position - (hasHeader.get() ? 1 : 0) >= 2 ? 0 : MATERIAL_TOP_GAP;
                // The left column has 16dp outside and 5dp inside, and the right column mirrors
                // it, so the two columns sit 10dp apart.
                if (spanIndex == 0) {
                    outRect.set(vGap, top, outerGap, MATERIAL_BOTTOM_GAP);
                } else {
                    outRect.set(outerGap, top, vGap, MATERIAL_BOTTOM_GAP);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Recomputes which column each item belongs to once the list is idle, so gaps
                    // left by uneven item heights can close on the next layout.
                    layoutManager.invalidateSpanAssignments();
                }
            }
            
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
        
            }
        });
        
        adapter=new YLRecycleAdapter<MovieItem>() {
        }.itemCreator((context, viewGroup, viewType) -> new SearchResultViewHolder(context,viewGroup))
                .clickListener((view, position, data) -> onItemClick(view,position,data))
                .viewAttachListener(new ViewHolderCallback<MovieItem>() {
            @Override
            public void onViewHolderAttached(BaseViewHolder<MovieItem> holder) {
            }
            
            @Override
            public void onViewHolderDetached(BaseViewHolder<MovieItem> holder) {
            }
        })
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                        presenter.search(keyword,true);
                    }
            
                    @Override
                    public boolean onEnd() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getMovies());
        recyclerView.setAdapter(adapter);
        
        defaultPageView=parent.findViewById(R.id.view_default);
        defaultPageView.setOnRefreshClick(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Hides the default page before retrying page one with the stored keyword.
                defaultPageView.hide();
                presenter.search(keyword,false);
            }
        });
    }
    
    private void onItemClick(View view, int position, MovieItem data) {
        presenter.onMovieClick(view,data);
    }
    
    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        // Becoming visible runs a first-page search again, and being hidden clears the results, so
        // a returning fragment rebuilds its list from page one.
        if (!isHide){
            presenter.search(this.keyword,false);
        }else {
            presenter.clearResults();
        }
    }
    
}
