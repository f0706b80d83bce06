package ad.config.callback;

/**
 * 视频广告回调
 */
public interface VideoAdCallback extends AdCallback {

    public boolean isSupported();

    void onProgress(float progress);

}
