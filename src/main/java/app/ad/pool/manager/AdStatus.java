/*
 * Two status codes as separate bits, 1 and 2, combinable with OR.
 */
package app.ad.pool.manager;

public interface AdStatus {
    int STATUS_FIRST = 1;
    int STATUS_SECOND = 1 << 1;
}
