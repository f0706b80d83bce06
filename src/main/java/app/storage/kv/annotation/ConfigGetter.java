package app.storage.kv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Reads the stored value {@link #name()}, or the default of the getter's type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigGetter {
    String name();

    /**
     * Fallbacks for a never-stored value; the one matching the getter's return type applies.
     */
    int defaultInt() default 0;

    boolean defaultBoolean() default false;

    String defaultString() default "";
}
