/*
 * Three int kind values, 1 to 3, declared on an annotation kept only in source. The annotation is
 * dropped at compile time, while the constants stay usable.
 */
package app.movie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作用：定义类型常量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceKind {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
}
