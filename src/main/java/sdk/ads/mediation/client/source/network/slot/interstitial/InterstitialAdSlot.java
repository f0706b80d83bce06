/*
 * An interstitial type that adds nothing to its base implementation.
 */
package sdk.ads.mediation.client.source.network.slot.interstitial;

import ad.interstitial.InterstitialAdImpl;

public class InterstitialAdSlot extends InterstitialAdImpl {
  // 当前不需要扩展信息
}
