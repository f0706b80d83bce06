/*
 * Single callback asking the implementer to show a dialog for a start value.
 */
package ad.core.callback;

public interface DialogListener {
    void showDialog(int start);
}
