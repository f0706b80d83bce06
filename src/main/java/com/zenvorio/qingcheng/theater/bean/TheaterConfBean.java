/*
 * Typed response wrapper whose payload is the list of theater tabs.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

public class TheaterConfBean extends BaseEntity<List<TheaterTabInfoBean>> {
}
