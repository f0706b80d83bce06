/*
 * Ad wrapper contract for an insert ad: show it with a callback, expose its window view tracker,
 * and query or add a full mode.
 */
package app.ad.insert.impl;

import android.app.Activity;

import ad.callback.AdWrapper;
import app.ad.track.WindowViewTracker;

public interface InsertAd extends AdWrapper {
    void showInsert(Activity activity, InsertCallback interactionListener);

    WindowViewTracker getDialogAdTracker();

    boolean hasFullMode();

    void addFullMode();
}
