package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvorio.common.Util;

/**
 * The distribution channel ("oppostore", "vivostore", ...), read from the manifest meta-data
 * "CHANNEL"; "official" when none is set.
 */
public final class ChannelUtil {
    private static volatile String channel;

    private ChannelUtil() {
    }

    public static String getChannelId() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = Util.getAppContext().getPackageManager()
                        .getApplicationInfo(Util.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                value = meta == null ? null : meta.getString("CHANNEL");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            channel = TextUtils.isEmpty(value) ? "official" : value;
        }
        return channel;
    }

    public static String getChannel() {
        return getChannelId();
    }
}
