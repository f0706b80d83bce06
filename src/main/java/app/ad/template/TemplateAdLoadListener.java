package app.ad.template;

import app.ad.sdk.core.nativead.AdListener2;

/**
 * Load callback that hands back the loaded template ad as a TemplateAdContract.
 */
public interface TemplateAdLoadListener extends AdListener2 {
    void onAdLoad(TemplateAdContract ad);
}
