package com.zenvorio.common.ui.recycle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.common.ui.recycle.adapter.ItemCreator;
import app.ui.recycle.ActionListener;
import app.ui.recycle.ViewHolderCallback;
import app.ui.recycle.event.ItemClickListener;
import app.ui.recycle.event.ItemEventHelper;
import app.ui.recycle.event.ItemEventListener;

/**
 * List adapter set up by chained calls: the holder creator, click listeners, an optional footer
 * after the items, an attach listener and a load-more listener asked when the list nears its end.
 * Created as an anonymous subclass ({@code new YLRecycleAdapter<Item>() {}}) so its item type is
 * known, which YLMultiRecycleAdapter uses to pick the adapter for an item.
 */
public abstract class YLRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The footer view type, kept apart from item types, which are 0 when no itemType is set. An
     * itemType must not return this value.
     */
    public static final int TYPE_FOOT = Integer.MIN_VALUE + 1;

    /**
     * The view type of an item.
     */
    public interface ItemType<T> {
        int getItemType(T data, int position);
    }

    private List<T> items = new ArrayList<>();
    private ItemCreator<T> itemCreator;
    private ItemCreator footCreator;
    private ItemClickListener<T> clickListener;
    private ItemClickListener<T> longClickListener;
    private ItemEventListener<T> eventListener;
    private ItemType<T> itemType;
    private ViewHolderCallback<T> attachListener;
    private ActionListener preLoadListener;
    private int preloadCount = 2;
    private RecyclerView recyclerView;

    public YLRecycleAdapter<T> itemCreator(ItemCreator<T> creator) {
        this.itemCreator = creator;
        return this;
    }

    public YLRecycleAdapter<T> footCreator(ItemCreator creator) {
        this.footCreator = creator;
        return this;
    }

    public YLRecycleAdapter<T> clickListener(ItemClickListener<T> listener) {
        this.clickListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> longClickListener(ItemClickListener<T> listener) {
        this.longClickListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> multiClickListener(ItemEventListener<T> listener) {
        this.eventListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> itemType(ItemType<T> itemType) {
        this.itemType = itemType;
        return this;
    }

    public YLRecycleAdapter<T> viewAttachListener(ViewHolderCallback<T> listener) {
        this.attachListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> preLoadListener(ActionListener listener) {
        this.preLoadListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> setPreloadCount(int count) {
        this.preloadCount = count;
        return this;
    }

    /**
     * Shows the given list itself (not a copy): the caller changes it and then calls a notify method.
     */
    public YLRecycleAdapter<T> setDataList(List<T> list) {
        // A null list becomes a fresh empty list.
        this.items = list == null ? new ArrayList<>() : list;
        notifyDataSetChange();
        return this;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The item class given as type argument of the anonymous subclass, or Object.
     */
    public Class<?> getDataType() {
        Class<?> c = getClass();
        // Walks up from the runtime class to the class that extends YLRecycleAdapter directly. A
        // raw subclass, or a type-variable argument, yields Object, which every item matches. A
        // generic argument gives its raw class: List<String> gives List.
        while (c != null && c != YLRecycleAdapter.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == YLRecycleAdapter.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return arg instanceof Class ? (Class<?>) arg : Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    public boolean hasFoot() {
        // An empty list shows no footer either, so it shows nothing at all.
        return footCreator != null && !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFoot() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the items can only be the footer.
        if (position >= items.size()) {
            return TYPE_FOOT;
        }
        return typeOf(items.get(position), position);
    }

    int typeOf(T data, int position) {
        return itemType == null ? 0 : itemType.getItemType(data, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // Footer holders get no click, long-click or multi-click wiring.
            return footCreator.createViewHolder(parent.getContext(), parent, viewType);
        }
        return create(parent, viewType);
    }

    BaseViewHolder<T> create(ViewGroup parent, int viewType) {
        BaseViewHolder<T> holder = itemCreator.createViewHolder(parent.getContext(), parent, viewType);
        // A holder keeps the listeners set when it was created. Listeners set later reach only
        // holders created after that.
        holder.clickListener = clickListener;
        holder.longClickListener = longClickListener;
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onClick(v, position, holder.data);
                }
            });
        }
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    longClickListener.onClick(v, position, holder.data);
                }
                return true;
            });
        }
        if (eventListener != null && holder.enableMultiListener()) {
            ItemEventHelper.attach(holder, eventListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // An empty payload list makes bind do a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position >= items.size()) {
            // The footer is bound with null data.
            holder.data = null;
            holder.onBindViewHolder(null, payloads);
        } else {
            bind(holder, items.get(position), payloads);
        }
        checkPreloadAt(position);
    }

    @SuppressWarnings("unchecked")
    void bind(BaseViewHolder holder, Object data, List<Object> payloads) {
        // onDataChanged sees the old item before it is replaced. On a holder's first bind, the old
        // item is null.
        holder.onDataChanged(data, holder.data);
        holder.data = data;
        if (payloads.isEmpty()) {
            holder.onBindViewHolder(data);
        } else {
            holder.onBindViewHolder(data, payloads);
        }
    }

    /**
     * Near the end of the list (within the preload count), asks the load-more listener for more
     * when it has more.
     */
    void checkPreloadAt(int position) {
        // With 20 items, no footer and a preload count of 2, the threshold is 20 - 1 - 2 = 17, so
        // binding positions 17 to 19 asks for more. onEnd is asked on every such bind, so it
        // returns false while a load is already running, or onStart runs again.
        if (preLoadListener != null && position >= getItemCount() - 1 - preloadCount
                && preLoadListener.onEnd()) {
            preLoadListener.onStart();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        attached(holder, true);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attached(holder, false);
    }

    @SuppressWarnings("unchecked")
    void attached(BaseViewHolder holder, boolean attached) {
        // Footer holders never reach the attach listener.
        if (attachListener == null || holder.getItemViewType() == TYPE_FOOT) {
            return;
        }
        if (attached) {
            attachListener.onViewHolderAttached(holder);
        } else {
            attachListener.onViewHolderDetached(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Once detached, notify calls run at once instead of being posted.
        this.recyclerView = null;
    }

    /**
     * Runs a notify now, or after the current layout pass when the list is laying out.
     */
    private void safe(Runnable notify) {
        RecyclerView rv = recyclerView;
        // RecyclerView throws when told of changes while computing layout, so the notify is
        // posted. By the time it runs, the item list must already match it.
        if (rv != null && rv.isComputingLayout()) {
            rv.post(notify);
        } else {
            notify.run();
        }
    }

    public void notifyDataSetChange() {
        safe(this::notifyDataSetChanged);
    }

    public void notifyItemChange(int position) {
        safe(() -> notifyItemChanged(position));
    }

    public void notifyItemChange(int position, Object payload) {
        safe(() -> notifyItemChanged(position, payload));
    }

    public void notifyItemRangeChange(int start, int count) {
        safe(() -> notifyItemRangeChanged(start, count));
    }

    public void notifyItemRangeChange(int start, int count, Object payload) {
        safe(() -> notifyItemRangeChanged(start, count, payload));
    }

    public void notifyItemInsert(int position) {
        safe(() -> notifyItemInserted(position));
    }

    public void notifyItemRangeInsert(int start, int count) {
        safe(() -> notifyItemRangeInserted(start, count));
    }

    public void notifyItemRemove(int position) {
        safe(() -> notifyItemRemoved(position));
    }

    public void notifyItemRangeRemove(int start, int count) {
        safe(() -> notifyItemRangeRemoved(start, count));
    }
}
