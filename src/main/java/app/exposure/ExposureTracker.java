/*
 * Reports each RecyclerView item once when it becomes at least half visible, and reports it again
 * only after it has left view. bind attaches scroll, layout, global-layout, window-focus and
 * adapter-data listeners. Each of them runs the same pass, which measures every current child
 * against the list's on-screen area. The pass hands newly exposed items to the listener between
 * batch start and end calls. A shared key set remembers what was reported. That set is trimmed
 * after each pass and cleared by unbind and reset.
 */
package app.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class ExposureTracker {
    /**
     * Each pass that finds at least one child calls onBatchStart, then zero or more onItemExposed,
     * then onBatchEnd.
     */
    public interface ExposureListener {
        // 当曝光开始
        void onBatchStart();
        // 当 Item 进入可见区域
        void onItemExposed(@NonNull Object itemKey, int position, RecyclerView.ViewHolder itemViewHolder);
        // 当本次滑动检查结束
        void onBatchEnd();
    }

    private static final float VISIBLE_RATIO = 0.5f;
    /**
     * Minimum gap between passes started by onScrolled; the other triggers are not throttled.
     */
    private static final long SCROLL_DEBOUNCE_MS = 150;

    private RecyclerView recyclerView;
    private ExposureListener listener;
    private long lastScrollTime = 0;

    /**
     * Keys reported and still exposed as of the last pass; an item is reported only while its key
     * is absent here.
     */
    private final Set<Object> reportedItems = new HashSet<>();
    private final Rect visibleRect = new Rect();
    private final Rect parentRect = new Rect();

    // --- 监听器部分 ---

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Fling frames are skipped. Since lastScrollTime starts at 0, the first onScrolled
            // always runs a pass. After that, an event 100 ms after a pass is dropped and one 160
            // ms after runs a new pass.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) return;
            long now = System.currentTimeMillis();
            if (now - lastScrollTime < SCROLL_DEBOUNCE_MS) return;
            reportVisible();
            lastScrollTime = now;
        }
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Catches the resting position, which the settling skip and the throttle may have
            // missed.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) reportVisible();
        }
    };

    /**
     * Only change and insert notifications are overridden; removals and moves fall to the
     * observer's default no-ops and rely on the layout listeners.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() { reportVisible(); }
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) { reportVisible(); }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) { reportVisible(); }
    };

    private final View.OnLayoutChangeListener layoutChangeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> reportVisible();

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> reportVisible();

    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener =
            this::onWindowFocusChanged;

    // 处理 View 的 Attach 状态，防止内存泄漏
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // 重新挂载时不做处理
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // This drops every listener, this one included, and clears the reported keys;
            // reattaching the list does nothing until bind is called again.
            unbind();
        }
    };

    // --- 核心调度逻辑 ---

    private void reportVisible() {

        if (recyclerView == null || listener == null
                ||  !recyclerView.isShown()
        ) {
            return;
        }

        int count = recyclerView.getChildCount();
        // With no children the pass ends before onBatchStart, so the listener never gets an empty
        // batch.
        if (count == 0){
            return;
        }
        listener.onBatchStart();
        // 用于记录当前帧所有可见 Item 的 Key，用于后续状态清理
        Set<Object> visibleItemsInThisPass = new HashSet<>();

        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);

            if (holder == null) continue;

            Object itemKey = getItemKey(holder);
            if (itemKey == null) continue; // 无法获取 Key 则跳过

            if (isViewExposed(child)) {
                // Every exposed key goes into this pass's set, reported before or not, so the trim
                // after the batch keeps it.
                visibleItemsInThisPass.add(itemKey);

                // 只有去重集合中不存在，才触发回调
                if (!reportedItems.contains(itemKey)) {
                    // 触发外部回调
                    listener.onItemExposed(itemKey, holder.getBindingAdapterPosition(),holder);
                    // 标记为已上报
                    reportedItems.add(itemKey);
                }
            }
        }
        // The trim that follows keeps a key only while its item stays exposed. With A and B
        // reported, a pass showing B and C reports C and keeps {B, C}. Scrolling back to A then
        // reports A again.
        listener.onBatchEnd();

        // 优化内存：只保留当前屏幕上“可见”的 Key
        // 这样可以防止 reportedItems 无限膨胀（OOM 风险）
        reportedItems.retainAll(visibleItemsInThisPass);
    }

    /**
     * 获取 Item 唯一标识
     */
    @Nullable
    private Object getItemKey(RecyclerView.ViewHolder holder) {
        // Stable ids take precedence, boxed as Long; otherwise the item view's tag is used, and a
        // null tag means the child is skipped.
        if (holder.getItemId() != RecyclerView.NO_ID) {
            return holder.getItemId();
        }
        // 兜底方案：如果 ItemView 设置了 Tag 作为唯一 ID (例如 data.id)
        return holder.itemView.getTag(); 
    }

    /**
     * 视图可见性判定
     */
    private boolean isViewExposed(View view) {
        // 1. 快速排除不可见及透明度低的
        if (view.getAlpha() < 0.1f || !view.isShown()) {
            return false;
        }

        // 2. 优先检查是否在屏幕内
        if (!view.getGlobalVisibleRect(visibleRect)) {
            // Reached when no part of the view is on screen; otherwise visibleRect now holds its
            // clipped on-screen bounds.
            return false;
        }

        boolean isVisible;

        // 3. 判定逻辑：与 RecyclerView 可见区域相交后，高度至少 50% 且宽度超过 10%
        boolean parentVisible = recyclerView.getGlobalVisibleRect(parentRect);
        if (!parentVisible) return false;

        // The intersection keeps only the part of the child inside the list's visible area; if
        // there is no overlap, the size is zero or negative and the check below rejects it.
        int top = Math.max(visibleRect.top, parentRect.top);
        int bottom = Math.min(visibleRect.bottom, parentRect.bottom);
        int left = Math.max(visibleRect.left, parentRect.left);
        int right = Math.min(visibleRect.right, parentRect.right);

        int visibleHeight = bottom - top;
        int visibleWidth = right - left;

        if (visibleHeight <= 0 || visibleWidth <= 0) return false;

        // Ratios use the full view size: a 200 px tall child with 120 px inside gives 0.6 and
        // passes, and with 90 px gives 0.45 and fails. A 1000 px wide child needs more than 100 px
        // of visible width.
        float heightRatio = (float) visibleHeight / view.getHeight();
        float widthRatio = (float) visibleWidth / view.getWidth();


        isVisible = heightRatio >= VISIBLE_RATIO && widthRatio > 0.1f;


        return isVisible;
    }

    // --- 生命周期管理 ---

    private void onWindowFocusChanged(boolean hasFocus) {
        // 当窗口获得焦点（如从后台切回）时，触发一次检测
        if (hasFocus) {
            reportVisible();

        }
    }

    /**
     * Binding the list that is already bound returns at once and keeps the old listener. The
     * adapter observer is registered only if an adapter is set now, so an adapter set later is not
     * observed. The last call runs an initial pass.
     */
    public void bind(@NonNull RecyclerView rv, @NonNull ExposureListener listener) {
        if (this.recyclerView == rv) {
            return;
        }
        unbind();
        this.recyclerView = rv;
        this.listener = listener;
        rv.addOnScrollListener(scrollListener);
        rv.addOnLayoutChangeListener(layoutChangeListener);

        if (rv.getAdapter() != null) {
            rv.getAdapter().registerAdapterDataObserver(adapterObserver);
        }

        // 监听窗口焦点和全局布局
        ViewTreeObserver vto = rv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(globalLayoutListener);
        vto.addOnWindowFocusChangeListener(windowFocusListener);

        // 监听 View 挂载状态，防止内存泄漏
        rv.addOnAttachStateChangeListener(attachStateListener);

        reportVisible();
    }

    public void unbind() {
        if (recyclerView == null) return;

        // Unregisters from whatever adapter the list has now; if the observer was never registered
        // with that adapter, the resulting IllegalStateException is swallowed.
        try {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            }
        } catch (Exception ignored) {
        }
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        // Removing listeners from a ViewTreeObserver that is no longer alive throws, so removal is
        // skipped then.
        if (vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(globalLayoutListener);
            vto.removeOnWindowFocusChangeListener(windowFocusListener);
        }
        recyclerView.removeOnAttachStateChangeListener(attachStateListener);

        reportedItems.clear();

        recyclerView = null;
        listener = null;
    }

    /**
     * 强制重置曝光状态
     * 调用后，所有当前可见的 Item 会在下次刷新时重新上报
     */
    public void reset() {
        // No pass runs here; visible items are re-reported on the next scroll, layout, data or
        // focus trigger.
        reportedItems.clear();
    }
}
