package app.core.ui.page.dialog;

import app.fragment.launch.FragmentLauncher;

/**
 * A dialog-queue entry under its other name: the dialog class and its priority.
 */
public class DialogRequest<D> extends FragmentLauncher<D> {

    public DialogRequest(Class<D> dialogClass, int priority) {
        super(dialogClass, null, priority);
    }

    /**
     * Same as the constructor, but lets call sites infer D from the class.
     */
    public static <D> DialogRequest<D> of(Class<D> dialogClass, int priority) {
        return new DialogRequest<>(dialogClass, priority);
    }
}
