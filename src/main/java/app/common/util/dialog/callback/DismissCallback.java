package app.common.util.dialog.callback;

/**
 * Called when a dialog closes, with the data it closed with (null when none was set).
 */
public interface DismissCallback<T> {
    /**
     * data is null when the dialog closed without setting any.
     */
    void onDismiss(T data);
}
