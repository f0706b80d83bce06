/*
 * String constants for an event's action, used as a source-only annotation.
 */
package app.bi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventAction {
    String SHOW = "show";
    String CLICK = "click";
}
