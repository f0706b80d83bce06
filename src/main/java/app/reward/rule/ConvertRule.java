package app.reward.rule;

import app.json.annotation.JsonField;

/**
 * Reward conversion settings; all fields default to 0 when absent.
 */
public class ConvertRule {
    @JsonField("id")
    public int id;
    @JsonField("convertStatus")
    public int convertStatus;
    @JsonField("firstDay")
    public int firstDay;
    @JsonField("firstAmount")
    public int firstAmount;
    @JsonField("normalAmount")
    public int normalAmount;
    @JsonField("normalDay")
    public int normalDay;

}
