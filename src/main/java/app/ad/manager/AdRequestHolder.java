/*
 * Pairs a listener with its AdRequest2 slot and two flags. fitted starts false and changes only
 * through setFitted, while preLoadAd is set at construction and can be overwritten later.
 */
package app.ad.manager;

import ad.callback.AdWrapper;
import ad.core2.AdRequest2;

// 包装加载请求的信息
public  class AdRequestHolder<T extends AdWrapper>{
    public AdLoadListener<T> listener;
    public boolean fitted;
    public boolean preLoadAd;
    public AdRequest2 slot;

    public AdRequestHolder(AdLoadListener<T> listener, AdRequest2 slot,boolean preLoadAd) {
        this.listener = listener;
        this.slot = slot;
        this.preLoadAd=preLoadAd;
    }

    public void setFitted(boolean alreadyFitAd) {
        this.fitted=alreadyFitAd;
    }

    public void setPreLoadAd(boolean preLoadAd) {
        this.preLoadAd = preLoadAd;
    }
}
