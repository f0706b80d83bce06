package app.common.util.ui.page;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Holds the dialog fragment's dismiss listener weakly, so a dialog message kept alive by the
 * framework does not keep the fragment.
 */
public class DismissListenerWrapper implements DialogInterface.OnDismissListener {

    private final WeakReference<DialogInterface.OnDismissListener> listener;

    public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null once the listener has been collected, and the dismiss is then dropped. The
        // registering side must keep the listener reachable.
        DialogInterface.OnDismissListener l = listener.get();
        if (l != null) {
            l.onDismiss(dialog);
        }
    }
}
