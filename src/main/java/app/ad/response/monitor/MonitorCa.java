package app.ad.response.monitor;

/**
 * One Jumo click tracking url.
 */
public class MonitorCa {
    /**
     * May be null when the entry in the answer has no url field.
     */
    public String url;
}
