/*
 * A serializable callback that takes no argument and returns nothing.
 */
package com.zenvorio.common.lambda;

import java.io.Serializable;

public interface Function extends Serializable {

    void call();

}
