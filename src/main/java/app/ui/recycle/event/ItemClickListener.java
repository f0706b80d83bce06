package app.ui.recycle.event;

import android.view.View;

/**
 * A tap (or long press, where set as such) on a list item.
 */
public interface ItemClickListener<T> {
    void onClick(View view, int position, T data);
}
