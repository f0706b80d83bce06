package ad.config.callback;

/**
 * 视频广告回调
 */
public interface VideoAdCallback extends AdCallback {

    /**
     * Returns a boolean even though the name suggests an id.
     */
    public boolean getRequestId();

    void onProgress(float progress);

}
