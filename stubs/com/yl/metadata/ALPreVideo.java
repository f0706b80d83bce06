// Stand-in for the Yilan video preloader (com.yl.metadata.ALPreVideo, not served): nothing is
// fetched ahead; a preload answers at once with the source itself, which the player then streams.
package com.yl.metadata;

public class ALPreVideo {

    public interface PreloadListener {
        void onSuccess(String path);

        void onError(String key, String error);
    }

    private static final ALPreVideo INSTANCE = new ALPreVideo();

    public static ALPreVideo instance() {
        return INSTANCE;
    }

    public void preload(String url, String key) {
        preload(url, key, null);
    }

    public void preload(String url, String key, PreloadListener listener) {
        if (listener == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            listener.onError(key, "empty url");
        } else {
            listener.onSuccess(url);
        }
    }
}
