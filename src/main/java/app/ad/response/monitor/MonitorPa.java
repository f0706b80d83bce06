package app.ad.response.monitor;

/**
 * One Jumo impression tracking url.
 */
public class MonitorPa {
    /**
     * May be null when the entry in the answer has no url field.
     */
    public String url;
}
