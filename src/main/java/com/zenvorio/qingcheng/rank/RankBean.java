/*
 * Response envelope whose data payload is the list of drama items for one rank page.
 */
package com.zenvorio.qingcheng.rank;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.ArrayList;

public class RankBean extends BaseEntity<ArrayList<TheaterBaseItemBean>>{
}
