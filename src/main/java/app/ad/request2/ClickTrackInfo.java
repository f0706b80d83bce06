package app.ad.request2;

import app.common.json.annotation.JsonField;

public class ClickTrackInfo {
    @JsonField("width")
    public String width;
    @JsonField("height")
    public String height;
    @JsonField("creative_id")
    public String creativeId;
    @JsonField("sid")
    public String sid;
    @JsonField("down_x")
    public String downX;
    @JsonField("down_y")
    public String downY;
    @JsonField("up_x")
    public String upX;
    @JsonField("up_y")
    public String upY;
    @JsonField("click_element")
    public String clickElement;

}
