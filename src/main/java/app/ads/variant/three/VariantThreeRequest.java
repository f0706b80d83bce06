/*
 * Empty subclass of RewardAdImpl that adds nothing, so all its behavior is inherited.
 */
package app.ads.variant.three;

import ad.reward2.RewardAdImpl;

public class VariantThreeRequest extends RewardAdImpl {

}
