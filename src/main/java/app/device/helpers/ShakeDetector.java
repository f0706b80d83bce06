package app.device.helpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import coroutine.task.Logger;

/**
 * Detects shakes from accelerometer samples by counting sign changes of a smoothed magnitude
 * change.
 */
public class ShakeDetector implements SensorEventListener {

    public static final boolean DEBUG = false;

    public SensorManager sensorManager;
    public Sensor sensor;
    public ShakeWindow window;
    // shake progress
    private float previousMagnitude;
    private float magnitude;
    private float filteredDelta;
    // listener
    private OnShakeListener listener;
    // minimum filtered change of the magnitude that counts as a peak
    private static final float SHAKE_THRESHOLD = 2f;
    // minimum interval between two processed samples
    private static final int MIN_SAMPLE_INTERVAL_MS = 100;
    // samples older than this are not part of a shake
    private static final int WINDOW_MS = 1000;
    // the biggest gap between two peaks should be within 500 millis. If not, it`s not a shake.
    private static final int PEAK_GAP_MS = 500;
    // the biggest gap to the last change of direction
    private static final int FIRST_GAP_MS = 800;
    // changes of direction needed for a shake
    private static final int MIN_PEAKS = 3;
    // do not fire shake events right after the last one (in millis)
    private static final int DEBOUNCE_MS = 1500;

    // a time window should contain SAMPLES_COUNT samples
    private static final int SAMPLE_COUNT = 10;
    // time of the last processed sample
    private long lastSampleMs;
    // time of the last detected shake
    private long lastShakeMs;

    public ShakeDetector(Context context, OnShakeListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) return;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long now = System.currentTimeMillis();

            // If we just made a shake record, we ain't doing any check until another 1.5 secs are elapsed.
            if (now - lastShakeMs < DEBOUNCE_MS) return;

            long interval = now - lastSampleMs;
            // Samples arriving within 100 ms of the last processed one are dropped, so the ring
            // holds at most about ten samples per second.
            if (interval <= MIN_SAMPLE_INTERVAL_MS) return;
            lastSampleMs = now;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

			/* The magnitude of the acceleration vector is sqrt(x*x+y*y+z*z).
			Its change since the previous sample is added to a decaying sum;
			a shake needs enough peaks of alternating sign above SHAKE_THRESHOLD
			within WINDOW_MS. */

            previousMagnitude = magnitude;
            magnitude = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = magnitude - previousMagnitude;
            // Decaying sum with factor 0.9: a single jump of 5 contributes 5, then 4.5, then 4.05,
            // so one spike stays above the threshold of 2 for several samples.
            filteredDelta = filteredDelta * 0.9f + delta;

            Logger.debug("Shaker", interval + " " + filteredDelta + " " + x + " " + y + " " + z);

            // The sample is stored before the check so that isShake sees the current peak as the
            // newest entry.
            window.add(filteredDelta, now);
            if (Math.abs(filteredDelta) > SHAKE_THRESHOLD && window.isShake(now)) {
                // clear the window so the same peaks do not fire again
                window.reset();

                lastShakeMs = now;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public interface OnShakeListener {
        void onShake();
    }

    public static class ShakeWindow {
        public final float[] values;
        public final long[] times;
        public int size;
        public int head;

        public ShakeWindow(int size) {
            this.size = size;
            values = new float[size];
            times = new long[size];
            head = 0;
        }

        public void add(float value, long ts) {
            values[head] = value;
            times[head] = ts;
            head = (head + 1) % size;
        }

        /**
         * Walks backwards from the newest sample. Any empty slot or sample older than WINDOW_MS
         * ends the search as "no shake", so a full ring of recent samples is needed. A shake needs
         * MIN_PEAKS samples above the threshold, each with the opposite sign to the previous peak.
         */
        public boolean isShake(long now) {
            long reft = 0;
            boolean ispos = true;
            int peaks = 0;
            long gap = 0;
            // we start from the newest sample (round robin) and try to find peaks complying conditions
            int idx = head;
            for (int i = 0; i < size; i++) {
                idx--;
                if (idx < 0) idx = size - 1;
                long ts = times[idx];
                // A zero timestamp marks a slot never filled since construction or reset.
                if (ts <= 0) return false;
                if (now - ts > WINDOW_MS) {
                    return false;
                }
                // gap holds the time of the most recent sign change; the next older sample must
                // lie within FIRST_GAP_MS of it.
                if (gap > 0 && gap - ts > FIRST_GAP_MS) {
                    return false;
                }
                // reft is the last sample above the threshold; a silence longer than PEAK_GAP_MS
                // between such samples breaks the shake.
                if (reft > 0 && reft - ts > PEAK_GAP_MS) {
                    return false;
                }
                float value = values[idx];
                if (Math.abs(value) < SHAKE_THRESHOLD) continue;
                boolean isPositive = value > 0;
                if (peaks == 0 || isPositive != ispos) {
                    peaks++;
                    ispos = isPositive;
                    gap = ts;
                }
                if (peaks >= MIN_PEAKS) {
                    return true; // OK, we`ve got a shake!
                }
                reft = ts;
            }
            return false;
        }

        public void reset() {
            // Only the timestamps are cleared; isShake treats a slot with time 0 as empty, so
            // stale values are never read.
            head = 0;
            for (int i = 0; i < size; i++) {
                times[i] = 0;
            }
        }
    }
}
