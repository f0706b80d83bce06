/*
 * Contract for an ad loader typed by its config: it loads, renders and shows that config, builds
 * controllers and models, and reports readiness.
 */
package app.ad.manager.model;

import android.app.Activity;

import ad.core2.AdController;
import ad.core2.AdRequest2;

public interface AdLoader<Cfg> {
    void load();

    void render(Cfg config);

    int getLayout();

    AdController createController(AdRequest2 request);

    AdModel<Cfg> createModel(int type);

    void show(Activity activity, Cfg config);

    void destroy();

    boolean isReady();
}
