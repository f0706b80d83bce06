package com.evveza.scene.splash.hot;

import com.evveza.scene.base.AdVirtualScene;

import app.config2.AdManager2;

/**
 * Splash scene registered under scene id 5; shown and execute are plain flags set and read by
 * callers.
 */
public class YYAdHotSplash extends AdVirtualScene {

    public int hotStartReqSwitch;
    public boolean shown;
    public boolean execute;

    public YYAdHotSplash() {
        super(5);
    }

    /**
     * Only the value 1 counts as on; 0, negative or any other number reads as off.
     */
    public boolean isHotStartReqSwitchOn() {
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
     * The app came back after the hot-start interval: a new hot start begins, not yet shown, and it
     * requests an ad only while the switch is on.
     */
    public void onForeground() {
        shown = false;
        execute = isHotStartReqSwitchOn();
    }

    public void setShown(boolean value) {
        this.shown = value;
    }
}
