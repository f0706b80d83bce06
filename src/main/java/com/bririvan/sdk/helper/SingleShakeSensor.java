/*
 * Detects a single shake by the total acceleration in units of standard gravity. A sample whose
 * magnitude is at or below lowThreshold, or at or above highThreshold, fires the callback once,
 * and the shared shakeState then blocks further triggers for 3000 ms. setSensitivity places both
 * thresholds, and the two constructors differ in whether the ad view's visibility is checked.
 */
package com.bririvan.sdk.helper;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.View;

import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;

/**
 * 功能介绍 : 摇一摇
 */
public class SingleShakeSensor extends BaseShakeSensor {

    /**
     * These defaults match sensitivity 1; both constructors overwrite them through setSensitivity.
     */
    public float highThreshold = 5.0f;
    public float lowThreshold = 0.1f;

    /**
     * 摇一摇
     *
     * @param context 上下文
     * @param sensitivity 摇动灵敏度
     * @param id 唯一id
     * @param listener 回调
     */
    public SingleShakeSensor(Context context, int sensitivity, String id, ShakeCallback listener) {
        // No view is given here and needAdVisible is true, so the visibility check is skipped and
        // any detected shake reaches the callback.
        this.needAdVisible = true;
        this.logTag = id + "摇一摇->";
        setup(context, listener);
        setSensitivity(sensitivity);
    }

    /**
     * 设置陀螺仪灵敏度阈值
     *
     * @param sensitivity 灵敏度
     */
    public final void setSensitivity(int sensitivity) {
        if (sensitivity < 1) {
            sensitivity = 1;
        }
        if (sensitivity > 100) {
            sensitivity = 100;
        }

        try {
            Logger.debug(logTag + "设置的陀螺仪灵敏度 = " + sensitivity);
            //  先计算hl最大值差值
            float maxHl = 5.0f;
            float minHl = 1.05f;
            //  计算滑动100以内
            float max2 = 100 - sensitivity;
            // Higher sensitivity narrows the band around 1 g. Sensitivity 100 gives high 1.05 and
            // low 0.95, and 1 gives 5.0 and 0.1. Sensitivity 50 gives max2 = 50, high ≈ 3.95 × 50
            // / 99 + 1.05 ≈ 3.05 and low ≈ 0.95 − 0.85 × 50 / 99 ≈ 0.52.
            float total = 99;
            //  利用比例算当前的阈值变化范围
            highThreshold = (maxHl - minHl) * max2 / total + minHl;
            //  先计算hl最小值差值
            maxHl = 0.95F;
            minHl = 0.1f;
            //  利用比例算当前的阈值变化范围
            lowThreshold = (minHl - maxHl) * max2 / total + maxHl;
            Logger.error(logTag + "设置的摇晃阈值 = " + highThreshold + " , " + lowThreshold);
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪setSensitivity()异常: " + e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (null != listener) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];

                float sqrt1 = x / 9.80665f;
                float sqrt2 = y / 9.80665f;
                float sqrt3 = z / 9.80665f;

                // A device at rest reads about 1 g; a shake must push the magnitude out of the
                // low..high band, so readings near 0 g also count.
                float gLevel = (float) Math.sqrt(sqrt1 * sqrt1 + sqrt2 * sqrt2 + sqrt3 * sqrt3);
                if (shakeState == 0 && (gLevel >= highThreshold || gLevel <= lowThreshold)) {
                    // The state is claimed before the visibility check, so even a suppressed shake
                    // locks detection until the delayed reset.
                    shakeState = shakeState + 1;
                    if ((needAdVisible == false) && ViewUtils.isViewVisible(view, logTag) == false) {
                        //  触发摇一摇功能需要广告在可视区域
                        Logger.error(logTag + "达到预设灵敏度,但广告view不可见,不触发功能 ");
                    } else {
                        Logger.error(logTag + "达到预设灵敏度 : " + x + "/" + y + "/" + z);
                        int x1 = (int) (x * 100);
                        int y1 = (int) (y * 100);
                        int z1 = (int) (z * 100);
                        if (null != listener) {
                            listener.onShake(x1, y1, z1);
                        }
                    }
                    // The reset is posted on this Handler whether or not the callback ran.
                    postDelayed(() -> BaseShakeSensor.shakeState = 0, 3000);
                }
            } else {
                Logger.error(logTag + "陀螺仪回调为空,不处理陀螺仪摇动事件");
            }
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪监听发生异常 : " + e);
        }
    }

    /**
     * 摇一摇,需要广告view在可视区域
     *
     * @param context 上下文
     * @param view 广告view
     * @param sensitivity 摇动灵敏度
     * @param id 唯一id
     * @param listener 回调
     */
    public SingleShakeSensor(Context context, View view, int sensitivity, String id, ShakeCallback listener) {
        // With needAdVisible false, the callback fires only while this view is visible.
        this.view = view;
        this.needAdVisible = false;
        this.logTag = id + "摇一摇->";
        setup(context, listener);
        setSensitivity(sensitivity);
    }
}
