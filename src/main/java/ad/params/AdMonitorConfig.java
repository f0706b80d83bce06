/*
 * Copies an AdMonitorConfigBuilder into final fields, turning its net and logger builders into
 * NetConfig and LoggerConfig. Construction also sets process-wide static state: AdLog's debug flag
 * and MonitorReporter's log level, so the most recently built config decides both.
 */
package ad.params;

import net.NetConfig;
import report.LoggerConfig;
import report.MonitorReporter;
import util.log.AdLog;

import java.util.List;

/**
 * config.
 */
public final class AdMonitorConfig {

    /**
     * 网络配置.
     */
    public final NetConfig netConfig;
    /**
     * 失败重试.
     */
    public final boolean debugEnabled;
    public final boolean cacheEnabled;
    public final LoggerConfig loggerConfig;
    /**
     * The builder's list object itself, not a copy.
     */
    public final List monitorTypes;
    public final String appId;
    public final String hostName;

    public
    AdMonitorConfig(AdMonitorConfigBuilder builder) {
        int logLevel = builder.logLevel;
        // Takes builder.retryEnabled; builder.debugEnabled goes to AdLog.enabled instead.
        this.debugEnabled = builder.retryEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.monitorTypes = builder.monitorTypes;
        this.netConfig = new NetConfig(builder.netConfig);
        this.loggerConfig = new LoggerConfig(builder.loggerConfig);
        this.appId = builder.appId;
        this.hostName = builder.hostName;
        AdLog.enabled = builder.debugEnabled;
        MonitorReporter.logLevel = logLevel;
    }
}
