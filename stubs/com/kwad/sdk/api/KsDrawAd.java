// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd extends KsBidAd {
    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
