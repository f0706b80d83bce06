/*
 * Holds a two-ad group with layout 302 that admits each ad only if a shake rule for its style
 * passes. With differentCp unset, the simpler rule applies: style 11 refuses ads that support
 * shaking, and style 12 pairs ads by their shake flags. With it set, styles 11 to 14 also tie the
 * second ad's cp to cps[0]. Ads that are not NativeAd2 count as neither supporting nor controlling
 * shake.
 */
package app.ad.style;

import androidx.annotation.NonNull;

import ad.group.model.BaseAdGroup;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;

public class ShakeControlledAd extends BaseAdGroup {

    public ShakeControlledAd(int style) {
        super(style);
    }

    @Override
    public int getLayout() {
        return 302;
    }

    private boolean checkShakeRule(@NonNull TemplateAdContract resp) {

        String cp = resp.commonParams().getCp();
        boolean nativeSupportShake = false;
        boolean nativeShakeControlled = false;
        if (resp instanceof NativeAd2) {
            NativeAd2 nativeAd = (NativeAd2) resp;
            nativeSupportShake = nativeAd.isSupportShake();
            nativeShakeControlled = nativeAd.isShakeControlled();
        }
        // Styles 11 and 12 require the second ad to come from cps[0]; styles 13 and 14 (index 1)
        // require it to come from a different provider.
        int exceptionCpIndex = (getStyle() == 11 || getStyle() == 12) ? 0 : 1;
        // Styles 11 and 13 refuse any shake-capable ad in either slot before the provider check.
        if (getStyle() == 11 || getStyle() == 13) {
            if (nativeSupportShake) {
                return false;
            } else {
                if (responseCount == 1) {
                    if (exceptionCpIndex == 0 && !cp.equals(cps[0])
                            || exceptionCpIndex == 1 && cp.equals(cps[0])) {
                        return false;
                    }
                }
            }
        } else if (getStyle() == 12 || getStyle() == 14) {
            // Styles 12 and 14 check nothing for the first ad; the second must pass the provider
            // rule and then the pairing rule.
            if (responseCount == 1) {
                boolean isTag0Except = false;
                if (exceptionCpIndex == 0 && !cp.equals(cps[0])
                        || exceptionCpIndex == 1 && cp.equals(cps[0])) {
                    isTag0Except = true;
                }

                if (isTag0Except) {
                    return false;
                }
                if (getStyle() == 12 || getStyle() == 14) {
                    TemplateAdContract firstResp = getResponses().get(0);
                    boolean firstRespIsSupportShake = false;
                    boolean firstRespIsControledShake = false;
                    if (firstResp instanceof NativeAd2) {
                        firstRespIsSupportShake = ((NativeAd2) firstResp).isSupportShake();
                        firstRespIsControledShake = ((NativeAd2) firstResp).isShakeControlled();
                    }
                    // Pairing: if the held ad shakes, the new one is accepted when either ad is
                    // shake-controlled, or else only if it does not shake; if the held ad does not
                    // shake, the new one must. For example, with an uncontrolled shaking ad held,
                    // an uncontrolled shaking newcomer is refused and a non-shaking one is
                    // accepted.
                    if (firstRespIsSupportShake) {
                        if (firstRespIsControledShake || nativeShakeControlled) {
                            return true;
                        } else {
                            if (nativeSupportShake) {
                                return false;
                            }
                        }
                    } else {
                        return nativeSupportShake;
                    }
                }
            }
        }
        // Styles outside 11 to 14, and branches that reach no verdict above, accept the ad.
        return true;
    }


    private boolean checkShakeRuleSimple(@NonNull TemplateAdContract resp) {
        boolean nativeSupportShake = false;
        boolean nativeShakeControlled = false;
        if (resp instanceof NativeAd2) {
            NativeAd2 nativeAd = (NativeAd2) resp;
            nativeSupportShake = nativeAd.isSupportShake();
            nativeShakeControlled = nativeAd.isShakeControlled();
        }
        // Without the provider rule, style 11 still refuses shake-capable ads and style 12 applies
        // the same pairing to the second ad; other styles accept every ad.
        if (getStyle() == 11) {
            if (nativeSupportShake) {
                return false;
            }
        } else if (getStyle() == 12) {
            if (responseCount == 1) {
                TemplateAdContract firstResp = getResponses().get(0);
                boolean firstRespIsSupportShake = false;
                boolean firstRespIsControledShake = false;
                if (firstResp instanceof NativeAd2) {
                    firstRespIsSupportShake = ((NativeAd2) firstResp).isSupportShake();
                    firstRespIsControledShake = ((NativeAd2) firstResp).isShakeControlled();
                }
                if (firstRespIsSupportShake) {
                    if (firstRespIsControledShake || nativeShakeControlled) {
                        return true;
                    } else {
                        if (nativeSupportShake) {
                            return false;
                        }
                    }
                } else {
                    return nativeSupportShake;
                }
            }
        }
        return true;
    }

    @Override
    public void addResponse(@NonNull TemplateAdContract resp) {
        // differentCp picks the rule set; with it unset, no cps comparison is made.
        if (!differentCp) {
            if (checkShakeRuleSimple(resp)) {
                super.addResponse(resp);
            }
            return;
        }

        if (checkShakeRule(resp)) {
            super.addResponse(resp);
        }

    }

    @Override
    public int getMaxCount() {
        return 2;
    }
}
