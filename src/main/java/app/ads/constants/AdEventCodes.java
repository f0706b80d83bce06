/*
 * Ad lifecycle event ints numbered 0 to 6, with EVENT_NONE as 0.
 */
package app.ads.constants;

public interface AdEventCodes {

    int EVENT_NONE = 0;
    int EVENT_LOAD = 1;
    int EVENT_SHOW = 2;
    int EVENT_CLICK = 3;
    int EVENT_CLOSE = 4;
    int EVENT_REWARD = 5;
    int EVENT_ERROR = 6;
}
