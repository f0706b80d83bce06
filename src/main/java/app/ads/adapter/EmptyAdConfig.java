/*
 * Satisfies ApiInfoBase with all nine getters returning null, so AdSdkAdapter.init can pass a
 * custom controller that supplies no key, label, value, URL or other field; any reader of it must
 * accept null.
 */
package app.ads.adapter;

import app.ad.sdk.api.info.ApiInfoBase;

public class EmptyAdConfig extends ApiInfoBase {
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
