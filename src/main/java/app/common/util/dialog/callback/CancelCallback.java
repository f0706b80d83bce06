package app.common.util.dialog.callback;

/**
 * Called when a dialog closes.
 */
public interface CancelCallback {
    /**
     * Takes no data; DismissCallback receives what the dialog closed with.
     */
    void onCancel();
}
