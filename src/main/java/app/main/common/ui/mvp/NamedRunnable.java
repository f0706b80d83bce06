package app.main.common.ui.mvp;

/**
 * A runnable with a name, so a pending run can be found and replaced by name.
 */
public abstract class NamedRunnable implements Runnable {

    public final String name;

    public NamedRunnable(String name) {
        // Stored as given; null is not rejected.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
