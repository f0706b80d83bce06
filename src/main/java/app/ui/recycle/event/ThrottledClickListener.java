package app.ui.recycle.event;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming within the interval (500 ms by default) after the
 * last one it passed on.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClick;

    public ThrottledClickListener() {
        this(500);
    }

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is monotonic, so wall-clock changes do not open or shut the window.
        long now = SystemClock.elapsedRealtime();
        // lastClick 0 means no click yet. E.g. interval 500: clicks at 1000, 1300 and 1500 ms
        // pass, drop, pass; a dropped click does not move the window.
        if (lastClick != 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
