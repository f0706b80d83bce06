/*
 * Callback that receives an AdViewHost; it is passed to AdViewHost.disposeTouchEvent.
 */
package app.ad.view;

public interface ShouldClickListener {
    void onShouldClicked(AdViewHost adWindowHost);
}
