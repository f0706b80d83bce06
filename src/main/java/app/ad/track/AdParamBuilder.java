package app.ad.track;

import com.google.gson.Gson;

import app.task.reward.ActionEcpmReward;

/**
 * Builds the custom extra a reward slot carries to the network.
 */
public class AdParamBuilder {

    /** The reward request as JSON, with the ecpm of the ad about to show. */
    public static String buildExtra(ActionEcpmReward params, int ecpm) {
        // Writes ecpm into the caller's params object itself, not into a copy.
        params.ecpm = ecpm;
        return new Gson().toJson(params);
    }
}
