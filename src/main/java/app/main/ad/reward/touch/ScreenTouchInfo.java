package app.main.ad.reward.touch;

/**
 * The stored record of screen-ad touches, stamped with its day (yyyy-MM-dd).
 */
public class ScreenTouchInfo {
    /**
     * Null until stamped; written and compared as text.
     */
    public String date;
}
