/*
 * A serializable function that maps arguments P1 and P2 to an R.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface FunctionGet2<R, P1, P2> extends Serializable {

    R get(P1 p1, P2 p2);

}
