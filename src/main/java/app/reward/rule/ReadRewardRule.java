package app.reward.rule;

import app.json.annotation.JsonField;

/**
 * Boolean and Integer fields can stay null when absent from the JSON, unlike the int fields, which
 * default to 0.
 */
public class ReadRewardRule {

    @JsonField("interval")
    public int interval;
    @JsonField("count")
    public int count;
    @JsonField("showInRead")
    public Boolean showInRead;
    @JsonField("amount")
    public Integer amount;
    @JsonField("name")
    public String name;
    @JsonField("readTime")
    public Integer readTime;
}
