package app.common.util.cache;

import app.main.common.storage.LocalStorage;

/** A channel's saved page (PageCache), by channel id; held in LocalStorage. */
public final class ChannelCache {
    private ChannelCache() {
    }

    public static <T> T getById(String id) {
        return LocalStorage.get(id);
    }
}
