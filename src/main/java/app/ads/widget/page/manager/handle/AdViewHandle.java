package app.ads.widget.page.manager.handle;

import android.view.View;

import java.util.List;

/**
 * A view the host app builds for an in-house screen ad (sign-in, treasure box, VIP): the ad view
 * shows it, themes it, tells it when it appears and takes its touch and creative views for clicks.
 */
public interface AdViewHandle {
    View getView();

    void updateTheme(int theme);

    void onWillAppear();

    View getTouchView();

    /**
     * May hold several views; each is handed to the ad view for clicks.
     */
    List<View> getCreativeViews();
}
