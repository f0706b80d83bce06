// Stand-in for the Yilan video cache proxy (com.yl.metadata.ALVideoServer, not served): no local
// proxy runs, so getProxyUrl hands back the source URL; the server remembers which video ids it
// handed out, which isVideoUsing reports.
package com.yl.metadata;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ALVideoServer {

    private static volatile ALVideoServer instance = new ALVideoServer(new Builder());

    public final int threadCount;
    public final long maxCacheTime;
    public final long maxCacheSize;
    public final String cacheDir;
    private final Set<String> usingIds = Collections.synchronizedSet(new HashSet<>());

    private ALVideoServer(Builder builder) {
        threadCount = builder.threadCount;
        maxCacheTime = builder.maxCacheTime;
        maxCacheSize = builder.maxCacheSize;
        cacheDir = builder.cacheDir;
    }

    public static ALVideoServer instance() {
        return instance;
    }

    public String getProxyUrl(String url, String videoId) {
        if (videoId != null) {
            usingIds.add(videoId);
        }
        return url;
    }

    public boolean isVideoUsing(String videoId) {
        return usingIds.contains(videoId);
    }

    public static class Builder {
        int threadCount;
        long maxCacheTime;
        long maxCacheSize;
        String cacheDir;

        public Builder threadCount(int count) {
            threadCount = count;
            return this;
        }

        public Builder maxCacheTime(long millis) {
            maxCacheTime = millis;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder cacheDir(String dir) {
            cacheDir = dir;
            return this;
        }

        public ALVideoServer build() {
            instance = new ALVideoServer(this);
            return instance;
        }
    }
}
