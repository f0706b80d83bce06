/*
 * Subclass of RewardAdImpl that adds nothing; its constructor only calls super.
 */
package app.ad.sdk.core.source.kdxf.api.interaction;

import ad.reward2.RewardAdImpl;

public class InteractionAdImpl extends RewardAdImpl {

    public InteractionAdImpl() {
        super();
    }
}
