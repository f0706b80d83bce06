/*
 * Ad error int constants: ERROR_NONE is 0 and the other codes run from 1 to 3.
 */
package app.ads.constants;

public interface AdErrorCodes {

    int ERROR_NONE = 0;

    int ERROR_NETWORK = 1;

    int ERROR_TIMEOUT = 2;

    int ERROR_NO_FILL = 3;
}
