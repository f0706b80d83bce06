package app.ad.sdk.core.util;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.evveza.adreader.util.ApiSigner;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;

import java.util.Locale;

import ad.mediation.core.AdRuntime;

/**
 * Device identity the HTTP ad requests carry, read from the app and the platform.
 */
public class ContextUtil {

    public static String getOaid() {
        return AdRuntime.oaid;
    }

    public static String getImei() {
        return DeviceCache.getIMEI(AdRuntime.getContext());
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(AdRuntime.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty, never null, when the platform gives no id.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return AdRuntime.deviceId;
    }

    public static String getMacAddress() {
        return DeviceCache.getMacAddress();
    }

    public static String getIp() {
        return YYNet.getIp();
    }

    public static String getUserAgent() {
        Context context = AdRuntime.getContext();
        // Any failure from WebView falls back to the http.agent property, then to an empty string.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }

    /** Boot time in seconds since the epoch, the boot mark exchanges ask for. */
    public static String getBootMark() {
        // Wall clock minus uptime gives the boot instant. For example, 10,000,000 ms now minus
        // 4,000,000 ms uptime gives 6000 s. It moves if the wall clock is changed.
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /** The system build's time in seconds, the update mark exchanges ask for. */
    public static String getUpdateMark() {
        return ApiSigner.getUpdateMark(AdRuntime.getContext());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
