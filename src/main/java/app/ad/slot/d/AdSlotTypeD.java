/*
 * Concrete splash ad data type that adds nothing to AbstractSplashAdData.
 */
package app.ad.slot.d;

import ad.splash3.AbstractSplashAdData;

public class AdSlotTypeD extends AbstractSplashAdData {

}
