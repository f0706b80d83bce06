/*
 * Adds no members to AbstractSplashAdData; serves only as a distinct type for this source.
 */
package app.ad.tgssp.response.video;

import ad.splash3.AbstractSplashAdData;

public class TgSspVideoAdData extends AbstractSplashAdData {
}
