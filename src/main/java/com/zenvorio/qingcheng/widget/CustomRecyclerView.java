/*
 * Extends RecyclerView so that an external callback can lock scrolling toward the end of the list.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.lambda.FunctionGet;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Polled on every canScrollVertically call. While it returns true, a check for scrolling down
     * (direction 1) gets false, and upward checks still get RecyclerView's own answer. Null means
     * no lock.
     */
    public FunctionGet<Boolean> scrollLockCallback;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // 当 scrollLock = true 且方向为向下滑（dy > 0） → 禁止滚动
        if (scrollLockCallback != null && scrollLockCallback.get() && direction > 0) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    public void setCallback(FunctionGet<Boolean> callback) {
        this.scrollLockCallback = callback;
    }
}
