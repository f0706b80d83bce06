package com.zenvorio.common.ui.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holder of one list item: inflates its layout, finds its views in initView, and binds the item
 * in onBindViewHolder. The item last bound is kept in data.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public final Context context;
    public T data;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(Context context, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initView();
    }

    public void initView() {
    }

    public abstract void onBindViewHolder(T data);

    /**
     * A partial rebind; by default a full one.
     */
    public void onBindViewHolder(T data, List<Object> payloads) {
        onBindViewHolder(data);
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
}
