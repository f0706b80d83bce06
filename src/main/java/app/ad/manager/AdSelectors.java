/*
 * Static helpers for ad selection over AdWrapper lists. Only removeInvalid uses the strategy
 * argument, calling its onAdInvalidated for each dropped ad.
 */
package app.ad.manager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ad.callback.AdWrapper;

public final class AdSelectors {

    /**
     * The first valid ad wins. If none is valid, the first element is returned anyway, and an
     * empty list gives null.
     */
    public static AdWrapper findFirstValid(AdSelector strategy,
                                                  List<? extends AdWrapper> list) {
        AdWrapper optimal = null;
        for ( AdWrapper w : list) {
            if (w.isValid()) {
                optimal = w;
                break;
            }
        }
        if (optimal== null&&list.size()>0) {
            optimal= list.get(0);
        }
     return optimal;
    }
    public static void sortByEcpmThenLoadTimeAsc(AdSelector strategy,
                                                 List<? extends AdWrapper> list) {
        Collections.sort(list, (a, b) -> {
            // Sorts by descending sort eCPM; on a tie, the older load time comes first. Equal eCPM
            // with load times 200 and 100 puts 100 first.
            int e = b.commonParams().getSortEcpm() - a.commonParams().getSortEcpm();
            if (e != 0) return e;
            return Long.compare(a.commonParams().loadTime(), b.commonParams().loadTime());
        });
    }
  
    public static void sortByEcpmThenLoadTimeDesc(AdSelector strategy,
                                                 List<? extends AdWrapper> list) {
        Collections.sort(list, (a, b) -> {
            int e = b.commonParams().getSortEcpm() - a.commonParams().getSortEcpm();
            if (e != 0) return e;
            // Same order as above, except that ties put the most recently loaded ad first.
            return Long.compare(b.commonParams().loadTime(), a.commonParams().loadTime());
        });
    }

    public static void removeInvalid(AdSelector strategy,
                                     List<? extends AdWrapper> list,
                                     AdWrapper optimalAd) {
        // The callback runs before the ad is removed. The list's iterator must support remove.
        Iterator<? extends AdWrapper> it = list.iterator();
        while (it.hasNext()) {
            AdWrapper w = it.next();
            if (!w.isValid()) {
                strategy.onAdInvalidated(w, optimalAd);
                it.remove();
            }
        }
    }
}
