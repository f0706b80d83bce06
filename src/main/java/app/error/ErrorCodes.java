/*
 * Integer error codes that ExoPlayerWrapper passes to PlayerCallback.onError when a player
 * operation throws.
 */
package app.error;

public class ErrorCodes {
    public static final int ERROR_PREPARE = 201;
    /**
     * The codes run consecutively from 201 to 210, but the declaration order differs from the
     * value order: ERROR_START is 202 and ERROR_PAUSE is 203.
     */
    public static final int ERROR_PAUSE = ERROR_PREPARE + 2;
    public static final int ERROR_START = ERROR_PREPARE + 1;
    public static final int ERROR_SEEK_TO = ERROR_PREPARE + 3;
    public static final int ERROR_STOP = ERROR_PREPARE + 4;
    public static final int ERROR_SET_SPEED = ERROR_PREPARE + 5;
    public static final int ERROR_SET_LOOPING = ERROR_PREPARE + 6;
    public static final int ERROR_SET_SURFACE = ERROR_PREPARE + 7;
    public static final int ERROR_SET_VOLUME = ERROR_PREPARE + 8;
    public static final int ERROR_RESET = ERROR_PREPARE + 9;
}
