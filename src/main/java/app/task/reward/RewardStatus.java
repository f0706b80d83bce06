/*
 * Two reward status integer constants shared through an interface.
 */
package app.task.reward;

public interface RewardStatus {
    int STATUS_ONE = 25;
    int STATUS_TWO = 26;
}
