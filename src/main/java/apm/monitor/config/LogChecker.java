/*
 * Contract for deciding whether a log string passes a type-specific check.
 */
package apm.monitor.config;

public interface LogChecker {
    boolean verify(String logData);
}
