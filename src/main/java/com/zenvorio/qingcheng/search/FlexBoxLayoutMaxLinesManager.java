/*
 * Limits how many flex lines the layout manager keeps. setMaxLine stores the limit in maxLines,
 * and getFlexLinesInternal cuts the list from the superclass down to that many lines. A limit of
 * zero or less means no limit. getMaxLine always returns -1, while getMaxLines returns the stored
 * limit.
 */
package com.zenvorio.qingcheng.search;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FlexBoxLayoutMaxLinesManager extends FlexboxLayoutManager {

    public FlexBoxLayoutMaxLinesManager(Context context) {
        super(context);
    }

    /**
     * Any value of zero or less, including this default, leaves the line count uncapped.
     */
    public int maxLines = -1;

    public int getMaxLines() {
        return maxLines;
    }


    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLinesInternal = super.getFlexLinesInternal();
        int currentLines = flexLinesInternal.size();

        // 未设置最大值或者 最大值不小于实际行数，则直接返回
        if (maxLines <= 0 || currentLines <= maxLines) {
            return flexLinesInternal;
        }

        // 接下来就是 最大值比实际行数小的情况，截掉多余的行
        flexLinesInternal.subList(maxLines, currentLines).clear();
        return flexLinesInternal;
    }

    /**
     * 设置支持多少行
     */
    @Override
    public void setMaxLine(int maxLine) {
        // Stores the limit here; the superclass's own line limit is not set.
        maxLines = maxLine;
    }

    @Deprecated
    /**
     * 返回一个无效值，行数限制见 getMaxLines
     */
    @Override
    public int getMaxLine() {
        return -1;
    }
}
