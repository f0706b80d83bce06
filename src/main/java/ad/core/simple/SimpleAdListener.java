/*
 * Adds nothing to AdListener2 and serves only as a separate listener type.
 */
package ad.core.simple;

import ad.core.listener.AdListener2;

public interface SimpleAdListener extends AdListener2 {

}
