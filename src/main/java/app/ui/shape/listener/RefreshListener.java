/*
 * Callback interface with refresh-start and refresh-end notifications.
 */
package app.ui.shape.listener;

public interface RefreshListener {

    void onRefresh();

    void onRefreshEnd();

}
