/*
 * Callback told when a native view finishes or an ad view is clicked.
 */
package ad.hover.view;

import app.ad.view.AdViewHost;

public interface NativeViewCallback {
    void onFinished();

    void onNativeViewClicked(AdViewHost adView);
}
