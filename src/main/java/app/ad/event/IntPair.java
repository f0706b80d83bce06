/*
 * Mutable holder for two int values, both starting at 0.
 */
package app.ad.event;

/**
 * 保存两个整数的容器
 */
public class IntPair {
    public int first;
    public int second;
}
