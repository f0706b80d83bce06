/*
 * Empty subclass that inherits everything from AbstractSplashAdData and adds no members.
 */
package app.ad.sdk.core.source.custom.ad.feed2;

import ad.splash3.AbstractSplashAdData;

public class Feed2Ad extends AbstractSplashAdData {

}
