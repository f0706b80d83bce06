/*
 * Callback interface for refresh start, JellyState transitions and refresh cancellation.
 */
package app.ui.shape.listener;

import com.zenvorio.common.ui.view.jelly.JellyState;

public interface JellyRefreshListener {

    void onRefresh();

    void onStateChanged(JellyState newState, JellyState oldState);

    void onRefreshCancel();

}
