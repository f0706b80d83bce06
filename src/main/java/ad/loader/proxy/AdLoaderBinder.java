/*
 * Adds a setter so the AdLoader doing the work can be placed behind this same loading interface.
 */
package ad.loader.proxy;

import ad.sdk.core.AdLoader;

public interface AdLoaderBinder extends AdLoader {
    void bindAdLoader(AdLoader adLoader);
}
