package app.common.util.cache;

import app.core.base.storage.PageCache;

/** A channel's saved page, by channel id (PageCache). */
public final class ChannelCache {
    private ChannelCache() {
    }

    public static Object getById(String id) {
        return PageCache.get(id);
    }
}
