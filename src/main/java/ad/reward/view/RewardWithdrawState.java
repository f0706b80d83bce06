/*
 * Source-retained int annotation naming three withdraw tile states; it is gone after compilation.
 */
package ad.reward.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RewardWithdrawState {

    int ORIGINAL = 1;

    int WAIT_RECEIVE = 2;

    int RECEIVED = 3;
}
