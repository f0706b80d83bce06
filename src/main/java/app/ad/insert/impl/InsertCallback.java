/*
 * Insert-ad listener that adds no events beyond those of ad.error.model.AdListener2.
 */
package app.ad.insert.impl;

import ad.error.model.AdListener2;

public interface InsertCallback extends AdListener2 {
}
