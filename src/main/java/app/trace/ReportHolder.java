/*
 * Immutable pair of a report event and report parameters. The one-argument constructors leave the
 * other part null, and TraceUtils.bindReport then skips that part.
 */
package app.trace;

import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

public class ReportHolder {

    public final ReportEvent event;
    public final ReportParams params;

    public ReportHolder(ReportEvent event, ReportParams params) {
        this.event = event;
        this.params = params;
    }

    public ReportHolder(ReportParams params) {
        this.event = null;
        this.params = params;
    }

    public ReportHolder(ReportEvent event) {
        this.event = event;
        this.params = null;
    }
}
