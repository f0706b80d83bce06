package lib.ad.core.manage.slot;

import ad.core2.AdRequest2;
import ad.sdk.AdSdk;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;

/**
 * Gets a site's ads ready when a scene shows: the site's registered session loads a round for it
 * into its pool (nothing happens for a site without a session).
 */
public class AdSlotManager {
    private static final AdSlotManager instance = new AdSlotManager();

    public static AdSlotManager getInstance() {
        return instance;
    }

    public void showAdSlot(int siteId, int originId, AdLoadListener listener) {
        BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(siteId);
        if (session == null) {
            return;
        }
        AdRequest2 request = new AdRequest2.AdRequestBuilder()
                .setSiteId(siteId)
                .setOriginId(originId)
                .build();
        session.loadSlot(AdSdk.getContext(), request, true, listener);
    }
}
