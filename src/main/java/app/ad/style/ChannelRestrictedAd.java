/*
 * Holds a two-ad group whose layout code follows its style; when differentCp is set, it limits
 * which provider may take the second slot. Styles 1 and 2 accept a second ad only from cps[0], and
 * styles 4 and 5 only from a provider other than cps[0]. Every other case falls through to the
 * base addResponse.
 */
package app.ad.style;

import androidx.annotation.NonNull;

import ad.group.model.BaseAdGroup;
import ad.nativead.model.template.TemplateAdContract;

public class ChannelRestrictedAd extends BaseAdGroup {

    public ChannelRestrictedAd(int style) {
        super(style);
    }

    @Override
    public int getLayout() {
        // Styles 1 and 4 map to 404, styles 2 and 5 to 405, and any other style to 0.
        if (getStyle() == 1 || getStyle() == 4) {
            return 404;
        } else if (getStyle() == 2 || getStyle() == 5) {
            return 405;
        }
        return 0;
    }

    @Override
    public void addResponse(@NonNull TemplateAdContract resp) {
        if (!differentCp) {
            super.addResponse(resp);
            return;
        }

        String cp = resp.commonParams().getCp();
        if (getStyle() == 1 || getStyle() == 4) {
            // The check runs only while exactly one ad is held; for example, style 4 with cps[0]
            // "a" rejects a second ad from "a" and accepts one from "b".
            if (responseCount == 1) {
                if (getStyle() == 1) {
                    // 只放cp[0]
                    if (!cp.equals(cps[0])) {
                        return;
                    }
                } else {
                    // 不放cp[0]
                    if (cp.equals(cps[0])) {
                        return;
                    }
                }
            }
        } else if (getStyle() == 2 || getStyle() == 5) {
            if (responseCount == 1) {
                if (getStyle() == 2) {
                    // 只放cp[0]
                    if (!cp.equals(cps[0])) {
                        return;
                    }
                } else {
                    // 不放cp[0]
                    if (cp.equals(cps[0])) {
                        return;
                    }
                }
            }
        }
        super.addResponse(resp);
    }

    @Override
    public int getMaxCount() {
        return 2;
    }
}
