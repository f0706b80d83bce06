/*
 * Android Handler that forwards each message to a listener held only weakly; once the listener is
 * collected, messages are dropped without notice.
 */
package app.collect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface MessageListener {
        public void handleMsg(Message msg);
    }
    // held weakly so the handler does not keep the listener alive
    public WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        // A thread without a looper falls back to the main looper rather than passing a null
        // looper to Handler.
        this(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), listener);
    }

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = this.listenerRef.get();
        if (listener != null && msg != null) {
            listener.handleMsg(msg);
        }
    }
}
