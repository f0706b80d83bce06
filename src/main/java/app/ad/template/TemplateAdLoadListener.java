/*
 * Load callback that hands over the loaded template ad as a TemplateAdContract.
 */
package app.ad.template;

import ad.callback.AdListener2;

public interface TemplateAdLoadListener extends AdListener2 {
    void onAdLoad(TemplateAdContract ad);
}
