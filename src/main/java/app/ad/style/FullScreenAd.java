/*
 * Ad group reporting layout code 416 and a max count of four, with the base class adding ads
 * unchanged.
 */
package app.ad.style;

import ad.group.model.BaseAdGroup;

public class FullScreenAd extends BaseAdGroup {

    public FullScreenAd(int style) {
        super(style);
    }

    @Override
    public int getLayout() {
        return 416;
    }

    @Override
    public int getMaxCount() {
        return 4;
    }
}
