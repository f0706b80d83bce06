package app.ad.manager.model;

import android.app.Activity;

import com.app.sdk.ad.controller.AdController;
import com.app.sdk.ad.request.AdSlotRequest;

/**
 * Slot-specific ad loader; Cfg is the config type its models carry.
 */
public interface AdLoader<Cfg> {
    void load();

    void render(Cfg config);

    int getLayout();

    AdController createController(AdSlotRequest request);

    AdModel<Cfg> createModel(int type);

    void show(Activity activity, Cfg config);

    void destroy();

    boolean isReady();
}
