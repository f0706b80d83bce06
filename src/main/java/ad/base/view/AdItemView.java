package ad.base.view;

import ad.error.model.AdListener2;
import app.ad.view.AdViewHost;

/**
 * A built native ad view: its host behaviour plus binding the ad's interaction callbacks.
 */
public interface AdItemView extends AdViewHost {
    /**
     * Hands the built views to the ad so its interaction callbacks reach listener.
     */
    void registerViewForInteraction(AdListener2 listener);
}
