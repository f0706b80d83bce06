/*
 * Declares no members, so all behaviour comes from AbstractSplashAdData.
 */
package app.ad.data.group4;

import ad.splash3.AbstractSplashAdData;

public class VideoAdResult extends AbstractSplashAdData {
}
