/*
 * Holds search history as a list of strings tied to the "search_history" table under the key
 * "searchHistoryList". The list is a MultiArrayList built with that table and key. Loading
 * replaces it with a fresh one filled from the store, while setting copies new contents into the
 * existing instance instead of swapping the reference.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiArrayList;

import java.util.List;

import app.data.SearchHistory;
import app.common.storage.DbManager;
import app.common.storage.JsonUtils;

public final class SearchHistoryBeanImp extends SearchHistory implements IMultiData, IMultiClassData< SearchHistory> {
    public SearchHistoryBeanImp() {
        super();
        searchHistoryList = new MultiArrayList<>(tableName(), "searchHistoryList");
    }

    @Override
    public String tableName() {
        return "search_history";
    }

    @Override
    public boolean isLazy() {
        return false;
    }



    @Override
    public void loadMulti(boolean isAutoSave) {
        searchHistoryList = new MultiArrayList<>(tableName(), "searchHistoryList");
        // The default is an anonymous subclass, so its class keeps the String type argument at
        // runtime.
        searchHistoryList.addAll(DbManager.instance.getStore().get(tableName(), "searchHistoryList", new MultiArrayList<String>(tableName(), "searchHistoryList") {}));
    }

    @Override
    public void saveMulti() {
        DbManager.instance.getStore().put(tableName(), "searchHistoryList", searchHistoryList);
    }

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }


    @Override
    public List<String> getSearchHistoryList() {
        // Returns the live list, so changes made by the caller affect this object directly.
        return searchHistoryList;
    }


    @Override
    public void saveByObj(SearchHistory obj) {
        setSearchHistoryList(obj.getSearchHistoryList());
    }


    @Override
    public void setSearchHistoryList(List<String> searchHistoryList) {
        // Without this check, passing the current list would clear it and then add from the now
        // empty list, losing every entry.
        if (searchHistoryList == this.searchHistoryList) return;
        // null is treated as an empty list, so the history ends up emptied.
        if (searchHistoryList == null) searchHistoryList = new MultiArrayList<>(tableName(), "searchHistoryList");
        this.searchHistoryList.clear();
        this.searchHistoryList.addAll(searchHistoryList);
    }

}
