/*
 * Off and on values for an ad response's meddle priority flag.
 */
package app.ads.priority;

public interface MeddleCodes {

    int MEDDLE_OFF = 0;

    int MEDDLE_ON = 1;
}
