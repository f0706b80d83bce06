/*
 * Sets an ad response's meddle priority, turning it on only when CPC priority-first is enabled and
 * the response's cp is one of three listed strings that FullScreenAdManager allows.
 */
package app.ads.priority;

import ad.callback.AdWrapper;
import app.fullscreen.CpcAdManager;
import app.fullscreen.FullScreenAdManager;

public class MeddlePriorityHandler {

    public void applyMeddlePriority(AdWrapper response) {
        // The reset comes first so that every early return leaves the flag off.
        response.commonParams().setMeddlePriority(MeddleCodes.MEDDLE_OFF);

        if (!CpcAdManager.getInstance().isPriorityFirst()) {
            return;
        }
        String cp = response.commonParams().getCp();
        if ("guangdiantong".equals(cp) || "toutiao".equals(cp) || "baidu".equals(cp)) {
            if (FullScreenAdManager.getInstance().canShowForCp(cp)) {
                response.commonParams().setMeddlePriority(MeddleCodes.MEDDLE_ON);
            }
        }
    }
}
