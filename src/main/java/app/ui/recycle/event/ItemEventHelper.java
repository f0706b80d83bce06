package app.ui.recycle.event;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenvorio.common.ui.recycle.BaseViewHolder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns touches on an item view into ItemEventListener calls, and keeps, per listener, the item
 * the user last moved onto (notifyEntered) until it is left (notifyExited).
 */
public class ItemEventHelper {

    /**
     * Weak keys: a listener no longer held elsewhere drops its entry; the value is the entered
     * position.
     */
    private static final Map<ItemEventListener<?>, Integer> ENTERED = new WeakHashMap<>();

    public static <T> void notifyEntered(ItemEventListener<T> listener, View itemView, int position, T data) {
        // A later entry for the same listener replaces the earlier position.
        ENTERED.put(listener, position);
    }

    public static <T> void notifyExited(ItemEventListener<T> listener, View itemView, int position, T data) {
        ENTERED.remove(listener);
    }

    /**
     * Routes the gestures on the holder's item view to the listener, with the holder's current
     * position and item: tap = show, double tap, fling up/down, long press and its release.
     */
    public static <T> void attach(BaseViewHolder<T> holder, ItemEventListener<T> listener) {
        View itemView = holder.itemView;
        GestureDetector detector = new GestureDetector(itemView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Called only once no second tap follows, so a double tap does not also
                        // count as a tap. Positions are read at event time and can be NO_POSITION
                        // once the holder is unbound.
                        listener.onItemShow(itemView, holder.getBindingAdapterPosition(), holder.data);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        listener.onItemDoubleClick(itemView, holder.getBindingAdapterPosition(), holder.data);
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        listener.onItemLongPress(itemView, holder.getBindingAdapterPosition(), holder.data);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // e1 can be null; flings more horizontal than vertical are ignored.
                        if (e1 == null || Math.abs(vy) < Math.abs(vx)) {
                            return false;
                        }
                        // Screen y grows downward, so a smaller end y is a fling up.
                        if (e2.getY() < e1.getY()) {
                            listener.onItemUp(itemView, holder.getBindingAdapterPosition(), holder.data);
                        } else {
                            listener.onItemDown(itemView, holder.getBindingAdapterPosition(), holder.data);
                        }
                        return false;
                    }
                });
        // The listener returns true for every event, so the view's own click and long-click
        // handlers never run.
        itemView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            // Fires on release or cancel whenever the gesture lasted the long-press timeout from
            // its down event, whether or not onItemLongPress was called.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                listener.onItemLongPressEnd(itemView, holder.getBindingAdapterPosition(), holder.data);
            }
            return true;
        });
    }
}
