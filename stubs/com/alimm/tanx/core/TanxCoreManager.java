package com.alimm.tanx.core;

import android.content.Context;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.loader.StandInTanxLoader;

// Stand-in for the Tanx (Alimama) ad SDK's manager (com.alimm.tanx.core): hands out the loaders.
public class TanxCoreManager {
    public String getSDKVersion() {
        return "3.5.8";
    }

    public ITanxAdLoader createAdLoader(Context context) {
        return new StandInTanxLoader(context);
    }

    public ITanxRequestLoader createRequestLoader(Context context) {
        return new StandInTanxLoader(context);
    }
}
