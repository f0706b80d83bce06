package ad.sdk.report.bid;

import java.util.List;

import app.ad.config3.AdPercent;
import app.config.model.item.CpPercent;

/**
 * Hands the per-network percentages of the app config (secondOrderList) to where the ad requests read them.
 */
public class ConfigDispatcher {

    /**
     * A null list leaves the percentages as they are. Entries without a cp are skipped, and a
     * repeated cp is set again in list order.
     */
    public static void dispatch(List<CpPercent> percents) {
        if (percents == null) {
            return;
        }
        for (CpPercent item : percents) {
            if (item != null && item.cp != null) {
                AdPercent.setPercent(item.cp, item.percent);
            }
        }
    }
}
