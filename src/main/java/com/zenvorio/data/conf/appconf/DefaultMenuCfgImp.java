/*
 * Persists the default menu number and a list of menu integers in one store table. setDefaultMenu
 * writes through at once. setMenuList refills the existing list in place. loadMulti rebuilds the
 * list from the store and reads the number with its current value as the default; saveMulti writes
 * both.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiArrayList;

import java.util.ArrayList;

import app.config.bean.DefaultMenuConfBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

/**
 * 默认主页
 */
public final class DefaultMenuCfgImp extends DefaultMenuConfBean implements IMultiData, IMultiClassData<DefaultMenuConfBean> {

    public DefaultMenuCfgImp() {
        super();
        // defaultMenu starts at 1 and the list starts empty; AppConfDataBeanImp.setDefaultMenuCfg
        // uses these when given null.
        defaultMenu = 1;
        menuList = new MultiArrayList<>("default_menu_conf", "menuList");
    }

    @Override
    public void loadMulti(boolean force) {

        defaultMenu = ConfigStore.INSTANCE.getStore().get(tableName(), "defaultMenu", defaultMenu);
        // Replaced with a new list object, so references obtained earlier from getMenuList do not
        // see the loaded entries.
        menuList = new MultiArrayList<Integer>("default_menu_conf", "menuList");
        // The empty anonymous subclass records Integer as the element type in the default's
        // generic superclass.
        menuList.addAll(ConfigStore.INSTANCE.getStore().get(tableName(), "menuList", new MultiArrayList<Integer>("default_menu_conf", "menuList") {
        }));
    }

    @Override
    public void saveMulti() {
        ConfigStore.INSTANCE.getStore().put(tableName(), "defaultMenu", defaultMenu);
        ConfigStore.INSTANCE.getStore().put(tableName(), "menuList", menuList);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getDefaultMenu() {
        return defaultMenu;
    }

    @Override
    public void setDefaultMenu(int config) {
        defaultMenu = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "defaultMenu", config);
    }

    @Override
    public ArrayList<Integer> getMenuList() {
        return menuList;
    }

    @Override
    public void setMenuList(ArrayList<Integer> list) {
        // Guards self-assignment: clearing and then adding from the same list would empty it.
        if (list == menuList) {
            return;
        }
        if (list == null) {
            list = new MultiArrayList<>("default_menu_conf", "menuList");
        }

        // Refilled in place, so earlier references from getMenuList stay current.
        menuList.clear();
        menuList.addAll(list);
    }

    @Override
    public void saveByObj(DefaultMenuConfBean instance) {
        setDefaultMenu(instance.getDefaultMenu());
        setMenuList(instance.getMenuList());
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        // The same literal is passed to every MultiArrayList in this class; keep them identical.
        return "default_menu_conf";
    }
}
