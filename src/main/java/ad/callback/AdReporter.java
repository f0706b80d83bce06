/*
 * Forwards ad exposure and load errors to the app's reporter unless the request slot forbids event
 * analysis.
 */
package ad.callback;

import ad.request.AdRequest2;

public final class AdReporter {

    public static void reportExposure(AdListener2 l, final AdWrapper ad) {
        if (ad.commonParams().getSlot().forbidEventAnalysis) {
            return;
        }
        app.ad.log.AdReporter.reportAdDisplay(ad);
    }

    public static void reportError(AdListener2 l, final int errorCode, final String message, final AdRequest2 slot) {
        if (slot.forbidEventAnalysis) {
            return;
        }
        // Code and message are joined with no separator, so 20014 and "load ad exception" give
        // "20014load ad exception".
        app.ad.log.AdReporter.reportAdError(slot, errorCode + "" + message);
    }
}
