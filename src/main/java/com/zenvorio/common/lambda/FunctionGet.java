/*
 * A serializable supplier whose get() produces an R from no input.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface FunctionGet<R> extends Serializable {

    R get();

}
