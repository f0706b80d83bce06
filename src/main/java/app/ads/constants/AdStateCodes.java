/*
 * Ad state ints in three groups whose values overlap, for example LOADING equals STATE_ONE.
 */
package app.ads.constants;

public interface AdStateCodes {

    int NONE = 0;
    int LOADING = 1;
    int LOADED = 2;
    int FAILED = 3;
    int SHOWN = 4;
    int CLOSED = 5;

    int STATE_ONE = 1;
    int STATE_TWO = 2;

    int PRIMARY = 1;
    int SECONDARY = 2;
}
