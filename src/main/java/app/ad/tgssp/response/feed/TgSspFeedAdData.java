/*
 * Adds no members to InterstitialAdImpl; serves only as a distinct type for this source.
 */
package app.ad.tgssp.response.feed;

import ad.interstitial.InterstitialAdImpl;

public class TgSspFeedAdData extends InterstitialAdImpl {
}
