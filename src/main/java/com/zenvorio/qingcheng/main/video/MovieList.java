/*
 * Response wrapper whose payload is a list of MovieItem.
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

public class MovieList extends BaseEntity<ArrayList<MovieItem>> {

    /**
     * Stores an empty list in place of missing data, so this call and later getData calls never
     * return null.
     */
    public ArrayList<MovieItem> getMovieLists() {
        if (getData() == null) {
            setData(new ArrayList<>());
        }
        return getData();
    }

}
