/*
 * Declares two boolean flags, isMainShow and isVideoShow, in guide_conf, each read and written
 * through a getter and setter sharing the same key name.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "guide_conf")
public interface GuideConf {

    @ConfigGetter(name = "isMainShow")
    boolean isMainShow();

    @ConfigSetter(name = "isVideoShow")
    void setVideoShow(boolean isVideoShow);

    @ConfigGetter(name = "isVideoShow")
    boolean isVideoShow();

    @ConfigSetter(name = "isMainShow")
    void setMainShow(boolean isMainShow);

}
