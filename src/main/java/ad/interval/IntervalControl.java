/*
 * Turns two lists of percent ranges from a refresh config into int arrays indexed by position,
 * where each slot holds a percent. updateFromContent clears both arrays, then fills one from the
 * banner refresh list and one from the chapter interval list. A null config, or a null list,
 * leaves that array null. Slots that no range covers keep 100.
 */
package ad.interval;

import java.util.Arrays;
import java.util.List;

import ad.sdk.config.PercentRange;
import app.ad.sdk.core.content.RefreshConfig;

public class IntervalControl {
    public final String TAG = "IntervalControl";
    public int[] refreshIntervals;
    public int[] secondaryIntervals;

    private void buildRefreshIntervals(List<PercentRange> refreshList) {
        if (refreshList == null){
            return;
        }
        //查找最大值
        int maxRefresh = 0;
        for (PercentRange range : refreshList) {
            maxRefresh = Math.max(maxRefresh, range.end);
        }
        // The length is the largest range end, and ranges are applied in list order, so a later
        // range wins where ranges overlap. For example, ranges [0,3)→50 and [5,8)→20 give
        // {50,50,50,100,100,20,20,20}. An empty list gives a zero-length array.
        refreshIntervals = new int[maxRefresh];
        //默认值是百分百刷新
        Arrays.fill(refreshIntervals, 100);
        for (PercentRange range : refreshList) {
            for (int i = range.start; i < range.end; i++) {
                refreshIntervals[i] = range.percent;
            }
        }
    }

    private void buildSecondaryIntervals(List<PercentRange> refreshList) {
        if (refreshList == null){
            return;
        }
        //查找最大值
        int maxRefresh = 0;
        for (PercentRange range : refreshList) {
            maxRefresh = Math.max(maxRefresh, range.end);
        }
        // Sized and filled the same way as refreshIntervals, so one list of ranges gives the same
        // array in either field.
        secondaryIntervals = new int[maxRefresh];
        //默认值是百分百刷新
        Arrays.fill(secondaryIntervals, 100);
        for (PercentRange range : refreshList) {
            for (int i = range.start; i < range.end; i++) {
                secondaryIntervals[i] = range.percent;
            }
        }
    }

    public void updateFromContent(RefreshConfig contentListBean) {
        // Both arrays are reset first, so a null config leaves no stale arrays from an earlier
        // call.
        refreshIntervals = null;
        secondaryIntervals = null;
        if (contentListBean == null){
            return;
        }
        buildRefreshIntervals(contentListBean.config.getBannerRefreshList());
        buildSecondaryIntervals(contentListBean.config.getChapterIntervalList());
    }
}
