/*
 * Turns gyroscope readings into shake callbacks. Every gyroscope event is checked against the
 * fixed sensibility, and onShake gets the raw axis values on each event that qualifies, so it
 * fires repeatedly while the motion lasts.
 */
package ad.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class ShakeDetector implements SensorEventListener {
    private final float sensibility;

    public ShakeDetector(float sensibility) {
        this.sensibility = sensibility;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();

        if (sensorType == Sensor.TYPE_GYROSCOPE) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // a shake needs at least two axes above the sensibility
            int number = 0;
            // The comparison is strict on absolute values: with sensibility 2, values (2.5, -3,
            // 0.1) count two axes and fire onShake, while (2, -3, 0.1) count one.
            if (Math.abs(x) > sensibility) number++;
            if (Math.abs(y) > sensibility) number++;
            if (Math.abs(z) > sensibility) number++;
            if (number > 1) {
                onShake(x, y, z);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public abstract void onShake(float x, float y, float z);
}
