/*
 * Interaction listener for splash ads; adds no methods to AdListener2.
 */
package ya.b.y0.ya.yh.splash;

import ad.error.model.AdListener2;

public interface SplashInteractionListener2 extends AdListener2 {
}
