package app.common.util.ui.page;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Holds the dialog fragment's cancel listener weakly, so a dialog message kept alive by the
 * framework does not keep the fragment.
 */
public class CancelListenerWrapper implements DialogInterface.OnCancelListener {

    private final WeakReference<DialogInterface.OnCancelListener> listener;

    public CancelListenerWrapper(DialogInterface.OnCancelListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Null once the listener has been collected, and the cancel is then dropped. The
        // registering side must keep the listener reachable.
        DialogInterface.OnCancelListener l = listener.get();
        if (l != null) {
            l.onCancel(dialog);
        }
    }
}
