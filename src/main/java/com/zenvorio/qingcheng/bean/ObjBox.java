/*
 * Immutable pair that holds two values of unrelated types in final fields; the constructor sets
 * them once and callers read them directly.
 */
package com.zenvorio.qingcheng.bean;

import java.io.Serializable;

/** 存储2个对象 */
public class ObjBox<O1, O2> implements Serializable {
    public final O1 o1;
    public final O2 o2;

    public ObjBox(O1 o1, O2 o2) {
        this.o1 = o1;
        this.o2 = o2;
    }
}
