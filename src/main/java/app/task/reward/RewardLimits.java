/*
 * Shared reward limit constant. Interface fields are implicitly public static final.
 */
package app.task.reward;

public interface RewardLimits {

    int TYPE_LIMIT = 100;
}
