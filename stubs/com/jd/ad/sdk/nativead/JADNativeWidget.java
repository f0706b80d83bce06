package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in for the JD (JADYun) ad SDK's widget helper (com.jd.ad.sdk): the "Ad" logo, a small solid bitmap.
public class JADNativeWidget {
    public static Bitmap getLogo(Context context) {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF607D8B);
        return logo;
    }
}
