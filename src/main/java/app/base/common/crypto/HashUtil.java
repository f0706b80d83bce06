package app.base.common.crypto;

import app.common.util.HashUtils;

/** Hashes ids: the MD5 of the text, in lower-case hex. */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * The same text always gives the same hash, so stored hashes stay comparable.
     */
    public static String hash(String text) {
        return HashUtils.md5Hex(text);
    }
}
