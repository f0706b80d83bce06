package app.ad.slot.d;

import adsdk.core.thirdparty.api.bridge.splash.AbstractSplashAdData;

/**
 * Empty subclass; all behaviour comes from AbstractSplashAdData.
 */
public class AdSlotTypeD extends AbstractSplashAdData {

}
