package com.lrz.multi.Interface;

/** Stands in for lrz-multi's IMultiClassData: a stored config class that takes a whole object. */
public interface IMultiClassData<T> {
    void saveByObj(T obj);
}
