/*
 * Strategy contract for choosing, ordering and pruning ads of type T, with a hook for each
 * discarded ad.
 */
package app.ad.manager;

import java.util.List;

import ad.callback.AdWrapper;

public interface AdSelector<T extends  AdWrapper>{
    T selectBest(List<T> ads);              // 负责选最优广告
    void onAdInvalidated(T invalid, T selected); // 广告被剔除后的回调
   void sortByEcpm(List<T> ads);
   void sortByEcpmLatest(List<T> ads);
    void prepareOptimal(List<T> ads, T optimal);

}
