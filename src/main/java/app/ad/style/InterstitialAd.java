/*
 * Ad group reporting layout code 417 and a max count of six, with the base class adding ads
 * unchanged.
 */
package app.ad.style;

import ad.group.model.BaseAdGroup;

public class InterstitialAd extends BaseAdGroup {

    public InterstitialAd(int style) {
        super(style);
    }

    @Override
    public int getLayout() {
        return 417;
    }


    @Override
    public int getMaxCount() {
        return 6;
    }
}
