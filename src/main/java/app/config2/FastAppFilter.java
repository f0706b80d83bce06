package app.config2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Blocks the second jump of a quick app: when an ad's quick-app deep link (hap://app/PACKAGE/...,
 * hwfastapp://PACKAGE/..., hnquickapp://PACKAGE/...) has been intercepted, a later jump naming the
 * same package is filtered too, until the app opens one of its own pages again (reset).
 */
public class FastAppFilter {

    private String interceptedPackage;
    private String matchedPackage;

    /** Keeps the package of an intercepted quick-app deep link. */
    public void onFastAppIntercepted(String jumpUrl) {
        String pkg = packageOf(jumpUrl);
        // An empty package keeps the one intercepted before.
        if (!TextUtils.isEmpty(pkg)) {
            interceptedPackage = pkg;
        }
    }

    /** Whether the jump names the package of the quick app intercepted before. */
    public boolean isFiltered(String jumpUrl) {
        if (TextUtils.isEmpty(interceptedPackage) || TextUtils.isEmpty(jumpUrl)
                || !jumpUrl.contains(interceptedPackage)) {
            return false;
        }
        // Kept until reset, even after later jumps that do not match.
        matchedPackage = interceptedPackage;
        return true;
    }

    public String getMatchedPackage() {
        return matchedPackage;
    }

    public void reset() {
        interceptedPackage = null;
        matchedPackage = null;
    }

    private static String packageOf(String jumpUrl) {
        Uri uri = Uri.parse(jumpUrl);
        if ("hap".equals(uri.getScheme())) {
            // hap://app/PACKAGE/page
            return uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        }
        // hwfastapp and hnquickapp links carry the package as the host.
        return uri.getHost();
    }
}
