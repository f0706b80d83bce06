/*
 * Looks up a pool manager by id, asks it to load a slot, and then turns the pool's state into
 * either a NativeWallAd or an error code for the caller's listener. Both the slot's load callback
 * and its error callback run the same pool check. So whether the caller gets an ad depends on the
 * pool's state at that moment, not on the result of that one load. The showAd callback reports a
 * config redirect error instead of showing anything.
 */
package ad.wall.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import ad.core2.AdRequest2;
import app.ad.manager.AdListenerUtils;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdLoaderRegistry;
import ad.nativead.model.template.TemplateAdContract;
import ad.wall.core.AdLoadErrors;
import ad.wall.nativead.NativeWallAd;
import ad.screen.multi.strategy.AdPoolManager;
import app.config2.AdManager2;

public final class AdPoolLoader {

    /**
     * manager must be non-null. The enabled check runs before the size check, so a disabled, empty
     * pool reports 1002 and not 1003. On success, no ad is taken out of the pool: the NativeWallAd
     * only holds the manager and the four ints.
     */
    public static void requestAdFromPool(AdPoolManager manager, int siteId, int originId,
                                          int countDown, int rewardDuration,
                                          @NonNull WallAdLoadListener loadListener) {
        //判断广告池是否达到下限
        if (!manager.isPoolEnabled()) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            loadListener.onError(AdLoadErrors.CODE_NOT_REACH_LOW_CAP, AdLoadErrors.MSG_NOT_REACH_LOW_CAP);
            return;
        }
        if (manager.getPoolSize() <= 0) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            loadListener.onError(AdLoadErrors.CODE_POOL_SIZE_ZERO, AdLoadErrors.MSG_POOL_SIZE_ZERO);
            return;
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "达到下限，广告池数量: " + manager.getPoolSize();
        }

        loadListener.onLoad(new NativeWallAd(manager, siteId, originId, countDown, rewardDuration));
    }

    public static void loadAdPool(Context context, int poolId,
                                  int originId,
                                  int countDown, int rewardDuration,
                                  @NonNull WallAdLoadListener loadListener) {
        // Ids of zero or less fail with 1001 before any registry lookup or load. For example,
        // poolId 0 goes straight to onError(1001, "invalid pool").
        if (poolId <= 0) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            loadListener.onError(AdLoadErrors.CODE_INVALID_POOL, AdLoadErrors.MSG_INVALID_POOL);
            return;
        }
        // The loader stored under poolId is cast to AdPoolManager, and the lookup is keyed by
        // poolId.
        AdPoolManager pool = (AdPoolManager) AdLoaderRegistry.getInstance()
                .getOrCreateLoader(poolId, AdPoolManager.class);
        // The pool id is also used as the request's site id.
        pool.loadSlot(context, new AdRequest2.AdRequestBuilder()
                        .setSiteId(poolId)
                        .setOriginId(originId)
                        .build(),
                false, new AdLoadListener<TemplateAdContract>() {
            @Override
            public void onAdLoad(List<TemplateAdContract> responses) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                // A finished load leads to the pool-state check, which may still report an error
                // if the pool is disabled or empty.
                requestAdFromPool(pool, poolId, originId, countDown, rewardDuration, loadListener);
            }

            @Override
            public void onAdClose2() {

                // On close, this listener is attached through AdListenerUtils. On start, it is
                // detached again.
                AdListenerUtils.attachListener(this);
            }

            @Override
            public void onAdClick2() {
                AdManager2.getInstance().getPlatformConfig().isDebug();
            }

            @Override
            public void onAdStart() {
                AdListenerUtils.detachListener(this);
            }

            @Override
            public boolean isAdReady() {
                // This listener always reports that it is not ready.
                return false;
            }

            @Override
            public void onAdError2(int code, String message) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                // A load error still goes through the pool check, so a pool that already holds ads
                // can give a wall ad despite the error.
                requestAdFromPool(pool, poolId, originId, countDown, rewardDuration, loadListener);
            }

            @Override
            public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                // A redirect to showAd ends the load with error 1000.
                loadListener.onError(AdLoadErrors.CODE_CONFIG_REDIRECT, AdLoadErrors.MSG_CONFIG_REDIRECT);
            }

            @Override
            public void onAdRequest(Context context) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
            }

            @Override
            public void onAdShow(Context context) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
            }
        });
    }
}
