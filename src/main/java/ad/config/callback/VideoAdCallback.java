package ad.config.callback;

/**
 * 视频广告回调
 */
public interface VideoAdCallback extends AdCallback {

    /** Only the loaders that say so (PDD, Meituan RTB) support it. */
    default boolean isSupported() {
        return false;
    }

    void onProgress(float progress);

}
