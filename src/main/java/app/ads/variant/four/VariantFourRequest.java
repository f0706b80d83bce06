/*
 * Empty subclass of AbstractSplashAdData that adds nothing, so all its behavior is inherited.
 */
package app.ads.variant.four;

import ad.splash3.AbstractSplashAdData;

public class VariantFourRequest extends AbstractSplashAdData {

}
