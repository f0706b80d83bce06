/*
 * Extends the base ad callbacks with opening ad detail, detailed error reporting, and a reward
 * result carrying show and VIP flags.
 */
package ad.core.callback;

import android.content.Context;

import ad.core.listener.AdListener2;
import ad.request.AdRequest2;

public interface ExtendedAdListener extends AdListener2 {
    void openAdDetail(Context context, AdRequest2 request);
    void onErrorDetail(int reqType, String source);

    void onRewardResult(boolean isShowAd, boolean isVip);


}
