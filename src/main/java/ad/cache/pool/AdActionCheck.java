/*
 * Returns true only for action codes 4, 5, 7, 9 and 11 from AdActionType.
 */
package ad.cache.pool;

public final class AdActionCheck {

    public static boolean isSpecialAction(int act) {
        return act == AdActionType.ACT_4 || act == AdActionType.ACT_5 || act == AdActionType.ACT_7 || act == AdActionType.ACT_9 || act == AdActionType.ACT_11;
    }
}
