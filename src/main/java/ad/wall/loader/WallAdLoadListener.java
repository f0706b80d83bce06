/*
 * Callback for a pool load: onLoad gets a wall ad, and onError gets an AdLoadErrors code and
 * message.
 */
package ad.wall.loader;

import androidx.annotation.NonNull;

import ad.wall.nativead.NativeWallAd;

public interface WallAdLoadListener {
    void onLoad(@NonNull NativeWallAd reward);
    void onError(int code, String msg);
}
