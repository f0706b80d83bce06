/*
 * Builds fake ad objects for debug use. Each method makes an AdRequest2 whose content item wraps a
 * config from buildAdBean, and wraps that request in a test ad with a null native object. It then
 * forces the private loadAdTime field through reflection and fills the rest through setters.
 * Native ads come back as TestNativeAd and view ads as TestViewAd.
 */
package app.ad.debug;

import java.lang.reflect.Field;
import java.util.HashMap;

import ad.request.AdRequest2;
import ad.sdk.core.content.AdContentItem;
import ad.sdk.config.AdConfig2;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.BaseNativeAd;
import app.ad.template.TemplateAdContract;

public class TestAdFactory {

    public NativeAd2 createNativeAd(String cp, int ecpm, boolean isVec, long loadTime, int style, int sensitivity) {
        AdRequest2 request2 = new AdRequest2();
        request2.adContentItem = new AdContentItem(buildAdBean(cp, ecpm, sensitivity));
        TestNativeAd ad = new TestNativeAd(null, request2);
        try {
            // loadAdTime is looked up on BaseNativeAd, so the set only succeeds if the test ad
            // inherits from it. On failure the stack trace is printed, and the ad is still
            // returned with that field left as it was.
            Field f1 = BaseNativeAd.class.getDeclaredField("loadAdTime");
            f1.setAccessible(true);
            f1.set(ad, loadTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ad.setVerticalAd(isVec);
        // The style is set twice: the later setStyle(style) overwrites the request type, so the
        // returned ad carries the passed style.
        ad.setStyle(request2.requestAdType);
        ad.setMaterial(1);
        ad.setBehavior(0);
        ad.setCp(cp);
        ad.setAdRequestId("");
        ad.setEcpm(ecpm);
        ad.setStyle(style);
        return ad;
    }

    /**
     * Fixed values are adType 11, weight 100, an empty posId and an empty extra map.
     * Only cp, ecpm and sensitivity vary.
     */
    public AdConfig2 buildAdBean(String cp, int ecpm, int sensitivity) {
        AdConfig2 adBean = new AdConfig2();
        adBean.cp = cp;
        adBean.adType = 11;
        adBean.ecpmLevel = ecpm;
        adBean.placeId = "";
        adBean.cpWeight = 100;
        adBean.sensitivity = sensitivity;
        adBean.extra = new HashMap<>();

        return adBean;
    }

    public TemplateAdContract createViewAd(String cp, int ecpm, int style, long loadTime) {
        AdRequest2 request2 = new AdRequest2();
        // View ads always get sensitivity 0, since only cp and ecpm are forwarded.
        request2.adContentItem = new AdContentItem(buildAdBean(cp, ecpm, 0));
        TestViewAd ad = new TestViewAd(null, request2);
        try {
            Field f1 = BaseNativeAd.class.getDeclaredField("loadAdTime");
            f1.setAccessible(true);
            f1.set(ad, loadTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ad.setStyle(request2.requestAdType);
        ad.setMaterial(1);
        ad.setBehavior(0);
        ad.setCp(cp);
        ad.setAdRequestId("");
        ad.setEcpm(ecpm);
        ad.setStyle(style);
        return ad;
    }

}
