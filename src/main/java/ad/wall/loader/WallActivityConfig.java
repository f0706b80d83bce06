/*
 * Declares a single log tag constant for the wall activity.
 */
package ad.wall.loader;

public interface WallActivityConfig {
    String TAG = "YYWallAct";
}
