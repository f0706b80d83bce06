/*
 * Holds a map from string keys to integer amounts in store table account_conf under key
 * user_amount. loadMulti rebuilds it from the store and saveMulti writes it whole, while
 * setAccountUserAmount swaps the contents in memory without a store call.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.Map;

import app.data.AccountConfig;
import app.multi.store.ConfigHolder;
import app.multi.store.JsonHolder;

public  final class AccountConfImp implements IMultiData, AccountConfig {

  /**缓存各个用户的账户金额 */
  public Map<String,Integer> userAmounts = new MultiHashMap<>("account_conf","user_amount");

  @Override
  public void loadMulti(boolean force) {
    // A new map replaces the old one, so a map returned earlier by getAccountUserAmount no longer
    // tracks this field.
    userAmounts = new MultiHashMap<>("account_conf","user_amount");
    userAmounts.putAll(ConfigHolder.instance.getStore().get("account_conf","user_amount",new MultiHashMap<Integer>("account_conf","user_amount"){}));
  }

  @Override
  public void saveMulti() {
    ConfigHolder.instance.getStore().set("account_conf","user_amount",userAmounts);
  }

  @Override
  public String toString() {
    return JsonHolder.json.toJson(this);
  }

  @Override
  public Map<String, Integer> getAccountUserAmount() {
    return userAmounts;
  }

  @Override
  public void setAccountUserAmount(Map<String, Integer> map) {
    // Returning on the same map keeps clear() from emptying it before putAll copies from it; a
    // null argument below clears all entries.
    if(map == userAmounts){
      return;
    }
    if(map == null){
      map = new MultiHashMap<>("account_conf","user_amount");
    }
    userAmounts.clear();
    userAmounts.putAll(map);
  }

  @Override
  public boolean isLazy() {
    return false;
  }

  @Override
  public String tableName() {
    return "account_conf";
  }

}
