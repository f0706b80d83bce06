/*
 * Callback that reports one ad result as an int code, a message and a float reward.
 */
package ad.core;

public interface AdCallback {
    void onResult(int code, String msg, float reward);
}
