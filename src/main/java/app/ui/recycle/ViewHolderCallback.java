package app.ui.recycle;

import com.zenvorio.common.ui.recycle.BaseViewHolder;

/**
 * A holder's view was attached to or detached from the window.
 */
public interface ViewHolderCallback<T> {
    void onViewHolderAttached(BaseViewHolder<T> holder);

    void onViewHolderDetached(BaseViewHolder<T> holder);
}
