package app.ad.sdk.base.view.factory;

import android.content.Context;

import ad.bridge.SlotMarker;
import app.ads.widget.page.manager.handle.AdViewHandle;

/**
 * Holds the host app's provider of the views shown inside the in-house screen ads (sign-in,
 * treasure box, VIP). The host sets none, so no handle is made and those ads show without it.
 */
public class AdViewFactory {
    private static final AdViewFactory INSTANCE = new AdViewFactory();

    /** Builds the host view for a screen ad from the ad's extras; may return null. */
    public interface Provider {
        AdViewHandle createHandle(Context context, SlotMarker adExtras);
    }

    /**
     * The default returns null, so getProvider never returns null and callers only need to check
     * the handle.
     */
    private Provider provider = (context, adExtras) -> null;

    public static AdViewFactory getInstance() {
        return INSTANCE;
    }

    public Provider getProvider() {
        return provider;
    }
}
