package app.common.util.dialog.callback;

/**
 * A dialog that takes close listeners. Dialog bases implement one name of each pair; the other
 * names forward to it.
 */
public interface CancelRegistrable<T> {

    CancelCallback getCancelListener();

    /**
     * Each pair forwards to the other, so an implementation must override one name of each pair,
     * or the calls recurse until the stack overflows.
     */
    default CancelRegistrable<T> addOnCancelListener(CancelCallback cancelListener) {
        return addCancelListener(cancelListener);
    }

    default CancelRegistrable<T> addCancelListener(CancelCallback cancelListener) {
        return addOnCancelListener(cancelListener);
    }

    default CancelRegistrable<T> setOnDismissListener(DismissCallback<T> listener) {
        return setDismissListener(listener);
    }

    default CancelRegistrable<T> setDismissListener(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }

    /**
     * These aliases all end in setOnDismissListener, so overriding either dismiss name covers
     * them.
     */
    default CancelRegistrable<T> setDismissCallback(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }

    default CancelRegistrable<T> setCallback(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }

    /**
     * The dismiss callback under the names callers give it for a dialog's result.
     */
    default CancelRegistrable<T> setResultListener(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }

    default CancelRegistrable<T> setResultCallback(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }

    default CancelRegistrable<T> setOnConfirmListener(DismissCallback<T> listener) {
        return setOnDismissListener(listener);
    }
}
