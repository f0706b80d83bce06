// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The SDK-rendered feed view of a native ad: shows the placeholder for the bound ad. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    /**
     * The ad is ignored; every ad shows the same placeholder.
     */
    public void setAdData(XAdNativeResponse ad) {
        removeAllViews();
        addView(StandInBaidu.placeholder(getContext()));
    }
}
