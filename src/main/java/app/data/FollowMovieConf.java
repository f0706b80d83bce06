/*
 * Declares one stored map under the key user_fllow, from string keys to integer values, read and
 * written as a whole through its getter and setter.
 */
package app.data;

import java.util.Map;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "fllow_movie_cfg")
public interface FollowMovieConf {

    @ConfigSetter(name = "user_fllow")
    public void setFollowedUsers(Map<String, Integer> followedUsers);

    @ConfigGetter(name = "user_fllow")
    public Map<String, Integer> getFollowedUsers();

}
