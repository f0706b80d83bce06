/*
 * Marks targets that are handled the same way as any reportable item.
 */
package app.report;

public interface ReportTarget extends Reportable {

}
