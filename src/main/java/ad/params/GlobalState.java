/*
 * Shared config, dispatcher and context; MonitorRequest reads config from here whenever a request
 * is constructed.
 */
package ad.params;

import android.content.Context;

import ad.dispatch.MonitorDispatcherImpl;

/**
 * 全局状态，包括 config、context、dispatcher
 */
public final class GlobalState {

    public AdMonitorConfig config;
    public MonitorDispatcherImpl dispatcher;
    public Context context;

}
