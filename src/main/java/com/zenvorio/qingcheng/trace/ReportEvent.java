/*
 * Serializable trace event: a trace code plus show and click flags, stored as ints that hold 1 or
 * 0 when given as booleans.
 */
package com.zenvorio.qingcheng.trace;

import java.io.Serializable;

public class ReportEvent implements Serializable {
    public final String traceCode;
    public final int reportShowEnable;
    public final int reportClickEnable;

    public ReportEvent(String traceCode, boolean reportShowEnable, boolean reportClickEnable) {
        this.traceCode = traceCode;
        this.reportShowEnable = reportShowEnable ? 1 : 0;
        this.reportClickEnable = reportClickEnable ? 1 : 0;
    }

    public ReportEvent(String traceCode) {
        this.traceCode = traceCode;
        // -1 marks that neither flag was given.
        this.reportShowEnable = -1;
        this.reportClickEnable = -1;
    }
}
