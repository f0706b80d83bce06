/*
 * A serializable callback taking one argument of type P, returning nothing.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface Function1<P> extends Serializable {

    void call(P p);

}
