/*
 * Two load mode constants, LOAD_ONCE as 1 and LOAD_RETRY as 2.
 */
package app.ads.constants;

public interface AdLoadCodes {

    int LOAD_ONCE = 1;

    int LOAD_RETRY = 2;
}
