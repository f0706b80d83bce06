/*
 * Reads and writes per-account integers kept in the map returned by
 * AccountConfig.getAccountUserAmount, fetched through CacheManager.INSTANCE.
 */
package app.data;

import java.util.Map;

import app.lib.cache.CacheManager;

public final class UserAmountStore {

    public static int getUserAmount(String accountId) {
        CacheManager cacheManager = CacheManager.INSTANCE;
        Map<String, Integer> map = cacheManager.get(AccountConfig.class).getAccountUserAmount();
        // An account with no entry reads as 0.
        Integer amount = map.get(accountId);
        if (amount != null) {
            return amount;
        } else {
            return 0;
        }
    }

    public static void setUserAmount(String accountId, int amount) {
        CacheManager cacheManager = CacheManager.INSTANCE;
        Map<String, Integer> map = cacheManager.get(AccountConfig.class).getAccountUserAmount();
        // Writes by mutating the map from the getter; setAccountUserAmount is never called.
        map.put(accountId, amount);
    }

}
