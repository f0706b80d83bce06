/*
 * Millisecond durations, each written as a product with a long literal so the result is a long.
 */
package ad.config.constant;

public interface AdTimeout {

    /**
     * 短时间
     **/
    long TIMEOUT_SHORT = 10 * 1000L;
    /**
     * 5000 * 1000 = 5,000,000 ms, about 83 minutes.
     */
    long TIMEOUT_LONG =  5000 * 1000L;
    /**
     * 10分钟
     **/
    long TIMEOUT_10_MIN = 10 * 60 * 1000L;
    /**
     * 15分钟
     **/
    long TIMEOUT_15_MIN = 15 * 60 * 1000L;
    /**
     * 20分钟
     **/
    long TIMEOUT_20_MIN = 20 * 60 * 1000L;
    /**
     * 30分钟
     **/
    long TIMEOUT_30_MIN = 30 * 60 * 1000L;

    String VIDEO_TYPE = "video";

}
