/*
 * A scroll listener for StaggeredGridLayoutManager lists that calls onLoadMore when the first
 * visible item gets close to the end. The check runs on every scroll callback, so onLoadMore can
 * fire repeatedly until the caller calls lock(), and unlock() re-enables it. The position helpers
 * read visible positions per span.
 */
package com.zenvorio.qingcheng.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class RecyclerPreLoadListener extends RecyclerView.OnScrollListener {
    public static  String TAG="RecyclerPreLoadListener";
    private StaggeredGridLayoutManager layoutManager;
    private boolean locked = false;
    /**
     * The default number of spare items. setThreshold only accepts positive values.
     */
    private int threshold = 3;

    public RecyclerPreLoadListener(StaggeredGridLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }
    /**
     * Returns the largest span position. The array must not be empty.
     */
    private int findMaxPosition(int[] numbers){
        int maxPosition=numbers[0];
        for(int i:numbers){
            if(i>maxPosition){
                maxPosition=i;
            }
        }
        return maxPosition;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null) {
            throw new RuntimeException("LinearLayoutManager must not be null in RecyclerOnScrollListener");
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int[] items = new int[layoutManager.getSpanCount()];
        // Both calls fill the same array, so the first-visible positions overwrite the
        // last-visible ones before they are read.
        layoutManager.findLastVisibleItemPositions(items);
        items = layoutManager.findFirstVisibleItemPositions(items);
        int firstVisibleItem = items[0];
        // The child count covers laid-out children only. The check fires when total minus children
        // is at most first + threshold + 1. For example, with 20 items, 8 children and threshold
        // 3, it fires once the first visible position reaches 8.
        int remainingCount = totalItemCount - visibleItemCount;
        if (!locked && remainingCount <= (firstVisibleItem + threshold + 1)) {//因为fist是从0开始，这里delay一个元素
            onLoadMore();
        }
    }

    /**
     * Get the position of the last visible item
     *
     * @return Last visible item position
     */
    public int getLastVisiblePosition() {
        int[] items = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(items);
        return findMaxPosition(items);
    }

    /**
     * Get the position of the first visible item
     *
     * @return First visible item position
     */
    public int getFirstVisiblePosition() {
        int[] items = new int[layoutManager.getSpanCount()];
        layoutManager.findLastVisibleItemPositions(items);
        items = layoutManager.findFirstVisibleItemPositions(items);

        return items[0];
    }

    /**
     * Get visible item count
     */
    public int getVisibleItemCount() {
        // The highest last-visible position across spans, minus the first visible position in span
        // 0, plus 1.
        return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    /**
     * Whether the callback has been locked
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 重新打开加载更多
     */
    public void unlock() {
        locked = false;
    }

    /**
     * 禁止再次加载更多
     */
    public void lock() {
        locked = true;
    }

    /**
     * Set the number of items left before loading more; ignored unless positive
     */
    public void setThreshold(int threshold) {
        if (threshold > 0)
            this.threshold = threshold;
    }

    /**
     * load more
     */
    public abstract void onLoadMore();
}
