/*
 * A serializable callback taking two arguments, P and P1, returning nothing.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface Function2<P, P1> extends Serializable {

    void call(P p, P1 p1);

}
