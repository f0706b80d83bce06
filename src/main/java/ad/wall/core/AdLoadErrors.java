/*
 * Error codes 1000–1003, each with a matching message, passed to WallAdLoadListener.onError when a
 * pool load cannot give a wall ad.
 */
package ad.wall.core;

public interface AdLoadErrors {
    int CODE_CONFIG_REDIRECT = 1000;
    String MSG_CONFIG_REDIRECT = "config redirect manager";

    int CODE_INVALID_POOL = 1001;
    String MSG_INVALID_POOL = "invalid pool";

    int CODE_NOT_REACH_LOW_CAP = 1002;
    String MSG_NOT_REACH_LOW_CAP = "not reach low cap";

    int CODE_POOL_SIZE_ZERO = 1003;
    String MSG_POOL_SIZE_ZERO = "pool ad size zero";
}
