/*
 * Plain int codes; FORMAT_ONE through FORMAT_FIVE hold 1 through 5.
 */
package ad.config.constant;

public interface AdFormat {

    /**
     * 无
     **/
    int FORMAT_NONE = 0;
    int FORMAT_TWO = 2;
    int FORMAT_ONE = 1;
    int FORMAT_THREE = 3;
    int FORMAT_FOUR = 4;
    int FORMAT_FIVE = 5;

}
