package com.evveza.ui.window;

/**
 * The window callback slot the ad activity lifecycle keeps for the insert (插屏) ad window; the lifecycle
 * only holds it.
 */
public class AdInsertWindowCallback {
}
