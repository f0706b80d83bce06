package ad.params;

/**
 * Holds the global state.
 */
public abstract class GlobalConfigHolder {

    /**
     * Volatile so that a replaced GlobalState is seen by all threads. The fields inside the state
     * are not volatile.
     */
    public static volatile GlobalState globalState = new GlobalState();

}
