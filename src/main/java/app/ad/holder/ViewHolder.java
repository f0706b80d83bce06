/*
 * Wraps a single Android View in a final field set by the constructor.
 */
package app.ad.holder;

import android.view.View;

public class ViewHolder {
    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
