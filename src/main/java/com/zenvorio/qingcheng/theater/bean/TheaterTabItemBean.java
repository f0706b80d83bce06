/*
 * Typed response wrapper whose payload is a single theater tab.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.common.BaseEntity;

public class TheaterTabItemBean extends BaseEntity<TheaterTabInfoBean> {

}
