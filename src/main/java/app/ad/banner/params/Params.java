/*
 * Marker interface with no methods, implemented by BannerParams and NumberParams as their common
 * type.
 */
package app.ad.banner.params;

public interface Params {
}
