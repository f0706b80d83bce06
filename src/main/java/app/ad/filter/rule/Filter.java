/*
 * One request rule, judging an ad config against the request's origin id.
 */
package app.ad.filter.rule;

import ad.sdk.core.content.AdContentItem;

public interface Filter {
    FilterResult filter(AdContentItem config, int originId);
}
