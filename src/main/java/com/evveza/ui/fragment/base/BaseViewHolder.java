package com.evveza.ui.fragment.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base row of the ad sheets' lists: keeps the activity, finds its views once (initViews) and binds
 * one item with a listener for the row's show, event and click.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public Activity activity;
    public Object data;

    public BaseViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // Called from this constructor, before a subclass's field initializers run; a subclass
        // field set in initViews must have no initializer, or it would be reset afterwards.
        initViews(itemView);
    }

    public void initViews(View itemView) {
    }

    public void bindItem(Object data, ViewHolderListener listener) {
        // Subclasses call this first so data holds the bound item; the listener is not used here.
        this.data = data;
    }

    public interface ViewHolderListener {
        void onItemShow(Object data, String source, Object... extras);

        void onItemEvent(Object data, String source, Object... extras);

        void onItemClick(Object data, String source, Object... extras);
    }
}
