package app.ad.template;

import ad.error.model.AdListener2;

/**
 * Adds nothing to AdListener2; a named type for template ad interactions.
 */
public interface TemplateAdListener extends AdListener2 {
}
