/*
 * Load listener that can also be given a FullScreenCallback through bindListener.
 */
package app.ad.fullscreen.base;

import ad.callback.AdListener2;

public interface FullScreenLoader extends AdListener2 {

    void bindListener(FullScreenCallback callback);
}
