package app.model.ad;

import app.json.JsonField;

/**
 * toString labels the object as ReadShowVipBean, not as the class name.
 */
public class ReadShowVip {
    @JsonField("picture")
    public String picture;

    @JsonField("mode")
    public int mode;

    @Override
    public String toString() {
        return "ReadShowVipBean{" +
                "picture='" + picture + '\'' +
                ", mode=" + mode +
                '}';
    }
}
