/*
 * Holds an ad pool together with the ids and timings used to reload it and show it as a
 * full-screen wall. showWall hands a listener to the wall activity and then starts it. Through
 * that listener, the activity asks for reloads, reads the ad count, pulls ads by place, and
 * reports exposure, close and reward. The loading flag stops overlapping reloads. release, which
 * runs on close, drops the pool and sets destroyed, so later reloads and ad queries return
 * nothing.
 */
package ad.wall.nativead;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.ui.activity.wall.YYAdNativeWallActivity;

import java.util.ArrayList;
import java.util.List;

import ad.nativead.model.template.TemplateAdContract;
import ad.wall.loader.AdPoolLoader;
import ad.wall.loader.WallAdLoadListener;
import ad.screen.multi.strategy.AdPoolManager;

public class NativeWallAd {

    public boolean destroyed = false;
    /**
     * Set true when requestAd starts a pool load and cleared in both load callbacks. While it is
     * true, loadAds returns an empty list.
     */
    public boolean loading;
    public AdPoolManager pool;
    public int poolId;
    public int originId;
    public int countDown;
    public int rewardDuration;

    public NativeWallAd(AdPoolManager manager, int poolId, int originId, int countDown, int rewardDuration) {
        this.loading = false;
        this.pool = manager;
        this.poolId = poolId;
        this.originId = originId;
        this.countDown = countDown;
        this.rewardDuration = rewardDuration;
    }

    public static void loadAd(NativeWallAd wallAd, Activity activity) {

        wallAd.requestAd(activity);
    }

    private void requestAd(Activity activity) {
        if (destroyed) {
            return;
        }
        // Skips the call while a load is running, so repeated attach or loadAds calls send only
        // one pool load at a time.
        if (loading) {
            return;
        }
        loading = true;

        AdPoolLoader.loadAdPool(activity, poolId, originId, countDown, rewardDuration,
                new WallAdLoadListener() {

            @Override
            public void onLoad(@NonNull NativeWallAd reward) {

                // The NativeWallAd passed to onLoad is not kept. This instance goes on using its
                // own pool, and only the flag is reset.
                loading = false;
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
            }
        });
    }

    public boolean isReady() {
        if (pool == null) {
            return false;
        }

        // Uses the same two checks as AdPoolLoader.requestAdFromPool, so ready here means a new
        // request would succeed.
        return pool.isPoolEnabled() && pool.getPoolSize() > 0;
    }

    public void release() {
        // With pool null, isReady returns false, getAdCount returns 0 and loadAds returns an empty
        // list.
        pool = null;
        destroyed = true;
    }

    public void showWall(Activity activity, WallAdEventListener listener) {

        // The listener is given to the activity class before the intent is sent, because the
        // intent carries only the countdown and reward duration.
        YYAdNativeWallActivity.setListener(new YYAdNativeWallActivity.WallListener() {
            @Override
            public void attachActivity(Activity activity) {
                NativeWallAd.loadAd(NativeWallAd.this, activity);
            }

            @Override
            public int getAdCount() {
                if (pool == null) {
                    return 0;
                }
                return pool.getPoolSize();
            }

            @NonNull
            @Override
            public List<TemplateAdContract> loadAds(List<String> cps, boolean loadAds, Activity activity) {
                // Returns an empty list rather than null while a load runs or after release, which
                // keeps the @NonNull contract.
                if (pool == null || loading) {
                    return new ArrayList<>();
                } else {
                    if (loadAds) {
                        // The reload starts here, but the list below is read at once from the
                        // pool's current ads and does not wait for this load.
                        NativeWallAd.loadAd(NativeWallAd.this, activity);
                    }
                    return pool.getAdsByPlaces(cps);
                }
            }

            @Override
            public void attachRootView(View view) {
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onAdClose() {
                // The ad is released before the outside listener is told, so any isValid check
                // made from onAdClose already sees it as not ready.
                release();
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRewardEarned() {
                if (listener != null) {
                    listener.onReward();
                }
            }
        });
        Intent intent = new Intent(activity, YYAdNativeWallActivity.class);
        // The activity reads these two values under the keys "countDown" and "rewardDuration".
        intent.putExtra("countDown", countDown);
        intent.putExtra("rewardDuration", rewardDuration);
        activity.startActivity(intent);
    }

    public interface WallAdEventListener {
        void onAdClose();
        void onAdExposed();
        void onAdClick();
        void onReward();
    }
}
