/*
 * Holds shake-interaction settings: an acceleration value, an angle and a time interval.
 */
package com.bririvan.sdk.platform.bean;

public class ShakeInfo {
    /**
     * 加速度值
     */
    public float acceleratedSpeed = 0.0f;
    /**
     * 角度
     */
    public int angle = 0;
    /**
     * 时间间隔
     */
    public int time = 3;


    /**
     * Whatever the caller wants, the constructor always sets the time interval to 3. There is no
     * setter, so callers cannot change it after construction.
     */
    public ShakeInfo(float acceleratedSpeed, int angle) {
        this.acceleratedSpeed = acceleratedSpeed;
        this.angle = angle;
        this.time = 3;
    }

    public float getAcceleratedSpeed() {
        return acceleratedSpeed;
    }

    public int getAngle() {
        return angle;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ShakeInfo{" +
                "加速度值=" + acceleratedSpeed +
                ", 角度=" + angle +
                ", 时间间隔=" + time +
                '}';
    }
}
