package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import app.json.annotation.JsonField;

/**
 * Request with an ecpm, a count and an action type, all ints.
 */
public class ActionEcpmReward extends BaseRequestParams {

    @JsonField("ecpm")
    public int ecpm;
    @JsonField("count")
    public int count;
    @JsonField("actionType")
    public int actionType;
}
