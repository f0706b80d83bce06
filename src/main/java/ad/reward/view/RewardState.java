/*
 * Integer constants naming reward states, from idle through received.
 */
package ad.reward.view;

public interface RewardState {

    int STATE_IDLE = 0;

    int STATE_ORIGINAL = 1;

    int STATE_WAIT_RECEIVE = 2;

    int STATE_RECEIVED = 3;
}
