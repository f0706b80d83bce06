package com.lrz.multi.Interface;

/**
 * Stands in for lrz-multi's IMultiData (not on Maven Central): a stored config object that loads
 * and saves its fields in one table.
 */
public interface IMultiData {
    void loadMulti(boolean must);

    void saveMulti();

    String tableName();

    default boolean isLazy() {
        return false;
    }
}
