/*
 * Integer action codes 1 to 13, skipping 10, are shared as constants, and code 3 is marked
 * deprecated.
 */
package ad.cache.pool;

public interface AdActionType {
    int ACT_1 = 1;
    @Deprecated
    int ACT_3 = 3;
    int ACT_2 = 2;
    int ACT_4 = 4;
    int ACT_5 = 5;
    int ACT_6 = 6;
    int ACT_7 = 7;
    int ACT_8 = 8;
    int ACT_9 = 9;
    int ACT_11 = 11;
    int ACT_12 = 12;
    int ACT_13 = 13;
}
