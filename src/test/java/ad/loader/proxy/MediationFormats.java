package ad.loader.proxy;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ad.callback.AdWrapper;
import ad.request.AdRequest2;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.AdLoader;
import ad.sdk.core.content.AdContentItem;
import app.ad.check.RewardCheckLoader;
import app.ad.manager.AdLoaderRegistry;

/**
 * The ad formats as the mediation's pools ask a network for them: the slot's request type picks the
 * mediation loader (BaseAdManager.createLoaderForSlot), which calls the network's provider; then the
 * loaded ad is shown the way its kind is shown on screen.
 */
public final class MediationFormats {

    /** Request type (as the pools set it) to the loader method the pools call for it. */
    public static final Map<Integer, String> LOADS = new TreeMap<>();

    static {
        // Keys must equal the requestAdType the slot carries. For a type missing here no load
        // method is called, nothing is logged, and the wait in eachLoadsAndShows fails.
        LOADS.put(10, "loadSplashAd");
        LOADS.put(11, "loadRewardAd");
        LOADS.put(12, "loadFullScreenAd");
        LOADS.put(13, "loadInsertAd");
        LOADS.put(14, "loadDrawAd");
        LOADS.put(15, "loadFeedAd");
        LOADS.put(16, "loadBannerAd");
        LOADS.put(60, "loadNativePatchAd");
        LOADS.put(61, "loadNativeInsertAd");
        LOADS.put(62, "loadNativeDrawAd");
        LOADS.put(63, "loadNativeFeedAd");
        LOADS.put(66, "loadNativePortraitAd");
        LOADS.put(67, "loadNativeBannerAd");
    }

    private MediationFormats() {
    }

    /** A listener of the type answering every call; the calls' names and arguments go to the log. */
    @SuppressWarnings("unchecked")
    public static <T> T recording(Class<T> type, List<Object[]> log) {
        // Object methods are answered locally so the listener can be compared, hashed or printed
        // without being logged. equals is identity, hashCode is 0, and toString is the interface
        // name.
        return (T) Proxy.newProxyInstance(MediationFormats.class.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            // args is null for a method without parameters and is stored that way.
            log.add(new Object[]{method.getName(), args});
            // Only boolean and int get non-null defaults, so listener methods may return only
            // void, boolean, int or a reference type.
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
    }

    public static boolean heard(List<Object[]> log, String name) {
        for (Object[] call : log) {
            if (name.equals(call[0])) {
                return true;
            }
        }
        return false;
    }

    /** A placement of the network with the request type, as a site's config gives it. */
    public static AdRequest2 slot(String cp, String placeId, int requestType) {
        AdConfig2 config = new AdConfig2();
        config.cp = cp;
        // Site 70 here must match the site whose loader load() fetches from the registry.
        config.appKey = "5000001";
        config.placeId = placeId;
        // adType and type both carry the request type.
        config.adType = requestType;
        config.type = requestType;
        config.width = 1080;
        config.height = 608;
        config.siteId = 70;
        return new AdRequest2.Builder().setRequestAdType(requestType).setSiteId(70).setSize(1080, 608)
                .setAdContentItem(new AdContentItem(config)).build();
    }

    /** Asks through the mediation's loader for the slot; the load listener's calls go to the log. */
    public static void load(Activity activity, AdRequest2 slot, List<Object[]> log) throws Exception {
        AdLoader loader = AdLoaderRegistry.getInstance().getOrCreateLoader(70, RewardCheckLoader.class).createLoaderForSlot(slot);
        // Matching is by name, so every overload of that name is invoked. Each must take the
        // activity, the slot and then the listener, which is parameter index 2.
        for (Method method : AdLoader.class.getMethods()) {
            if (method.getName().equals(LOADS.get(slot.requestAdType))) {
                method.invoke(loader, activity, slot, recording(method.getParameterTypes()[2], log));
            }
        }
    }

    /** The ad the load listener was given, or null. */
    public static AdWrapper loaded(List<Object[]> log) {
        for (Object[] call : log) {
            if ("onAdLoad".equals(call[0])) {
                // onAdLoad's first argument is either one ad or a list of ads, as feed-style
                // formats give it. Only the first is taken.
                Object ad = ((Object[]) call[1])[0];
                return (AdWrapper) (ad instanceof List ? ((List<?>) ad).get(0) : ad);
            }
        }
        return null;
    }

    /** Each request type: the network's ad loads through the mediation's loader for it, shows, and reports its exposure. */
    public static void eachLoadsAndShows(Activity activity, String cp, int... requestTypes) throws Exception {
        for (int type : requestTypes) {
            List<Object[]> loads = new ArrayList<>();
            List<Object[]> shows = new ArrayList<>();
            load(activity, slot(cp, "9001", type), loads);
            org.junit.Assert.assertTrue("type " + type, com.zenvorio.qingcheng.TestBackend.waitFor(() -> loaded(loads) != null));
            show(activity, loaded(loads), shows);
            org.junit.Assert.assertTrue("type " + type, com.zenvorio.qingcheng.TestBackend.waitFor(() -> heard(shows, "onAdExposed")));
        }
    }

    /**
     * Shows the ad as its kind is shown: splash and views in a container on the screen, reward and full-screen
     * ads over the activity. The show listener's calls go to the log.
     */
    public static void show(Activity activity, AdWrapper ad, List<Object[]> log) {
        // The container goes into the content view so the ad's views are attached to a window and
        // can report exposure. An ad of none of these kinds leaves it empty.
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        if (ad instanceof ya.b.y0.ya.yh.splash.SplashAd2) {
            ((ya.b.y0.ya.yh.splash.SplashAd2) ad).showSplash(container, recording(ya.b.y0.ya.yh.splash.SplashInteractionListener2.class, log));
        } else if (ad instanceof ad.reward.model.RewardAd) {
            ((ad.reward.model.RewardAd) ad).showReward(activity, recording(ad.reward.model.RewardAdListener.class, log));
        } else if (ad instanceof app.ad.fullscreen.impl.FullScreenAd) {
            ((app.ad.fullscreen.impl.FullScreenAd) ad).showFullScreen(activity, recording(app.ad.fullscreen.impl.FullScreenVideoCallback.class, log));
        } else if (ad instanceof app.ad.insert.impl.InsertAd) {
            ((app.ad.insert.impl.InsertAd) ad).showInsert(activity, recording(app.ad.insert.impl.InsertCallback.class, log));
        } else if (ad instanceof ad.sdk.model.view.base.NativeAd2) {
            // a self-rendered ad: the network's ad view (in the network's own root container) registers its root
            // for the SDK's show and clicks
            ViewGroup root = ((ad.sdk.model.view.base.NativeAd2) ad).getRootViewDynamic(activity);
            container.addView(root);
            // The binder is placed on the root before registerViewForInteraction is called.
            root.setTag(com.evveza.ad.partner.grm.GrmUtils.GROMORE_BINDER_TAG_ID,
                    new com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder(0).build());
            ((ad.sdk.model.view.base.NativeAd2) ad).registerViewForInteraction(root, null, null,
                    Collections.singletonList(root), new ArrayList<>(), new ArrayList<>(), recording(ad.error.model.AdListener2.class, log));
        } else if (ad instanceof app.ad.template.TemplateAdContract) {
            ((app.ad.template.TemplateAdContract) ad).setListener(recording(app.ad.template.TemplateAdListener.class, log));
            // The listener is set before the view is created, so callbacks during creation are not
            // missed.
            container.addView(((app.ad.template.TemplateAdContract) ad).getView(activity));
        }
    }
}
