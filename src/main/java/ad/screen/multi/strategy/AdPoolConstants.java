/*
 * Stage numbers three to seven, alongside the inherited AdStatus constants.
 */
package ad.screen.multi.strategy;

import app.ad.pool.manager.AdStatus;

public interface AdPoolConstants extends AdStatus {
    int STAGE_3 = 3;
    int STAGE_4 = 4;
    int STAGE_5 = 5;
    int STAGE_6 = 6;
    int STAGE_7 = 7;
}
