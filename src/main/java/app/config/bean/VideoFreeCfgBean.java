/*
 * Two ints, price and value, that Gson reads from same-named JSON keys and the lazy config group
 * "app_video_free_cfg" exposes under the same keys. AppConfData holds this bean as
 * startFreeSeqCfg.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true,name = "app_video_free_cfg")
public class VideoFreeCfgBean {


    @SerializedName("price")
    public int price;

    @ConfigGetter( name = "price")
    public int getPrice() {
        return price;
    }

    @ConfigSetter(name = "price")
    public void setPrice(int price) {
        this.price = price;
    }

    @ConfigGetter( name = "value")
    public int getValue() {
        return value;
    }

    @ConfigSetter(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @SerializedName("value")
    public int value;
}
