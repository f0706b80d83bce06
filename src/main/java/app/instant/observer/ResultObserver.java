/*
 * Listens for a change on one content URI. On the first matching change it reads the result
 * through RequestDispatcher, passes it with the stored params to the callback, then unregisters
 * itself, so it fires at most once per registration. All instances get onChange on one shared
 * background handler thread, created lazily under a static lock.
 */
package app.instant.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

import app.instant.util.RequestDispatcher;

public class ResultObserver extends ContentObserver {

    private static final Object lock = new Object();

    private static Handler handler;
    private static HandlerThread handlerThread;
    /**
     * Starts a new "instant_callback" thread whenever none exists or the previous one is no longer
     * alive, and returns the handler for it. The lock stops concurrent callers from starting two
     * threads or reading a half-set handler.
     */
    public static Handler getHandler() {
        synchronized(lock) {
            if(handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                if(looper != null) {
                    handler = new Handler(looper);
                } else {
                    // Used when getLooper yields no looper; this handler binds to the calling
                    // thread's looper instead.
                    handler = new Handler();
                }
            }
            return handler;
        }
    }

    private Context context;
    private Map<String, Object> params;
    private Callback callback;
    private Uri uri;

    public ResultObserver(Context context,
                          Map<String, Object> params,
                          Callback callback,
                          Uri uri) {
        super(getHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The single-argument callback carries no URI, so the stored one is assumed; without a
        // stored URI the observer only removes itself.
        if(uri != null) {
            onChange(selfChange, uri);
        } else if(context != null) {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes on any other URI are ignored and leave the observer registered.
        if (this.uri != null && this.uri.equals(uri) && context != null) {
            if (callback != null) {
                Map<String, String> result =
                        RequestDispatcher.readResult(context, uri);
                callback.onResponse(params, result);
            }
            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}
