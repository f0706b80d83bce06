package app.ad.response.tracking;

/**
 * One Jumo event tracking url.
 */
public class TrackingUrl {
    /**
     * May be null when the entry in the answer has no url field.
     */
    public String url;
}
