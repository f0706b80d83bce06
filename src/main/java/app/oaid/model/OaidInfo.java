/*
 * Read-only view of a fetched advertising identifier and its limit-ad-tracking flag.
 */
package app.oaid.model;

public interface OaidInfo {
    String getOAID();

    boolean isLimitAdTrackingEnabled();
}
