/*
 * Mutable settings that AdMonitorConfig reads once in its constructor. Retry and cache default to
 * on, debug to off, appId and hostName to null, and the log level to MonitorReporter's current
 * static level.
 */
package ad.params;

import com.tanx.exposer.achieve.AdMonitorType;

import net.NetConfigBuilder;
import report.LoggerConfigBuilder;
import report.MonitorReporter;

import java.util.Arrays;
import java.util.List;

public final class AdMonitorConfigBuilder {

    public final NetConfigBuilder netConfig;
    public final LoggerConfigBuilder loggerConfig;

    public String appId;
    public String hostName;
    public boolean debugEnabled;
    public int logLevel;
    public boolean retryEnabled;
    public boolean cacheEnabled;
    public final List monitorTypes;

    public AdMonitorConfigBuilder(NetConfigBuilder netConfig, LoggerConfigBuilder loggerConfig) {
        this.logLevel = MonitorReporter.logLevel;
        this.retryEnabled = true;
        this.cacheEnabled = true;
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException; all four types are enabled by default.
        this.monitorTypes = Arrays.asList(AdMonitorType.CLICK, AdMonitorType.EXPOSE, AdMonitorType.INTERACT, AdMonitorType.INTERACT_DEDUPLICATION);
        this.netConfig = netConfig;
        this.loggerConfig = loggerConfig;
    }
}
