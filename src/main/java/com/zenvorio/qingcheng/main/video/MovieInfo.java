/*
 * Response wrapper whose payload is a single MovieItem.
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

public class MovieInfo extends BaseEntity<MovieItem> {

}
