/*
 * Ad wrapper contract for a full-screen ad: show it in an activity with a callback, and expose its
 * window view tracker.
 */
package app.ad.fullscreen.impl;

import android.app.Activity;

import ad.callback.AdWrapper;
import app.ad.track.WindowViewTracker;

public interface FullScreenAd extends AdWrapper {

    void showFullScreen(Activity activity, FullScreenVideoCallback interactionListener);

    WindowViewTracker getDialogAdTracker();
}
