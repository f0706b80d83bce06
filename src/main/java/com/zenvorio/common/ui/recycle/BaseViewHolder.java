package com.zenvorio.common.ui.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.recycle.event.ItemClickListener;
import app.ui.recycle.event.ThrottledClickListener;

/**
 * Holder of one list item: inflates its layout, finds its views in initView, and binds the item
 * in onBindViewHolder. The item last bound is kept in data.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public final Context context;
    public T data;
    /**
     * The list's click listeners, set by the adapter that made this holder.
     */
    ItemClickListener<T> clickListener;
    ItemClickListener<T> longClickListener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against the list but not attached to it. The list adds the view itself, and the
        // parent lets the root's layout_* attributes take effect.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(Context context, int layoutId) {
        // With no parent to inflate against, the root view's layout_* attributes are dropped.
        this(LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // initView runs inside this constructor, before a subclass's constructor body and field
        // initializers, so an override must not rely on the subclass's own fields.
        initView();
    }

    public void initView() {
    }

    public abstract void onBindViewHolder(T data);

    /** Called before each bind with the item about to be bound and the one bound before. */
    public void onDataChanged(T data, T oldData) {
    }

    /**
     * A partial rebind; by default a full one.
     */
    public void onBindViewHolder(T data, List<Object> payloads) {
        onBindViewHolder(data);
    }

    /** Whether the adapter's multiClickListener (tap, double tap, fling, long press) is attached to this holder. */
    public boolean enableMultiListener() {
        return false;
    }

    public T getData() {
        return data;
    }

    /**
     * The holder's position in its adapter, or -1 while it is not bound.
     */
    public int getViewHolderPosition() {
        return getBindingAdapterPosition();
    }

    /**
     * Clicks on these views reach the list's click listener, with the clicked view, this holder's
     * position and its item.
     */
    public void proxyClick(View... views) {
        for (View v : views) {
            if (v != null) {
                // Replaces any click listener the view already has, including the item-view
                // listener the adapter sets when itemView is passed here.
                v.setOnClickListener(this::dispatchClick);
            }
        }
    }

    /**
     * Like proxyClick, dropping repeated clicks that come too quickly.
     */
    public void proxyTimeClick(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        dispatchClick(view);
                    }
                });
            }
        }
    }

    /**
     * Long presses on these views reach the list's long-click listener.
     */
    public void proxyLongClick(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnLongClickListener(view -> {
                    int position = getBindingAdapterPosition();
                    if (longClickListener != null && position != RecyclerView.NO_POSITION) {
                        longClickListener.onClick(view, position, data);
                    }
                    // The long press is consumed even when no listener receives it, so no click
                    // follows it.
                    return true;
                });
            }
        }
    }

    private void dispatchClick(View view) {
        // The position is read at click time, so a moved item reports where it is now.
        // NO_POSITION, during a pending change, drops the click.
        int position = getBindingAdapterPosition();
        if (clickListener != null && position != RecyclerView.NO_POSITION) {
            clickListener.onClick(view, position, data);
        }
    }
}
