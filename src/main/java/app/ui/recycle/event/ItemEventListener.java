package app.ui.recycle.event;

import android.view.View;

/**
 * Touch gestures on a list item: a tap (show), a double tap, a fling up or down, and a long press
 * with its release.
 */
public interface ItemEventListener<T> {
    /**
     * Positions come from getBindingAdapterPosition and can be RecyclerView.NO_POSITION.
     */
    void onItemShow(View itemView, int itemPosition, T data);

    void onItemDoubleClick(View itemView, int itemPosition, T data);

    void onItemUp(View itemView, int itemPosition, T data);

    void onItemDown(View itemView, int itemPosition, T data);

    void onItemLongPress(View itemView, int position, T data);

    void onItemLongPressEnd(View itemView, int position, T data);
}
