/*
 * Menu defaults from JSON: an int list menuList and an int defaultMenu, each with a same-named
 * accessor pair in the lazy config group "default_menu_conf".
 */
package app.config.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "default_menu_conf",lazy = true)
public class DefaultMenuConfBean {
    @SerializedName("menuList")
    public ArrayList<Integer> menuList;

    @SerializedName("defaultMenu")
    public int defaultMenu;

    /**
     * The annotation default is 1, but a new object holds 0 in the field; menuList has no default
     * and is null until set.
     */
    @ConfigGetter(defaultInt = 1, name = "defaultMenu")
    public int getDefaultMenu() {
        return defaultMenu;
    }

    @ConfigSetter(name = "defaultMenu")
    public void setDefaultMenu(int defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    @ConfigGetter( name = "menuList")
    public ArrayList<Integer> getMenuList() {
        return menuList;
    }

    @ConfigSetter(name = "menuList")
    public void setMenuList(ArrayList<Integer> menuList) {
        this.menuList = menuList;
    }
}
