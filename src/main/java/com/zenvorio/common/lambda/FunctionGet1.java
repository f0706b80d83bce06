/*
 * A serializable function that maps one P1 argument to an R.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface FunctionGet1<R, P1> extends Serializable {

    R get(P1 p1);

}
