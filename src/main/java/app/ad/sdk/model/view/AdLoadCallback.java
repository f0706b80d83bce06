package app.ad.sdk.model.view;

import ad.callback.AdListener2;

/**
 * Base of the native load listeners: the load outcome callbacks of AdListener2.
 */
public interface AdLoadCallback extends AdListener2 {
}
