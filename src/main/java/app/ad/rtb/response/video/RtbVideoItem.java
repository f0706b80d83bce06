/*
 * An empty AbstractSplashAdData subclass that adds no members of its own.
 */
package app.ad.rtb.response.video;

import ad.splash3.AbstractSplashAdData;

public class RtbVideoItem extends AbstractSplashAdData {
}
