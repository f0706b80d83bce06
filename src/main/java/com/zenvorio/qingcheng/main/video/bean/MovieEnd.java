/*
 * Data entity whose BaseEntity payload is a list of MovieRecommend groups.
 */
package com.zenvorio.qingcheng.main.video.bean;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

public class MovieEnd extends BaseEntity<ArrayList<MovieRecommend>> {
}
