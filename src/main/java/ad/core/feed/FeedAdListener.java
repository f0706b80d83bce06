/*
 * Feed callbacks that supply the container view and report when the ad closes.
 */
package ad.core.feed;

import android.view.ViewGroup;

import ad.core.listener.AdListener2;

public interface FeedAdListener extends AdListener2 {

    ViewGroup getAdContainer();

    void onAdClose();

}
