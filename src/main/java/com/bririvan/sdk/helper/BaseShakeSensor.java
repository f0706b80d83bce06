/*
 * Base for accelerometer shake detectors. setup obtains the SensorManager and stores the callback,
 * and start registers this object for accelerometer events at UI rate. pause unregisters but keeps
 * the manager, while stop unregisters, drops the manager and resets state. Subclasses supply
 * onSensorChanged and, because the class is a Handler, can post delayed resets. The expected order
 * is setup, then start, then pause or stop; a start after stop does nothing until setup runs
 * again.
 */
package com.bririvan.sdk.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;

import com.bririvan.sdk.device.Logger;

/**
 * 功能介绍 : 摇摇乐
 */
public abstract class BaseShakeSensor extends Handler implements SensorEventListener {

    public static int sensitivityMax = 100;

    public static int sensitivityMin = 1;

    /**
     * Static, so one shake state is shared by every sensor of every subclass; 0 means idle, and
     * stop resets it for all of them at once.
     */
    public static int shakeState = 0;

    public SensorManager sensorManager;

    /**
     * Subclasses check the visibility of view only while this is false.
     */
    public boolean needAdVisible = false;

    public View view;

    public ShakeCallback listener;

    public String logTag = "";

    /**
     * 摇一摇回调
     */
    public interface ShakeCallback {
        /**
         * 摇一摇回调
         *
         * @param x x轴
         * @param y y轴
         * @param z z轴
         */
        void onShake(int x, int y, int z);
    }

    public void setup(Context context, ShakeCallback listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 开始感应
     */
    public void start() {
        try {
            if (null != sensorManager) {
                //加速度传感器
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // A device without an accelerometer gets no registration and no error, so no shake
                // is ever reported.
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪start()异常: " + e);
        }
    }

    /**
     * 停止感应
     */
    public void stop() {
        try {
            if (null != sensorManager) {
                // The manager is dropped after this, so a later start finds it null and registers
                // nothing until setup is called again.
                sensorManager.unregisterListener(this);
            }
            if (null != sensorManager) {
                sensorManager = null;
            }
            needAdVisible = false;
            shakeState = 0;
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪stop()异常: " + e);
        }
    }

    /**
     * 暂停监听
     */
    public void pause() {
        try {
            if (null != sensorManager) {
                // Unlike stop, the manager and shakeState are kept, so start can register again
                // directly.
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪pause()异常: " + e);
        }
    }
}
