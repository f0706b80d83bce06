package app.common.ui.recycle.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.common.ui.recycle.BaseViewHolder;

/**
 * Makes the holder for a view type.
 */
public interface ItemCreator<T> {
    /**
     * viewType selects which kind of holder to build for the parent.
     */
    BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType);
}
