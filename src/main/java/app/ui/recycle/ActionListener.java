package app.ui.recycle;

/**
 * Load-more hook of a list: onEnd tells whether more remains, onStart asks for it.
 */
public interface ActionListener {
    void onStart();

    boolean onEnd();
}
