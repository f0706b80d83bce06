/*
 * Two int mode values, 1 and 2, shared through an interface.
 */
package app.movie;

/**
 * 作用：定义模式常量
 */
public interface PlayModeConst {
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
