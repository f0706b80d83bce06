/*
 * Declares one boolean flag, isShowToast, in like_conf, which reads as false until it is set.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "like_conf")
public interface LikeConf {

    @ConfigSetter(name = "isShowToast")
    void setShowToast(boolean is);

    @ConfigGetter(defaultBoolean = false, name = "isShowToast")
    boolean isShowToast();

}
