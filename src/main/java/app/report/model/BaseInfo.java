package app.report.model;

/**
 * A report sent to the stats sink; BiReporter picks the endpoint by the subtype.
 */
public abstract class BaseInfo {
}
