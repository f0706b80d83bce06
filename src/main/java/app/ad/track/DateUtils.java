package app.ad.track;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day stamps the ad limits and the same-day check compare (local time).
 */
public class DateUtils {

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String format(long millis, String pattern) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
