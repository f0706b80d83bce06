package app.push.ipc.interceptor;

import android.content.Context;

import com.heytap.msp.ipc.a.l;
import com.heytap.msp.ipc.a.m;

import java.util.List;

/**
 * Simple filter that currently doesn't modify the command/list.
 */
public final class PassThroughInterceptor {

    /**
     * Returns the same list reference it was given, so callers see any later changes to it and a
     * null input comes back as null.
     */
    public static List filterCommandList(m request, Context context, List commands) {
        return commands; // returned unchanged
    }

    public static l filterCommand(m request, Context context, l command) {
        return command; // returned unchanged
    }
}
