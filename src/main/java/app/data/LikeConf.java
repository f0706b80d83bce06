package app.data;

import app.storage.cache.annotation.ConfigClass;
import app.storage.cache.annotation.ConfigGetter;
import app.storage.cache.annotation.ConfigSetter;

/**
 * Defaults to false until setShowToast stores a value.
 */
@ConfigClass(lazy = true, name = "like_conf")
public interface LikeConf {

    @ConfigSetter(name = "isShowToast")
    void setShowToast(boolean is);

    @ConfigGetter(defaultBoolean = false, name = "isShowToast")
    boolean isShowToast();

}
