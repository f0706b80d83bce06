/*
 * Mutable record of a queued key and its payload; the two-argument constructor leaves the time and
 * attempt fields at zero.
 */
package app.crypto.cache;

public class CacheEntry {

    public String key;
    public byte[] payload;
    public long createdAt;
    public int attempts;
    public long lastUsed;
    public long expiresAt;


    public CacheEntry() {

    }

    public CacheEntry(String key, byte[] payload) {
        this.key = key;
        this.payload = payload;
    }
}
