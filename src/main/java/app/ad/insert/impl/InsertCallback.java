package app.ad.insert.impl;

import app.ad.sdk.model.view.common.AdInteractionListener;

/**
 * Insert ads use the plain interaction listener with no extra callbacks.
 */
public interface InsertCallback extends AdInteractionListener {
}
