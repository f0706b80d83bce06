/*
 * Receives the loaded splash ads as a list, or an error code and message.
 */
package ad.splash3;

import java.util.List;

public interface AdTimeoutListener {
    void onAdLoad(List<SplashNativeAd> list);
    void onError(int code, String msg);
}
