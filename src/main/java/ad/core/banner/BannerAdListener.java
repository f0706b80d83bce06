/*
 * Adds container lookup and close notification to the base ad callbacks.
 */
package ad.core.banner;

import android.view.ViewGroup;

import ad.core.listener.AdListener2;

public interface BannerAdListener extends AdListener2 {

    ViewGroup getAdContainer();

    void onAdClose();

}
