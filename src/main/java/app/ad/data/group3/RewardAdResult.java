/*
 * Declares no members, so all behaviour comes from RewardAdImpl.
 */
package app.ad.data.group3;

import ad.reward2.RewardAdImpl;

public class RewardAdResult extends RewardAdImpl {
}
