/*
 * Declares a lazily loaded config table of three string values, place sort data, time and config
 * id, each exposed by a setter and getter sharing one key.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_place_sort_data",lazy = true)
public interface PlaceSortConfig {

    @ConfigSetter(name = "place_sort_data")
    void setPlaceSortData(String value);

    @ConfigGetter(name = "place_sort_data")
    String getPlaceSortData();

    @ConfigSetter(name = "time")
    void setTime(String value);

    @ConfigGetter(name = "time")
    String getTime();

    @ConfigSetter(name = "config_id")
    void setConfigId(String value);

    @ConfigGetter(name = "config_id")
    String getConfigId();

}
