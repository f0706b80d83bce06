package app.ad.template;

import app.ad.sdk.core.nativead.model.AdInteractionListener;

/**
 * Adds nothing to AdInteractionListener; a named type for template ad interactions.
 */
public interface TemplateAdListener extends AdInteractionListener {
}
