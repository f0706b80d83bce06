/*
 * Empty subclass that inherits everything from RewardAdImpl and adds no members.
 */
package app.ad.sdk.core.source.custom.ad.interstitial2;

import ad.reward2.RewardAdImpl;

public class Interstitial2Ad extends RewardAdImpl {

}
