/*
 * Base RecyclerView holder that keeps the root view, the activity and the last bound data object.
 * Its constructor calls the overridable initViews, so subclasses look up their child views there,
 * and bind stores the data for subclasses that extend it to fill those views.
 */
package com.zenvorio.ad.ui.permission;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public Activity activity = null;
    public View rootView = null;

    public Object data;
    public List<Integer> positions = new ArrayList<>();

    public BaseViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView);

        // Runs before any subclass constructor body and field initializers, so a subclass field
        // set in initViews must not have an initializer or it will be overwritten.
        this.initViews(itemView, activity);
    }

    public void initViews(View itemView, Activity activity) {
        this.rootView = itemView;
        this.activity = activity;
    }

    public void bind(Object data, EventListener listener) {
        this.data = data;
    }

    /**
     * Callbacks passed to bind; the base class stores nothing from the listener.
     */
    public interface EventListener {
        void onEventStart(Object obj, String event, Object... params);

        void onEventEnd(Object obj, String event, Object... params);

        void onEventError(Object obj, String event, Object... params);
    }
}
