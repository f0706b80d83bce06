package ad.core.render;

/**
 * The host lifecycle an ad holder follows: AdManager maps its host's lifecycle events onto these,
 * and a loaded ad item is told the same.
 */
public interface AdLifecycle {
    /**
     * These mirror the Android lifecycle callbacks of the same names.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
