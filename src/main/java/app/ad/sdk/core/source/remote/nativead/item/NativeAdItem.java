/*
 * Subclasses AbstractSplashAdData without adding or overriding any member.
 */
package app.ad.sdk.core.source.remote.nativead.item;

import ad.splash3.AbstractSplashAdData;

public class NativeAdItem extends AbstractSplashAdData {

}
