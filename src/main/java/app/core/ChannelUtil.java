package app.core;

import app.data.AppInfoConfig;
import app.lib.cache.CacheManager;

/**
 * The install's channel: the one the stats login assigned (BiReporter stores it in AppInfoConfig),
 * empty until then.
 */
public class ChannelUtil {

    public static String getChannelId() {
        String channelId = CacheManager.INSTANCE.get(AppInfoConfig.class).getChannelId();
        // Never null. It is empty until a channel is stored.
        return channelId == null ? "" : channelId;
    }

    public static String getChannel() {
        return getChannelId();
    }
}
