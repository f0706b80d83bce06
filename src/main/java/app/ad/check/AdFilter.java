/*
 * Declares the filter check and holds the shared request-count and time-range filter instances
 * that FilterHelper runs in order.
 */
package app.ad.check;

import ad.sdk.core.content.AdContentItem;
import app.ad.filter.rule.RequestCountFilter;
import app.ad.filter.rule.TimeRangeFilter;

public interface AdFilter {

    RequestCountFilter
            requestFilter = new RequestCountFilter();
    TimeRangeFilter
            timeFilter = new TimeRangeFilter();

    boolean shouldFilter(AdContentItem adContent, int adReason);

}
