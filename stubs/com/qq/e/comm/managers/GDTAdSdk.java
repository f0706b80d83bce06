// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTAdSdk {
    private static String appId;
    private static boolean started;
    private static final GDTAdManger MANAGER = new GDTAdManger();

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Starts only after initWithoutStart with an app id; otherwise fails through the listener. */
    public static void start(OnStartListener listener) {
        started = !TextUtils.isEmpty(appId);
        if (listener == null) return;
        if (started) listener.onStartSuccess();
        else listener.onStartFailed(new IllegalStateException("app id is empty"));
    }

    public static boolean isInitialized() {
        return started;
    }

    public static GDTAdManger getGDTAdManger() {
        return MANAGER;
    }

    public static class GDTAdManger {
        /** The stand-in has no pending app downloads, so no dialog shows: answers 0. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    public interface GDTAppDialogClickListener {
        void onButtonClick(int status);
    }
}
