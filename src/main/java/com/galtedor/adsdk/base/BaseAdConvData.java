/*
 * Holds one conversion tracking event: its event type code and the URLs to report when that event
 * fires, matched by BaseAdData2 against AdEventType values.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.List;

public class BaseAdConvData {

    public static final String TAG = GaltedorSDK.TAG + BaseAdConvData.class.getSimpleName();
    private Context appContext;
    public int eventType;
    public List<String> urls = new ArrayList<>();

    public BaseAdConvData(Context context) {
        appContext =  context.getApplicationContext();
    }

}
