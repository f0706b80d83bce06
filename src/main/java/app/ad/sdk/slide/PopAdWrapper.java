package app.ad.sdk.slide;

/**
 * Marks an ad that came from a pop (popup) placement; such ads are rendered like the others but
 * are not recorded as the site's bidding ad.
 */
public interface PopAdWrapper {
}
