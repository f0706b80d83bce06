package androidx.fragment.app;

/**
 * The fragment manager of an AdContext whose host activity is gone: a fresh manager attached to
 * no host, so nothing it is given is shown.
 */
public class AdFragmentManager extends FragmentManager {
}
