package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for the OPPO (heytap MSP) ad SDK's native video view (com.heytap.msp.mobad.api).
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
