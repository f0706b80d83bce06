/*
 * Response wrapper for a list of theater items whose getData never returns null.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class TheaterTabMoreBean extends BaseEntity<List<TheaterBaseItemBean>> {

    @Override
    public List<TheaterBaseItemBean> getData() {
        List<TheaterBaseItemBean> list = super.getData();
        // A null payload is replaced by a new empty list stored through setData, so later calls
        // return that same list.
        if(list == null){
            list = new ArrayList<>();
            setData(list);
        }
        return list;
    }
}
