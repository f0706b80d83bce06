// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** The screen a Baidu reward video plays in: the placeholder; a click on it is a click, its close button rewards and closes. */
public class MobRewardVideoActivity extends Activity {
    static RewardVideoAd pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoAd ad = pending;
        pending = null;
        FrameLayout view = StandInBaidu.placeholder(this);
        if (ad != null) {
            view.setOnClickListener(v -> ad.listener.onAdClick());
            StandInBaidu.addClose(view, () -> {
                ad.onWatched();
                finish();
            });
        } else {
            StandInBaidu.addClose(view, this::finish);
        }
        setContentView(view);
        if (ad != null) ad.listener.onAdShow();
    }
}
