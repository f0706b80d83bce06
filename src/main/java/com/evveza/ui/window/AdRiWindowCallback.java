package com.evveza.ui.window;

/**
 * The window callback slot the ad activity lifecycle keeps for the reward (激励) ad window; the lifecycle
 * only holds it.
 */
public class AdRiWindowCallback {
}
