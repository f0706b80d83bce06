/*
 * Seeds an ad pool with four fake native ads and runs one of its private methods, but only when
 * the platform config reports debug mode. A SiteRule is filled in and written into the pool
 * manager's private field n by reflection. The fakes from TestAdFactory are then added to its
 * biddingAds list, and M1 is invoked with a listener and the int 15. Reflection failures are
 * caught and printed rather than thrown.
 */
package app.ad.debug;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.ad.manager.AdListenerUtils;
import app.ad.manager.AdLoadListener;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.screen.multi.strategy.AdPoolManager;
import ad.callback.AdWrapper;
import app.config.model.item.SiteRule;
import app.config2.AdManager2;

public class AdDebugLoader {

    public static void loadTestAds() {
        // Outside debug mode nothing is built, so neither the pool manager nor the listener is
        // created.
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }

        SiteRule rule = new SiteRule();
        rule.siteId = 5;
        rule.readDuration = 0;
        rule.conformCount = 2;
        rule.exposureCount = 0;
        rule.fsSwitch = 2;
        rule.isExposure = 1;
        rule.ecpm = 0;

        try {
            Field f1 = AdPoolManager.class.getDeclaredField("n");
            f1.setAccessible(true);
            AbsAdPoolManager poolManager = new AdPoolManager();
            f1.set(poolManager, rule);
            // Each fake's load time is offset from this one timestamp, giving the four ads
            // distinct load times, from toutiao 54 at now+1 to baidu at now+5.
            long now = System.currentTimeMillis();
            List ads = new ArrayList<>();
            ads.add(((TestNativeAd) new TestAdFactory().createNativeAd("360api", 11000, false, now + 3, 63, 100)).setShakeControlled(false));
            ads.add(((TestNativeAd) new TestAdFactory().createNativeAd("toutiao", 159, false, now + 4, 63, 100)).setShakeControlled(false));
            // Only this ad is shake-controlled, and it alone has sensitivity 0; the others pass
            // 100.
            ads.add(((TestNativeAd) new TestAdFactory().createNativeAd("toutiao", 54, false, now + 1, 63, 0)).setShakeControlled(true));
            ads.add(((TestNativeAd) new TestAdFactory().createNativeAd("baidu", 34, true, now + 5, 63, 100)).setShakeControlled(false));

            poolManager.biddingAds.addAll(ads);


            // getDeclaredMethod needs the exact parameter types, so (AdLoadListener, int) must
            // match M1 or the lookup throws into the catch below.
            Method m = AdPoolManager.class.getDeclaredMethod("M1", AdLoadListener.class, int.class);
            m.setAccessible(true);

            m.invoke(poolManager, new AdLoadListener<AdWrapper>() {
                @Override
                public void onAdStart() {
                    // The listener detaches itself through AdListenerUtils when the ad starts and
                    // reattaches in onAdClose2; its other callbacks do nothing.
                    AdListenerUtils.detachListener(this);
                }

                @Override
                public void onAdRequest(Context context) {
                }

                @Override
                public void onAdLoad(List<AdWrapper> responses) {
                }

                @Override
                public boolean isAdReady() {
                    return false;
                }

                @Override
                public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {

                }

                @Override
                public void onAdError2(int code, String message) {
                }

                @Override
                public void onAdClick2() {
                }

                @Override
                public void onAdShow(Context context) {
                }

                @Override
                public void onAdClose2() {
                    AdListenerUtils.attachListener(this);
                }
            }, 15);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
