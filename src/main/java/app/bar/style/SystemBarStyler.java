package app.bar.style;

import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Styles the status bar of a dialog fragment's window: dark or light icons on a bar colour.
 */
public class SystemBarStyler {
    private final DialogFragment fragment;
    private boolean darkFont;
    private int barColorRes;

    /**
     * Private; instances come from with().
     */
    private SystemBarStyler(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public static SystemBarStyler with(DialogFragment fragment) {
        return new SystemBarStyler(fragment);
    }

    public SystemBarStyler darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public SystemBarStyler barColor(int colorRes) {
        this.barColorRes = colorRes;
        return this;
    }

    /**
     * The setters only record values; nothing touches the fragment's window until apply(), which
     * can be called again.
     */
    public void apply() {
        ImmersionBar.with(fragment).statusBarDarkFont(darkFont).statusBarColor(barColorRes).init();
    }
}
