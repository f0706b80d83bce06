/*
 * A splash type that adds nothing to the splash ad data.
 */
package sdk.ads.mediation.client.source.network.slot.splash;

import ad.splash3.AbstractSplashAdData;

public class SplashAdSlot extends AbstractSplashAdData {
  // 当前不需要扩展信息
}
