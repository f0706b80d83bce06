package app.storage.kv.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A stored config type; its values live in the table {@link #name()}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigClass {
    /**
     * Table name; the getter and setter names are keys inside it.
     */
    String name();

    boolean lazy() default false;
}
