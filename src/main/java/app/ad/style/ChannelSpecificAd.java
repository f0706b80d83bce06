/*
 * Holds a group with layout 406 and a reported max count of three. When differentCp is set, it
 * decides per style which provider may fill each later slot by comparing the new ad's cp with
 * cps[0] and cps[1]. The first ad always goes to the base addResponse, and styles other than 3, 6,
 * 7 and 8 add no restriction.
 */
package app.ad.style;

import androidx.annotation.NonNull;

import ad.group.model.BaseAdGroup;
import ad.nativead.model.template.TemplateAdContract;

public class ChannelSpecificAd extends BaseAdGroup {

    public ChannelSpecificAd(int style) {
        super(style);
    }

    @Override
    public int getLayout() {
        return 406;
    }

    @Override
    public void addResponse(@NonNull TemplateAdContract resp) {
        if (!differentCp) {
            super.addResponse(resp);
            return;
        }

        String cp = resp.commonParams().getCp();
        if (responseCount != 0) {
            int oldCpSize = responseCount;
            // Style 3 keeps every ad after the first to cps[0].
            if (getStyle() == 3) {
                if (!cp.equals(cps[0])) {
                    return;
                }
            } else if (getStyle() == 6) {
                // Style 6 checks only the third slot: when cps[0] and cps[1] match, it must come
                // from another provider, otherwise from cps[0]; the second slot is open.
                if (oldCpSize == 2) {
                    if (cps[0].equals(cps[1])) { // 单平台轮询2次了
                        // 不放cps[0]
                        if (cp.equals(cps[0])) {
                            return;
                        }
                    } else {
                        // 只放cps[0]
                        if (!cp.equals(cps[0])) {
                            return;
                        }
                    }
                }
            } else if (getStyle() == 7) {
                // Style 7: the second ad may come from anyone but cps[0], and the third only from
                // cps[1].
                if (oldCpSize == 1) {
                    // 不放cps[0]
                    if (cp.equals(cps[0])) {
                        return;
                    }
                } else if (oldCpSize == 2) {
                    // 只放cps[1]
                    if (!cp.equals(cps[1])) {
                        return;
                    }
                }
            } else if (getStyle() == 8) {
                // Style 8 spreads providers: with cps "a" and "b", a second ad from "a" is
                // refused, and a third is refused from "a" or "b" but accepted from "c".
                if (oldCpSize == 1) {
                    // 不放cps[0]
                    if (cp.equals(cps[0])) {
                        return;
                    }
                } else if (oldCpSize == 2) {
                    // 不放cps[0]和cps[1]
                    if (cp.equals(cps[0]) || cp.equals(cps[1])) {
                        return;
                    }
                }
            }
        }
        super.addResponse(resp);
    }

    @Override
    public int getMaxCount() {
        return 3;
    }
}
