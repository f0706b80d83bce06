/*
 * Detects a two-part shake: a first accelerometer sample past the thresholds on the x or y axis
 * records a direction, and a second sample of the opposite sign within 2000 ms fires the callback.
 * setSensitivity maps 1 to 100 onto the static x and y thresholds. onSensorChanged runs the state
 * machine on the shared shakeState and posts a reset 3000 ms after a trigger. The z axis is
 * ignored for detection and only passed to the callback.
 */
package com.bririvan.sdk.helper;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;

/**
 * 功能介绍 : 摇一摇,支持z轴固定情况下的横向摇摇
 */
public class DoubleShakeSensor extends BaseShakeSensor implements SensorEventListener {
    /**上一次事件发生的毫秒时间*/
    public long eventTimeMills = 0;

    /**上一次陀螺仪的方向*/
    public int directLast = 0;

    /**x轴摇动阈值*/
    public static float xChange = 8.5f;
    /**y轴摇动阈值*/
    public static float yChange = 1.0f;

    /**
     * Time of the first sample of the current attempt; the 2000 ms window is measured from it, and
     * later same-direction samples do not move it.
     */
    public long lastShake = 0;

    /**
     * 二次摇动构造函数
     * @param context 上下文
     * @param view 广告view
     * @param sensitivity 摇动灵敏度
     * @param id 唯一id
     * @param listener 回调
     */
    public DoubleShakeSensor(Context context, View view, int sensitivity, String id, ShakeCallback listener) {
        // With needAdVisible false, the second sample triggers only while this view is visible.
        this.view = view;
        this.needAdVisible = false;
        this.logTag = id + "双向摇动->";
        setup(context, listener);
        setSensitivity(sensitivity);
    }

    /**
     * 设置陀螺仪灵敏度阈值
     *
     * @param sensitivity 灵敏度
     */
    public final void setSensitivity(int sensitivity) {
        // Values outside 1..100 are clamped before the thresholds are computed.
        if (sensitivity < 1) {
            sensitivity = 1;
        }
        if (sensitivity > 100) {
            sensitivity = 100;
        }

        try {
            Logger.error(logTag + "设置的陀螺仪灵敏度 = " + sensitivity);
            //  先计算xy最大值差
            float maxXy = 8.5f;
            // The two thresholds always sum to 9.5. Sensitivity 1 gives max2 = 1, x 8.5 and y 1.0;
            // 50 gives max2 ≈ 0.505, x ≈ 4.79 and y ≈ 4.71; 100 gives x 1.0 and y 8.5. Both fields
            // are static, so the latest call sets them for every instance.
            float minXy = 1.0f;
            //  计算滑动100以内
            float max2 = (float) (100 - sensitivity) / 99;
            //  利用比例算当前的阈值变化范围
            xChange = (maxXy - minXy) * max2 + minXy;
            //  最大值
            yChange = maxXy - (maxXy - minXy) * max2;
            Logger.error(logTag + "设置的摇晃阈值 = " + xChange + " , " + yChange);
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪setSensitivity()异常: " + e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            long currentUpdateTime = System.currentTimeMillis();

            //两次检测的时间间隔
            long timeInterval = currentUpdateTime - eventTimeMills;
            // Samples closer than 100 ms to the last accepted one are dropped, which limits
            // processing to about ten samples per second.
            if (timeInterval < 100) {
                return;
            }

            //现在的时间变成last时间
            eventTimeMills = currentUpdateTime;

            float[] values = event.values;

            float x = values[0];
            float y= values[1];

            //1为正向，-1为相反向
            int direct;

            // x counts when its magnitude lies between xChange and 8.5, and y when it lies between
            // 1.0 and yChange. Higher sensitivity lowers xChange and so widens the x band.
            float xAbs = Math.abs(x);
            float yAbs = Math.abs(y);

            //判断x轴落在摇晃范围内
            boolean xValid = xAbs >= xChange && xAbs <= 8.5f;
            //判断y轴落在摇晃范围内
            boolean yValid = yAbs <= yChange && yAbs >= 1.0f;

            //如果已经是移动变换状态，在2面之后的状态丢弃
            if (shakeState >=2 ||  (!xValid && !yValid)) {
                return;
            }

            // x decides the direction when it is in range and y is not, or when it is the larger.
            // At sensitivity 50, x = -6 and y = 2 are both valid and |x| > |y|, so direct = -1.
            if (xValid && (!yValid||xAbs>yAbs)) {
                //左右反向偏移
                direct = x > 0 ? 1 : -1;
            } else {
                //上下反向偏移
                direct = y > 0 ? 1 : -1;
            }

            // The first valid sample only arms the detector and stamps the time.
            if (shakeState == 0) {
                //无动作，首次动作变为模式
                shakeState = 1;

                directLast = direct;
                lastShake = currentUpdateTime;

                Logger.error(logTag + "第一次摇动方向: " + direct + " ,X阈值: " + xAbs + " ,Y阈值: " + yAbs);
                //首次执行直接返回
                return;
            }

            // In the armed state, a window over 2000 ms resets to idle and discards the current
            // sample instead of using it as a new first shake; a same-direction sample inside the
            // window does nothing.
            if (shakeState == 1) {
                //已经是首次移动状态
                if (currentUpdateTime - lastShake > 2000) {
                    //首次移动超过2s，目前定为首次移动有效时间，恢复状态到无
                    shakeState = 0;
                    directLast = 0;
                    return;
                }

                // Only the opposite sign triggers. After a trigger directLast is 0 and shakeState
                // becomes 2, so later samples are dropped until it is reset 3000 ms later.
                if (direct != directLast) {
                    //方向相反，必须不是同一个方向
                    if ((needAdVisible == false) && ViewUtils.isViewVisible(view, logTag) == false) {
                        // 触发摇一摇功能需要广告在可视区域
                        Logger.error(logTag + "达到预设灵敏度,但广告view不可见,不触发功能 ");
                        // An invisible view leaves the state at 1, so another opposite sample
                        // inside the window can still fire.
                        return;
                    }
                    Logger.error(logTag + "第二次摇动方向: " + direct + " ,X阈值: " + xAbs + " ,Y阈值: " + yAbs);
                    //方向发生改变；重置方向
                    directLast = 0;
                    shakeState = 2;
                    // The reset runs on this Handler, and because shakeState is static it also
                    // unlocks every other sensor instance.
                    postDelayed(() -> shakeState = 0, 3000);

                    //三轴数值放大100倍后回调
                    int x1 = (int) (x * 100);
                    int y1 = (int) (y * 100);
                    int z1 = (int) (event.values[2] * 100);
                    // The callback gets each axis multiplied by 100 and truncated toward zero,
                    // e.g. -6.237 m/s² becomes -623.
                    if (null != listener) {
                        listener.onShake(x1, y1, z1);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(logTag + "陀螺仪监听发生异常 : " + e);
        }
    }

}
