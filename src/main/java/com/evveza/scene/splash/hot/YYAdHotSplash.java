/*
 * Tracks one hot-start splash cycle with two flags. onForeground clears shown and sets execute
 * from the request switch. When execute is on, it launches YYAdHotSplashActivity with the extra
 * "YYHotSplash" set to true. Other code then updates the flags through setShown and setExecute.
 */
package com.evveza.scene.splash.hot;

import android.content.Context;
import android.content.Intent;

import com.evveza.ad.reader.activity.YYAdHotSplashActivity;
import com.evveza.scene.base.AdVirtualScene;

import ad.sdk.AdSdk;

import app.config2.AdManager2;

public class YYAdHotSplash extends AdVirtualScene {

    public int hotStartReqSwitch;
    public boolean shown;
    public boolean execute;

    public YYAdHotSplash() {
        super(5);
    }

    public boolean isHotStartReqSwitchOn() {
        // Only the exact value 1 turns the switch on; 0, 2 or a negative value leave it off.
        return hotStartReqSwitch == 1;
    }

    public boolean getExecute() {
        return execute;
    }

    public boolean getShown() {
        return shown;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }

    public void setHotStartReqSwitch(int value) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "热启选择配置 hotStartReqSwitch: " + value;
        }
        this.hotStartReqSwitch = value;
    }

    /**
     * The app came back after the hot-start interval: a new hot start begins, not yet shown. While
     * the switch is on it opens the hot splash screen over the app.
     */
    public void onForeground() {
        shown = false;
        // Because execute is recomputed on every foreground, turning the switch off stops the next
        // cycle.
        execute = isHotStartReqSwitchOn();
        if (execute) {
            Context context = AdSdk.getContext();
            Intent intent = new Intent(context, YYAdHotSplashActivity.class);
            intent.putExtra("YYHotSplash", true);
            // Android needs this flag when an activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setShown(boolean value) {
        this.shown = value;
    }
}
