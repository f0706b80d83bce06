/*
 * Same shape as ViewHolder: one final Android View field set by the constructor.
 */
package app.ad.holder;

import android.view.View;

public class ViewHolderCompat {
    public final View view;

    public ViewHolderCompat(View view) {
        this.view = view;
    }
}
