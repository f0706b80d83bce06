/*
 * Concrete reward ad type that adds nothing to RewardAdImpl.
 */
package app.ad.slot.c;

import ad.reward2.RewardAdImpl;

public class AdSlotTypeC extends RewardAdImpl {

}
